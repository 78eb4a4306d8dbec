package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;
import com.melvezo.comicsracing.widgets.books.CompleteBook;

/**
 * Handles the Next button: in single player, while the complete book has not been shown yet,
 * shows the book first; otherwise ends the race at once.
 */
class RaceEndListener implements NoticeListener {
    final RaceHud hud;

    RaceEndListener(RaceHud component) {
        hud = component;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        final AppServices services = AppServices.getInstance();

        if (!services.config.isCompleteBookShown() && services.tracker.mode == GameMode.SinglePlayer) {
            CompleteBook book = new CompleteBook();
            book.layoutPages();
            // The book is added to sprite layer 1, the same layer as the buttons, and it finishes
            // the race when it sends its own notice.
            hud.addSprite(book, 1);
            book.addListener(new RaceEndReplayListener(this, services));
        } else {
            hud.hideButtons();
            services.touchController.raceFlow.state = RacePhase.RaceFinished;
        }
    }
}
