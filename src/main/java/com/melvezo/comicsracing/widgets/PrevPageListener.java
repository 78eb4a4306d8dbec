/*
 * Previous button handler: it moves the dialog one page back and recomputes which buttons show.
 */
package com.melvezo.comicsracing.widgets;

class PrevPageListener implements NoticeListener {
	final BookDialog dialog;
	
	PrevPageListener(BookDialog aDialog) {
		dialog = aDialog;
	}

	@Override
	public void onNotice(final NoticeEvent aNoticeEvent) {
		dialog.pageIndex--;
		dialog.updateButtons();
	}	
	
}
