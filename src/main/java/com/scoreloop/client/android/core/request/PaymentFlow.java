package com.scoreloop.client.android.core.request;

import android.app.Activity;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.config.ExternalProduct;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.Session;

/**
 * A <code>PaymentFlow</code> object is used to buy items through a payment provider.
 * Each provider comes with its own extension of this class, which
 * {@link #create(Observer, PaymentProvider, Session) create()} instantiates by reflection.
 * 
 * Once the payment flow is created, you begin it by calling the {@link #begin(Activity,GameItem,ExternalProduct) begin()} method.
 */
public abstract class PaymentFlow {

    /**
     * The naming here is swapped: requestContext holds the Session, while the field called session
     * holds the GameItem.
     */
    private final Session                 requestContext;
    private final Observer           observer;
    private final PaymentProvider provider;

    private ExternalProduct       paymentConfig;
    private GameItem                      session;
    private Activity                      activity;

    protected PaymentFlow(Session requestContext, Observer observer, PaymentProvider provider) {
        this.requestContext = requestContext;
        this.observer = observer;
        this.provider = provider;
    }

    /**
     * Creates a payment flow with the specified parameters, using the default session.
     * 
     * @param observer  object that will be called with the result of the payment flow.
     * @return {@link PaymentFlow} object.
     */
    @Cacheable
    public static PaymentFlow create(Observer observer, PaymentProvider provider) {
        return create(observer, provider, null);
    }

    /**
     * Creates a payment flow with the specified parameters.
     * 
     * @param observer  object that will be called with the result of the payment flow.
     * @param provider  provider whose payment flow class is instantiated.
     * @param session  context for this payment flow, may be <code>null</code>.
     * @return {@link PaymentFlow} object, or <code>null</code> if the flow could not be instantiated.
     * 
     * @throws IllegalArgumentException  if <code>observer</code> or <code>provider</code> is <code>null</code>.
     */
    @Cacheable
    public static PaymentFlow create(Observer observer, PaymentProvider provider, Session session) {
        // Only the session is optional; observer and provider are always required.
        if (observer == null || provider == null) {
            throw new IllegalArgumentException("observer and provider argumetns must not be null");
        }

        if (session == null) {
            // A null session falls back to the current session.
            session = Session.getCurrentSession();
        }

        PaymentFlow object = null;

        try {
            // The provider's display name is used as a class name, and that class needs a public
            // (Session, Observer, PaymentProvider) constructor.
            object = (PaymentFlow) Class.forName(provider.getDisplayName()).getConstructor(Session.class, Observer.class, PaymentProvider.class).newInstance(session, observer, provider);
        } catch (final Exception e) {
            // the flow stays null if the provider's class cannot be instantiated
        }

        // This is null when reflection fails, so callers must check for it.
        return object;
    }

    /**
     * Called by {@link #begin(Activity, GameItem, ExternalProduct) begin()} to start the payment flow.
     */
    protected abstract void startFlow();

    /**
     * Starts the payment flow.
     * 
     * @param activity  activity the flow runs in, not null.
     * @param session  game item to buy, not null.
     * @param paymentConfig  external product, not null.
     * 
     * @throws IllegalArgumentException  if any of the parameters is null.
     */
    @Cacheable
    public void begin(Activity activity, GameItem session, ExternalProduct paymentConfig) {
        // All three arguments are checked before any field is set, so a rejected call leaves the
        // earlier state unchanged.
        if ((activity == null) || (session == null) || (paymentConfig == null)) {
            throw new IllegalArgumentException("invalid arguments");
        }

        this.activity = activity;
        this.session = session;
        this.paymentConfig = paymentConfig;

        // The fields are set first, so startFlow can read them through the getters.
        startFlow();
    }

    /**
     * Returns the activity passed to the {@link #begin(Activity, GameItem, ExternalProduct)} method.
     */
    protected final Activity getActivity() {
        return activity;
    }

    /**
     * Returns the game item passed to the {@link #begin(Activity, GameItem, ExternalProduct)} method.
     */
    @Cacheable
    public GameItem getSession() {
        // Despite the name, this returns the game item passed to begin, or null before begin is
        // called.
        return session;
    }

    /**
     * @hide
     * 
     * Returns the object passed to 'create' as the 'observer' parameter.
     */
    public final Observer getObserver() {
        return observer;
    }

    /**
     * Returns the payment of this flow.
     */
    @Cacheable
    public abstract Payment getPayment();

    /**
     * Returns the provider object passed to the constructor.
     */
    @Cacheable
    public PaymentProvider getProvider() {
        return provider;
    }

    /**
     * Returns the external product passed to the {@link #begin(Activity, GameItem, ExternalProduct)} method.
     */
    @Cacheable
    public ExternalProduct getPaymentConfig() {
        return paymentConfig;
    }

    /**
     * Does nothing by default; implementations may override it.
     * 
     * @hide
     */
    @Cacheable
    public void onComplete() {
    }

    /**
     * Returns the session this payment flow was created with.
     * 
     * @hide
     */
    public final Session getRequestContext() {
        return requestContext;
    }

}
