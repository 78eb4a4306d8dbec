/*
 * Last step of the login. After the buddies load, it enables ads unless the full version is bought
 * and shows the banner. These are the same steps startOnlineServices runs directly when not logged
 * in.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.BuddyCallback;

class ScoreloopReadyListener implements BuddyCallback {

   final ScoreloopConnectListener connectListener;

   ScoreloopReadyListener(ScoreloopConnectListener connectListener) {
      this.connectListener = connectListener;
   }

   @Override
   public void onBuddiesLoaded() {
      connectListener.menu.app.ads.setEnabled(!connectListener.menu.app.unlocks.isFullVersionPurchased());
      if (connectListener.menu.app.ads.isEnabled()) {
         connectListener.menu.app.ads.setBannerVisible(true);
         connectListener.menu.app.ads.setBannerGravity(3, 80);
      }
   }
}
