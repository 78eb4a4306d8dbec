/*
 * Declares an empty class with no fields or methods.
 */
package com.melvezo.comicsracing.collision;

public class CollisionBase {

}
