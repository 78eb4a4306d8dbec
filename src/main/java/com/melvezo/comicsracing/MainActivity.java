/*
 * Sets up the app in a fixed order: the services first, then a loading view while a separate
 * thread loads. The loader then calls back, and the UI thread swaps in the game layout holding the
 * game view, with ads attached to that layout. Pause, resume and menu calls are passed on to the
 * game view and its current scene, and do nothing until the game view exists.
 */
package com.melvezo.comicsracing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.loading.LoadingRunnable;
import com.melvezo.comicsracing.loading.LoadingScreenView;
import com.melvezo.comicsracing.render.GameView;

/**
 * Starts the game: the services, the loading screen while a worker thread loads the resources,
 * then the game view with the ad container around it.
 */
public class MainActivity extends Activity {

	private LoadingScreenView loadingView;
	private GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading view reads the context from the services, so they come first.
		AppServices.getInstance().initialize(this);
		loadingView = new LoadingScreenView(this);
		setContentView(loadingView);
		// Loading runs off the UI thread so the loading view keeps drawing, and the runnable gets
		// this activity so it can call onLoadingFinished when done.
		new Thread(new LoadingRunnable(this, loadingView)).start();
	}

	/** Called on the loader thread when the resources are loaded. */
	public void onLoadingFinished() {
		runOnUiThread(new Runnable() {
			public void run() {
				loadingView.pause();
				FrameLayout root = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
				gameView = new GameView(MainActivity.this);
				root.addView(gameView);
				setContentView(root);
				// Ads are given the root only after setContentView, so they attach to the layout
				// that is now on screen.
				AppServices.getInstance().ads.init(MainActivity.this, root);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// gameView stays null until loading ends, so a pause or resume during the loading screen
		// skips it.
		if (gameView != null)
			gameView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameView != null)
			gameView.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		// The menu is always inflated, but returning false keeps it hidden unless a scene exists
		// and its onCreateMenu accepts it.
		return gameView != null && gameView.renderer.scene != null
				&& gameView.renderer.scene.onCreateMenu(menu, getMenuInflater());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return gameView != null && gameView.renderer.scene != null
				&& gameView.renderer.scene.onMenuItemSelected(item);
	}
}
