// Stand-in for the PayPal mobile payments library's panel view (not on any registry): a vertical
// layout holding a background view with the content layout in it, and a secondary view below.
package com.paypal.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Panel extends LinearLayout {

	protected final View backgroundView;
	protected final LinearLayout contentLayout;
	protected final View secondaryView;

	public Panel(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout background = new LinearLayout(context);
		contentLayout = new LinearLayout(context);
		background.addView(contentLayout);
		backgroundView = background;
		secondaryView = new View(context);
		secondaryView.setVisibility(GONE);
		addView(backgroundView);
		addView(secondaryView);
	}
}
