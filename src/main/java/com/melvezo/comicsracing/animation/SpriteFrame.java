/*
 * One timed image of a FrameSequence: its texture, placement and scale, plus elapsed time, which
 * reset zeroes for a replay; position and scale are stored by reference.
 */
package com.melvezo.comicsracing.animation;

import com.melvezo.comicsracing.math.Vector2D;

public class SpriteFrame {

	public float duration;
	public float elapsed;
	
	public int texture;
	
	public Vector2D position;
	public Vector2D scale;
		
	public SpriteFrame(float duration, int texture, Vector2D position, Vector2D scale) {
		this.duration = duration;
		this.texture = texture;
		this.position = position;
		this.scale = scale;
		
		reset();
	}
	
	public void reset() {		
		elapsed = 0.0f;
	}
}
