/*
 * Common request fields, an AuthToken and an ID, inherited by each request class.
 */
package com.melvezo.comicsracing.infrastructure.requests;

public class BaseRequest
{
    public String AuthToken;
    public int ID;
}
