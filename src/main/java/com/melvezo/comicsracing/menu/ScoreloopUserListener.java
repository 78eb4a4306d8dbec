/*
 * Once the rank loads, switches the main menu's scoreloop button label to the connected text. The
 * User argument is not read, and the menu is reached through the connect listener that created
 * this object.
 */
package com.melvezo.comicsracing.menu;

import com.scoreloop.client.android.core.config.User;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.scoreloop.RankCallback;
import com.melvezo.comicsracing.matrix.StringResources;

class ScoreloopUserListener implements RankCallback {

    final ScoreloopConnectListener connectListener;
    ScoreloopUserListener(ScoreloopConnectListener connectListener) {
        this.connectListener = connectListener;
    }
    
    @Override
    public void onRankLoaded(User step) {
        connectListener.menu.scoreloopButton.label = StringResources.getString(R.string.menu_scoreloop_connected);
    }

}
