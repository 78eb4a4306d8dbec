// Stand-in for the legacy AdMob library (not on any registry): a banner view. There is no ad
// network here, so a load shows a plain text ad made from the request's keywords and tells the
// listener the ad has loaded.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {

	private final TextView text;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		text = new TextView(activity);
		text.setMinWidth(size.width);
		text.setMinHeight(size.height);
		addView(text);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Keyword text stands in for an ad fetched from the network, and every load
				// succeeds, unlike AdMob's.
				text.setText(request.text());
				if (listener != null)
					listener.a(AdView.this);
			}
		});
	}
}
