package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.math.Vector2D;

/**
 * per-racer path data, created when the result table is shown
 */
class RacerPath
{
	final RaceView owner;
	
	public float[] timestamps;
	public boolean visible;
	public boolean finished;
	public Vector2D[] points;

	/**
	 * The point array is allocated at the given length, but each entry stays null until it is
	 * filled.
	 */
	public RacerPath(RaceView owner, int pointCount)
	{
		this.owner = owner;
		points = new Vector2D[pointCount];
	}
}
