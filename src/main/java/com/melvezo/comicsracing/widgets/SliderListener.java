/*
 * Callback through which Slider reports the value a drag ended on.
 */
package com.melvezo.comicsracing.widgets;

import java.util.EventListener;

public interface SliderListener extends EventListener
{
	public void onValueChanged(ValueEvent event);
}
