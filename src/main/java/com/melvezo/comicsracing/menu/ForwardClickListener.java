/*
 * Notice listener that holds a settings screen; each notice calls that screen's finishActivity,
 * whose effect lies in SettingsScreen.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class ForwardClickListener implements NoticeListener
{
	final SettingsScreen screen;
	ForwardClickListener(SettingsScreen activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.finishActivity(); }
}
