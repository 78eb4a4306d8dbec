/*
 * Reports the flow's stored terms status to its observer: rejected as false, accepted as true, any
 * other status as null.
 */
package com.scoreloop.client.android.core.request;

final class ResultNotifier implements Runnable {
	private ChallengeFlow flow;

	ResultNotifier(ChallengeFlow flow) {
		this.flow = flow;
	}

	public final void run() {
		Boolean allowed = null;
		switch (flow.request.getTermsOfServiceState().getStatus()) {
			case REJECTED:
				allowed = false;
				break;
			case ACCEPTED:
				allowed = true;
				break;
			default:
				break;
		}
		flow.observer.onResult(flow, allowed);
	}
}
