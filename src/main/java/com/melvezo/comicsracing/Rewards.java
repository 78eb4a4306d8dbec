/*
 * Wraps one full-screen ad that is requested in init and requested again each time it closes. show
 * queues an optional callback and starts the ad. The listener method c clears running and drains
 * every waiting callback. running is set in show and read through isRunning, so other code can
 * poll whether the ad is on screen. isReady also says no once the full version is bought.
 */
package com.melvezo.comicsracing;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.melvezo.comicsracing.infrastructure.AppServices;

import java.util.Vector;

/**
 * The rewarded ad offered when a race is left: a full-screen ad, shown only without the full
 * version. While it runs, callers wait for it through whenDone.
 */
public class Rewards implements AdListener {

	private static final String REWARDED_AD_ID = "YOUR_REWARDED_AD_UNIT_ID";
	private AppServices app;
	private InterstitialAd ad;
	/**
	 * volatile because show may run on any thread while isRunning is read from another.
	 */
	private volatile boolean running;
	private final Vector<Runnable> doneListeners = new Vector<Runnable>();

	/**
	 * app.context must be the Activity; the first ad starts loading here.
	 */
	public void init(AppServices app) {
		this.app = app;
		ad = new InterstitialAd((Activity) app.context, REWARDED_AD_ID);
		ad.setAdListener(this);
		ad.loadAd(new AdRequest());
	}

	public boolean isReady() {
		// Needs a loaded ad and no full-version purchase; show checks only the ad, not the
		// purchase.
		return ad.a() && !app.unlocks.isFullVersionPurchased();
	}

	/**
	 * May be called from any thread. onDone (may be null) runs on the UI thread once the ad is
	 * closed.
	 */
	public void show(Runnable onDone) {
		// With nothing loaded it returns before queuing onDone, so that callback is not run for
		// this call.
		if (!ad.a())
			return;
		if (onDone != null)
			doneListeners.add(onDone);
		running = true;
		ad.c();
	}

	public boolean isRunning() {
		return running;
	}

	/** UI thread only: r runs when the ad that is showing is closed. */
	public void whenDone(Runnable r) {
		doneListeners.add(r);
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	@Override
	public void a(Ad ad) {
	}

	@Override
	public void b(Ad ad) {
	}

	/**
	 * The ad was closed: the waiting callers run, and the next ad starts loading.
	 */
	@Override
	public void c(Ad closed) {
		running = false;
		// Copy then clear, so a callback that queues another one waits for the next ad instead of
		// running in this pass.
		Vector<Runnable> listeners = new Vector<Runnable>(doneListeners);
		doneListeners.clear();
		for (Runnable r : listeners)
			r.run();
		// The next ad is requested only after all waiting callbacks have run.
		ad.loadAd(new AdRequest());
	}

	@Override
	public void d(Ad ad) {
	}
}
