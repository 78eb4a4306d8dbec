/*
 * Drives terms-of-service approval for a session and reports the outcome to a ChallengeObserver.
 * beginQuery runs updateState, which acts on the stored status. It may ask for approval in an
 * ApprovalDialog, authenticate through a SessionAuthenticator behind a progress dialog, mark a
 * stale accepted version as outdated, or notify the observer. beginShow only displays the terms.
 * Dialog and authenticator callbacks save the new status to the host's store and loop back into
 * updateState. Dialogs open on the parent activity when one is set, otherwise on a ProxyActivity,
 * and work is deferred through pendingAction while that proxy closes.
 */
package com.scoreloop.client.android.core.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.Required;
import com.scoreloop.client.android.core.config.TermsOfServiceState;
import com.scoreloop.client.android.core.config.TermsOfServiceStatus;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.registry.ConfigConstants;
import com.scoreloop.client.android.core.registry.ServiceClasses;
import com.scoreloop.client.android.core.ui.ActivityResultListener;
import com.scoreloop.client.android.core.ui.ApprovalDialog;
import com.scoreloop.client.android.core.ui.ApprovalDialogListener;

import java.util.HashMap;
import java.util.Map;

public class ChallengeFlow implements CompletionListener, ActivityResultListener, ApprovalDialogListener {
	final ChallengeObserver	observer;
	/**
	 * Set by ProxyCallback when a ProxyActivity hosts the dialog; cleanUp finishes it and clears
	 * this.
	 */
	Activity				proxyActivity;
	Activity				parentActivity;
	ApprovalDialog		dialog;
	/**
	 * Authenticator in flight; while set, no second one starts and callbacks from any other
	 * request are ignored.
	 */
	private SessionAuthenticator			pendingTask;
	final Session						request;
	/**
	 * Work saved while a proxy activity is open; onFinished runs it and clears it.
	 */
	private Runnable					pendingAction;
	private ProgressDialog				progressDialog;
	private ChallengeMode				mode;

	public @Cacheable ChallengeFlow(ChallengeObserver observer) {
		this(null, observer);
	}

	public @Cacheable ChallengeFlow(Session session, ChallengeObserver observer) {
		if (observer == null) {
			throw new IllegalArgumentException("observer must not be null");
		}
		this.request = session != null ? session : Session.getCurrentSession();
		this.observer = observer;
	}

	/**
	 * With no proxy activity the runnable runs right after clean-up; otherwise clean-up finishes
	 * the proxy and the runnable is kept for onFinished.
	 */
	private void runWhenReady(Runnable runnable) {
		if (proxyActivity == null) {
			cleanUp();
			runnable.run();
		} else {
			pendingAction = runnable;
			cleanUp();
		}
	}

	private void showDialog(String url, Map params) {
		// When thread checks are enabled, dialogs may only be opened from the main looper thread.
		if (this.request.isThreadCheckEnabled() && Thread.currentThread() != Looper.getMainLooper().getThread()) {
			throw new IllegalStateException("you are not calling from the main thread context");
		}
		runWhenReady(new DialogTask(this, url, params));
	}

	private void updateState() {
		// Without a terms requirement the observer is told at once, and ResultNotifier maps
		// whatever status is stored.
		if (!request.isTermsOfServiceRequired()) {
			notifyObserver();
		} else {
			TermsOfServiceStatus state = request.getTermsOfServiceState().getStatus();
			switch (state) {
				case PENDING:
				case OUTDATED:
				case REJECTED:
					// Pending, outdated or rejected terms open the approval dialog only if the
					// session allows asking; otherwise the current status is reported unchanged.
					if (request.canAskApproval()) {
						askApproval();
					} else {
						notifyObserver();
					}
					break;
				case ACCEPTED:
					if (!request.isAuthenticated()) {
						// Only one authentication at a time; onSuccess or onFailure clears it, and
						// success re-enters here.
						if (pendingTask == null) {
							// The progress dialog prefers the parent activity, then the proxy;
							// with neither, authentication runs without one.
							Activity activity = parentActivity;
							if (activity == null) {
								activity = proxyActivity;
							}
							if (activity != null) {
								progressDialog = ProgressDialog.show(activity, "Connecting...",
										"Please wait!");
							}
							pendingTask = new SessionAuthenticator(request, this);
							pendingTask.startAuthentication();
						}
					} else if (!matchesRequestId()) {
						markOutdated();
					} else {
						notifyObserver();
					}
					break;
			}
		}
	}

	private ChallengeHost getSession() {
		// Service 1 is cast to ChallengeHost to reach its approval store.
		return (ChallengeHost) request.getService(1);
	}

	private void markOutdated() {
		TermsOfServiceState sessionChallenge = request.getTermsOfServiceState();
		// Saved before updateState so the re-evaluation reads OUTDATED and takes the ask-approval
		// branch.
		sessionChallenge.setStatus(TermsOfServiceStatus.OUTDATED);
		this.getSession().getStore().save(sessionChallenge);
		dismissDialog();
		updateState();
	}

	private void dismissDialog() {
		if (dialog != null) {
			// Dismiss errors are swallowed and the reference is dropped anyway.
			try {
				dialog.dismiss();
			} catch (Exception exception) {
				// failures while dismissing are ignored
			}
			dialog = null;
		}
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// Notify observer

	private void notifyObserver() {
		runWhenReady(new ResultNotifier(this));
	}

	// Callbacks from dialog

	public final void onRejected() {
		TermsOfServiceState sessionChallenge = request.getTermsOfServiceState();
		// Rejection is saved and reported without re-running updateState, so no further dialog
		// opens.
		sessionChallenge.setStatus(TermsOfServiceStatus.REJECTED);
		this.getSession().getStore().save(sessionChallenge);
		notifyObserver();
	}

	public final void onAccepted(Integer challengeId) {
		TermsOfServiceState sessionChallenge = request.getTermsOfServiceState();
		// Storing the accepted version lets matchesRequestId compare it with the session's terms
		// version; the re-evaluation may then start authentication.
		sessionChallenge.setVersion(challengeId);
		sessionChallenge.setStatus(TermsOfServiceStatus.ACCEPTED);
		this.getSession().getStore().save(sessionChallenge);
		dismissDialog();
		updateState();
	}

	public final void onActivityResult(int requestCode, Intent intent) {
		// not used
	}

	public final void onFinished() {
		// A dialog still set here is closed and the observer is notified.
		if (dialog != null) {
			dialog.dismiss();
			notifyObserver();
		}
		// Runs the action runWhenReady deferred while the proxy was open.
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	public final void onClosed() {
		notifyObserver();
	}

	public final void onReload() {
		// Reload repeats the current mode: query re-asks for approval, show redisplays the terms
		// page.
		if (mode == ChallengeMode.QUERY) {
			askApproval();
		} else {
			showChallenge();
		}
	}

	public final void onError() {
		notifyObserver();
	}

	// Request Authenticator call backs

	public void onSuccess(RequestController aRequest) {
		// The identity check ignores callbacks from any request but the current authenticator.
		if (aRequest == pendingTask) {
			pendingTask = null;
			dismissProgress();
			// After login the session's terms version is known, so a mismatch marks the acceptance
			// outdated.
			if (!matchesRequestId()) {
				markOutdated();
			} else {
				updateState();
			}
		}
	}

	public void onFailure(RequestController aRequest, Exception anError) {
		if (aRequest == pendingTask) {
			pendingTask = null;
			dismissProgress();
			notifyObserver();
		}
	}

	private void cleanUp() {
		// Progress first, then the dialog, then the proxy activity that may host that dialog.
		dismissProgress();
		dismissDialog();
		if (proxyActivity != null) {
			proxyActivity.finish();
			proxyActivity = null;
		}
	}

	private boolean matchesRequestId() {
		Integer sessionId = request.getTerms().getVersion();
		Integer challengeId = request.getTermsOfServiceState().getVersion();
		// Both versions must be present and equal; for example, accepted 3 against session 4 gives
		// false, and a missing version also gives false.
		return sessionId != null && challengeId != null && challengeId.equals(sessionId);
	}

	private void askApproval() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("scoreloop_redirect", "true");
		parameters.put("ask_approval", "true");
		showDialog(ConfigConstants.termsUrl, parameters);
	}

	private void showChallenge() {
		String url = ConfigConstants.termsUrl;
		Integer challengeId = request.getTermsOfServiceState().getVersion();
		if (challengeId != null) {
			// A known accepted version selects that version's page, e.g. 3 gives termsUrl + "/3".
			url += "/" + challengeId;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("scoreloop_redirect", "false");
		parameters.put("ask_approval", "false");
		showDialog(url, parameters);
	}

	@Cacheable
	public void beginQuery(Activity parentActivity) {
		// May be null, in which case DialogTask opens the dialog through ProxyActivity.
		this.parentActivity = parentActivity;
		this.mode = ChallengeMode.QUERY;
		updateState();
	}

	@Cacheable
	public void beginShow(Activity parentActivity) {
		this.parentActivity = parentActivity;
		this.mode = ChallengeMode.SHOW;
		showChallenge();
	}

	@Cacheable
	public boolean shouldShow() {
		// True when no terms are required; otherwise true only when authenticated, accepted and
		// the accepted version matches the session's.
		boolean result = true;
		if (request.isTermsOfServiceRequired()) {
			if (request.isAuthenticated() && request.getTermsOfServiceState().getStatus() == TermsOfServiceStatus.ACCEPTED) {
				result = matchesRequestId();
			} else {
				result = false;
			}
		}
		return result;
	}

	@Required
	public boolean hasCustomSession() {
		// True when service 1 exists and is not of the auto-complete handler class.
		return request.getService(1) != null && !request.getService(1).getClass().equals(ServiceClasses.autoCompleteHandlerClass);
	}
}
