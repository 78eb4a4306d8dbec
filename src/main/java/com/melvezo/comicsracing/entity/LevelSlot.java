/*
 * A Sprite that forwards its row argument unchanged and adds no behaviour.
 */
package com.melvezo.comicsracing.entity;

public class LevelSlot extends Sprite {

	public LevelSlot(int row) {
		super(row);
	}

}
