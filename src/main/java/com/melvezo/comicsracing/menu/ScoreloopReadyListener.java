package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.infrastructure.scoreloop.BuddyCallback;

/**
 * Repeats the ad setup that startOnlineServices skipped while Scoreloop was connecting. Keep the
 * two copies identical.
 */
class ScoreloopReadyListener implements BuddyCallback {

   final ScoreloopConnectListener connectListener;

   ScoreloopReadyListener(ScoreloopConnectListener connectListener) {
      this.connectListener = connectListener;
   }

   @Override
   public void onBuddiesLoaded() {
      connectListener.menu.app.ads.setAvailable(!connectListener.menu.app.network.isOffline());
      if (connectListener.menu.app.ads.isAvailable()) {
         connectListener.menu.app.ads.setVisible(true);
         connectListener.menu.app.ads.setPosition(3, 80);
      }
   }
}
