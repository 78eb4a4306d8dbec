/*
 * Close button handler: it disables and hides its BookDialog before fireClosed, so the notified
 * listeners already see the dialog closed.
 */
package com.melvezo.comicsracing.widgets;

class ClosePageListener implements NoticeListener {
	final BookDialog dialog;
	
	ClosePageListener(BookDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public void onNotice(final NoticeEvent aNoticeEvent) {
		dialog.enabled = false;
		dialog.visible = false;
		dialog.fireClosed();
	}
}
