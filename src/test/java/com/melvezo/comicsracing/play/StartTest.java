/*
 * Starts the game as a device would, with a fresh Driver for each test. The tests check the main
 * menu's buttons, that changed settings survive a restart, and that the start book pages forward
 * and back. Once closed, the book does not come back on the next start.
 */
package com.melvezo.comicsracing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvezo.comicsracing.widgets.Slider;
import com.melvezo.comicsracing.widgets.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game from MainActivity as a device starts it: the main menu, the settings, the start book. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Driver d;

	@Before
	public void start() {
		d = Driver.start();
	}

	@After
	public void stop() {
		d.stop();
	}

	@Test
	public void startsToTheMainMenu() {
		String menu = d.show();
		assertTrue(menu, menu.startsWith("scene MainMenuScene\n"));
		for (String label : new String[] { "Career", "Multiplayer", "Achievements", "Exit", "Settings", "Join Scoreloop" })
			assertTrue(label, menu.contains("Button \"" + label + "\""));
	}

	@Test
	public void settingsAreKeptAfterLeaving() {
		d.closeBook();
		d.press("Settings");
		d.waitSeconds(1.5f);
		float[] knob = d.rect("Sound volume");
		// Drags from the point at elements 4 and 5 of the knob's rect to x 0 at the same y, which
		// must leave the volume at 0 after the restart.
		d.drag(knob[4], knob[5], 0, knob[5]);
		// Each press flips a toggle: after the restart, vibration and D-pad read checked and
		// minimap reads unchecked.
		d.press("Vibration");
		d.press("Minimap");
		d.press("D-pad");
		d.press("Back");
		d.waitSeconds(1.5f);
		assertTrue(d.show().startsWith("scene MainMenuScene\n"));

		// The restart drops the running game, so the checks below can only pass on values that
		// were saved.
		d.restart();
		d.press("Settings");
		d.waitSeconds(1.5f);
		assertEquals(0, ((Slider) d.widget("Sound volume")).value, 0);
		// Setting the volume to 0 is expected to turn the music off as well.
		assertFalse(d.app.config.isMusicOn());
		assertTrue(((ToggleButton) d.widget("Vibration")).checked);
		assertFalse(((ToggleButton) d.widget("Minimap")).checked);
		assertTrue(((ToggleButton) d.widget("D-pad")).checked);
	}

	@Test
	public void startBookShowsUntilClosedOnce() {
		assertTrue(d.show().contains("StartBook \"\" 16,0 769x400 page 1/4"));
		assertNull(d.widget("Previous"));
		d.press("Next");
		assertTrue(d.show().contains("page 2/4"));
		d.press("Previous");
		assertTrue(d.show().contains("page 1/4"));
		d.press("Next");
		d.press("Next");
		d.press("Next");
		assertTrue(d.show().contains("page 4/4"));
		// The first page has no Previous button and the last page has no Next, so paging cannot
		// run before page 1 or past page 4.
		assertNull(d.widget("Next"));
		d.press("Close");
		assertFalse(d.show().contains("StartBook"));

		// Exit counts only a second after the book has closed; leaving saves the settings.
		d.waitSeconds(1.2f);
		d.press("Exit");
		// A few frames let the exit take effect before ended is checked.
		d.frames(3);
		assertTrue(d.ended);
		d.restart();
		// The book stays away after the restart because closing it was saved along with the
		// settings.
		assertFalse(d.show().contains("StartBook"));
	}
}
