/*
 * Chooses whether BitmapFont anchors text at its start, middle or end.
 */
package com.melvezo.comicsracing.render;

public enum HAlign
{
	Left,
	Center,
	Right;
}
