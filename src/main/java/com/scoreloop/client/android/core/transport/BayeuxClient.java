/*
 * Keeps the attributes that identify the game and builds the request queue from them on first use.
 * send only replaces the stored attributes. getQueue reads them, with a key derived from the game
 * secret, just once when it creates the queue, so later sends do not reach an existing queue until
 * close drops it. getQueue and close lock the client, so at most one queue exists at a time.
 */
package com.scoreloop.client.android.core.transport;

import android.content.Context;

import com.scoreloop.client.android.core.network.RequestQueue;

import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's link to the server endpoint. What is sent to it ({"game": {"id", "secret",
 * "version"}}) goes in every message's "ext"; the messages are AES encrypted with the MD5 digest of
 * the game secret as key and IV.
 */
public class BayeuxClient {

	private final Context context;
	private final URL url;
	private JSONObject extras = new JSONObject();
	private RequestQueue queue;

	public BayeuxClient(Context context, URL url) {
		this.context = context;
		this.url = url;
	}

	public void send(JSONObject attributes) {
		extras = attributes;
	}

	public synchronized RequestQueue getQueue() {
		if (queue == null) {
			try {
				queue = new RequestQueue(context, url.toURI(), getKey(), extras);
			}
			catch (URISyntaxException e) {
				throw new IllegalStateException(e);
			}
		}
		return queue;
	}

	private byte[] getKey() {
		try {
			// Without a game secret, getQueue throws IllegalStateException and leaves no queue
			// behind.
			final String secret = extras.getJSONObject("game").getString("secret");
			return MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
		}
		catch (JSONException e) {
			throw new IllegalStateException("no game secret to encrypt with", e);
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void close() {
		if (queue != null) {
			queue.close();
			queue = null;
		}
	}
}
