/*
 * First step of the online login. Once authorized, it starts loading both the rank and the
 * buddies, giving each its own listener that holds this object.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.AuthCallback;

class ScoreloopConnectListener implements AuthCallback {

   final MainMenuScene menu;

   ScoreloopConnectListener(MainMenuScene menu) {
      this.menu = menu;
   }

   @Override
   public void onAuthorized() {
      menu.app.inventory.loadRank(new ScoreloopUserListener(this));
      menu.app.inventory.loadBuddies(new ScoreloopReadyListener(this));
   }
}
