/*
 * Shows a short toast with the stored message, first cancelling the one kept in the static
 * ScreenBase.toast so that only the latest stays on screen.
 */
package com.melvezo.comicsracing.menu;

import android.widget.Toast;

import com.melvezo.comicsracing.render.GameRenderer;

class ToastRunnable implements Runnable
{
	private final String message;

	ToastRunnable(final String message)
	{
		this.message = message;
	}

	@Override
	public void run()
	{
		if (ScreenBase.toast != null)
		{
			ScreenBase.toast.cancel();
		}
		// Toast.makeText needs a thread with a Looper, such as the main thread.
		ScreenBase.toast = Toast.makeText(GameRenderer.activity, this.message, Toast.LENGTH_SHORT);
		ScreenBase.toast.show();
	}
}
