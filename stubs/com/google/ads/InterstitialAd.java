// Stand-in for the legacy AdMob library (not on any registry): a full-screen ad. There is no ad
// network here, so a load makes a plain text ad from the request's keywords and tells the
// listener; shown, it is a dialog, and an ad is shown once.
package com.google.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private final Activity activity;
	private AdListener listener;
	private volatile String loaded;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Every load succeeds here, while AdMob's loads can fail.
				loaded = request.text();
				if (listener != null)
					listener.a(InterstitialAd.this);
			}
		});
	}

	/** Whether an ad has loaded and not been shown yet. */
	public boolean a() {
		return loaded != null;
	}

	/** Shows the loaded ad; may be called from any thread. */
	public void c() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (loaded == null)
					return;
				String text = loaded;
				loaded = null;
				// An alert dialog stands in for AdMob's full-screen ad.
				new AlertDialog.Builder(activity)
						.setMessage(text)
						.setPositiveButton(android.R.string.ok, null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								if (listener != null)
									listener.c(InterstitialAd.this);
							}
						})
						.show();
				if (listener != null)
					listener.b(InterstitialAd.this);
			}
		});
	}
}
