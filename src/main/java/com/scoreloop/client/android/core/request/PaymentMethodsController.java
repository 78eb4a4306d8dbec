package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.config.Entity;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.ProviderPrices;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads and holds a list of possible ways to pay for an item in a game.
 * <p/>
 * Each payment method delivers a list of prices for this method.
 * 
 */
public class PaymentMethodsController extends RequestController {

    private Entity       gameItem;
    /**
     * The list starts empty rather than null, so it is safe to read before any fetch.
     */
    private List         paymentMethods = Collections.emptyList();
    private String       currency;
    
    /**
     * Creates a new <code>PaymentMethodsController</code> instance using the specified <code>listener</code>.
     * 
     * @param listener  for request completion, may be <em>null</em>.
     */
    @Cacheable
    public PaymentMethodsController(CompletionListener listener) {
        this(null, listener);
    }

    /**
     * Creates a new <code>PaymentMethodsController</code> instance using the specified <code>session</code> and <code>listener</code>.
     * 
     * @param session  object to be used for requests, may be <em>null</em>.
     * @param listener  for request completion, may be <em>null</em>.
     */
    @Cacheable
    public PaymentMethodsController(Session session, CompletionListener listener) {
        super(session, listener);
    }

    /**
     * Sets the item whose price tiers shall be loaded.
     */
    @Cacheable
    public void setGameItem(Entity gameItem) {
      // The entity is converted to a game item before it is stored; what the conversion returns is
      // up to GameItem.
      this.gameItem = GameItem.asGameItem(gameItem);
    }

    /**
     * Sets the currency in which the prices should be loaded.
     * 
     * This is an optional parameter.
     */
    @Cacheable
    public void setCurrency(String currency) {
        // Only the length is checked: "USD" passes, and so would any other three characters.
        if (currency != null && currency.length() != 3) {
            throw new IllegalArgumentException("argument must be either null or a 3 digit currency code");
        }

        this.currency = currency;
    }

    @Override
    final boolean handleResponse(Request request, Response response) throws Exception {
        // A non-200 status or a body that is not an array fails the fetch and leaves the previous
        // list in place.
        if (response.getStatusCode() != 200 || response.getArray() == null) {
            throw new Exception("Request failed");
        }

        List list = new ArrayList();
        JSONArray jsonArray = response.getArray();
        int length = jsonArray.length();

        for (int i = 0; i < length; i++) {
            // Each array element must hold a "payment_method" object, or getJSONObject throws.
            JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("payment_method");
            ProviderPrices paymentMethod = ProviderPrices.parse(jsonObject);

            // Methods that cannot be parsed, or that have no prices, are dropped.
            if (paymentMethod != null && paymentMethod.getPrices().size() > 0) {
                list.add(paymentMethod);
            }
        }

        // The list is replaced only after every element parsed, and callers cannot modify it.
        paymentMethods = Collections.unmodifiableList(list);

        return true;
    }

    /**
     * Returns the currency set with {@link #setCurrency(String)}, or <code>null</code> if none was set.
     */
    @Cacheable
    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the item whose price tiers should be loaded.
     */
    @Cacheable
    public Entity getGameItem() {
        return gameItem;
    }

    /**
     * Returns a list of {@link ProviderPrices} -- or empty list if no payment methods are available.
     * <p/>
     * The {@link List} will contain payment methods only after the client has successfully called {@link #fetchPaymentMethods()}.
     * 
     * @see ProviderPrices
     * 
     * @return  payment methods; only non-empty price tiers are returned.
     */
    @Cacheable
    public List getPaymentMethods() {
        return paymentMethods;
    }

    /** 
     * Initiates loading the payment methods for an item in the game.
     * <p/>
     * The {@link CompletionListener} specified in the constructor is notified when the request completes.
     * <p/>
     * For this to work, the game item must be set in the controller.
     * <p/>
     * After receiving a successful callback, your application should call {@link #getPaymentMethods()} to get a list of payment methods for display.
     * 
     * @throws IllegalStateException  if no game item was set before.
     */
    @Cacheable
    public void fetchPaymentMethods() {
        if (null == gameItem) {
            throw new IllegalStateException("gameItem is null. did you call setGameItem() ?");
        }

        prepareRequest();

        // The session's device is read here, so the session must have one.
        sendRequest(new PaymentMethodsRequest(getRequestCallback(), getGame(), gameItem, getSession().getDeviceId(), currency));
    }

}
