/*
 * Only keeps the services reference given by init; it has no other behaviour.
 */
package com.melvezo.comicsracing;

import com.melvezo.comicsracing.infrastructure.AppServices;

/**
 * Holds the tutorial's link to the services; the tutorial books keep their own state in GameConfig.
 */
public class Tutorial {

	private AppServices app;

	public void init(AppServices app) {
		this.app = app;
	}
}
