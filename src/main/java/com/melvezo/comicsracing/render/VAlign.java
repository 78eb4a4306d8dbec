/*
 * Chooses how drawWrapped shifts a block of lines along y.
 */
package com.melvezo.comicsracing.render;

public enum VAlign
{
	Top,
	Center,
	Bottom;
}
