/*
 * Ends a two-box screen transition when its animation reports an event: it clears the target
 * screen's transitioning flag, stops both box animations and releases the fade and pulse presets.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.AnimationEvent;
import com.melvezo.comicsracing.animation.AnimationListener;
import com.melvezo.comicsracing.render.EffectPresets;

class BoxTransitionListener implements AnimationListener {
	final ScreenBase owner;
	private final ScreenBase target;
	private final Animation firstBox;
	private final Animation secondBox;

	BoxTransitionListener(ScreenBase owner, ScreenBase target, Animation box1, Animation box2) {
		this.owner = owner;
		this.target = target;
		firstBox = box1;
		secondBox = box2;
	}

	@Override
	public void onEvent(AnimationEvent event) {
		target.transitioning = false;
		firstBox.stop();
		secondBox.stop();
		// The presets are static fields of EffectPresets, so this releases the same instances
		// every transition uses.
		EffectPresets.fadeEffect.release();
		EffectPresets.pulseEffect.release();
	}
}
