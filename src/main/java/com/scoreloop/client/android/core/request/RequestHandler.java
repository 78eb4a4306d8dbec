/*
 * Reports failures for one controller from Android messages.
 */
package com.scoreloop.client.android.core.request;

import android.os.Handler;
import android.os.Message;

final class RequestHandler extends Handler {

	private RequestController controller;

	RequestHandler(final RequestController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void handleMessage(final Message message) {
		// The message must carry the CompletionListener in obj and a flag in what; the listener
		// gets a RequestException with code -1 plus that flag.
		final CompletionListener arg = (CompletionListener) message.obj;
		final RequestException exception = new RequestException(-1);
		exception.addFlag(message.what);
		arg.onFailure(this.controller, exception);
	}
}
