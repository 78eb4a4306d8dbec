/*
 * Slider listener that holds a settings screen and passes each changed slider value to that
 * screen's setMusicVolume.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.SliderListener;
import com.melvezo.comicsracing.widgets.ValueEvent;

class TrackSelectListener implements SliderListener
{
	final SettingsScreen screen;
	TrackSelectListener(SettingsScreen activity) { screen = activity; }

	@Override
	public void onValueChanged(ValueEvent e) { screen.setMusicVolume(e.value); }
}
