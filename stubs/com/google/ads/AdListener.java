// Stand-in for the legacy AdMob library (not on any registry): what an ad tells of itself.
package com.google.ads;

public interface AdListener {

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	/** The ad has loaded. */
	void a(Ad ad);

	/** The ad covers the screen. */
	void b(Ad ad);

	/** The ad that covered the screen was closed. */
	void c(Ad ad);

	/** The user left the app through the ad. */
	void d(Ad ad);
}
