/*
 * Response that adds the GameID of the found game to the base fields.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class FindGameResponse extends BaseResponse
{
    public int GameID;
}
