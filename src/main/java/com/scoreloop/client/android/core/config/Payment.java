/*
 * Models a payment that is either built locally through the setters and sent with toJson, or
 * filled from a server reply by readFromJson. The setters keep only identifiers: the game item id,
 * the payment provider id and the currency code of a price, and they reject null inputs. toJson
 * writes just those three values next to the base entity's keys. readFromJson also reads the
 * transaction key, state, update time and attached data, which toJson does not send.
 */
package com.scoreloop.client.android.core.config;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.util.JsonExtractor;
import com.scoreloop.client.android.core.util.JsonUtils;
import com.scoreloop.client.android.core.util.NullValuePolicy;

public class Payment extends BaseEntity {

    /**
     * Type string returned by getType.
     */
    public static String PAYMENT_TYPE = "payment";
    private String methodId;
    private String gameItemId;
    private String priceCurrency;
    private String transactionKey;
    private PaymentState state;
    private Date updatedAt;
    private Map attachedData;

    public Payment() {
    }

    Payment(String id) {
        super(id);
    }

    @Override
    public final String getType() {
        return PAYMENT_TYPE;
    }

    /**
     * Only the id is kept, so a game item without an id is refused just like a null one.
     */
    public final void setGameItem(final Entity gameItem) {
        if (gameItem == null || gameItem.getId() == null) {
            throw new IllegalArgumentException("invalid game item");
        }
        this.gameItemId = gameItem.getId();
    }

    /**
     * There is no check here: null is accepted and makes isBooked return false.
     */
    public final void setState(final PaymentState state) {
        this.state = state;
    }

    public final void setPaymentProvider(final PaymentProvider paymentProvider) {
        if (paymentProvider == null || paymentProvider.getId() == null) {
            throw new IllegalArgumentException("invalid payment provider");
        }
        this.methodId = paymentProvider.getId();
    }

    /**
     * Only the currency code is taken from the product.
     */
    public final void setPrice(final ExternalProduct price) {
        if (price == null) {
            throw new IllegalArgumentException("invalid price");
        }
        this.priceCurrency = price.getCurrencyCode();
    }

    @Override
    public final void readFromJson(final JSONObject jsonData) throws JSONException {
        super.readFromJson(jsonData);

        final JsonExtractor wrapper = new JsonExtractor();

        if (wrapper.readString(jsonData, "method_id", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.methodId = (String) wrapper.getValue();
        }
        if (wrapper.readString(jsonData, "game_item_id", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.gameItemId = (String) wrapper.getValue();
        }
        if (wrapper.readString(jsonData, "price_currency", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.priceCurrency = (String) wrapper.getValue();
        }
        if (wrapper.readString(jsonData, "transaction_key", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.transactionKey = (String) wrapper.getValue();
        }
        if (wrapper.readString(jsonData, "state", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            // An unknown state string makes fromValue throw JSONException, which ends the read
            // with the fields above already set.
            this.state = PaymentState.fromValue((String) wrapper.getValue());
        }
        if (wrapper.readDate(jsonData, "updated_at", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            this.updatedAt = (Date) wrapper.getValue();
        }
        if (wrapper.readJsonObject(jsonData, "attached_data", NullValuePolicy.REQUIRES_NON_NULL_VALUE)) {
            // The nested object is converted to a Map by JsonUtils.toMap.
            this.attachedData = JsonUtils.toMap((JSONObject) wrapper.getValue());
        }
    }

    public final Map getAttachedData() {
        return attachedData;
    }

    public @Cacheable
    Date getUpdatedAt() {
        return updatedAt;
    }

    public @Cacheable
    String getGameItemId() {
        return gameItemId;
    }

    public @Cacheable
    String getPriceCurrency() {
        return priceCurrency;
    }

    public @Cacheable
    PaymentState getState() {
        return state;
    }

    public @Cacheable
    String getTransactionKey() {
        return transactionKey;
    }

    public @Cacheable
    boolean isBooked() {
        // Also false while the state is null.
        return getState() == PaymentState.BOOKED;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // A field that is still null leaves its key out, because JSONObject.put with a null value
        // removes the key.
        final JSONObject json = super.toJson();
        json.put("method_id", methodId);
        json.put("game_item_id", gameItemId);
        json.put("price_currency", priceCurrency);
        return json;
    }
}
