/*
 * Base for pluggable controllers that run their work only after the session is authenticated. The
 * work also runs only when the provider reports the user has not completed yet. create builds a
 * subclass reflectively from a ControllerProvider and records that provider. start stores the
 * activity and either proceeds at once or registers a ProviderCallback with the session's service
 * 1. That callback's result drives a SessionAuthenticator reporting to ControllerListener, which
 * then calls proceed. proceed either reports completion directly or calls the subclass's execute,
 * and runAction lets subclasses load or submit the user, with the outcome reaching the observer
 * through finish.
 */
package com.scoreloop.client.android.core.request;

import android.app.Activity;

import com.scoreloop.client.android.core.Beta;
import com.scoreloop.client.android.core.config.ControllerProvider;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.User;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class ChallengeController {

	private final ControllerObserver	observer;
	private final Session			request;
	private Activity									activity;
	/**
	 * Replaced on every start; ProviderCallback hands it to the authenticator it creates.
	 */
	CompletionListener								listener;
	private UserController					worker;
	/**
	 * Created by ProviderCallback on the first approval result and reused on later ones.
	 */
	SessionAuthenticator							task;
	private ControllerProvider						provider;

	protected ChallengeController(Session session, ControllerObserver controllerObserver) {
		this.request = session;
		this.observer = controllerObserver;
	}

	// Instantiates the provider's controller class through its (Session, ControllerObserver) constructor.
	@Beta
	public static ChallengeController create(Session session, ControllerObserver observer,
			ControllerProvider type) {
		// The session may be null and then falls back to the current session; observer and
		// provider may not be null.
		if (observer == null || type == null) {
			throw new IllegalArgumentException("observer and provider argumetns must not be null");
		}
		if (session == null) {
			session = Session.getCurrentSession();
		}
		assert (session != null);
		final Class<? extends ChallengeController> clazz = type.getControllerClass();
		if (clazz == null) {
			throw new IllegalArgumentException();
		}
		Constructor<? extends ChallengeController> constructor;
		try {
			// The provider's class needs a public constructor taking exactly (Session,
			// ControllerObserver); lookup and construction failures are all rethrown as
			// IllegalStateException.
			constructor = clazz.getConstructor(Session.class, ControllerObserver.class);
		} catch (SecurityException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		ChallengeController result;
		try {
			result = constructor.newInstance(session, observer);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(e);
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
		// Set after construction, so getProvider returns null while a subclass constructor runs.
		result.provider = type;
		return result;
	}

	@Beta
	public static ChallengeController createFromName(String customProviderName,
			ControllerObserver observer) {
		return create(null, observer, ControllerProvider.forName(customProviderName));
	}

	final void proceed() {
		// If the provider says this session's user is already done, execute is skipped and the
		// observer is told the controller completed.
		if (this.getProvider().hasCompleted(request.getUser())) {
			this.observer.onCompleted(this);
		} else {
			this.execute();
		}
	}

	protected abstract void execute();

	@Beta
	public final void start(Activity activity) {
		this.activity = activity;
		// A task already created by an earlier start keeps the listener it was built with.
		this.listener = new ControllerListener(this);
		if (request != null && request.isAuthenticated()) {
			this.proceed();
		} else {
			// Not authenticated yet: wait for service 1's approval result, after which
			// ProviderCallback either fails or authenticates.
			final ChallengeHost provider = (ChallengeHost) request.getService(1);
			provider.addObserver(new ProviderCallback(this));
		}
	}

	public final void runAction(ControllerAction action) {
		if (this.worker == null) {
			// Made once and reused, so every later action reports through the same
			// UserSubmitListener.
			this.worker = new UserController(new UserSubmitListener(this));
		}
		// Refreshed on each call so the worker acts on the session's current user.
		this.worker.setUser(request.getUser());
		switch (action) {
			case SUBMIT:
				this.worker.submitUser();
				break;
			case LOAD:
				this.worker.loadUser();
				break;
			default:
			// nop
		}
	}

	protected final void finish(Exception exception) {
		// A null exception means success.
		if (exception == null) {
			this.observer.onCompleted(this);
		} else {
			this.observer.onFailed(this, exception);
		}
	}

	public final ControllerObserver getObserver() {
		return observer;
	}

	protected final Session getRequest() {
		return request;
	}

	@Beta
	public ControllerProvider getProvider() {
		return provider;
	}

	public final User getUser() {
		return request.getUser();
	}

	protected final Activity getActivity() {
		return activity;
	}
}
