/*
 * Common response fields: ID, a Success flag, ErrorMessage and ErrorCode. The response classes
 * extend it.
 */
package com.melvezo.comicsracing.infrastructure.responses;

public class BaseResponse
{
    public int ID;
    public boolean Success;
    public String ErrorMessage;
    public int ErrorCode;
}
