/*
 * Base for a chapter: a title, thumbnail and path plus a SparseArray of pages keyed by int, which
 * subclasses fill in loadPages and ChapterManager reads as LevelInfo values.
 */
package com.melvezo.comicsracing.infrastructure;

import android.content.Context;
import android.util.SparseArray;

import java.util.Vector;

public abstract class Chapter {

	public SparseArray pages;
	public String title, thumbnail;
	public String path;
	protected Vector entries;
	
	public Chapter (String title, String thumbnail, String path) {
		this.title = title;
		this.thumbnail = thumbnail;
		this.path = path;
		pages = new SparseArray();
	}
	
	public abstract int getPageCount();
	public abstract void loadPages(Context context);
}
