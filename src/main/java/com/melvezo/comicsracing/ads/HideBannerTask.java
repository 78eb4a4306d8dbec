/*
 * Posted to the UI thread by AdManager.setBannerVisible(false); it makes the banner invisible
 * while it keeps its layout space.
 */
package com.melvezo.comicsracing.ads;

import android.view.View;

class HideBannerTask implements Runnable {
	final AdManager adManager;
	
	HideBannerTask(AdManager aAdManager) {
		adManager = aAdManager;
	}
	
	@Override
	public void run() {
		adManager.banner.setVisibility(View.INVISIBLE);
	}
	
}
