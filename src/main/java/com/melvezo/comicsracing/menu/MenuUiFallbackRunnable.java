/*
 * Runs after the rewards finish and asks the menu's activity to pop, exactly as
 * MenuUiCheckRunnable does.
 */
package com.melvezo.comicsracing.menu;

class MenuUiFallbackRunnable implements Runnable {
    final MenuUiRunnable runner;
    MenuUiFallbackRunnable(MenuUiRunnable runner) {
        this.runner = runner;
    }
    @Override
    public void run() {
        runner.menu.activity.requestPop();
    }
}
