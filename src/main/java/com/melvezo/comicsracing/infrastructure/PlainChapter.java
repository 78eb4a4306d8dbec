/*
 * A chapter with no pages: getPageCount returns 0 and loadPages leaves the pages array empty.
 */
package com.melvezo.comicsracing.infrastructure;

import android.content.Context;

public class PlainChapter extends Chapter {

	public PlainChapter(String title, String thumbnail, String path) {
		super(title, thumbnail, path);
	}

	@Override
	public int getPageCount() {
		return 0;
	}

	@Override
	public void loadPages(Context context) {
	}
}
