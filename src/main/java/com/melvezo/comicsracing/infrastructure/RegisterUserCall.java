/*
 * Lets RequestTask run a user registration. getResponse calls execute, which blocks on
 * ComicsApiClient.registerUser, the one call sent without the stored auth token.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.RegisterUserRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.RegisterUserResponse;

class RegisterUserCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final RegisterUserRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	RegisterUserCall(ComicsApiClient client, RegisterUserRequest request) {
		this.client = client;
		this.request = request;
	}

	public RegisterUserResponse execute() {
		return client.registerUser(request);
	}

}
