/*
 * Holds one racer's name, lap count, time and rank, and orders results by timeMs ascending,
 * fastest first. compareTo casts its argument, so comparing with any other type throws
 * ClassCastException.
 */
package com.melvezo.comicsracing.entity;

public class RaceResult implements Comparable {
	public RaceResult(String name, int raceStep, int time, int index) {
		this.name = name;
		this.laps = raceStep;
		this.timeMs = time;
		this.rank = index;
	}
	public String name;
	public int laps;
	public int timeMs;
	public int rank;
	@Override
	public int compareTo(Object another) {
		RaceResult anotherRes = (RaceResult) another;
		return compareTime(anotherRes);
	}
	
	public int compareTime(RaceResult anotherRes) {
		if(timeMs<anotherRes.timeMs) {
			return -1;
		}
		
		if(timeMs>anotherRes.timeMs) {
			return 1;
		}
		
		return 0;
	}
}
