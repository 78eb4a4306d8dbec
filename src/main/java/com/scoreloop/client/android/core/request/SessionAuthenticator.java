/*
 * startAuthentication moves the session to AUTHENTICATING and queues device requests followed by
 * an AuthenticationRequest. handleResponse then loads the user from the response, picks the
 * purchase amounts to offer, stores the config and marks the session AUTHENTICATED, or marks it
 * FAILED and throws. The registrar reports to an AuthenticationCallback that shares this object's
 * session and clears deviceAuth when registration ends.
 */
package com.scoreloop.client.android.core.request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.scoreloop.client.android.core.config.Amount;
import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.config.SessionState;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestHelper;
import com.scoreloop.client.android.core.network.Response;

/*
 * Authenticates the session: registers the device through a DeviceRegistrar
 * and then requests the session user.
 */
class SessionAuthenticator extends RequestController {

	/**
	 * Listener handed to the registrar, distinct from the one passed to super.
	 */
	private final CompletionListener callback;
	/**
	 * Package-visible so AuthenticationCallback can clear it; startAuthentication builds a new one
	 * when it is null.
	 */
	DeviceRegistrar deviceAuth;
	/**
	 * Extra authentication request queued on the session's request controller rather than this
	 * controller's queue, so cancelRequests cancels it separately.
	 */
	private Request pendingRequest;

	SessionAuthenticator(final Session session, final CompletionListener listener) {
		super(session, listener);

		callback = new AuthenticationCallback(this);
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) throws Exception {
		final Session session = getSession();

		final int statusCode = response.getStatusCode();
		final JSONObject responseObject = response.getObject();
		final JSONObject userObject = responseObject.optJSONObject(User.JSON_KEY);

		// Success needs status 200 or 201 and a user object under User.JSON_KEY; anything else
		// fails the session and throws.
		if ((statusCode == 201 || statusCode == 200) && userObject != null) {
			User user = session.getUser();

			user.readFromJson(userObject);
			user.save();

			user.readFromJson(userObject);

			session.getUserController().setUser(user);

			final Amount balance = user.getBalance();
			final String currency = balance.getCurrencyCode();
			final List<Amount> amounts;

			// offered amounts depend on the current balance
			if (balance.compareTo(new Amount(currency, new BigDecimal(10000))) < 0) {
				amounts = new ArrayList<Amount>();

				amounts.add(new Amount(currency, new BigDecimal(100)));
				amounts.add(new Amount(currency, new BigDecimal(200)));
				amounts.add(new Amount(currency, new BigDecimal(500)));
				amounts.add(new Amount(currency, new BigDecimal(1000)));
				amounts.add(new Amount(currency, new BigDecimal(2000)));
				amounts.add(new Amount(currency, new BigDecimal(5000)));
			} else if (balance.compareTo(new Amount(currency, new BigDecimal(100000))) < 0) {
				amounts = new ArrayList<Amount>();

				amounts.add(new Amount(currency, new BigDecimal(500)));
				amounts.add(new Amount(currency, new BigDecimal(1000)));
				amounts.add(new Amount(currency, new BigDecimal(2500)));
				amounts.add(new Amount(currency, new BigDecimal(5000)));
				amounts.add(new Amount(currency, new BigDecimal(10000)));
				amounts.add(new Amount(currency, new BigDecimal(20000)));
			} else {
				amounts = new ArrayList<Amount>();

				amounts.add(new Amount(currency, new BigDecimal(1000)));
				amounts.add(new Amount(currency, new BigDecimal(2500)));
				amounts.add(new Amount(currency, new BigDecimal(5000)));
				amounts.add(new Amount(currency, new BigDecimal(10000)));
				amounts.add(new Amount(currency, new BigDecimal(50000)));
				amounts.add(new Amount(currency, new BigDecimal(100000)));
			}
			session.setAmounts(amounts);
			session.setConfig(responseObject);			
			// State is set last, after user, amounts and config are in place.
			session.setState(SessionState.AUTHENTICATED);

		} else {
			session.setState(SessionState.FAILED);
			throw new Exception("Session authentication request failed with status: " + statusCode);
		}

		return true;
	}

	protected final boolean hasPendingRequest() {
		// True only while the extra request exists and has not finished.
		return this.pendingRequest != null && !this.pendingRequest.isFinished();
	}

	final void startAuthentication() {
		final Session session = getSession();
		final DeviceId device = session.getDeviceId();

		// After a failure the stored device id is cleared, so the device is verified again rather
		// than updated.
		if (session.getState() == SessionState.FAILED) {
			device.setId(null);
		}
		if (this.deviceAuth == null) {
			this.deviceAuth = new DeviceRegistrar(getSession(), this.callback);
		}
		cancelRequests();

		session.setState(SessionState.AUTHENTICATING);

		final boolean isDeviceRegistered = (device.getId() != null);

		// Without an id the registrar verifies first; with one it tries an update, then a create.
		if (isDeviceRegistered == false) {
			this.deviceAuth.enqueueVerify();
		} else {
			this.deviceAuth.enqueueUpdate();
		}

		// The authentication request is queued after the device requests.
		enqueueRequest(new AuthenticationRequest(getRequestCallback(), getGame(), device));

		if (isDeviceRegistered == true) {
			this.deviceAuth.enqueueVerify();

			this.pendingRequest = new AuthenticationRequest(getRequestCallback(), getGame(), device);
			session.getRequestController().enqueue(this.pendingRequest);
		}
	}

	@Override
	final void cancelRequests() {
		super.cancelRequests();

		if (this.pendingRequest != null) {
			if (!this.pendingRequest.isFinished()) {
				RequestHelper.cancel(this.pendingRequest);
			}
			this.pendingRequest = null;
		}
	}
}
