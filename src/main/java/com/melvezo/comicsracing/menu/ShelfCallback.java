package com.melvezo.comicsracing.menu;

/**
 * Once onLoaded fires, this load callback asks the RaceScreen given at construction to place its
 * cars.
 */
class ShelfCallback implements LoadCallback {
    final LobbyScreen scene;
    private final RaceScreen action;

    ShelfCallback(LobbyScreen sceneArg, RaceScreen actionArg) {
        this.scene = sceneArg;
        action = actionArg;
    }

    public void onLoaded() {
        action.placeCars();
    }

}
