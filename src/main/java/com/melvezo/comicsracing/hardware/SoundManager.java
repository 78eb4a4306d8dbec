package com.melvezo.comicsracing.hardware;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melvezo.comicsracing.entity.Sprite;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.Vector2D;

import java.util.Vector;

/**
 * Contains methods for playing sounds and music from game resources. Sound
 * system automatically calculates stereo panning relatively to emitter and
 * listener coordinates
 */
public class SoundManager {

	/**
	 * Value returned in case of error
	 */
	public static final int INVALID_STREAM_ID = -1;

	/**
	 * Distance attenuation factor for emitter volume
	 */
	private static final float ATTENUATION = 0.1f;

	/**
	 * How many sound effects can play together
	 */
	private static final int MAX_STREAMS = 8;
	/**
	 * Background music player
	 */
	private MediaPlayer music = null;

	/**
	 * Sound player
	 */
	private SoundPool soundPool = new SoundPool(MAX_STREAMS,
			AudioManager.STREAM_MUSIC, 0);

	/**
	 * Maps sound resource ids to loaded sound ids
	 */
	private SparseIntArray soundIds = new SparseIntArray();

	/**
	 * Stores looping streams. Needed for calling stop()
	 */
	private SparseIntArray playingStreams = new SparseIntArray();

	/**
	 * Sound emitters
	 */
	private SparseArray emitters = new SparseArray();

	/**
	 * Stream keys
	 */
	private Vector streamIds = new Vector();

	/**
	 * Listener of sound events. If null, stereo panning and volume leveling
	 * will not be computed
	 */
	private Sprite listener = null;

	/**
	 * System audio service
	 */
	private AudioManager audioManager = null;
	private AppServices app;

	/**
	 * Play sound, associated with emitter
	 * 
	 * @param sound
	 *            sound identifier
	 * @param emitter
	 *            object that plays sound
	 * @param loop
	 *            whether to play once, or loop indefinitely
	 * @return stream id of sound that is playing
	 */

	public int playAt(int sound, Sprite emitter, boolean loop) {
		int stream = INVALID_STREAM_ID;
		if (app.config.isSoundOn()) {
			// Sounds already in playingStreams are not started again while present.
			if (playingStreams.indexOfKey(sound) < 0) {
				/**
				 * Play only when the ringer mode is normal
				 */
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					Pair channels = listener != null ? computePan(emitter)
							: new Pair(app.config.getVolume(), app.config.getVolume());
					// Priority 2; loop -1 repeats forever and 0 plays once, at normal rate 1.0.
					stream = soundPool.play(soundIds.get(sound),
							(Float) channels.first, (Float) channels.second, 2,
							loop ? -1 : 0, 1.0f);
					// SoundPool returns 0 on failure, which is turned into INVALID_STREAM_ID.
					if (stream > 0) {
						streamIds.add(stream);
						if (loop) {
							playingStreams.put(sound, stream);
						}
						// The emitter is keyed by the returned stream id, not by the sound id.
						setEmitter(stream, emitter);
					} else {
						stream = INVALID_STREAM_ID;
					}
				}
			}
		}
		return stream;
	}

	/**
	 * Play sound with constant volume	 
	 * @param sound
	 *            sound identifier
	 * @param loop
	 *            whether to play once, or loop indefinitely
	 * @return stream id of sound that is playing
	 */
	public int playSound(int sound, boolean loop) {
		int stream = INVALID_STREAM_ID;
		
		if (app.config.isSoundOn()) {
			if (playingStreams.indexOfKey(sound) < 0) {
				/**
				 * Play only when the ringer mode is normal
				 */
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					float volume = app.config.getVolume();
					// The left and right channels share the configured volume, so there is no
					// panning.
					stream = soundPool.play(soundIds.get(sound), volume, volume, 2, loop ? -1 : 0, 1.0f);
					if (stream > 0) {
						streamIds.add(stream);
						if (loop) {
							playingStreams.put(sound, stream);
						}
					} else {
						stream = INVALID_STREAM_ID;
					}
				}
			}
		}
		return stream;
	}
	
	/**
	 * Play sound once
	 * 
	 * @param sound
	 *            sound id to be played
	 * @return stream id of sound that is playing
	 */
	public int playOnce(int sound) {		
		return playSound(sound, false);
	}

	/**
	 * Remove all emitter binds from sound stream. This method only unbinds
	 * sounds and emitters, does not stop particular sounds.
	 */
	public void clearEmitters() {
		emitters.clear();
	}

	/**
	 * Updates stereo paning and emitter volume, relatively to listener position
	 * 
	 * @param deltaTime
	 *            Time that has passed since last frame render
	 */
	public void update(float deltaTime) {
		if (listener == null)
			return;
		// Emitter volumes are only recomputed while a listener is set, because computePan needs
		// its position.
		for (int i = 0; i < emitters.size(); i++) {
			updateVolume((Integer) emitters.keyAt(i),
					(Sprite) emitters.valueAt(i));
		}
	}

	/**
	 * Load sound from resources to the memory
	 * 
	 * @param filename
	 *                   resource id of the sound
	 */
	public void load(int filename) {
		// Keys are resource ids and values are SoundPool sample ids; loading the same resource
		// again overwrites the entry.
		soundIds.put(filename, soundPool.load(app.context, filename, 1));		
	}

	/**
	 * Set another playing speed of sound
	 * 
	 * @param stream
	 *            stream id of sound, playing with different speed
	 * @param speed
	 *            speed of sound, 1 is normal playing speed, 0.5 and 2 values are
	 *            minimum and maximum, less and higher results will be clamped.
	 */
	public void setRate(int stream, float speed) {
		// The arguments are min, max, then value; for example 3.0 becomes 2.0 and 0.2 becomes 0.5.
		float clamped = MathUtils.clamp(0.5f, 2.0f, speed);
		soundPool.setRate(stream, clamped);
	}

	/**
	 * Set the volume of sound stream
	 * 
	 * @param left
	 *            volume level in left headphone, 0 - silent, 1 - full
	 * @param right
	 *            volume level in right headphone, 0 - silent, 1 - full
	 * @param stream
	 *            stream identifier to be setted
	 */
	public void setVolume(int stream, float left, float right) {
		float volume = app.config.getVolume();
		// The configured master volume scales both channels, so the left and right values are
		// relative factors.
		soundPool.setVolume(stream, volume * left, volume * right);
	}

	/**
	 * Binds sound to emitter
	 * 
	 * @param sound
	 *            sound to bind
	 * @param emitter
	 *            emitter, associated with stream
	 */
	public void setEmitter(int sound, Sprite emitter) {
		emitters.put(sound, emitter);
	}

	/**
	 * Add new listener for sound streams
	 * 
	 * @param listener
	 *            object to listen the sound
	 */
	public void setListener(Sprite listener) {
		this.listener = listener;
	}

	/**
	 * Updates volume of sound, according to listener & emitter position
	 * 
	 * @param stream
	 *            Sound stream to update
	 * @param emitter
	 *            Emitter of the sound
	 */
	protected void updateVolume(Integer stream, Sprite emitter) {
		// Requires a non-null listener; update() is the only caller shown and it checks this.
		Pair cv = computePan(emitter);
		setVolume(stream, (Float) cv.first, (Float) cv.second);
	}

	/**
	 * Set application services for sound manager processing
	 * 
	 * @param app
	 *            application services providing the context
	 */
	public void init(AppServices app) {
		this.app = app;
		audioManager = (AudioManager) app.context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Computes stereo panning, taking emitter and listener coordinates into
	 * account
	 * 
	 * @param emitter
	 *            emitter & listener to compute pan, Listener field should be
	 *            setted.
	 * @return Float for left and right chanels for stereo panning
	 */
	protected Pair computePan(Sprite emitter) {
		Vector2D distance = Vector2D.sub(emitter.position, listener.position);

		// Translate span length to volume decrement
		float volume = Math.min(1f, 1 / (ATTENUATION * Math.max(distance.Magnitude() - listener.size, 0f)));
		Vector2D earSpanDir = null;

		// Without a matching orientation earSpanDir stays null and crossZ below fails, so
		// orientation must be set.
		switch (app.soundPlayer.orientation) {
		case LandscapeNormal:
			earSpanDir = new Vector2D(0, -1);
			break;

		case LandscapeReverse:
			earSpanDir = new Vector2D(0, 1);
			break;

		case PortraitNormal:
			earSpanDir = new Vector2D(1, 0);
			break;

		case PortraitReverse:
			earSpanDir = new Vector2D(-1, 0);
			break;
		}
		distance.Normalize();
		// The sign of the cross product picks the ear: crossz 1 gives left 0 and right 1, crossz 0
		// gives 0.5 on each side.
		float crossz = Vector2D.crossZ(earSpanDir, distance);
		float left = MathUtils.clamp(0, 1, -0.5f * crossz + 0.5f);
		float right = MathUtils.clamp(0, 1, 0.5f * crossz + 0.5f);
		return new Pair(left * volume, right * volume);
	}

	/**
	 * Remove the listener for sound streams, sounds will not be attenuated with
	 * distance
	 */
	public void clearListener() {
		listener = null;
	}

	/**
	 * Add a scale to sound volume.
	 * 
	 * @param stream
	 *            sound stream to be located
	 * @param scale
	 *            scale value from 0 to 1, 0 makes sound silent, 1 leaves it at
	 *            normal level
	 */
	public void setVolumeScaled(int stream, float scale) {
		float clamped = MathUtils.clamp(0.0f, 1.0f, scale);
		float volume = app.config.getVolume();
		soundPool.setVolume(stream, volume * clamped, volume * clamped);		
	}

	/**
	 * Play background music
	 * 
	 * @param resId
	 *            valid id of resource from asset
	 * @param loop
	 *            if true, music will be playing infinitively, starting from
	 *            beginning when finished
	 */
	public void playMusic(int resId, boolean loop) {
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		// Any previous player is released first so only one MediaPlayer exists at a time.
		stopMusic();
		music = MediaPlayer.create(app.context,
				resId);
		// MediaPlayer.create returns null on failure, in which case no music plays.
		if (music != null) {
			music.start();
			music.setVolume(app.config.getVolume(),
					app.config.getVolume());
			music.setLooping(loop);
		}
		// When started in the background, the music is paused at once so it can resume later.
		if (!app.config.isInForeground()) {
			pauseAll();
		}
	}

	/**
	 * Stop all running sounds and music, but do not unload their resources so
	 * they can be played again later
	 */
	public void stopAll() {
		stopMusic();

		// stopLooping removes each entry from playingStreams, so the first key is taken until none
		// is left.
		while (playingStreams.size() > 0) {
			stopLooping(playingStreams.keyAt(0));
		}
		// Emitters are removed before streams are stopped; both collections are then cleared.
		for (Integer stream : (Vector<Integer>) streamIds) {
			removeEmitter(stream);
			soundPool.stop(stream);
		}
		streamIds.clear();
		emitters.clear();
	}

	/**
	 * Remove emitter for specified sound stream
	 * 
	 * @param stream
	 *            sound stream to remove emitter
	 */
	public void removeEmitter(int stream) {
		emitters.remove(stream);
	}

	/**
	 * Stop background music and delete MediaPlayer
	 */
	public void stopMusic() {
		if (music != null) {
			if (music.isPlaying()) {
				music.stop();
			}
			// release frees the native player, so the field is set to null to avoid reusing it.
			music.release();
			music = null;
		}
	}

	/**
	 * Stop a playing sound stream and unbind its emitter
	 * 
	 * @param sound
	 *            stream to be stopped
	 */
	public void stopSound(int sound) {
		removeEmitter(sound);
		soundPool.stop(sound);
		streamIds.removeElement(sound);
	}

	/**
	 * Temporarily pause all sounds
	 */
	public void pauseAll() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}

		for (int i = 0; i < playingStreams.size(); i++) {
			soundPool.pause(playingStreams.valueAt(i));
		}

		for (int i = 0; i < streamIds.size(); i++) {
			soundPool.pause((Integer) streamIds.elementAt(i));
		}		
	}

	/**
	 * If looping audio stream with given id is playing, stop it
	 * 
	 * @param resId
	 *            id of audiostream to stop
	 */
	public void stopLooping(int resId) {
		int stream = playingStreams.indexOfKey(resId);
		if (stream >= 0) {
			removeEmitter(resId);
			// The stored value is the stream id, while the key is the resource id.
			soundPool.stop(playingStreams.get(resId));
			playingStreams.removeAt(stream);
		}
	}

	/**
	 * Continue playing all sound streams
	 */
	public void resumeAll() {
		if (music != null) {
			music.start();
		}
		for (int i = 0; i < playingStreams.size(); i++) {
			soundPool.resume(playingStreams.valueAt(i));
		}
		for (int i = 0; i < streamIds.size(); i++) {
			soundPool.resume((Integer) streamIds.elementAt(i));
		}		
	}

	/**
	 * Remove audio stream from memory
	 * 
	 * @param resId
	 *            resource identifier of stream
	 */
	public void unloadSound(int resId) {
		int stream = soundIds.indexOfKey(resId);
		if (stream >= 0) {
			// Only the mapping is removed; the sample is not unloaded from the SoundPool.
			soundIds.removeAt(stream);			
		}
	}

	/**
	 * Remove all loaded audio streams from memory
	 */
	public void unloadAll() {
		// Iterates backward because unloadSound shrinks soundIds during the loop.
		for (int i = soundIds.size() - 1; i >= 0; i--) {
			unloadSound(soundIds.keyAt(i));
		}	
	}

	/**
	 * Deletes the sound manager
	 */
	public void dispose() {
		stopAll();
		// release is done after stopAll, so no SoundPool call may follow dispose.
		soundPool.release();
	}
}
