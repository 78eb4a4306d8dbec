/*
 * Loading unit that asks musicPlayer, a SoundManager, to load the entry at index during load;
 * apply does nothing.
 */
package com.melvezo.comicsracing.loading;

public class SelectIndexUnit extends UnitOfWork {

	public int index;
	
	public SelectIndexUnit(String name, int index) {
		super(name);
		this.index = index;
	}
	
	@Override
	public void load() {
		services.musicPlayer.load(index);
		loaded = true;
	}
	
	@Override
	public void apply() {
	}

}
