/*
 * Holds per-frame timing values written by GameRenderer and a 60-slot ring of recent deltas;
 * averageDelta divides by all 60 slots, so until the ring fills the empty slots count as zero.
 */
package com.melvezo.comicsracing.render;

/** A simple time-handling structure. */

public class FrameTimer {
    
	public final int SAMPLE_COUNT = 60;

	public float averageDelta() {
	    float sum = 0;
	    for (int i = 0; i < SAMPLE_COUNT; i++) {
	        sum += this.samples[i]; 
	    }
	    return sum / SAMPLE_COUNT;		
	}
	
	public void addSample(float delta) {
		// The index moves before the write, so the first sample lands in slot 1, the 60th wraps to
		// slot 0, and later ones overwrite the oldest.
		sampleIndex++;
		if (sampleIndex >= SAMPLE_COUNT) {
			sampleIndex = 0;
		}
		this.samples[sampleIndex] = delta;
	}
	
	public float deltaSeconds;

	/** Filtered deltaSeconds */
	public float smoothedDelta;
	public float smoothedFps;

	public float[] samples = new float[SAMPLE_COUNT];	
	/** In millis, not seconds. */
	public long lastFrameTime;

	private int sampleIndex = 0;
}
