/*
 * Keeps one store per session of payments that have not settled, saved as JSON through
 * JsonFileStore. Each entry holds the payment's JSON and the provider identifier, and that
 * identifier is used as the class name of a PaymentQueueListener. store(payment, provider) adds an
 * entry, saves and enqueues the payment; store(payment) removes an entry and saves. load hands
 * every kept entry to its queue. Queues are created by reflection when first needed, started, and
 * cached per class name.
 */
package com.scoreloop.client.android.core.request;

import com.scoreloop.client.android.core.config.Payment;
import com.scoreloop.client.android.core.config.PaymentProvider;
import com.scoreloop.client.android.core.config.Session;
import com.scoreloop.client.android.core.util.JsonFileStore;
import com.scoreloop.client.android.core.util.JsonSerializable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a session's unsettled payments on the device, each with the class of the queue that follows
 * it (the provider's identifier), and hands them to their queues at start and when stored.
 */
public class PaymentStorage implements JsonSerializable {

	/**
	 * Only one store exists at a time; asking for another session replaces it, along with its
	 * cached queues.
	 */
	private static PaymentStorage instance;

	private final Session session;
	private final JsonFileStore file;
	private final Map<String, PaymentQueueListener> queues = new HashMap<String, PaymentQueueListener>();
	private JSONArray pending = new JSONArray();

	private PaymentStorage(final Session session) {
		this.session = session;
		this.file = new JsonFileStore(session.getContext(), "scoreloop_payments", this);
		// Filling pending from the file happens through readJson, which replaces the empty array
		// set above.
		file.load();
	}

	public static synchronized PaymentStorage getInstance(final Session session) {
		if (instance == null || instance.session != session) {
			instance = new PaymentStorage(session);
		}
		return instance;
	}

	/**
	 * Hands the kept payments to their queues.
	 */
	public synchronized void load(final Session session) {
		// Walks the saved entries in order; every call enqueues all of them again, because nothing
		// is removed here.
		for (int i = 0; i < pending.length(); i++) {
			final JSONObject entry = pending.optJSONObject(i);
			try {
				final Payment payment = new Payment();
				payment.readFromJson(entry.getJSONObject(Payment.PAYMENT_TYPE));
				// Only JSONException is caught; a queue class that cannot be created throws
				// IllegalStateException out of load.
				getQueue(entry.getString("queue")).enqueue(payment);
			} catch (final JSONException e) {
				// an unreadable entry is left as it is
			}
		}
	}

	/**
	 * Forgets the payment, which has settled.
	 */
	public synchronized void store(final Payment payment) {
		// Rebuilds the array without every entry whose payment "id" equals the identifier; e.g.
		// [A, B, C] settling B leaves [A, C].
		final JSONArray rest = new JSONArray();
		for (int i = 0; i < pending.length(); i++) {
			final JSONObject entry = pending.optJSONObject(i);
			final JSONObject json = entry.optJSONObject(Payment.PAYMENT_TYPE);
			// Entries with no payment object are kept, as are entries whose "id" is missing and so
			// compares as "".
			if (json == null || !json.optString("id").equals(payment.getIdentifier())) {
				rest.put(entry);
			}
		}
		pending = rest;
		// Written at once, so a settled payment is not handed out again after a restart.
		file.save(this);
	}

	/**
	 * Keeps the unsettled payment and has the provider's queue follow it.
	 */
	public synchronized void store(final Payment payment, final PaymentProvider provider) {
		// A provider without an identifier has no queue class, so its payment is neither kept nor
		// followed.
		if (provider.getIdentifier() == null) {
			return;
		}
		try {
			// Entry shape: {PAYMENT_TYPE: payment JSON, "queue": provider identifier}, the same
			// shape load and store(payment) read.
			pending.put(new JSONObject().put(Payment.PAYMENT_TYPE, payment.toJson()).put("queue", provider.getIdentifier()));
		} catch (final JSONException e) {
			throw new IllegalStateException(e);
		}
		// Saved before enqueueing, so the payment is already on disk when its queue starts
		// following it.
		file.save(this);
		getQueue(provider.getIdentifier()).enqueue(payment);
	}

	private PaymentQueueListener getQueue(final String className) {
		PaymentQueueListener queue = queues.get(className);
		if (queue == null) {
			try {
				// The name must be a class with a public no-argument constructor that implements
				// PaymentQueueListener; anything else becomes IllegalStateException.
				queue = (PaymentQueueListener) Class.forName(className).newInstance();
			} catch (final Exception e) {
				throw new IllegalStateException("no payment queue " + className, e);
			}
			// Started before being cached and before its first enqueue, the order the interface
			// needs.
			queue.start(session);
			queues.put(className, queue);
		}
		return queue;
	}

	@Override
	public void readJson(final JSONObject data) throws JSONException {
		// A file without "pending" makes this throw, since getJSONArray needs the key.
		pending = data.getJSONArray("pending");
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("pending", pending);
	}
}
