/*
 * Lets RequestTask run a friend-status query. getResponse calls execute, which blocks on
 * ComicsApiClient.getFriendStatus, so the stored token is attached when the worker thread runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.GetFriendStatusRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetFriendStatusResponse;

class GetFriendStatusCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final GetFriendStatusRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	GetFriendStatusCall(ComicsApiClient client, GetFriendStatusRequest request) {
		this.client = client;
		this.request = request;
	}

	public GetFriendStatusResponse execute() {
		return client.getFriendStatus(request);
	}

}
