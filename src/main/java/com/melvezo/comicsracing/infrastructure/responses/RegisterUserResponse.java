/*
 * Response returning an AuthToken, which a caller can store in later requests.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class RegisterUserResponse extends BaseResponse
{
    public String AuthToken;
}
