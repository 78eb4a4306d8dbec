/*
 * Result of a race: still in progress, succeeded or failed.
 */
package com.melvezo.comicsracing.entity;

public enum RaceOutcome {
	InProgress,
	Success,
	Failed,
}
