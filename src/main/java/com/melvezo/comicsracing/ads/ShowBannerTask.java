/*
 * Posted to the UI thread by AdManager.setBannerVisible(true) to make the banner visible again.
 */
package com.melvezo.comicsracing.ads;

import android.view.View;

class ShowBannerTask implements Runnable {
	final AdManager adManager;
	
	ShowBannerTask(AdManager aAdManager) {
		adManager = aAdManager;
	}
	
	@Override
	public void run() {
		adManager.banner.setVisibility(View.VISIBLE);
	}
	
}
