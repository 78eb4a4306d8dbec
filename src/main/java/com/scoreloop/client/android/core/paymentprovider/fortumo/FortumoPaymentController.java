/*
 * Implements the retrying purchase flow with the Fortumo library. It reads a service id and a
 * secret from the payment configuration's attached data, launches FortumoActivity through
 * ProxyActivity, and turns the returned billing status into a PaymentEvent for handleEvent. A
 * billed status is confirmed by fetching the payment, while a pending one is polled with the base
 * class's retries.
 */
package com.scoreloop.client.android.core.paymentprovider.fortumo;

import android.app.Activity;
import android.content.Intent;

import com.fortumo.android.FortumoActivity;
import com.scoreloop.client.android.core.Ordered;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.paymentprovider.PaymentEvent;
import com.scoreloop.client.android.core.paymentprovider.RetryingPaymentController;
import com.scoreloop.client.android.core.request.Observer;
import com.scoreloop.client.android.core.ui.ActivityResultListener;
import com.scoreloop.client.android.core.ui.ProxyActivity;

public class FortumoPaymentController extends RetryingPaymentController implements ActivityResultListener
{

    /**
     * Both values come from the attached-data map under "service_id" and "secret"; either is null
     * when its key is absent.
     */
    private String getServiceId()
    {
        return (String) getPaymentConfig().getAttachedData().get("service_id");
    }

    private String getSecret()
    {
        return (String) getPaymentConfig().getAttachedData().get("secret");
    }

    @Ordered
    public FortumoPaymentController(final Session session, final Observer observer, final PaymentProvider provider)
    {
        super(session, observer, provider);
    }

    @Override
    protected final boolean isPaymentDataValid()
    {
        // Without both values, the base flow reports "invalid payment method data" instead of
        // opening the screen.
        return getServiceId() != null && getSecret() != null;
    }

    @Override
    protected final void startPayment()
    {
        final Intent intent = new Intent(getActivity(), FortumoActivity.class);

        intent.putExtra("com.fortumo.android.extra.DISPLAY_STRING", getSession().getDescription());
        intent.putExtra("com.fortumo.android.extra.PRODUCT_NAME", getSession().getName());
        intent.putExtra("com.fortumo.android.extra.SERVICE_ID", getServiceId());
        intent.putExtra("com.fortumo.android.extra.APP_SECRET", getSecret());

        // The result arrives in onActivityResult, because this controller is passed as the
        // listener.
        ProxyActivity.startForResult(intent, getActivity(), this);
    }

    @Override
    public final void onActivityResult(final int resultCode, final Intent data)
    {
        // Result codes other than RESULT_CANCELED and RESULT_OK, and billing statuses outside 0 to
        // 3, raise no event.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            handleEvent(PaymentEvent.CANCELED, null);
        }
        else if (resultCode == Activity.RESULT_OK)
        {
            // Billing status: 0 canceled, 1 pending, 2 billed, 3 failed
            switch (data.getIntExtra("com.fortumo.android.result.BILLINGSTATUS", 1))
            {
            // Billed maps to OK rather than PAYMENT_BOOKED, so the booking is confirmed by
            // fetching the payment before onSuccess is reported.
            case 2:
                handleEvent(PaymentEvent.OK, null);
                break;
            case 3:
                final java.lang.Exception exception = new RuntimeException("failed!");
                handleEvent(PaymentEvent.FAILED, exception);
                break;
            // Also reached when the status extra is missing, because it defaults to 1; the payment
            // is then polled as pending.
            case 1:
            {
                final long id = data.getLongExtra("com.fortumo.android.result.MESSAGEID", -1);
                new StringBuilder().append("Pending Fortumo payment with id: ").append(id);
                handleEvent(PaymentEvent.PENDING, null);
                break;
            }
            case 0:
                handleEvent(PaymentEvent.CANCELED, null);
                break;
            }
        }
    }

    @Override
    public final void onFinished()
    {
    }
}
