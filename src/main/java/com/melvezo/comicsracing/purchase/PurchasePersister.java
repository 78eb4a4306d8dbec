package com.melvezo.comicsracing.purchase;

import android.content.SharedPreferences;

import com.scoreloop.client.android.core.config.aj;
import com.melvezo.comicsracing.infrastructure.scoreloop.BuddyCallback;

import java.util.List;

/**
 * Mirrors the inventory into preferences as product id mapped to description.
 */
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
		// Clears first so items no longer in the inventory drop out of the stored copy.
		prefsEditor.clear();
		List<aj> items = this.purchases.context.inventory.getItems();
		for (int i=0;i<items.size();i++) {
			aj item = items.get(i);
			prefsEditor.putString(item.b(), item.m());	
		}
		// commit writes synchronously before returning.
		prefsEditor.commit();
	}
	
}
