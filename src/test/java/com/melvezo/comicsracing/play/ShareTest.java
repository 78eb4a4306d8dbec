/*
 * Drives the app through a Robolectric Driver, started and stopped around each test, to check
 * sharing a race result. The Twitter, Google+ and Facebook buttons are checked to post the same
 * text. VK is checked to show its login screen, post once a token comes back in the redirect
 * fragment, and post nothing when the login is refused or the token is empty. The result text is
 * built from the track, the racer's place and the results table.
 */
package com.melvezo.comicsracing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.b.a.a.b;
import com.melvezo.comicsracing.entity.RaceResult;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.entity.ResultTextBuilder;
import com.melvezo.comicsracing.infrastructure.social.vk.LoginActivity;

import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import social.ShareService;

/** A race's result shared from its results screen, and the text that is shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Prefix of the redirect the VK login ends on; the part after the '#' carries either
	 * access_token and user_id or an error.
	 */
	private static final String VK_LOGIN = "http://127.0.0.1/vk/blank.html#";

	private Driver d;

	@Before
	public void start() {
		d = Driver.start();
	}

	@After
	public void stop() {
		d.stop();
	}

	/**
	 * Latest entry of the list; it throws IndexOutOfBoundsException when nothing was posted.
	 */
	private static String last(List<String> posts) {
		return posts.get(posts.size() - 1);
	}

	@Test
	public void theFourShareButtonsPostTheResult() {
		d.closeBook();
		ScoreloopJobsTest.careerRace(d);
		d.press("twitterButton");
		assertTrue(d.waitUntil(() -> d.show().contains("toast \"Posted to Twitter\""), 5));
		String text = last(ShareService.get("Twitter").posts);
		assertTrue(text, text.startsWith("I finished Sprint in "));
		d.press("googlePlusButton");
		d.press("facebookButton");
		// These two are asserted right after their presses with no wait, so the post must already
		// be recorded when the press returns.
		assertEquals(text, last(ShareService.get("Google+").posts));
		assertEquals(text, last(ShareService.get("Facebook").posts));

		// VK asks for its login first, then posts with the session it got
		int wall = b.wall.size();
		d.press("vkButton");
		assertTrue(d.screen() instanceof LoginActivity);
		d.open(VK_LOGIN + "access_token=T&user_id=7");
		assertTrue(d.waitUntil(() -> d.show().contains("toast \"Posted to VK\""), 5));
		assertNull(d.screen());
		assertEquals("7: " + text, last(b.wall));
		d.waitSeconds(0.6f);
		// With the session now stored, this second press posts without showing the login screen.
		d.press("vkButton");
		assertNull(d.screen());
		assertTrue(d.waitUntil(() -> d.show().contains("toast \"Posted to VK\""), 5));
		// One post per VK press since the count was taken.
		assertEquals(wall + 2, b.wall.size());

		// a reset session is gone from the store too: VK asks for its login again
		d.app.friends.vk.resetSession();
		d.press("vkButton");
		assertTrue(d.screen() instanceof LoginActivity);
	}

	@Test
	public void vkPostsNothingWhenItsLoginIsRefusedOrItsSessionFails() {
		int posts = b.wall.size();
		d.app.friends.vk.share("a result");
		// One frame lets the share open the login screen before it is checked.
		d.frame();
		assertTrue(d.screen() instanceof LoginActivity);
		d.open(VK_LOGIN + "error=access_denied");
		assertNull(d.screen());
		d.app.friends.vk.share("a result");
		d.frame();
		// An empty access_token counts as a failed session: the error toast shows and nothing
		// reaches the wall.
		d.open(VK_LOGIN + "access_token=&user_id=7");
		assertTrue(d.waitUntil(() -> d.show().contains("toast \"Could not post to VK\""), 5));
		assertEquals(posts, b.wall.size());
	}

	@Test
	public void theResultTextTellsTheTrackThePlaceAndTheTable() {
		d.app.tracker.levelId = 1;
		Vector<RaceResult> results = new Vector<RaceResult>();
		results.add(new RaceResult("Ann", 0, 5, 1));
		results.add(new RaceResult("Bob", 1, 7, 2));
		Racer racer = new Racer(1);
		racer.finishStep = 7;
		String[] places = { "No win this time.", "I won the race!", "I took second place!", "I took third place!", "No win this time." };
		for (int place = 1; place <= 4; place++) {
			racer.lastIndex = place;
			assertEquals("I finished Sprint in 7 moves\n" + places[place] + "\n\nResults:\n1: Ann - 5\n2: Bob - 7\n",
					ResultTextBuilder.buildResultText(results, racer));
		}
	}
}
