/*
 * Once the loading scene reports the level loaded, asks the RaceScreen that startTrack created to
 * place its cars.
 */
package com.melvezo.comicsracing.menu;

class LevelLoadCallback implements LoadCallback {

    final TrackSelectScreen2 screen;
    private final RaceScreen loader;

    LevelLoadCallback(TrackSelectScreen2 screen, RaceScreen loader) {
        this.screen = screen;
        this.loader = loader;
    }

    @Override
    public void onLoaded() {
        loader.placeCars();
    }
}
