/*
 * Null-tolerant cancel and done checks, so callers need not test whether a task was ever started.
 */
package com.melvezo.comicsracing.matrix;

import java.util.concurrent.Future;

/**
 * Helpers for futures that may not have been started yet (null).
 */
public class TaskUtil {

	public static void cancel(Future<?> future) {
		// cancel(true) also interrupts the task if it is running.
		if (future != null)
			future.cancel(true);
	}

	public static boolean isDone(Future<?> future) {
		return future == null || future.isDone();
	}
}
