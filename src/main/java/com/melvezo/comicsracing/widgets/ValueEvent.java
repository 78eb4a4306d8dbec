/*
 * Event carrying the value at release, with the reporting Slider as its source.
 */
package com.melvezo.comicsracing.widgets;

import java.util.EventObject;

public class ValueEvent extends EventObject
{
	private static final long serialVersionUID = -6726629128334574939L;
	
	public float value;

	public ValueEvent(Object source, float value)
	{
		super(source);
		this.value = value;
	}

}
