/*
 * FutureTask whose done() hook turns a BackgroundTask's outcome into a message for ResultHandler.
 */
package com.scoreloop.client.android.core.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask
{

	private BackgroundTask task;

	TaskFuture(BackgroundTask task, Callable callable)
	{
		super(callable);
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void done()
	{
		Object result = null;
		try
		{
			// done() runs after completion, so get() returns immediately. An interruption leaves
			// result null and is still reported as success.
			result = get();
		}
		catch (InterruptedException e)
		{
			// ignore
		}
		catch (ExecutionException e)
		{
			// An exception from doInBackground is rethrown on the worker thread. No message is
			// posted, so the task stays RUNNING.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		}

		catch (CancellationException e)
		{
			BackgroundTask.handler.obtainMessage(3, new TaskResult(this.task, (Object[]) null)).sendToTarget();

			return;
		}

		catch (Throwable t)
		{
			throw new RuntimeException("An error occured while executing doInBackground()", t);
		}
		BackgroundTask.handler.obtainMessage(1, new TaskResult(this.task, new Object[] { result })).sendToTarget();
	}
}
