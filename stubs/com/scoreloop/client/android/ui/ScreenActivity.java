// Stand-in for the Scoreloop UI library (not in the tree, no registry serves it): the base of its
// screens, plain Android screens built in code, a scrolling list of texts and buttons filled from
// the core's controllers.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scoreloop.client.android.core.request.CompletionListener;
import com.scoreloop.client.android.core.request.RequestController;

abstract class ScreenActivity extends Activity implements CompletionListener {

	private LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
		load();
	}

	/** Clears the screen and starts the request that fills it. */
	abstract void load();

	final void clear(String title) {
		list.removeAllViews();
		addText(title);
	}

	final void addText(String text) {
		TextView view = new TextView(this);
		view.setText(text);
		list.addView(view);
	}

	final void addButton(String label, View.OnClickListener onClick) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(onClick);
		list.addView(button);
	}

	@Override
	public void onFailure(RequestController controller, Exception error) {
		addText("Scoreloop failed: " + error.getMessage());
	}
}
