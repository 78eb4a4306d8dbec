// Stand-in for the Fortumo SMS billing library's payment activity (not on any registry): it answers
// unpaid, as cancelled.
package com.fortumo.android;

import android.app.Activity;
import android.os.Bundle;

public class FortumoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Answers cancelled at once; Fortumo's own activity takes the user through a payment.
		setResult(RESULT_CANCELED);
		finish();
	}
}
