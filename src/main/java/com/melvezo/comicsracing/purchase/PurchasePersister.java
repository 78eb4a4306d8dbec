/*
 * Copies the inventory's buddy list into SharedPreferences each time it loads, so PurchaseManager
 * can read the stored copy when no list is loaded.
 */
package com.melvezo.comicsracing.purchase;

import android.content.SharedPreferences;

import com.scoreloop.client.android.core.config.GameItem;
import com.melvezo.comicsracing.infrastructure.scoreloop.BuddyCallback;

import java.util.List;

class PurchasePersister implements BuddyCallback{
	
	final PurchaseManager purchases;
	private final SharedPreferences prefs;
	PurchasePersister(PurchaseManager purchases, SharedPreferences prefs) {
		this.purchases = purchases;
		this.prefs = prefs;
	}
	
	@Override
	public void onBuddiesLoaded() {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Clearing first drops entries for items that are no longer in the list.
		prefsEditor.clear();
		List<GameItem> items = this.purchases.context.inventory.getBuddyList();
		for (int i=0;i<items.size();i++) {
			GameItem item = items.get(i);
			// Only the identifier and metadata are kept, so on reload every stored entry counts as
			// unlocked.
			prefsEditor.putString(item.getIdentifier(), item.getMetaData());	
		}
		prefsEditor.commit();
	}
	
}
