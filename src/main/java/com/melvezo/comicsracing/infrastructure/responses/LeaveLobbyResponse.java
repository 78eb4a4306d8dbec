/*
 * Response with nothing beyond the inherited ID, success and error fields.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class LeaveLobbyResponse extends BaseResponse
{
    
}
