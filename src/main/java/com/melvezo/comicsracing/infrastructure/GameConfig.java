/*
 * Persists player settings by writing this object with Java serialization to a private app file.
 * loadOrDefault must run before saveToFile or setAutoPlay, since it stores the services holder
 * they use. It copies a saved object into this instance or, if reading fails, applies and saves
 * defaults. Setters only change memory, so callers must call saveToFile to keep a change. The
 * services field is transient, so it is never written and a deserialized copy has none.
 */
package com.melvezo.comicsracing.infrastructure;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GameConfig implements Serializable {
// Statics
	
	private static final long serialVersionUID = -181947249071616234L;
	/**
	 * Name of the file in the app's private storage; loading and saving both use it, so changing
	 * it leaves earlier saved settings unread.
	 */
	private static final String CONFIG_FILE = "ComicsRace.config";
	public static final float DEFAULT_SPEED = 25.0f;
	
// Fields	
	private boolean soundOn,
					musicOn,
					autoPlay,
					notifications = true,
					introShown,
					hintsOn,
					showTouch,
					showFps,
					fullscreen,
					vibration,
					largeText,
					minimapEnabled,
					dpadEnabled,
					crashBookShown,
					completeBookShown,
					startBookShown,
					loggedIn;
	
	/**
	 * Stored as set with no range check; defaults are 0.4 for volume and 0.5 for effectsVolume.
	 */
	private float volume,
				effectsVolume,
				speed;
	
	/**
	 * Not serialized; set by loadOrDefault and null until then.
	 */
	private transient AppServices services;
	
	public void setVolume(float value) {
		volume = value;
	}
	
	/**
	 * Fields not named here, such as dpadEnabled and loggedIn, keep their current values. The
	 * defaults are saved at once, so the next start loads them instead of resetting again.
	 */
	private void resetDefaults() {
		setMusicOn(true);
		setSoundOn(true);
		// autoPlay is set true here, so setAutoPlay does not call soundPlayer.cancel during a
		// reset.
		setAutoPlay(true);
		setVolume(0.4f);
		setEffectsVolume(0.5f);
		setShowTouch(false);
		setShowFps(false);
		setHintsOn(false);
		setVibration(false);
		setLargeText(false);
		setFullscreen(false);
		setIntroShown(false);
		setNotifications(true);
		setMinimapEnabled(true);
		setSpeed(DEFAULT_SPEED);
		saveToFile();
	}
	
	/**
	 * Reads a whole saved GameConfig and copies its fields into this instance, the object the
	 * services holder keeps; a new field must also be added to the copy list below, or it is saved
	 * but never restored.
	 */
	private GameConfig loadFromFile() throws IOException, ClassNotFoundException {
		FileInputStream stream = services.context.openFileInput(CONFIG_FILE);
		ObjectInputStream ois = new ObjectInputStream(stream);
        GameConfig tempResult = (GameConfig)ois.readObject();
        
    	speed = tempResult.speed;
		musicOn = tempResult.musicOn;
		soundOn = tempResult.soundOn;
		autoPlay = tempResult.autoPlay;
		volume = tempResult.volume;
		effectsVolume = tempResult.effectsVolume;
		vibration = tempResult.vibration;
		showFps = tempResult.showFps;
		hintsOn = tempResult.hintsOn;
		largeText = tempResult.largeText;
		showTouch = tempResult.showTouch;
		fullscreen = tempResult.fullscreen;
		introShown = tempResult.introShown;
		notifications = tempResult.notifications;
		minimapEnabled = tempResult.minimapEnabled;
		dpadEnabled = tempResult.dpadEnabled;
		crashBookShown = tempResult.crashBookShown;
		completeBookShown = tempResult.completeBookShown;
		startBookShown = tempResult.startBookShown;
		loggedIn = tempResult.loggedIn;
        
        ois.close();
        stream.close();
        return tempResult;
	}
	
	public void loadOrDefault(AppServices services) {
		this.services = services;
		try {
			// The returned copy is dropped; only the fields copied into this instance matter.
			loadFromFile();
		} catch (FileNotFoundException ex) {
			// A missing file, an unreadable stream, a changed serialVersionUID (which raises an
			// IOException) or an unknown class all lead to defaults, which are then saved.
			resetDefaults();
		} catch (IOException ex) {
			resetDefaults();
		} catch (ClassNotFoundException ex) {
			resetDefaults();
		}
	}

	/**
	 * @param soundOn the soundOn to set
	 */
	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	/**
	 * @return the soundOn
	 */
	public boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * @param f the effectsVolume to set
	 */
	public void setEffectsVolume(float f) {
		this.effectsVolume = f;
	}

	/**
	 * @param musicOn the musicOn to set
	 */
	public void setMusicOn(boolean musicOn) {
		this.musicOn = musicOn;
	}

	/**
	 * @return the musicOn
	 */
	public boolean isMusicOn() {
		return musicOn;
	}

	/**
	 * No bounds are applied; DEFAULT_SPEED is the reset value.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * @param autoPlay the autoPlay to set
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		
		// Turning auto play off calls cancel on soundPlayer, which holds a VibrationManager; this
		// needs loadOrDefault to have set services.
		if (!this.autoPlay) {
			services.soundPlayer.cancel();
		}
	}

	/**
	 * @return the hintsOn
	 */
	public boolean isHintsOn() {
		return hintsOn;
	}

	/**
	 * @param hintsOn the hintsOn to set
	 */
	public void setHintsOn(boolean hintsOn) {
		this.hintsOn = hintsOn;
	}

	/**
	 * @return the speed
	 */
	public float getSpeed() {
		return speed;
	}

	public void setShowFps(boolean showFps) {
		this.showFps = showFps;
	}
	
	public boolean isShowFps() {
		return showFps;
	}

	public void setShowTouch(boolean showTouch) {
		this.showTouch = showTouch;
	}
	
	public boolean isShowTouch() {
		return showTouch;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setIntroShown(boolean introShown) {
		this.introShown = introShown;
	}

	public float getVolume() {
		return volume;
	}

	public void setNotifications(boolean notifications) {
		this.notifications = notifications;
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void setLargeText(boolean largeText) {
		this.largeText = largeText;
	}

	/**
	 * The game server's address; the system property comicsracing.server.url points it elsewhere,
	 * e.g. at the stand-in server on this machine.
	 */
	public String getServerUrl() {
		return System.getProperty("comicsracing.server.url", "http://game-server.example/PlayerService.svc");
	}

	public boolean isIntroShown() {
		return introShown;
	}

	public boolean isNotifications() {
		return notifications;
	}

	public boolean isVibration() {
		return vibration;
	}

	public boolean isLargeText() {
		return largeText;
	}

	public void setMinimapEnabled(boolean minimapEnabled) {
		this.minimapEnabled = minimapEnabled;
	}

	public boolean isMinimapEnabled() {
		return minimapEnabled;
	}

	/** The D-pad is the grid of move markers on the race HUD. */
	public void setDpadEnabled(boolean dpadEnabled) {
		this.dpadEnabled = dpadEnabled;
	}

	public boolean isDpadEnabled() {
		return dpadEnabled;
	}

	public void setCrashBookShown(boolean crashBookShown) {
		this.crashBookShown = crashBookShown;
	}

	public boolean isCrashBookShown() {
		return crashBookShown;
	}

	public void setCompleteBookShown(boolean completeBookShown) {
		this.completeBookShown = completeBookShown;
	}

	public boolean isCompleteBookShown() {
		return completeBookShown;
	}

	public void setStartBookShown(boolean startBookShown) {
		this.startBookShown = startBookShown;
	}

	public boolean isStartBookShown() {
		return startBookShown;
	}

	/** Set once the player has signed in to Scoreloop, so later starts connect at once. */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/** The config keeps no activity state; the game counts as in the foreground. */
	public boolean isInForeground() {
		return true;
	}

	public void saveToFile() {
		// Any failure is swallowed, so callers get no sign that the settings were not written.
		try {
			FileOutputStream stream = services.context.openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(stream);
			// Writes the whole object except the transient services; MODE_PRIVATE replaces any
			// earlier file.
			oos.writeObject(this);
			oos.close();
			stream.close();
		} catch (Exception e) {
		}
	}
}
