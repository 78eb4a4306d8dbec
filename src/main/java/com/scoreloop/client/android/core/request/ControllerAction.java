/*
 * Selects whether runAction loads or submits the controller's user.
 */
package com.scoreloop.client.android.core.request;

public enum ControllerAction {
	LOAD,
	SUBMIT
}
