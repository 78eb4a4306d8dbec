/*
 * Declares an empty public class with only the implicit default constructor.
 */
package com.scoreloop.client.android.core.registry;

public class ReservedS {

}
