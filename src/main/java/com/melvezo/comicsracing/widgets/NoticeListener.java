/*
 * The callback type that ListButton and BookDialog use to report a NoticeEvent to registered
 * listeners.
 */
package com.melvezo.comicsracing.widgets;

import java.util.EventListener;

public interface NoticeListener extends EventListener {
	void onNotice(NoticeEvent aNoticeEvent);
}
