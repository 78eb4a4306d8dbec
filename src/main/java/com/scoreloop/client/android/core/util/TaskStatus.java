/*
 * Task lifecycle: execute() sets RUNNING and ResultHandler sets FINISHED; a task never returns to
 * PENDING.
 */
package com.scoreloop.client.android.core.util;

public enum TaskStatus
{
	PENDING, RUNNING, FINISHED;
}
