/*
 * Loading unit that adds a chapter through ChapterManager during load, passing its path, url and
 * label as addChapter's title, thumbnail and path; apply does nothing.
 */
package com.melvezo.comicsracing.loading;

public class AddComicUnitOfWork extends UnitOfWork {

	private String path, url, label;
	private boolean isLocal;
	
	public AddComicUnitOfWork(String path, String name, String url, String label, boolean isLocal) {
		super(name);
		this.path = path;
		this.url = url;
		this.label = label;
		this.isLocal = isLocal;
	}
	
	@Override
	public void load() {
		services.chapters.addChapter(path, url, label, isLocal);
		loaded = true;
	}
	
	@Override
	public void apply() {
	}

}
