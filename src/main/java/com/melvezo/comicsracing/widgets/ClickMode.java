/*
 * Button display modes; Multiple shows the background only while selected, at half alpha.
 */
package com.melvezo.comicsracing.widgets;

public enum ClickMode {
    Normal,
    Multiple
}
