/*
 * Implements ChallengeHost by running one ChallengeFlow in query mode and sending its single
 * result to every listener registered meanwhile. The first addObserver starts the flow without a
 * parent activity, and later ones just join the pending list until onResult clears it. A stored
 * REJECTED status answers at once with an ApprovalException. Approval state lives in a
 * LocalApprovalStore bound to the session's context.
 */
package com.scoreloop.client.android.core.request;

import android.app.Activity;

import com.scoreloop.client.android.core.config.TermsOfServiceStatus;
import com.scoreloop.client.android.core.config.ApprovalStore;
import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.config.LocalApprovalStore;
import com.scoreloop.client.android.core.config.Session;

import java.util.ArrayList;
import java.util.List;

public class ChallengeManager implements ChallengeObserver, ChallengeHost {

	private final Session	request;
	private final ChallengeFlow		flow;
	private List<ErrorListener>	pendingCallbacks;
	private final ApprovalStore	store;

	public ChallengeManager(Session session) {
		this.request = session;
		this.flow = new ChallengeFlow(this.request, this);
		this.store = new LocalApprovalStore(this.request.getContext());
	}

	public void onResult(ChallengeFlow flow, Boolean allowed) {
		final List<ErrorListener> callbacks = this.pendingCallbacks;
		// Cleared before notifying, so a listener that registers again starts a new query.
		this.pendingCallbacks = null;
		// Only an explicit true counts as approval; false or null yields an ApprovalException.
		Exception error = allowed != null && allowed == true ? null : new ApprovalException();
		if (callbacks != null) {
			for (ErrorListener listener : callbacks) {
				listener.onError(allowed, error);
			}
		}
		request.setApproved(allowed);
	}

	public final void addObserver(ErrorListener observer) {
		if (this.request.getTermsOfServiceState().getStatus() == TermsOfServiceStatus.REJECTED) {
			observer.onError(false, new ApprovalException());
		} else {
			if (pendingCallbacks == null) {
				pendingCallbacks = new ArrayList<ErrorListener>();
				pendingCallbacks.add(observer);
				flow.beginQuery((Activity) null);
			} else {
				pendingCallbacks.add(observer);
			}
		}
	}

	public final boolean isChallengeNeeded() {
		return this.flow.shouldShow();
	}

	public final ApprovalStore getStore() {
		return store;
	}
}
