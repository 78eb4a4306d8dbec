package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

/**
 * Notice listener that disables the replay, results and four slot buttons and moves the slot
 * buttons to Y 3, then moves the race HUD into LevelCompleteHideResultTable.
 */
class HideResultTableAction implements NoticeListener {

    HideResultTableAction(RaceHud scene) {
        this.scene = scene;

    }


    @Override
    public void onNotice(NoticeEvent eventData) {
            this.scene.replayButton.enabled = false;
            this.scene.resultsButton.enabled = false;
            
            
            this.scene.slot3Button.enabled = false;
            this.scene.slot4Button.enabled = false;
            this.scene.slot1Button.enabled = false;
            this.scene.slot2Button.enabled = false;
            // The slot buttons jump to Y 3; animatePanel enables the buttons again when the
            // panel stops.
            this.scene.slot1Button.position.y = 3;
            this.scene.slot4Button.position.y = 3;
            this.scene.slot3Button.position.y = 3;
            this.scene.slot2Button.position.y = 3;

            // Phase is set on the HUD held by AppServices, not on the scene field.
            AppServices.getInstance().touchController.raceFlow.state = RacePhase.LevelCompleteHideResultTable;
            
    }

    final  RaceHud scene;



}
