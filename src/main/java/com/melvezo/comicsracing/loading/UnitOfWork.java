/*
 * Base of the loading units: load reads data and sets loaded, and apply finishes the work, such as
 * compiling or uploading. All units read the shared services holder.
 */
package com.melvezo.comicsracing.loading;

import com.melvezo.comicsracing.infrastructure.AppServices;

public abstract class UnitOfWork {
	
	protected String name;
	protected boolean loaded;
	protected static AppServices services = AppServices.getInstance();
	
	UnitOfWork(String name) {
		this.name = name;
	}
	
	public abstract void load();
	
	public abstract void apply();
	
	public String getName() {
		return name;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

}
