/*
 * Runs a payment through the e and k classes, first starting their setup on a background thread
 * when needed. If e.a() returns a value and no setup is running, startPayment calls startPayment2
 * at once. Otherwise it parks this object in the static instance and lets onComplete submit
 * PayPalInitTask, after which PayPalResumeTask clears initializing and calls startPayment2 on the
 * parked object. The checkout goes out through ProxyActivity, and onActivityResult maps the result
 * code to one of the three a(...) callbacks, each of which reports one PaymentEvent through
 * handleEvent.
 */
package com.scoreloop.client.android.core.paymentprovider.paypal;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.MEP.e;
import com.paypal.android.MEP.k;
import com.paypal.android.MEP.n;
import com.scoreloop.client.android.core.Ordered;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.paymentprovider.PaymentEvent;
import com.scoreloop.client.android.core.paymentprovider.RetryingPaymentController;
import com.scoreloop.client.android.core.request.Observer;
import com.scoreloop.client.android.core.ui.ActivityResultListener;
import com.scoreloop.client.android.core.ui.ProxyActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PayPalPaymentProvider extends RetryingPaymentController implements n, ActivityResultListener {

    /**
     * Provider waiting for setup to finish. startPayment sets it and PayPalResumeTask consumes and
     * clears it; being static, it holds one waiting payment, and a later one replaces it.
     */
    static PayPalPaymentProvider instance;

    /**
     * True from the moment onComplete submits PayPalInitTask until PayPalResumeTask runs; it stops
     * a second submission.
     */
    static boolean initializing;

    private ExecutorService       executor;

    @Ordered
    public PayPalPaymentProvider(Session session, Observer observer, PaymentProvider provider) {
        super(session, observer, provider);
    }

    @Override
    protected final boolean isPaymentDataValid() {
        // The attached data is checked first because getAppId and getMerchantName both read from
        // it, and && stops before they would run on null.
        return getProvider().getAttachedData() != null && getAppId() != null && getMerchantName() != null;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data) {
        String paymentStatus = null;
        String transactionId = null;

        if (data != null) {
            paymentStatus = data.getStringExtra("com.paypal.android.PAYMENT_STATUS");
            transactionId = data.getStringExtra("com.paypal.android.PAY_KEY");
        }
        // Result codes other than RESULT_OK, 2 and RESULT_CANCELED report no event.
        switch (resultCode) {
            case Activity.RESULT_OK:
                a(transactionId, paymentStatus);
                break;

            case 2:
                a(paymentStatus, data.getStringExtra("com.paypal.android.CORRELATION_ID"), transactionId,
                        data.getStringExtra("com.paypal.android.ERROR_ID"), data.getStringExtra("com.paypal.android.ERROR_MESSAGE"));
                break;

            case Activity.RESULT_CANCELED:
                a(paymentStatus);
                break;
        }
    }

    @Override
    public void a(String paymentStatus) {
        handleEvent(PaymentEvent.CANCELED, null);
    }

    @Override
    public void a(String transactionId, String paymentStatus) {
        handleEvent(PaymentEvent.OK, null);
    }

    @Override
    public void a(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage) {
        handleEvent(PaymentEvent.FAILED, new Exception("payment failed: " + errorMessage + " [" + errorID + "]"));
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public void onComplete() {
        if (getProvider().getAttachedData() != null && e.a() == null && !initializing) {
            initializing = true;
            // The executor is created on first use and reused by later setups on this object.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new PayPalInitTask(this));
        }
    }

    @Override
    protected final void startPayment() {
        // While setup is running, registering as instance is enough: PayPalResumeTask calls
        // startPayment2 when it ends.
        if (initializing) {
            instance = this;
        } else {
            final e paypal = e.a();
            if (paypal != null) {
                startPayment2();
            } else {
                // instance is set before onComplete so the resume task finds this provider.
                instance = this;
                onComplete();
            }
        }
    }

    final void startPayment2() {
        final e paypal = e.a();
        final k checkout = new k();

        checkout.a(getProvider().getKind());
        checkout.a(getProvider().getId());
        checkout.a(0);
        checkout.b(18);
        checkout.b("payments@shop.example");
        checkout.e(getMerchantName());
        checkout.d(getSession().getDescription());

        // The value from paypal.a(checkout, activity) is started through ProxyActivity with this
        // object as listener, so the outcome arrives in onActivityResult.
        ProxyActivity.startForResult(paypal.a(checkout, getActivity()), getActivity(), this);
    }

    final String getAppId() {
        return (String) getProvider().getAttachedData().get("app_id");
    }

    private String getMerchantName() {
        return (String) getProvider().getAttachedData().get("merchant_name");
    }

}
