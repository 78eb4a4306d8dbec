/*
 * A plain record: only the start point and start velocity are given up front. end and endDirection
 * stay null until something assigns them.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.math.Vector2D;

/**
 * One move of a racer, kept for the replay: where it started and ended, and the velocity before
 * and after it.
 */
public class MoveRecord {
	public Vector2D start;
	public Vector2D startDirection;
	public Vector2D end;
	public Vector2D endDirection;

	public MoveRecord(Vector2D start, Vector2D startDirection) {
		this.start = start;
		this.startDirection = startDirection;
	}
}
