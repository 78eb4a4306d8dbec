/*
 * Reads the checked state of the ToggleButton that sent the notice and stores it through
 * SettingsScreen.setDpad; a source that is not a ToggleButton makes the cast throw
 * ClassCastException.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.widgets.NoticeEvent;
import com.melvezo.comicsracing.widgets.NoticeListener;
import com.melvezo.comicsracing.widgets.ToggleButton;

class DpadListener implements NoticeListener {

    final SettingsScreen screen;

    DpadListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNotice(NoticeEvent event) {
        ToggleButton button = (ToggleButton) event.getSource();

        screen.setDpad(button.checked);
    }
}
