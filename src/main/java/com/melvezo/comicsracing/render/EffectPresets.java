/*
 * Shared animation templates for the race-result, fade and start-light effects. They are public
 * static and not final, so every user shares one instance, and any reassignment is seen by all.
 */
package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.entity.RewardListenerImpl;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.animation.AnimationTemplate;
import com.melvezo.comicsracing.animation.FadeInTemplate;
import com.melvezo.comicsracing.animation.FadeOutTemplate;
import com.melvezo.comicsracing.animation.FrameAnimationTemplate;
import com.melvezo.comicsracing.animation.FrameSequenceTemplate;
import com.melvezo.comicsracing.animation.FrameSpec;
import com.melvezo.comicsracing.animation.SpriteFrame;
import com.melvezo.comicsracing.animation.SlideDirection;

public class EffectPresets {
	
	/**
	 * Seven frames. Six slide in from offsets of -800 or 800 on x, or -400 on y, each paired with
	 * a matching direction (Right, Left or Top), and end at the origin. The seventh repeats
	 * a_fail_6 with zero offsets and None. The leading values add up to 2.6, and all frames use
	 * the background drawable.
	 */
	public static AnimationTemplate failEffect = new FrameAnimationTemplate(
			new FrameSpec[] { new FrameSpec(0.3f, R.drawable.a_fail_1, new Vector2D(-800f,0), new Vector2D(0f,0),SlideDirection.Right),
					new FrameSpec(0.3f, R.drawable.a_fail_2, new Vector2D(0,-400f), new Vector2D(0,0),SlideDirection.Top),
					new FrameSpec(0.3f, R.drawable.a_fail_3, new Vector2D(-800f,0), new Vector2D(0f,0),SlideDirection.Right),
					new FrameSpec(0.3f, R.drawable.a_fail_4, new Vector2D(0,-400f), new Vector2D(0,0),SlideDirection.Top),
					new FrameSpec(0.3f, R.drawable.a_fail_5, new Vector2D(0,-400f), new Vector2D(0,0),SlideDirection.Top),
					new FrameSpec(0.3f, R.drawable.a_fail_6, new Vector2D(800f,0), new Vector2D(0f,0),SlideDirection.Left),
					new FrameSpec(0.8f, R.drawable.a_fail_6, new Vector2D(0,0), new Vector2D(0f,0),SlideDirection.None),
			}, R.drawable.background);

	/**
	 * Built the same way as failEffect, but with five sliding frames and a held a_success_5. The
	 * leading values add up to 2.3.
	 */
	public static AnimationTemplate successEffect = new FrameAnimationTemplate(new FrameSpec[] {
			new FrameSpec(0.3f, R.drawable.a_success_1,  new Vector2D(-800f,0), new Vector2D(0f,0),SlideDirection.Right),
			new FrameSpec(0.3f, R.drawable.a_success_2,  new Vector2D(-800f,0), new Vector2D(0f,0),SlideDirection.Right),
			new FrameSpec(0.3f, R.drawable.a_success_3,  new Vector2D(0,-400f), new Vector2D(0f,0),SlideDirection.Top),	
			new FrameSpec(0.3f, R.drawable.a_success_4, new Vector2D(0,-400f), new Vector2D(0,0),SlideDirection.Top),
			new FrameSpec(0.3f, R.drawable.a_success_5, new Vector2D(800f,0), new Vector2D(0f,0),SlideDirection.Left),
			new FrameSpec(0.8f, R.drawable.a_success_5, new Vector2D(0,0), new Vector2D(0f,0),SlideDirection.None),
	}, R.drawable.background);
	
	/**
	 * pulseEffect is a FadeOutTemplate with twice the value passed to fadeEffect's FadeInTemplate.
	 */
	public static AnimationTemplate fadeEffect = new FadeInTemplate(0.33f);
	public static AnimationTemplate pulseEffect = new FadeOutTemplate(0.66f);
	/**
	 * Seven sprite frames: light_off at 1.5, five light stages at 0.65 each, and light_on at 0.3,
	 * which add up to 5.05. Every frame uses the same vectors (128,0) and (256,128). A new
	 * RewardListenerImpl is passed with the sequence.
	 */
	public static AnimationTemplate lightEffect = new FrameSequenceTemplate(new SpriteFrame[] { 
			new SpriteFrame(1.5f,R.drawable.light_off, new Vector2D(128,0),new Vector2D(256,128)),
			new SpriteFrame(0.65f,R.drawable.light_1, new Vector2D(128,0),new Vector2D(256,128)),
			new SpriteFrame(0.65f,R.drawable.light_2, new Vector2D(128,0),new Vector2D(256,128)),
			new SpriteFrame(0.65f,R.drawable.light_3, new Vector2D(128,0),new Vector2D(256,128)),
			new SpriteFrame(0.65f,R.drawable.light_4, new Vector2D(128,0),new Vector2D(256,128)),
			new SpriteFrame(0.65f,R.drawable.light_5, new Vector2D(128,0),new Vector2D(256,128)),
			new SpriteFrame(0.3f,R.drawable.light_on, new Vector2D(128,0),new Vector2D(256,128)),
			}, new RewardListenerImpl());
}
