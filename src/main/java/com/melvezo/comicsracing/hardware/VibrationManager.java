package com.melvezo.comicsracing.hardware;

import android.content.Context;
import android.os.Vibrator;

import com.melvezo.comicsracing.infrastructure.AppServices;

public class VibrationManager {

	private Vibrator vibrator;
	private AppServices app;
	
	/**
	 * Current screen orientation
	 */
	public ScreenOrientation orientation;

	/**
	 * Default constructor
	 */
	public VibrationManager() {
	}
	
	public void onResume() {
		
	}
	
	/**
	 * Set up the vibrator
	 * 
	 * @param appServices
	 *            application services providing the context
	 */
	public void init(AppServices appServices) {
		this.app = appServices;
		// The service may be null on a device without a vibrator, so every call below checks for
		// it.
		vibrator = (Vibrator) app.context.getSystemService(Context.VIBRATOR_SERVICE);		
	}

	/**
	 * Vibrate the phone
	 * 
	 * @param millis
	 *            Duration in milliseconds
	 */
	public void vibrate(long millis) {
		// The config setting is checked on each call, so toggling it applies at once.
		if ((this.vibrator != null) && app.config.isVibration()) {
			vibrator.vibrate(millis);
		}		
	}
	
	/**
	 * Vibrate the phone with some pattern
	 * 	 
	 * @param pattern array of vibration times 
	 * @param repeat sample to start repeat from
	 */
	public void vibratePattern(long[] pattern, int repeat) {
		// A repeat of -1 plays the pattern once; any other value is an index into pattern to loop
		// from.
		if ((this.vibrator != null) && app.config.isVibration()) {
			vibrator.vibrate(pattern, repeat);
		}
	}

	/**
	 * Stop any vibration
	 */
	public void cancel() {
		// Cancel ignores the config setting so a running vibration can always be stopped.
		if (this.vibrator != null) {
			vibrator.cancel();
		}
	}

	public void onPause() {
		
	}
}
