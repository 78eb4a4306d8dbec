/*
 * Request that carries friend identifiers, shaped like the friend-status query. Friends defaults
 * to an empty array.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class UpdateFriendStatusRequest extends BaseRequest
{
    public String[] Friends = new String[0];

    public UpdateFriendStatusRequest()
    {
        super();
    }

    /**
     * The given array is stored by reference, and null is accepted as is.
     */
    public UpdateFriendStatusRequest(
        String[] friends
    )
    {
        super();
        Friends = friends;
    }
}
