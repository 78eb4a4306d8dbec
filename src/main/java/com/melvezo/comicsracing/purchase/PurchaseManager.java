/*
 * Decides which cars and level packs the player may use. Ids in two fixed arrays count as owned
 * with no lookup. Any other id is searched for in purchase records. Those records come from the
 * inventory's buddy list, or, when that list is null, from a SharedPreferences file that
 * PurchasePersister fills. A record whose metadata names the right category and covers the id
 * yields a product id, and ownership then rests on inventory.isBuddy for that id. setContext must
 * be called before any query, and the constructor's sort must run before the binary searches.
 */
package com.melvezo.comicsracing.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import com.scoreloop.client.android.core.config.GameItem;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.matrix.IntParser;
import com.melvezo.comicsracing.render.Textures;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PurchaseManager {
	/**
	 * isFullVersionPurchased checks this id directly with isBuddy, without parsing any metadata.
	 */
	private static final String gameId = "YOUR_FULL_VERSION_ITEM_ID";
	private static final String PREFS_NAME = "com.melvezo.comicsracing.purchases";
	
	/**
	 * Both arrays must be ascending for Arrays.binarySearch. The constructor sorts them in place,
	 * so LEVEL_PACK_IDS becomes 1,9,13,20,22,25,26,27,33,38,40.
	 */
	private static final int[] CAR_IDS = new int[] { 0, 1, 3, 6 };
	private static final int[] LEVEL_PACK_IDS = new int[] { 1, 9, 13, 20,
			25, 26, 27, 38, 40, 22, 33 };
	/**
	 * Null until setContext is called; every query dereferences it and throws NullPointerException
	 * before then.
	 */
	AppServices context;

	public PurchaseManager() {
		// Sorts the shared static arrays; building a second instance finds them already sorted and
		// changes nothing.
		Arrays.sort(PurchaseManager.LEVEL_PACK_IDS);
		Arrays.sort(PurchaseManager.CAR_IDS);
	}

	/**
	 * Rebuilds the record list on every call, with no caching. Inventory items are unlocked only
	 * if hasCreatedAt is true, while records from preferences are always unlocked.
	 */
	private PurchaseRecord[] loadPurchases() {
		List<GameItem> items = context.inventory.getBuddyList();
		Vector<PurchaseRecord> purchases = new Vector<PurchaseRecord>();
		if (items!=null){
			for (int i=0;i<items.size();i++) {
				GameItem item = items.get(i);
				purchases.add(new PurchaseRecord(this, item.getIdentifier(), item.getMetaData(), item.hasCreatedAt()));	
			}
		} else {
			// no inventory loaded: fall back to the locally persisted purchases
			SharedPreferences prefs = context.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// Each key is a product id and its string is the metadata, in the form
			// PurchasePersister writes them.
			Set<String> keySet = prefs.getAll().keySet();
			Iterator<String> it = keySet.iterator();
			while(it.hasNext()) {
				String key = it.next();
				String val = prefs.getString(key, null);
				purchases.add(new PurchaseRecord(this, key, val, true));
			}
		}
		
		// An empty list gives an empty array, never null.
		PurchaseRecord[] records = new PurchaseRecord[purchases.size()];
		purchases.toArray(records);
		return records;
	}

	/**
	 * Returns the product id of the first unlocked record whose metadata names this category and
	 * covers the value. For example, "com.melvezo.comicsracing.packs.level,30-35" with value 32
	 * splits into the range 30 to 35 and returns that record's productId.
	 */
	private String findProductKey(String category, int value) {
		
		// Group 1 is the category: letters and dots before the comma. Group 2 is the value part: a
		// dash range such as 30-35, a comma list such as 1,3,5, or a single number.
		Pattern pattern = Pattern.compile("([A-Za-z.]*),([0-9]*-[0-9]*|([0-9]*[,]?)*|[0-9]*)");
		PurchaseRecord[] purchaseRecords = loadPurchases();

		if (purchaseRecords != null)
			for (int i = 0; i < purchaseRecords.length; i++) {
				String description = purchaseRecords[i].value;
				if (description != null && purchaseRecords[i].unlocked) {
					Matcher matcher = pattern.matcher(description);
					if (matcher.find()) {
						String itemCategory = matcher.group(1);
						String itemValuesStr = matcher.group(2);
						// A comma split is tested before a dash split, so "1,3,5" gives three
						// values and counts as a list. "30-35" has one comma piece and two dash
						// pieces, so it counts as a range.
						String[] itemValues = itemValuesStr.split(",");
						String[] packRange = itemValuesStr.split("-");
						boolean valueFound = false;
						if (itemValues.length > 1) {
							// list of values, e.g. 1,3,5
							for (int j = 0; j < itemValues.length; j++) {
								// A null parse result is skipped, and the loop moves on to the
								// next value.
								Integer val = IntParser.parseInt(itemValues[j]);
								if (val != null && val == value) {
									valueFound = true;
									break;
								}
							} 
						} else if (packRange.length > 1) {
							// range of values, e.g. 1-20
							Integer min = IntParser.parseInt(packRange[0]);
							Integer max = IntParser.parseInt(packRange[1]);
							// Both bounds are inclusive, so with 30-35 the values 30 and 35 both
							// match.
							valueFound = min != null && max != null && value >= min && value <= max;

						} else {
							// single value, e.g. 5
							Integer val = IntParser.parseInt(itemValuesStr);
							valueFound = val!=null && value == val;

						}
						// The category must match exactly. A value match under another category is
						// ignored, and the loop goes on to later records.
						if (itemCategory.equals(category) && valueFound) {
							return purchaseRecords[i].productId;
						}
					}
				}
			}
		// No unlocked record matched, so the callers treat the item as not owned.
		return null;
	}
	
	public void setContext(AppServices context) {
		this.context = context;
	}

	/**
	 * Checks every sprite index from 0 to playerSprites.length minus 1. Each isCarOwned call that
	 * misses the built-in list reloads all purchase records.
	 */
	public Integer[] getOwnedCarIds() {
		Vector<Integer> ids = new Vector<Integer>();
		for (int i = 0; i < Textures.playerSprites.length; i++) {
			if (isCarOwned(i))
				ids.add(i);
		}
		Integer[] ret = new Integer[ids.size()];
		ids.toArray(ret);
		return ret;
	}

	/**
	 * The levels are the page keys of the chapter at packIndex, kept in the order the pages are
	 * stored.
	 */
	public Integer[] getUnlockedLevelsInPack(int packIndex) {
		Vector<Integer> levels = new Vector<Integer>();
		Chapter chapter = (Chapter) context.chapters.chapters.elementAt(packIndex);
		for (int i=0;i<chapter.pages.size();i++) {
			int level = chapter.pages.keyAt(i);
			if (isLevelUnlocked(level)) {
				levels.add(level);
			}
		}
		Integer[] ret = new Integer[levels.size()];
		levels.toArray(ret);
		return ret;
	}
	
	public boolean isFullVersionPurchased() {
		return this.context.inventory.isBuddy(gameId);
	}

	/**
	 * For example, c=3 is in CAR_IDS and returns true at once. c=2 needs a car record covering 2
	 * and then isBuddy on its product id.
	 */
	public boolean isCarOwned(int c) {
		boolean builtInCar = Arrays.binarySearch(CAR_IDS, c) >= 0;
		if (builtInCar)
			return true;
		String purchaseProductId = findProductKey(
				"com.melvezo.comicsracing.item.car", c);
		if (purchaseProductId != null)
			return this.context.inventory.isBuddy(purchaseProductId);
		return false;
	}

	/**
	 * After this, every buddy-list load rewrites the preferences file. The null-list fallback in
	 * loadPurchases only has data once such a load has been stored.
	 */
	public void addPersistenceListener() {
		SharedPreferences prefs = context.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		this.context.inventory
				.addListener(new PurchasePersister(this, prefs));
	}

	public boolean isLevelUnlocked(int levelId) {
		// For example, 22 is found after sorting and is unlocked without any purchase lookup.
		boolean builtInLevel = Arrays.binarySearch(LEVEL_PACK_IDS, levelId) >= 0;
		if (builtInLevel)
			return true;
		String purchaseProductId = findProductKey(
				"com.melvezo.comicsracing.packs.level", levelId);
		if (purchaseProductId != null)
			return this.context.inventory.isBuddy(purchaseProductId);
		return false;
	}

	/**
	 * The same membership test as isLevelUnlocked, but without the purchase fallback.
	 */
	public boolean isBuiltInLevel(int levelId) {
		return Arrays.binarySearch(LEVEL_PACK_IDS, levelId) >= 0;
	}
}
