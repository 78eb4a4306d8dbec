/*
 * Drives the running game through a Driver to check the shop and ads. Pressing the shop's buy
 * button gets a "Not paid" answer and leaves the owned car ids as they were. Only marking an item
 * owned on the test server, then reloading the main menu, unlocks cars, levels or the full
 * version. Ownership changes reach the app only through reloadUntil, which leaves and re-enters
 * the main menu so the items load again. Each test starts a fresh Driver before it runs and stops
 * it afterwards.
 */
package com.melvezo.comicsracing.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melvezo.comicsracing.menu.MainMenuScene;
import com.melvezo.comicsracing.purchase.PurchaseManager;
import com.scoreloop.client.android.core.config.Session;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop, which answers unpaid, the content it would unlock, and the ads' gates. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndAdsTest {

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
	 * Marks the item as owned on the server for the current session's user; the app sees the
	 * change only after its next item load.
	 */
	private void setOwned(String item) {
		d.scoreloopServer.setOwned(Session.getCurrentSession().getUser().getIdentifier(), item);
	}

	/**
	 * Through the Scoreloop screen back to the main menu, which connects again and loads the items
	 * as it does each time it comes into view; true once the condition holds.
	 */
	private boolean reloadUntil(BooleanSupplier condition) {
		d.menu("Scoreloop");
		// Back is pressed repeatedly, with a 1.5 second wait before each press, until the main
		// menu is the current scene, however many screens must be left.
		do {
			d.waitSeconds(1.5f);
			d.press("Back");
		} while (!(d.scene() instanceof MainMenuScene));
		// Returns whatever waitUntil reports within its limit of 10, so every caller must assert
		// the result.
		return d.waitUntil(condition, 10);
	}

	@Test
	public void theShopAnswersUnpaidAndLockedCarsStayLocked() {
		d.closeBook();
		d.press("Career");
		d.waitSeconds(1.5f);
		d.press("Buy more cars");
		assertTrue(d.waitUntil(() -> d.dialog() != null, 10));
		// Opening the accept link with version 1 answers the terms dialog, which must happen
		// before the shop shows its buy button.
		d.open("scoreloop://terms/accept?version=1");
		assertTrue(d.waitUntil(() -> d.show().contains("button \"Buy Cars 2, 4 and 5\""), 10));
		d.press("Buy Cars 2, 4 and 5");
		assertTrue(d.waitUntil(() -> d.show().contains("text \"Not paid: Cars 2, 4 and 5\""), 10));
		d.back();
		d.waitSeconds(0.6f);
		// Cars 0, 1, 3 and 6 are owned without any purchase; 2, 4 and 5 stay out after the unpaid
		// answer.
		assertArrayEquals(new Integer[] { 0, 1, 3, 6 }, d.app.unlocks.getOwnedCarIds());

		// only the server's ownership unlocks them, once the items are loaded again
		setOwned("cars1");
		// The cars1 item adds 2, 4 and 5, taking the count from 4 to 7, which is the condition
		// waited for.
		assertTrue(reloadUntil(() -> d.app.unlocks.getOwnedCarIds().length == 7));
		assertArrayEquals(new Integer[] { 0, 1, 2, 3, 4, 5, 6 }, d.app.unlocks.getOwnedCarIds());
	}

	@Test
	public void ownershipFollowsBuiltInsAndTheOwnedItemsMetaData() {
		ScoreloopJobsTest.join(d);
		setOwned("cars2");
		setOwned("levels1");
		PurchaseManager unlocks = d.app.unlocks;
		// Car 7 shows that the cars2 list has arrived; the level checks below rely on the same
		// reload having brought levels1.
		assertTrue(reloadUntil(() -> unlocks.isCarOwned(7)));
		// built in; a list "7,8,9"; another car pack's list, not owned
		assertTrue(unlocks.isCarOwned(0) && unlocks.isCarOwned(6) && unlocks.isCarOwned(9));
		assertFalse(unlocks.isCarOwned(2) || unlocks.isCarOwned(10));
		// built in; a range "2-8" with both ends; another level pack's range "10-19", not owned
		assertTrue(unlocks.isLevelUnlocked(1) && unlocks.isLevelUnlocked(2) && unlocks.isLevelUnlocked(8) && unlocks.isLevelUnlocked(9));
		assertFalse(unlocks.isLevelUnlocked(10) || unlocks.isLevelUnlocked(19) || unlocks.isLevelUnlocked(21));
		assertFalse(unlocks.isFullVersionPurchased());
		setOwned("YOUR_FULL_VERSION_ITEM_ID");
		assertTrue(reloadUntil(() -> unlocks.isFullVersionPurchased()));
	}

	@Test
	public void adsShowOnlyWithoutTheFullVersion() {
		// The private banner view is read by reflection so that its visibility can be checked
		// directly.
		View banner = (View) Driver.field(d.app.ads, "banner");
		d.closeBook();
		assertTrue(d.waitUntil(() -> banner.getVisibility() == View.VISIBLE, 5));
		ScoreloopJobsTest.join(d);
		d.press("Back");
		d.waitSeconds(1.5f);
		ScoreloopJobsTest.careerRace(d);
		ScoreloopJobsTest.leaveRace(d);
		// Without the full version, leaving a race shows an ad as an alert dialog whose text
		// starts with "Ad: ".
		assertTrue(d.show().contains("dialog AlertDialog\n  text \"Ad: "));
		d.back();

		setOwned("YOUR_FULL_VERSION_ITEM_ID");
		// Once the full version is owned, the banner becomes INVISIBLE rather than GONE, and the
		// ads report themselves disabled.
		assertTrue(reloadUntil(() -> banner.getVisibility() == View.INVISIBLE));
		assertFalse(d.app.ads.isEnabled());
		ScoreloopJobsTest.careerRace(d);
		ScoreloopJobsTest.leaveRace(d);
		// A second race then ends with no dialog at all, and the banner stays hidden.
		assertNull(d.dialog());
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}
}
