/*
 * Adapts a BackgroundTask to Callable, so TaskFuture runs doInBackground on the executor thread.
 */
package com.scoreloop.client.android.core.util;

import java.util.concurrent.Callable;

final class TaskCallable
implements Callable
{
	private BackgroundTask task;

	TaskCallable(BackgroundTask task)
	{
		this.task = task;
	}

	@Override
	public final Object call()
	{
		Thread.yield();
		return this.task.doInBackground();
	}
}
