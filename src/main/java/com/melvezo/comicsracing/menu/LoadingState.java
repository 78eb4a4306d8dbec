/*
 * Stages of LoadingScene, advanced in declaration order and never reset.
 */
package com.melvezo.comicsracing.menu;

enum LoadingState {

   Prepare, Loading, Complete;

}
