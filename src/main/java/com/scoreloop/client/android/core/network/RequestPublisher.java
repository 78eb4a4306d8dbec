/*
 * Sends a single request. It builds a message from the execution, lets the responder add extras,
 * posts it as a one-element JSON array, and passes the first reply entry's id, data and status
 * back to the responder. setResponder must be called before publish.
 */
package com.scoreloop.client.android.core.network;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request as a message batch and hands the reply to the responder. A message is
 * {"id": serial, "channel": path, "data": content, "method": verb, "ext": extras}; the reply is
 * [{"id": serial, "status": HTTP-like status, "data": object or array}].
 */
final class RequestPublisher {

	final RequestBase postFactory;
	private Responder responder;

	RequestPublisher(RequestBase postFactory) {
		this.postFactory = postFactory;
	}

	final void setResponder(Responder responder) {
		this.responder = responder;
	}

	final void publish(RequestExecution execution) throws PublishException {
		final JSONObject message = new JSONObject();
		try {
			// The message id comes from the execution's resultCode, and the reply's id is given
			// back to the responder.
			message.put("id", execution.resultCode);
			message.put("channel", execution.path);
			message.put("data", execution.parameters);
			if (execution.extraParameters != null) {
				// Each extra parameter becomes a top-level key of the message.
				final JSONArray names = execution.extraParameters.names();
				for (int i = 0; names != null && i < names.length(); i++) {
					message.put(names.getString(i), execution.extraParameters.get(names.getString(i)));
				}
			}
			message.put("ext", new JSONObject());
		}
		catch (JSONException e) {
			throw new PublishException(e);
		}
		// The responder adds its extras after the message is complete and before it is posted.
		responder.addExtras(message);

		final HttpPost post = execution.createHttpPost();
		final String reply;
		try {
			reply = postFactory.postEncrypted(post, new JSONArray().put(message).toString());
		}
		catch (Exception e) {
			// Telling an aborted post apart from a failed one lets a cancel surface as an
			// interruption and not as a failure.
			if (post.isAborted()) {
				throw new RequestInterruptedException(e);
			}
			throw new RequestFailedException(e);
		}
		try {
			// Only the first reply entry is read. A missing id or status, or a reply that is not
			// an array, raises the "invalid reply" failure, while missing data is passed on as
			// null.
			final JSONObject answer = new JSONArray(reply).getJSONObject(0);
			responder.setResponse(answer.getInt("id"), answer.opt("data"), answer.getInt("status"));
		}
		catch (JSONException e) {
			throw new RequestFailedException("invalid reply", e);
		}
	}
}
