/*
 * Declares a final, package-private class with no members or behaviour.
 */
package com.scoreloop.client.android.core.request;

final class EntityKindMap {
}
