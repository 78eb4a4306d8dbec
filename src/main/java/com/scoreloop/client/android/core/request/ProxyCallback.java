/*
 * Runs once the proxy activity exists: stores it in the flow so clean-up can finish it, then shows
 * the approval dialog on it.
 */
package com.scoreloop.client.android.core.request;

import android.app.Activity;

import com.scoreloop.client.android.core.config.ErrorListener;
import com.scoreloop.client.android.core.ui.ApprovalDialog;

final class ProxyCallback implements ErrorListener {
	private DialogTask dialogTask;

	ProxyCallback(DialogTask dialogTask) {
		this.dialogTask = dialogTask;
	}

	public final void onError(Object result, Exception exception) {
		// The result is cast to the launched Activity.
		dialogTask.flow.proxyActivity = (Activity) result;
		dialogTask.flow.dialog = new ApprovalDialog(dialogTask.flow.proxyActivity, dialogTask.url,
				dialogTask.params, dialogTask.flow);
		dialogTask.flow.dialog.show();
	}
}
