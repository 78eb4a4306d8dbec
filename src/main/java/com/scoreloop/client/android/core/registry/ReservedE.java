/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.scoreloop.client.android.core.registry;

public abstract class ReservedE {

}
