/*
 * Lets RequestTask run a lobby-info query. getResponse calls execute, which blocks on
 * ComicsApiClient.getLobbyInfo, so the stored token is attached when the worker thread runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.GetLobbyInfoRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetLobbyInfoResponse;

class GetLobbyInfoCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final GetLobbyInfoRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	GetLobbyInfoCall(ComicsApiClient client, GetLobbyInfoRequest request) {
		this.client = client;
		this.request = request;
	}

	public GetLobbyInfoResponse execute() {
		return client.getLobbyInfo(request);
	}

}
