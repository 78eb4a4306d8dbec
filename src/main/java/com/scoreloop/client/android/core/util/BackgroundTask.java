/*
 * Runs a subclass's doInBackground once on a shared executor and delivers the outcome through
 * ResultHandler. execute() moves status from PENDING to RUNNING and calls onPreExecute on the
 * caller's thread before queuing the future. TaskFuture then posts either the result or a
 * cancellation, and ResultHandler calls onPostExecute or onCancelled and marks the task FINISHED.
 */
package com.scoreloop.client.android.core.util;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@code BackgroundTask} is a general-purpose class for executing non-blocking tasks. A subclass should
 * override method {@link #doInBackground()} and provide the behavior of the task.
 */
public abstract class BackgroundTask
{

	/**
	 * Core size 0, maximum 1 and an unbounded queue mean tasks from all instances run one after
	 * another on at most one thread. That thread exits after one idle second.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * Shared by every task: TaskFuture posts to it, and it runs the completion callbacks on its
	 * own thread.
	 */
	static final ResultHandler handler = new ResultHandler();

	/**
	 * Volatile because ResultHandler writes it on its thread while execute() reads it on the
	 * caller's thread.
	 */
	volatile TaskStatus status;

	private final TaskCallable worker;

	final FutureTask future;

	public BackgroundTask()
	{
		status = TaskStatus.PENDING;

		this.worker = new TaskCallable(this);

		this.future = new TaskFuture(this, this.worker);
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result)
	{
		// do nothing
	}

	protected void onPreExecute()
	{
		// do nothing
	}

	protected void onCancelled()
	{
		// do nothing
	}

	public final BackgroundTask execute()
	{
		if (this.status != TaskStatus.PENDING)
			switch (status)
			{
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");

			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		// Set before onPreExecute, so a second execute() called from inside that callback is
		// rejected.
		this.status = TaskStatus.RUNNING;

		onPreExecute();

		executor.execute(this.future);

		return this;
	}

}
