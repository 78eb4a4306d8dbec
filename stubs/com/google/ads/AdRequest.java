// Stand-in for the legacy AdMob library (not on any registry): what an ad is asked for, its
// keywords.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

	/** Why no ad came; with no ad network here, every request gets its ad. */
	public enum ErrorCode {
	}

	final List<String> keywords = new ArrayList<String>();

	/** Adds a keyword. */
	public void b(String keyword) {
		keywords.add(keyword);
	}

	/** The text of the plain ad made for this request. */
	String text() {
		return "Ad: " + keywords;
	}
}
