/*
 * Listener that posts a race result: the constructor keeps the HUD, an entries Vector and a racer,
 * and each notice turns the entries and racer into text with ResultTextBuilder and hands it to the
 * twitter member of the AppServices friends object.
 */
package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.entity.ResultTextBuilder;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

import java.util.Vector;

/**
 * On notice, builds result text from the stored entries and racer and shares it on Twitter.
 */
class DispatchToPanelA implements NoticeListener {

    DispatchToPanelA(RaceHud scene, Vector entries, Racer racer) {
        this.entries = entries;
        this.sourceData = racer;
        this.scene = scene;

    }

    @Override
    public void onNotice(NoticeEvent eventData) {
        // The stored Vector is read again on every notice, so entries changed after construction
        // show up in later shares.
        AppServices.getInstance().friends.twitter.share(
                ResultTextBuilder.buildResultText(this.entries, this.sourceData));
    }

    final  RaceHud scene;
    private final Vector entries;
    private final Racer sourceData;

}
