package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

/**
 * Notice listener that disables the replay, results and four slot buttons and sends the slot
 * buttons to a target Y of 3, then moves the race HUD into LevelCompleteHideResultTable.
 */
class HideResultTableAction implements NoticeListener {

    HideResultTableAction(RaceHud scene) {
        this.scene = scene;

    }


    @Override
    public void onNotice(NoticeEvent eventData) {
            this.scene.replayButton.controller = false;
            this.scene.resultsButton.controller = false;
            
            
            this.scene.slot3Button.controller = false;
            this.scene.slot4Button.controller = false;
            this.scene.slot1Button.controller = false;
            this.scene.slot2Button.controller = false;
            // Only the target is set, so the buttons travel to Y 3 through the transform rather
            // than jumping there.
            this.scene.slot1Button.transform.targetY = 3;
            this.scene.slot4Button.transform.targetY = 3;
            this.scene.slot3Button.transform.targetY = 3;
            this.scene.slot2Button.transform.targetY = 3;

            // Phase is set on the HUD held by AppServices, not on the scene field.
            AppServices.getInstance().touchController.raceHud.phase = RacePhase.LevelCompleteHideResultTable;
            
    }

    final  RaceHud scene;



}
