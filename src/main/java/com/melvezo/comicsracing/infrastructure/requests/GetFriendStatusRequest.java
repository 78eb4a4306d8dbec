/*
 * Request that carries a list of friend identifiers. Friends defaults to an empty array rather
 * than null.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class GetFriendStatusRequest extends BaseRequest
{
    public String[] Friends = new String[0];

    public GetFriendStatusRequest()
    {
        super();
    }

    /**
     * The array reference is stored as given, so passing null leaves Friends null.
     */
    public GetFriendStatusRequest(
        String[] friends
    )
    {
        super();
        Friends = friends;
    }
}
