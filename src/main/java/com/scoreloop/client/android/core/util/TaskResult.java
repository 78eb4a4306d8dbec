/*
 * Carries a task and its results array inside a handler message; results is null on cancellation.
 */
package com.scoreloop.client.android.core.util;

final class TaskResult
{

	final BackgroundTask task;
	final Object[] results;

	TaskResult(BackgroundTask task, Object... results)
	{
		this.task = task;
		this.results = results;
	}

}
