package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.matrix.TaskUtil;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

/**
 * Back button handler: hides the progress dialog if the request is still running, otherwise leaves the
 * menu. In both cases it then cancels the request.
 */
class FindCancelListener implements NoticeListener {
	final MultiplayerMenu2 menu;

	FindCancelListener( MultiplayerMenu2 menu_ ) {
		menu = menu_;
	}

	@Override
	public void onNotice(NoticeEvent event) {
		if (!TaskUtil.isDone(menu.pendingRequest)) {
			menu.progressDialog.visible = false;
		} else {
			menu.goBack();
		}
		TaskUtil.cancel(menu.pendingRequest);
	}
}
