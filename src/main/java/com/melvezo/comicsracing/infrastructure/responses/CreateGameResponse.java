/*
 * Response that adds the GameID of the created game to the base fields.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class CreateGameResponse extends BaseResponse
{
    public int GameID;
}
