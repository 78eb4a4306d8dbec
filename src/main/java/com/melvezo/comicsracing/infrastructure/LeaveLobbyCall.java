/*
 * Lets RequestTask run a leave-lobby request. getResponse calls execute, which blocks on
 * ComicsApiClient.leaveLobby, so the stored token is attached when the worker thread runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.LeaveLobbyRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.LeaveLobbyResponse;

class LeaveLobbyCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final LeaveLobbyRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	LeaveLobbyCall(ComicsApiClient client, LeaveLobbyRequest request) {
		this.client = client;
		this.request = request;
	}

	public LeaveLobbyResponse execute() {
		return client.leaveLobby(request);
	}

}
