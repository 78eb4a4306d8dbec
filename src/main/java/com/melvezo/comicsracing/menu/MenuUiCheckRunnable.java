/*
 * Runs after the book store closes and asks the menu's activity to pop, the same final step as
 * MenuUiRunnable.
 */
package com.melvezo.comicsracing.menu;

class MenuUiCheckRunnable implements Runnable {
    final MenuUiRunnable runner;
    MenuUiCheckRunnable(MenuUiRunnable runner) {
        this.runner = runner;
    }
    @Override
    public void run() {
        runner.menu.activity.requestPop();
    }
}
