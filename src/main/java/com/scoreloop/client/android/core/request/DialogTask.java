/*
 * Runnable that opens a ChallengeFlow's approval dialog: directly on the parent activity when set,
 * otherwise by launching a ProxyActivity whose callback builds the dialog.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.ui.ApprovalDialog;
import com.scoreloop.client.android.core.ui.ProxyActivity;

import java.util.Map;

final class DialogTask implements Runnable {
	final ChallengeFlow	flow;
	final Map<String, String> params;
	final String url;

	DialogTask(ChallengeFlow chFlow, String url, Map<String, String> params) {
		this.flow = chFlow;
		this.url = url;
		this.params = params;
	}

	public final void run() {
		if (flow.parentActivity != null) {
			flow.dialog = new ApprovalDialog(flow.parentActivity, url, params, flow);
			flow.dialog.show();
		} else {
			// ProxyCallback later stores the launched activity in this flow, so cleanUp can finish
			// it.
			ProxyActivity.launch(new ProxyCallback(DialogTask.this), flow.request.getContext(), flow);
		}
	}
}
