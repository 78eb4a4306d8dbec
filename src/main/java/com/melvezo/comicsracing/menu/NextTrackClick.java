/*
 * Routes a click on the next-track arrow to nextTrack, which moves to the next chapter with
 * unlocked levels.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class NextTrackClick implements NoticeListener
{
	final MultiplayerMenu screen;
	NextTrackClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.nextTrack(); }
}
