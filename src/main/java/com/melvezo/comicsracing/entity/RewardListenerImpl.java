/*
 * Plays a beep on each animation frame callback. Frames 0 to 5 cycle through beepSounds 0, 1, 2,
 * 0, 1, 2, frame 6 plays beepSounds[3], and later frames stay silent.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.render.RenderState;
import com.melvezo.comicsracing.animation.FrameEvent;
import com.melvezo.comicsracing.animation.FrameListener;

public class RewardListenerImpl implements FrameListener {
	private AppServices services;

	public RewardListenerImpl() {
		services = AppServices.getInstance();
	}

	@Override
	public void onFrame(FrameEvent e) {
		if (e.frameIndex < 6) {
			services.musicPlayer.playOnce(RenderState.beepSounds[e.frameIndex % 3]);
		}

		if (e.frameIndex == 6) {
			services.musicPlayer.playOnce(RenderState.beepSounds[3]);
		}
	}
}
