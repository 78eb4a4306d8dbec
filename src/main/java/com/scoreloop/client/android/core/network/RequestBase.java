/*
 * The base class for request posting. It picks an HTTP client by the endpoint's scheme, posts byte
 * bodies with the content type the subclass gives, and returns the reply body. Subclasses build
 * the text they post in postEncrypted on top of createPost and postBytes.
 */
package com.scoreloop.client.android.core.network;

import android.content.Context;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Posts message batches to the server's endpoint over HTTP.
 */
abstract class RequestBase {

	private final URI target;
	private final CloseableHttpClient client;

	/**
	 * An http endpoint gets a client without TLS support; its pool checks a connection that has been idle
	 * before reusing it, as the default client does.
	 */
	RequestBase(Context context, URI target) {
		this.target = target;
		// Only the exact scheme "http" gets the custom pool. Any other scheme uses the default
		// client.
		if ("http".equals(target.getScheme())) {
			client = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		}
		else {
			client = HttpClients.createDefault();
		}
	}

	protected abstract String getContentType();

	/**
	 * Posts the message text and returns the reply text.
	 */
	abstract String postEncrypted(HttpPost post, String data);

	final HttpPost createPost() {
		// Each call gives a new post to the fixed endpoint.
		return new HttpPost(target);
	}

	/**
	 * Posts the bytes and returns the reply's body; a failed connection or a status other than 200
	 * is thrown as an IOException.
	 */
	final byte[] postBytes(HttpPost post, byte[] data) {
		try {
			final ByteArrayEntity entity = new ByteArrayEntity(data);
			// The subclass's content type is put on every request.
			entity.setContentType(getContentType());
			post.setEntity(entity);
			final HttpResponse response = client.execute(post);
			// The body is read in full before the status is checked, which lets the pooled
			// connection be reused even when the status check then fails.
			final byte[] body = EntityUtils.toByteArray(response.getEntity());
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("HTTP status " + response.getStatusLine().getStatusCode());
			}
			return body;
		}
		catch (IOException e) {
			// The IOException reaches callers unwrapped, even though this method declares no
			// checked exceptions.
			throw RequestBase.<RuntimeException> rethrowUnchecked(e);
		}
	}

	// passes a checked exception on as it is, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler asks for no throws
		// clause, and the cast is never checked at run time.
		throw (T) thrown;
	}
}
