/*
 * Request that registers a user by UserID, which defaults to an empty string. AuthToken and ID
 * come from the base class.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class RegisterUserRequest extends BaseRequest
{
    public String UserID = "";

    public RegisterUserRequest()
    {
        super();
    }

    public RegisterUserRequest(String userId)
    {
        super();
        UserID = userId;
    }
}
