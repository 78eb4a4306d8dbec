/*
 * Lets RequestTask run a close-session request. getResponse calls execute, which blocks on
 * ComicsApiClient.closeSession, so the auth token is attached and the request is numbered when the
 * worker thread runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.CloseSessionRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.CloseSessionResponse;

class CloseSessionCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final CloseSessionRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	CloseSessionCall(ComicsApiClient client, CloseSessionRequest request) {
		this.client = client;
		this.request = request;
	}

	public CloseSessionResponse execute() {
		return client.closeSession(request);
	}

}
