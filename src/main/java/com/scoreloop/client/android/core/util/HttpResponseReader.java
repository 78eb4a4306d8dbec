/*
 * Reads an HTTP response body into one string, decoding with the platform default charset and
 * joining lines without their terminators.
 */
package com.scoreloop.client.android.core.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class HttpResponseReader
{

	public static String readResponse(HttpResponse response) {
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String result = "";
			String line = null;
			while ((line = reader.readLine()) != null) {
				result += line;
			}
			reader.close();
			return result;
		} catch(Throwable e) {
			// Any failure, including a checked IOException, is thrown unchanged through rethrow,
			// so callers receive it without a throws clause.
			throw rethrow(e);
		}
	}

	// Rethrows the given exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
