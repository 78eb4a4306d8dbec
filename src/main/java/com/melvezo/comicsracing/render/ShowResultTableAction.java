/*
 * Notice listener that moves the race HUD into the result-table phase: it disables the results,
 * replay and four slot buttons, lifts the slot buttons to 80% of the panel height, and then sets
 * the shared race flow state to LevelCompleteShowResultTable.
 */
package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;

class ShowResultTableAction implements NoticeListener {

    ShowResultTableAction(RaceHud scene) {
        this.scene = scene;

    }


    @Override
    public void onNotice(NoticeEvent eventData) {
            this.scene.resultsButton.enabled = false;
            this.scene.replayButton.enabled = false;
            
            this.scene.slot3Button.enabled = false;
            this.scene.slot4Button.enabled = false;
            this.scene.slot1Button.enabled = false;
            this.scene.slot2Button.enabled = false;
            // Each slot button gets the same height, e.g. a panelHeight of 500 puts it at Y 400.
            this.scene.slot1Button.position.y = this.scene.panelHeight * .80f;
            this.scene.slot4Button.position.y = this.scene.panelHeight * .80f;
            this.scene.slot3Button.position.y = this.scene.panelHeight * .80f;
            this.scene.slot2Button.position.y = this.scene.panelHeight * .80f;

            AppServices.getInstance().touchController.raceFlow.state = RacePhase.LevelCompleteShowResultTable;
            
    }

    final  RaceHud scene;



}
