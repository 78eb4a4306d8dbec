/*
 * Serializable record of one page's results, updated in place by ChapterManager.applyReward. The
 * constructor takes pages second, before coins, unlike the field order.
 */
package com.melvezo.comicsracing.infrastructure;

import java.io.Serializable;

public class PageStats implements Serializable {	
        
	private static final long serialVersionUID = 4225116683816503737L;
	
	public int stars, coins, combo, hits, progress, pages;

	public PageStats(int stars, int pages, int coins, int combo, int hits, int progress) {
		this.stars = stars;
		this.coins = coins;
		this.combo = combo;
		this.hits = hits;
		this.pages = pages;
		this.progress = progress;
	}
}
