package com.melvezo.comicsracing.collision;

import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.math.Vector2D;

/**
 * Contains result of collision detection methods
 */
public class CollisionResult {
	/**
	 * Fields default to false and null; a wall hit sets point but leaves hit false.
	 */
	public boolean hit;
	public Vector2D point;
	public Racer entity;
}
