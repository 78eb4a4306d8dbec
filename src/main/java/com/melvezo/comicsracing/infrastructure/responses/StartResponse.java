/*
 * Start response that adds an UpdateTime to the base fields.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class StartResponse extends BaseResponse
{
    public int UpdateTime;
}
