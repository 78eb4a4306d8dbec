/*
 * Posted to the UI thread by AdManager.setBannerGravity; it reapplies the banner's fixed 480x100
 * layout, with zero margins and the stored gravities.
 */
package com.melvezo.comicsracing.ads;

import android.widget.FrameLayout;

class LayoutBannerTask implements Runnable {
		final AdManager adManager;
		
		LayoutBannerTask(AdManager aAdManager) {
			adManager = aAdManager;
		}
		
		@Override
		public void run() {
			adManager.banner.setPadding(0, 0, 0, 0);
			adManager.banner.setHorizontalGravity(adManager.bannerHorizontalGravity);
			adManager.banner.setVerticalGravity(adManager.bannerVerticalGravity);
					
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					480, 100);			

			// The horizontal and vertical gravity flags use separate bits, so OR-ing them
			// together, for example RIGHT | BOTTOM, anchors the banner on both axes.
			params.gravity = adManager.bannerHorizontalGravity | adManager.bannerVerticalGravity;
			params.leftMargin = 0;
			params.topMargin = 0;
			params.rightMargin = 0;
			params.bottomMargin = 0;
			
			adManager.bannerContainer.updateViewLayout(adManager.banner, params);
		}
		
	}
