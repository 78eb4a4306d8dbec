/*
 * Runs a BackgroundTask's completion callback on this handler's thread, then marks the task
 * FINISHED.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler
{

	@Override
	public final void handleMessage(Message message)
	{
		@SuppressWarnings("unchecked")
		TaskResult result = (TaskResult) message.obj;

		switch (message.what)
		{
		case 1:
			// TaskFuture sends code 1 on normal completion, and a task cancelled in the meantime
			// receives null. The status changes only after the callback has returned.
			result.task.onPostExecute(result.task.future.isCancelled() ? null : result.results[0]);
			result.task.status = TaskStatus.FINISHED;
			break;
		// TaskFuture sends code 3 when the task is cancelled.
		case 3:
			result.task.onCancelled();
			result.task.status = TaskStatus.FINISHED;
		}
	}
}
