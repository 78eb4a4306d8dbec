/*
 * Owns one banner and one interstitial ad, which share a single request built in init and report
 * back to this object as their listener. init must run first, because until it sets ready,
 * showInterstitial and setBannerGravity return at once and setBannerVisible(true) does nothing. A
 * show request that cannot be served yet is kept in pendingShow and replayed from the a(Ad)
 * callback. After an interstitial load fails, the next show request starts a new load. Banner
 * changes are posted to the UI thread as small Runnable tasks that read this object's fields
 * directly.
 */
package com.melvezo.comicsracing.ads;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.melvezo.comicsracing.MainActivity;
import com.melvezo.comicsracing.render.GameRenderer;

public class AdManager implements AdListener {
	private static final String BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Set by init and changed by setEnabled; it gates showing, gravity changes and interstitial
	 * requests.
	 */
	private boolean ready;
	/**
	 * Set when showInterstitial could not show; a(Ad) clears it and tries again.
	 */
	private boolean pendingShow;
	private AdRequest interstitialRequest;
	/**
	 * Recorded only for the interstitial, so that the next showInterstitial reloads with the
	 * stored request.
	 */
	private boolean interstitialFailed;
	/**
	 * Package-private, along with the two gravity fields and bannerContainer, because the banner
	 * task classes read them directly.
	 */
	AdView banner;
	int bannerHorizontalGravity;
	int bannerVerticalGravity;
	private InterstitialAd interstitial;
	FrameLayout bannerContainer;
	
	/**
	 * Pins the banner top-left in a fixed 480x100 box with no padding or margins; bannerContainer
	 * must already be set, which init does first.
	 */
	private void createBanner(MainActivity activity) {
		// Create the adView.
		banner = new AdView(activity, AdSize.g, BANNER_AD_ID);
				
		banner.setHorizontalGravity(Gravity.LEFT);
		banner.setVerticalGravity(Gravity.TOP);
		banner.setPadding(0, 0, 0, 0);
	
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				480, 100);
		
		params.gravity = Gravity.LEFT|Gravity.TOP;
		params.leftMargin = 0;
		params.topMargin = 0;
		params.rightMargin = 0;
		params.bottomMargin = 0;
		bannerContainer.addView(banner, params);
		banner.setAdListener(this);
	}
	
	/**
	 * Only constructs the interstitial; loading starts in init once the shared request exists.
	 */
	private void createInterstitial(MainActivity activity) {
		interstitial = new InterstitialAd(activity, INTERSTITIAL_AD_ID);
		interstitial.setAdListener(this);	
    }

	/**
	 * If interstitial.a() returns true, c() is called on it; otherwise a show is marked pending
	 * and, if the last load failed, the flag is cleared and the stored request is loaded again.
	 */
	public void showInterstitial() {
		if (!ready) return;
		
		if (interstitial.a()) {
			interstitial.c();				    
		} else {
			// shown once the interstitial has been received
			pendingShow = true;
			if (interstitialFailed) {
				interstitialFailed = false;
				interstitial.loadAd(interstitialRequest);
			}
		}
	}

	/**
	 * The values are stored before the task is posted so that LayoutBannerTask reads the new ones
	 * when it runs on the UI thread.
	 */
	public void setBannerGravity(int horizontal, int vertical) {
		if (!ready) return;
		
		bannerHorizontalGravity = horizontal;
		bannerVerticalGravity = vertical;
		GameRenderer.activity.runOnUiThread(new LayoutBannerTask(this));				
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// Banner failures are ignored; only an interstitial failure is noted.
		if (arg0 == interstitial) interstitialFailed = true;
		
	}

	@Override
	public void b(Ad arg0) {
	}

	@Override
	public void a(Ad ad) {
		// pendingShow is cleared first, so showInterstitial sets it again only if it still cannot
		// show.
		if (ad == interstitial && pendingShow) {
			pendingShow = false;
			showInterstitial();
		}
	}

	@Override
	public void c(Ad arg0) {
		// Starts a fresh interstitial load with the stored request whenever c reports the
		// interstitial.
		if (arg0 == interstitial) interstitial.loadAd(interstitialRequest);
	}

	@Override
	public void d(Ad arg0) {
	}

	/**
	 * Order matters: the container is stored before createBanner uses it, both ads exist before
	 * loads start, and ready is set last so the public methods stay inert until setup finishes.
	 */
	public void init(MainActivity activity, FrameLayout container) {				
		bannerContainer = container;
		
		createBanner(activity);
		createInterstitial(activity);
		
		AdRequest	adRequest = new AdRequest();

		// Every string passed to b goes onto the one request object that both ads load and that
		// interstitial reloads reuse.
		adRequest.b("android");
		adRequest.b("apps");
		adRequest.b("app");
		adRequest.b("free");
		adRequest.b("games");
		adRequest.b("game");
		adRequest.b("formula 1");
		adRequest.b("racing");
		
		interstitialRequest = adRequest;
		interstitial.loadAd(adRequest);
		banner.loadAd(adRequest);
		
		ready = true;
	}

	public void setEnabled(boolean b) {
		// Disabling hides the banner only if it was ready; enabling just sets the flag and does
		// not show the banner by itself.
		if (ready && !b) {
			setBannerVisible(false);
		}
		
		ready = b;
	}

	public void setBannerVisible(boolean b) {
		// Showing requires ready but hiding does not, so the banner can still be hidden after the
		// manager is disabled.
		if (b &&  !ready) return;
		
		if (b) {
			GameRenderer.activity.runOnUiThread(new ShowBannerTask(this));	
		} else {
			GameRenderer.activity.runOnUiThread(new HideBannerTask(this));
		}		
	}
	
	public boolean isEnabled() {
		return ready;
	}

}
