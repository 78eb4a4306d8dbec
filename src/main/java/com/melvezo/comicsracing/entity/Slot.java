/*
 * Pairs a lane Segment with an integer index; it holds data only.
 */
package com.melvezo.comicsracing.entity;

public class Slot
{
	public Segment lane;
	public int laneIndex;
}
