/*
 * Lets RequestTask run a set-player-info request. getResponse calls execute, which blocks on
 * ComicsApiClient.setPlayerInfo, so the stored token is attached when the worker thread runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.SetPlayerInfoRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.SetPlayerInfoResponse;

class SetPlayerInfoCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final SetPlayerInfoRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	SetPlayerInfoCall(ComicsApiClient client, SetPlayerInfoRequest request) {
		this.client = client;
		this.request = request;
	}

	public SetPlayerInfoResponse execute() {
		return client.setPlayerInfo(request);
	}

}
