/*
 * Request with no fields of its own beyond the inherited AuthToken and ID.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class CloseSessionRequest extends BaseRequest
{
    public CloseSessionRequest()
    {
        super();
    }
}
