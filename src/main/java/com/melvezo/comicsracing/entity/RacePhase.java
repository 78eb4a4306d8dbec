/*
 * Steps of the race flow; Racer reads AnimateCrash to blink and SelectMovement to show the
 * thinking icon.
 */
package com.melvezo.comicsracing.entity;

public enum RacePhase {
	None,
	Training,
	StartLevel,
	SelectMovement,
	AnimateMovement,
	PauseAfterMovement,
	AnimateNextPlayer,
	AnimateCrash,
	
	LevelCompleteShowResultTable,
	
	LevelCompleteHideResultTable,
	RaceFinished,
	WaitingForAnimation,
}
