/*
 * Forwards a notice from the comic shelf to its activity's requestUpdate. The event's contents are
 * not read.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class ReturnToMenuListener implements NoticeListener {

    final ComicShelfScreen scene;

    ReturnToMenuListener(ComicShelfScreen scene) {
        this.scene = scene;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        scene.activity.requestUpdate();
    }

}
