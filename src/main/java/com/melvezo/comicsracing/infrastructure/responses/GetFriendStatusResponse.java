/*
 * Response holding the FriendStatus entries, which stay null until they are filled.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class GetFriendStatusResponse extends BaseResponse
{
    public FriendStatus[] Friends;
}
