/*
 * Runs one purchase. startFlow creates a payment record through a PaymentController, and when the
 * create reply shows CREATED, the subclass validates its configuration and opens its payment
 * screen. The screen's result comes back through handleEvent, which either reports to the observer
 * or leads to a fetch of the payment, at once or after a delay. CREATED or PENDING results are
 * polled again after growing delays until the state is BOOKED, FAILED or CANCELED, or until the
 * retries run out. All delayed work runs on the main thread.
 */
package com.scoreloop.client.android.core.paymentprovider;

import android.os.Handler;

import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.PaymentState;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.util.MainThreadHandler;
import com.scoreloop.client.android.core.request.CompletionListener;
import com.scoreloop.client.android.core.request.NetworkException;
import com.scoreloop.client.android.core.request.Observer;
import com.scoreloop.client.android.core.request.PaymentController;
import com.scoreloop.client.android.core.request.PaymentFlow;
import com.scoreloop.client.android.core.request.PaymentStorage;

public abstract class RetryingPaymentController extends PaymentFlow implements CompletionListener
{

    /**
     * Number of delayed retries already scheduled; it is reset to zero only when the retries are
     * exhausted.
     */
    private int retryCount;
    private final static int MAX_RETRY_COUNT = 3;
    private final static int RETRY_DELAY_FACTOR = 500;
    /**
     * Package-visible so RetryRunnable can refetch through it; each startFlow creates a new one.
     */
    PaymentController processor;
    private final Handler handler;
    private final Runnable retryTask;
    /**
     * 0 while the create request is outstanding and 1 once replies come from fetches; onSuccess
     * and onFailure branch on it.
     */
    int stage;

    /**
     * The delay is round(500·e^retryCount) ms: 500, 1359, 3695 and 10043 for counts 0 to 3. The
     * fifth call, with the count at 4, stores the payment with its provider and reports
     * onRetriesExhausted instead.
     */
    private void scheduleRetry()
    {
        if (retryCount > MAX_RETRY_COUNT)
        {
            retryCount = 0;
            PaymentStorage.getInstance(getRequestContext()).store(getPayment(), getProvider());
            getObserver().onRetriesExhausted(this);
        }
        else
        {
            handler.postDelayed(retryTask, Math.round(RETRY_DELAY_FACTOR * Math.exp(retryCount)));
            retryCount += 1;
        }
    }

    protected RetryingPaymentController(final Session session, final Observer observer, final PaymentProvider provider)
    {
        super(session, observer, provider);
        handler = new MainThreadHandler();
        retryTask = new RetryRunnable(this);
    }

    @Override
    protected void startFlow()
    {
        final Payment payment = new Payment();
        payment.setPaymentProvider(getProvider());
        payment.setGameItem(getSession());
        payment.setPrice(getPaymentConfig());
        processor = new PaymentController(getRequestContext(), this);
        processor.setPayment(payment);
        stage = 0;

        processor.createPayment();
    }

    @Override
    public void onSuccess(final com.scoreloop.client.android.core.request.RequestController completed)
    {
        if (completed == processor)
        {
            final PaymentState state = getPayment().getState();
            switch (state)
            {
            // At stage 0, CREATED is the creation reply, so the subclass's data is checked and its
            // screen launched; at stage 1 the fetched payment hasn't moved on yet and is polled
            // again.
            case CREATED:
            {
                if (stage == 0)
                {
                    if (!isPaymentDataValid())
                    {
                        getObserver().onFailure(this, new Exception("invalid payment method data"));
                    }
                    else
                    {
                        startPayment();
                    }
                }
                else
                {
                    scheduleRetry();
                }
                break;
            }
            case BOOKED:
            {
                getObserver().onSuccess(this);
                break;
            }
            case FAILED:
            {
                getObserver().onFailure(this, new RuntimeException("payment failed"));
                break;
            }
            case CANCELED:
            {
                getObserver().onCanceled(this);
                break;
            }
            case PENDING:
            {
                scheduleRetry();
                break;
            }
            }
        }
    }

    @Override
    public void onFailure(final com.scoreloop.client.android.core.request.RequestController completed, final Exception error)
    {
        // A failed fetch is retried like a pending result, but a failed create is final and is
        // reported wrapped in NetworkException.
        if (stage == 1)
        {
            scheduleRetry();
            return;
        }

        getObserver().onFailure(this, new NetworkException(error));
    }

    public final void handleEvent(final PaymentEvent event, final Exception error)
    {
        switch (event)
        {
        // The screen's OK isn't taken as proof of booking; the payment is fetched, and onSuccess
        // decides by its state.
        case OK:
        {
            stage = 1;
            processor.fetchPayment();
            break;
        }
        case PAYMENT_BOOKED:
        {
            getObserver().onSuccess(this);
            break;
        }
        case CANCELED:
        {
            getObserver().onCanceled(this);
            break;
        }
        case FAILED:
        {
            getObserver().onFailure(this, error);
            break;
        }
        case PENDING:
        {
            scheduleRetry();
            break;
        }
        }
    }

    @Override
    public Payment getPayment()
    {
        // Null until startFlow has created the PaymentController.
        return processor != null ? processor.getPayment() : null;
    }

    protected abstract boolean isPaymentDataValid();

    protected abstract void startPayment();

    public final Handler getHandler()
    {
        return handler;
    }
}
