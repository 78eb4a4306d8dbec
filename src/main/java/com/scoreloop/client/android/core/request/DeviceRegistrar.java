/*
 * Registers the session's device with the server by queuing DeviceRequests of type verify, update
 * and create, then settling them as their responses arrive. All of them share the session's
 * DeviceId, so a successful response writes the server-issued id there for later requests to use.
 * A successful verify or update cancels the queued create, while a 404 lets create register the
 * device anew; other failures throw to the base controller.
 */
package com.scoreloop.client.android.core.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.scoreloop.client.android.core.config.DeviceId;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.network.Request;
import com.scoreloop.client.android.core.network.RequestHelper;
import com.scoreloop.client.android.core.network.Response;

final class DeviceRegistrar extends RequestController {
	private Request createRequest;
	private DeviceId device;
	private Request updateRequest;
	private Request verifyRequest;

	DeviceRegistrar(Session session, CompletionListener listener) {
		super(session, listener);
		this.device = session.getDeviceId();

		if (this.device.hasId()) {
			// reuse the stored device id for the session user
			session.getUser().setDeviceId(this.device.getId());
		}
	}

	/**
	 * Expects the device object of a successful response and throws JSONException if it has no
	 * "id" string.
	 */
	private void storeDeviceId(final JSONObject object) throws JSONException {
		/* Update the device ID: */
		final String deviceId = object.getString("id");
		this.device.setId(deviceId);

		object.optString("state");
	}

	/**
	 * Both cancel helpers return null, so a caller cancels and clears its field in one assignment;
	 * this one cancels unconditionally, cancelIfRunning only unfinished requests and through
	 * RequestHelper.
	 */
	private static Request cancelRequest(final Request request) {
		if (request != null) {
			request.cancel();
		}
		return null;
	}

	private static Request cancelIfRunning(final Request request) {
		if (request != null && !request.isFinished()) {
			RequestHelper.cancel(request);
		}
		return null;
	}

	@Override
	final boolean handleResponse(final Request request, final Response response) throws Exception {
		boolean handled = false;

		final int statusCode = response.getStatusCode();
		final JSONObject object = response.getObject().optJSONObject(DeviceId.DEVICE_KEY);
		// Success needs status 200 or 201 and a device object under DeviceId.DEVICE_KEY; a 200
		// without that object counts as failure.
		final boolean success = (statusCode == 201 || statusCode == 200) && object != null;
		// Every request routed here must be a DeviceRequest, since its type decides how the
		// response is read.
		final DeviceRequestType requestType = ((DeviceRequest) request).getType();

		switch (requestType) {
		case VERIFY:
			if (success) {
				// cancel create request
				this.createRequest = cancelRequest(this.createRequest);

				storeDeviceId(object);

				handled = true;
			} else {
				// A failed verify forgets the stored id, so a later verify identifies the device
				// by its uuid.
				this.device.setId(null);

				if (statusCode == 404) {
					// unknown device: drop the update request
					this.updateRequest = cancelRequest(this.updateRequest);
				} else {
					// error
					this.updateRequest = cancelRequest(this.updateRequest);
					this.createRequest = cancelRequest(this.createRequest);

					throw new Exception("Verify request failed with status: " + statusCode);
				}
			}
			break;

		case CREATE:
			if (success) {
				storeDeviceId(object);

				handled = true;
			} else {
				throw new Exception("Create request failed with status: " + statusCode);
			}
			break;

		case UPDATE:
			if (success) {
				// cancel create request
				this.createRequest = cancelRequest(this.createRequest);

				storeDeviceId(object);
				
				handled = true;

			} else if (statusCode == 404) {
				// unknown device: leave it to the create request
			} else {
				// error
				this.createRequest = cancelRequest(this.createRequest);

				throw new Exception("Update request failed with status: " + statusCode);
			}
			break;
		default:
			break;
		}

		// Stays false when verify or update get a 404, which this code treats as an unknown device
		// rather than an error.
		return handled;
	}

	final void enqueueUpdate() {
		// Update is queued ahead of create, so a successful update can cancel the create, while a
		// 404 on update leaves the create to run.
		cancelRequests();

		this.updateRequest = new DeviceRequest(getRequestCallback(), getGame(), this.device, DeviceRequestType.UPDATE);
		enqueueRequest(this.updateRequest);

		this.createRequest = new DeviceRequest(getRequestCallback(), getGame(), this.device, DeviceRequestType.CREATE);
		enqueueRequest(this.createRequest);
	}

	final void enqueueVerify() {
		cancelRequests();

		// Verify goes first, with update and create queued behind it as fallbacks its outcome may
		// cancel.
		this.verifyRequest = new DeviceRequest(getRequestCallback(), getGame(), this.device, DeviceRequestType.VERIFY);
		enqueueRequest(this.verifyRequest);

		this.updateRequest = new DeviceRequest(getRequestCallback(), getGame(), this.device, DeviceRequestType.UPDATE);
		enqueueRequest(this.updateRequest);

		this.createRequest = new DeviceRequest(getRequestCallback(), getGame(), this.device, DeviceRequestType.CREATE);
		enqueueRequest(this.createRequest);
	}

	@Override
	protected final void cancelRequests() {
		this.verifyRequest = cancelIfRunning(this.verifyRequest);
		this.updateRequest = cancelIfRunning(this.updateRequest);
		this.createRequest = cancelIfRunning(this.createRequest);

		super.cancelRequests();
	}
}
