/*
 * Called by LoadingScene once, just before it fades to the next scene.
 */
package com.melvezo.comicsracing.menu;

public interface LoadCallback {

   void onLoaded();

}
