package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.config.Entity;
import com.scoreloop.client.android.core.config.JsonReadable;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.Response;

import org.json.JSONObject;

/**
 * A <code>PaymentController</code> is used to create, refresh, pay and refund a
 * {@link Payment} entity.
 * <p>
 * When a request completes, the {@link CompletionListener} that was passed to the constructor is notified.
 */
public class PaymentController extends RequestController {

    private Payment payment;

    /**
     * Creates a new <code>PaymentController</code> instance using the specified <code>listener</code>.
     * 
     * @param listener  for request completion, may be <em>null</em>.
     */
    @Cacheable
    public PaymentController(CompletionListener listener) {
        this(null, listener);
    }

    /**
     * Creates a new <code>PaymentController</code> instance using the specified <code>session</code> and <code>listener</code>.
     * 
     * @param session  object to be used for requests, may be <em>null</em>.
     * @param listener  for request completion, may be <em>null</em>.
     */
    @Cacheable
    public PaymentController(Session session, CompletionListener listener) {
        super(session, listener);
    }

    /**
     * Sets the payment that the requests operate on.
     * 
     * @param payment  Must not be <tt>null</tt>.
     */
    @Cacheable
    public void setPayment(Entity payment) {
        // Null also fails the instanceof test; the null check just makes that explicit.
        if (null == payment || false == payment instanceof Payment) {
            throw new IllegalArgumentException("invalid payment argument");
        }

        this.payment = (Payment) payment;
    }

    /**
     * Pays the created payment.
     * 
     * @throws IllegalStateException  if the payment is not set.
     */
    public final void pay(JsonReadable paymentMethodSpecificData) {
        if (null == payment) {
            throw new IllegalStateException("payment is null. have you called setPayment() ?");
        }

        prepareRequest();

        sendRequest(new PayPaymentRequest(getRequestCallback(), getGame(), getUser(), payment, paymentMethodSpecificData));
    }

    @Override
    final boolean handleResponse(Request request, Response response) throws Exception {

        int statusCode = response.getStatusCode();
        // The payment JSON may be missing, so it is read with opt and can be null.
        JSONObject jsonPayment = response.getObject().optJSONObject(Payment.PAYMENT_TYPE);

        boolean isParsed = false;
        // Each request class tags itself through its user data, which is how responses are routed
        // here.
        if (request.getUserData() == CreatePaymentRequest.class) {
            // Create accepts either 201 or 200.
            if (statusCode == 201 || statusCode == 200) {

                payment.readFromJson(jsonPayment);

                isParsed = true;
            }
        } else if (request.getUserData() == FetchPaymentRequest.class) {
            if (statusCode == 200) {

                payment.readFromJson(jsonPayment);

                isParsed = true;
            }
        } else if (request.getUserData() == PayPaymentRequest.class || request.getUserData() == RefundPaymentRequest.class) {

            // Pay and refund update the payment from the body even when the status then causes a
            // throw.
            if (jsonPayment != null) {
                payment.readFromJson(jsonPayment);
            }

            // This error carries the server's details, unlike the generic exception below.
            if (statusCode != 200) {
                throw RequestException.fromResponse(response);
            }

            isParsed = true;
        }

        // An unexpected status, or an unknown request kind, ends up here.
        if (!isParsed) {
            throw new Exception("Request failed with status: " + statusCode);
        } else {
            return true;
        }
    }

    /**
     * Initiates creating the payment.
     * 
     * @throws IllegalStateException  if the payment is not set.
     */
    public final void createPayment() {
        if (null == payment) {
            throw new IllegalStateException("payment is null. have you called setPayment() ?");
        }

        prepareRequest();

        sendRequest(new CreatePaymentRequest(getRequestCallback(), getGame(), getUser(), payment));
    }

    /**
     * Initiates refunding the payment.
     * 
     * @throws IllegalStateException  if the payment is not set.
     */
    public final void refundPayment(JsonReadable paymentMethodSpecificData) {
        if (null == payment) {
            throw new IllegalStateException("payment is null. have you called setPayment() ?");
        }

        prepareRequest();

        sendRequest(new RefundPaymentRequest(getRequestCallback(), getGame(), getUser(), payment, paymentMethodSpecificData));
    }

    /**
     * Returns the payment.
     * <p>
     * The payment entity passed to {@link #setPayment setPayment} might be outdated by this time and can be updated by calling {@link #fetchPayment()}.
     * </p>
     * <p>
     * After a successful {@link #createPayment()}, {@link #pay(JsonReadable)}, {@link #refundPayment(JsonReadable)}
     * or {@link #fetchPayment()} request, this method returns the payment entity updated from the response.
     * </p>
     * 
     * @return  the payment, if available.
     */
    @Cacheable
    public Payment getPayment() {
        // Null fails the instanceof test, so an unset payment returns null.
        return (payment instanceof Payment) ? (Payment) payment : null;
    }

    /**
     * Initiates fetching the updated payment.
     * 
     * @throws IllegalStateException  if set payment is null.
     */
    @Cacheable
    public void fetchPayment() {
        if (null == payment) {
            throw new IllegalStateException("payment is null. have you called setPayment() ?");
        }

        prepareRequest();

        sendRequest(new FetchPaymentRequest(getRequestCallback(), getGame(), getUser(), payment));
    }

}
