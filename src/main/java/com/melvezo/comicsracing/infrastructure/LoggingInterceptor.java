/*
 * Writes each outgoing request body to DebugLog at verbose level while loggingEnabled is set, then
 * always passes the request on unchanged; DebugLog's own level can still suppress the output.
 */
package com.melvezo.comicsracing.infrastructure;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

class LoggingInterceptor implements ClientHttpRequestInterceptor { 
		
		final ComicsApiClient owner;
		
		/**
		 * Set through ComicsApiClient.setLoggingEnabled; it starts as false.
		 */
		public boolean loggingEnabled;
		
		LoggingInterceptor(ComicsApiClient owner)
		{
			this.owner = owner;			
		}

		@Override
		public ClientHttpResponse intercept(HttpRequest request,
				byte[] body, ClientHttpRequestExecution execution)
				throws IOException {
			
			if (loggingEnabled) {
			
				DebugLog.verbose(new String(body));
						
			}
			
			return execution.execute(request, body);
						
		}
	}
