/*
 * Next button handler: it moves the dialog one page forward and recomputes which buttons show.
 */
package com.melvezo.comicsracing.widgets;

class NextPageListener implements NoticeListener {
	final BookDialog dialog;
	
	NextPageListener(BookDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public void onNotice(final NoticeEvent aNoticeEvent) {
		dialog.pageIndex++;
		dialog.updateButtons();
	}
	
}
