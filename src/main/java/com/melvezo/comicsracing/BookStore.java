/*
 * Shows one OK dialog at a time on the UI thread and keeps a queue of close callbacks. When the
 * dialog is dismissed, every callback queued so far runs once and the queue is emptied. show moves
 * to the UI thread before it touches dialog or the queue. isShowing reads dialog, and whenClosed
 * adds to the queue that the next dismiss drains. init must run first, because show casts the
 * services' context to an Activity.
 */
package com.melvezo.comicsracing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melvezo.comicsracing.infrastructure.AppServices;

import java.util.Vector;

/**
 * Shows a message dialog on the UI thread and runs the given callbacks once it is closed.
 */
public class BookStore {

	private AppServices app;
	private AlertDialog dialog;
	private final Vector<Runnable> closeListeners = new Vector<Runnable>();

	public void init(AppServices app) {
		this.app = app;
	}

	/**
	 * May be called from any thread. onClose (may be null) runs on the UI thread after the dialog
	 * is dismissed.
	 */
	public void show(final String message, final Runnable onClose) {
		final Activity activity = (Activity) app.context;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (onClose != null)
					closeListeners.add(onClose);
				dialog = new AlertDialog.Builder(activity)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface d) {
								// Cleared before the callbacks run, so isShowing is already false
								// inside them.
								dialog = null;
								// The queue is copied and then cleared, so a callback that calls
								// show or whenClosed queues for the next dialog and never changes
								// the list being iterated.
								Vector<Runnable> listeners = new Vector<Runnable>(closeListeners);
								closeListeners.clear();
								for (Runnable r : listeners)
									r.run();
							}
						})
						.show();
			}
		});
	}

	/** UI thread only. */
	public boolean isShowing() {
		return dialog != null;
	}

	/** UI thread only: r runs when the dialog that is showing is closed. */
	public void whenClosed(Runnable r) {
		closeListeners.add(r);
	}
}
