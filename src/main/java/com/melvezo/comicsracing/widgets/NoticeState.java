/*
 * The four phases that SlideNotice cycles through, ending in Hide, where nothing is drawn.
 */
package com.melvezo.comicsracing.widgets;

enum NoticeState {
	ShowAnimation, Show, HideAnimation, Hide,
}
