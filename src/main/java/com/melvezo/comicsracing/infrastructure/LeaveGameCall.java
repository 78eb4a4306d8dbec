/*
 * Lets RequestTask run a leave-game request. getResponse calls execute, which blocks on
 * ComicsApiClient.leaveGame, so the stored token is attached when the worker thread runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.LeaveGameRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.LeaveGameResponse;

class LeaveGameCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final LeaveGameRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	LeaveGameCall(ComicsApiClient client, LeaveGameRequest request) {
		this.client = client;
		this.request = request;
	}

	public LeaveGameResponse execute() {
		return client.leaveGame(request);
	}

}
