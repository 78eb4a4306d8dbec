/*
 * Loading unit whose load only marks it loaded; apply builds a BitmapFont and loads the named
 * font, so connection stays null until apply runs.
 */
package com.melvezo.comicsracing.loading;

import com.melvezo.comicsracing.render.BitmapFont;

public class ConnectUnitOfWork extends UnitOfWork {

	public String fontName;
	
	public BitmapFont connection;
	
	public ConnectUnitOfWork(String name, String spFontName){
		super(name);
		this.fontName = spFontName;
	}
	
	@Override
	public void load() {
		loaded = true;
	}
	
	@Override
	public void apply() {
		connection = new BitmapFont();
		connection.loadFont(fontName);
	}

}
