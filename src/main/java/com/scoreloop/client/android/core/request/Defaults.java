/*
 * Public class that declares no fields, constructors or methods of its own.
 */
package com.scoreloop.client.android.core.request;

public class Defaults {
}
