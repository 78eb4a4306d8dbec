/*
 * Receives a task's result: either the finished task itself or the cause of its failure.
 */
package com.scoreloop.client.android.core.http;

public interface RequestListener {

	public void onTaskFinished(final HttpRequestTask task);

	public void onTaskFailed(Throwable t);
}
