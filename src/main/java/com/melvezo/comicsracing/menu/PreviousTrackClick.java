/*
 * Routes a click on the previous-track arrow to previousTrack, which moves back to the previous
 * chapter with unlocked levels.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class PreviousTrackClick implements NoticeListener
{
	final MultiplayerMenu screen;
	PreviousTrackClick(MultiplayerMenu activity) { screen = activity; }
	@Override
	public void onNotice(NoticeEvent e) { screen.previousTrack(); }
}
