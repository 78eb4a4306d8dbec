/*
 * Runnable that has the resource manager load everything while reporting to the loading view, and
 * only after that call returns tells the activity that loading has finished.
 */
package com.melvezo.comicsracing.loading;

import com.melvezo.comicsracing.MainActivity;
import com.melvezo.comicsracing.infrastructure.AppServices;

public class LoadingRunnable implements Runnable {
	
	private MainActivity activity;
	private LoadingScreenView view;
	private AppServices services;
	
	public LoadingRunnable(MainActivity activity, LoadingScreenView view) {
		this.activity = activity;
		this.view = view;
		services = AppServices.getInstance();
	}

	@Override
	public void run() {
		services.sceneManager.loadWithProgress(view);
		activity.onLoadingFinished();
	}
}
