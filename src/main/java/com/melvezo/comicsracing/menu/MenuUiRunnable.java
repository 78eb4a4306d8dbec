/*
 * Exit step run on the UI thread. If the book store is showing, or rewards are running, the pop
 * waits for a callback registered there; otherwise the activity pops at once. The book store check
 * wins when both apply.
 */
package com.melvezo.comicsracing.menu;

class MenuUiRunnable implements Runnable {

    final MainMenuScene menu;

    MenuUiRunnable(MainMenuScene menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.app.bookStore.isShowing()) {
            menu.app.bookStore.whenClosed(new MenuUiCheckRunnable(this));
        } else if (menu.app.rewards.isRunning()) {
            menu.app.rewards.whenDone(new MenuUiFallbackRunnable(this));
        } else {
            menu.activity.requestPop();
        }
    }

}
