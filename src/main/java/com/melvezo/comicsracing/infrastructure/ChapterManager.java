/*
 * Keeps the loaded chapters, one selected chapter, and the rules that gate its pages by purchase
 * state and earned points. Index-based methods work on the selected chapter and turn a position
 * into a page key with SparseArray.keyAt, so position 0 is the smallest key; key-based methods
 * search every chapter. setServices must come before addChapter or any unlock check, since both go
 * through the services holder. applyReward feeds race results into the page statistics, and
 * isUnlocked and getRemaining add those statistics up.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.entity.ScoreTable;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.matrix.StringResources;

import java.util.Vector;

public class ChapterManager {

	public Vector chapters = new Vector();
	private AppServices services;
	private int selectedIndex;
	
	private static final int ROW_SIZE = 1;
	/**
	 * With ROW_SIZE 1 this is 6: each row index raises the points needed by 6, so the page at
	 * position 3 needs 18 in total.
	 */
	private static final int UNLOCK_STEP = 3*ROW_SIZE*2;
	
	public int getCurrentPageCount() {
		// Passes 0 and the last chapter index as bounds to MathUtils.clamp and stores the result,
		// so a stale selection is corrected before it indexes the list.
		selectedIndex = MathUtils.clamp(0, chapters.size() - 1, selectedIndex);
		return ((Chapter)chapters.elementAt(selectedIndex)).pages.size();
	}

	public void onSelect(int index) {
	}
	
	public void applyReward(Racer racer, int place) {
		LevelInfo entry = services.tracker.getCurrentLevel();
		// pages keeps the best place reached: a negative value means none yet, so the first place
		// is taken as it is; later, a place of 2 after a stored 3 gives 2.
		entry.progress.pages = entry.progress.pages < 0 ? place : Math.min(entry.progress.pages, place);
		// coins keeps the fewest moves of any race, combo adds up the blocked and passed moves,
		// and hits counts races that were not won.
		entry.progress.coins = Math.min(entry.progress.coins, racer.moveCount);
		entry.progress.combo = entry.progress.combo + (racer.blockedMoves + racer.passedMoves);
		entry.progress.hits += place == 1 ? 0 : 1;
		entry.progress.progress += ScoreTable.pointsForPlace(place);
		entry.save();
	}

	public void setServices(AppServices services) {
		this.services = services;
	}

	public void addChapter(String title, String thumbnail, String path, boolean fromLevelPack) {
		// The title is localized before it is stored; fromLevelPack picks LevelPackLoader,
		// otherwise a PlainChapter, which loads no pages.
		Chapter chapter = fromLevelPack ? new LevelPackLoader(StringResources.getLocalized(title), thumbnail, path) : new PlainChapter(StringResources.getLocalized(title), thumbnail, path);

		// Pages are loaded before the chapter joins the list, using the Context from the services
		// holder.
		chapter.loadPages(services.context);
		chapters.add(chapter);
	}

	/**
	 * Returns the index of the last unlocked page in the first row that scores under UNLOCK_STEP,
	 * else the last unlocked page, or 0 if there is none.
	 */
	public int findFirstUnlocked() {
		int result = 0;
		int pageCount = getCurrentPageCount();
		for (int row = 0; row < pageCount / ROW_SIZE; ++row) {
			int current = 0;
			int i = row * ROW_SIZE;
			for (int j = 0 ; j < ROW_SIZE ; ++j, ++i) {
				// Adds the points for the best place of each page in the row; with ROW_SIZE 1 that
				// is one page's points.
				current += ScoreTable.pointsForPlace(getStatsAt(i).pages);
			}
			if (current < UNLOCK_STEP) {
				// Searches the row from its last page back and returns the first one the purchase
				// manager reports unlocked; if none is, the scan moves on to the next row.
				for (int k = ROW_SIZE - 1; k >= 0; --k) {
					int actualKey = ((Chapter)chapters.elementAt(selectedIndex)).pages.keyAt(row * ROW_SIZE + k);
					if (services.unlocks.isLevelUnlocked(actualKey)) {
						return row * ROW_SIZE + k;
					}
				}
			}
		}
		// No low-scoring unlocked page was found, so fall back to the unlocked page at the highest
		// position.
		for (int l = ((Chapter)chapters.elementAt(selectedIndex)).pages.size() - 1; l >= 0; --l) {
			int actualKey = ((Chapter)chapters.elementAt(selectedIndex)).pages.keyAt(l);
			if (services.unlocks.isLevelUnlocked(actualKey)) {
				return l;
			}
		}
		return result;
	}

	public LevelInfo findEntry(int key) {
		LevelInfo entry = null;
		Chapter chapter = findChapterOf(key);
		if ((chapter != null) && (chapter.pages.indexOfKey(key) >= 0)) {
			entry = (LevelInfo)chapter.pages.get(key);
		}
		return entry;
	}

	public PageStats getStatsAt(int i) {
		// i is a position in the selected chapter; keyAt maps it to the page's key, which get then
		// resolves to its LevelInfo.
		int actualKey = ((Chapter)chapters.elementAt(selectedIndex)).pages.keyAt(i);
		return ((LevelInfo)((Chapter)chapters.elementAt(selectedIndex)).pages.get(actualKey)).progress;
	}

	public boolean isUnlocked(int i) {
		int total = 0;
		int pageCount = getCurrentPageCount ();
		int actualKey = ((Chapter)chapters.elementAt(selectedIndex)).pages.keyAt(i);
		// A page must pass both checks: unlocked by the purchase manager and enough points summed
		// over every page of the chapter.
		if (services.unlocks.isLevelUnlocked(actualKey)) {
			for (int j = 0 ; j < pageCount ; ++j) {
				total += getStatsAt(j).progress;
			}
			// The page at position 2 needs 2*6 = 12 points: with 9 earned it stays locked, with 12
			// it opens.
			if ((i / ROW_SIZE) * UNLOCK_STEP <= total) {
				return true;
			}
		}
		return false;
	}

	public int getRemaining(int i) {
		int total = 0;
		int pageCount = getCurrentPageCount();
		int actualKey = ((Chapter)chapters.elementAt(selectedIndex)).pages.keyAt(i);
		if (services.unlocks.isLevelUnlocked(actualKey)) {
			for (int j = 0 ; j < pageCount ; ++j) {
				total += getStatsAt(j).progress;
			}
			// Points still needed, floored at 0, while -1 below marks a page not unlocked by
			// purchase. Example: position 2 with 9 points earned gives 12 - 9 = 3.
			int remaining = (i / ROW_SIZE) * UNLOCK_STEP - total;
			if (remaining < 0) {
				remaining = 0;
			}
			return remaining;
		}
		return -1;
	}

	public void setSelected(int index) {
		selectedIndex = MathUtils.clamp(0, chapters.size() - 1, index);
	}

	public Chapter findChapterOf(int key) {
		Chapter result = null;
		// Returns the first chapter whose pages contain the key, or null when none does.
		for (int i = 0 ; i < chapters.size() ; ++i) {
			Chapter chapter = (Chapter)chapters.elementAt(i);
			if (chapter.pages.indexOfKey(key) >= 0) {
				result = chapter;
				break;
			}
		}
		return result;
	}

	public int indexOfChapter(int key) {
		int index = -1;
		for (int i = 0 ; i < chapters.size() ; ++i) {
			Chapter chapter = (Chapter)chapters.elementAt(i);
			if (chapter.pages.indexOfKey(key) >= 0) {
				index = i;
				break;
			}
		}
		return index;
	}
}
