/*
 * Enumerates the three anchor modes a placement can use.
 */
package com.melvezo.comicsracing.entity;

public enum AnchorMode{
	Global,
	Screen,
	AttachToPlayer,
}
