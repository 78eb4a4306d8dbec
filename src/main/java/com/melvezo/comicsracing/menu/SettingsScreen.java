/*
 * Builds the settings menu over a black background: a title, a back button, a volume slider and
 * toggles for vibration, minimap and d-pad. Each control takes its starting value from app.config
 * when the layout is built. The three toggles are wired to listeners that call setMinimap, setDpad
 * and onVibrationToggled, which write back into app.config. finishActivity writes the
 * configuration to file and then pops the scene.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.RenderState;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.Slider;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.widgets.ToggleButton;

public class SettingsScreen extends BaseScene {

    public SettingsScreen(GameRenderer renderer) {
        super(renderer);
    }

    /**
     * Any value above 0.001 counts as music on, so a value of 0 turns music off while the volume
     * is still stored; the crash sound then plays once after every change.
     */
    void setMusicVolume(float value) {
        app.config.setMusicOn(value > 0.001);
        app.config.setVolume(value);

        app.musicPlayer.playOnce(RenderState.crashSound);
    }

    void setMinimap(boolean checked) {
        app.config.setMinimapEnabled(checked);
    }

    void setDpad(boolean checked) {
        app.config.setDpadEnabled(checked);
    }

    /**
     * The device vibrates (300L) only when the setting is switched on; switching it off just
     * stores the new value.
     */
    final void onVibrationToggled(boolean checked) {
        app.config.setVibration(checked);
        if (checked) app.soundPlayer.vibrate(300L);
    }

    /**
     * The configuration is written to file before requestPop.
     */
    final void finishActivity() {
        app.config.saveToFile();
        activity.requestPop();
    }

    @Override
    protected void buildLayout() {
        // camera.getAlpha() and camera.getX() give the size of the full-screen background sprite.
        float viewWidth = camera.getAlpha();
        float viewHeight = camera.getX();

        Label title = new Label(StringResources.getString(R.string.menu_settings), new Vector2D(10, 5), HAlign.Left, 0.4f, Colors.blue);

        ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(384, 207), 94, 64,
                Textures.backButton,
                Vector2D.Zero, new Vector2D(64, 64),
                0.3f, Colors.blue);

        ToggleButton vibrationButton = new ToggleButton(StringResources.getString(R.string.menu_vibration), new Vector2D(131, 140), 0.3f, Colors.blue);
        Slider musicButton = new Slider(StringResources.getString(R.string.menu_sound_volume), new Vector2D(256, 100), 0.3f, 250, 30);

        Sprite ui = new Sprite(Textures.blackMenuBackground, Vector2D.Zero, new Vector2D(viewWidth, viewHeight), 0);

        ToggleButton minimapButton = new ToggleButton(StringResources.getString(R.string.menu_minimap), new Vector2D(131, 180), 0.3f, Colors.blue);
        ToggleButton dpadButton = new ToggleButton(StringResources.getString(R.string.menu_dpad), new Vector2D(131, 220), 0.3f, Colors.blue);

        vibrationButton.contentOffset = new Vector2D(24, 0);
        minimapButton.contentOffset = new Vector2D(24, 0);
        dpadButton.contentOffset = new Vector2D(24, 0);

        backButton.labelOffset = new Vector2D(1, 1);

        // apply padding
        backButton.state = ClickMode.Normal;
        backButton.contentOffset = new Vector2D(32, 20);

        // Controls take their starting values from app.config before any listener is attached.
        musicButton.value = app.config.getVolume();
        vibrationButton.checked = app.config.isVibration();
        minimapButton.checked = app.config.isMinimapEnabled();
        dpadButton.checked = app.config.isDpadEnabled();

        // add listeners
        vibrationButton.addListener(new VibrationListener(this));
        minimapButton.addListener(new MinimapListener(this));
        dpadButton.addListener(new DpadListener(this));
        musicButton.addListener(new TrackSelectListener(this));
        backButton.addListener(new ForwardClickListener(this));

        // Clearing first means a rebuild replaces the controls instead of stacking duplicates; the
        // background sprite is added ahead of every control.
        sprites.clear();

        sprites.add(ui);
        sprites.add(title);
        sprites.add(backButton);
        sprites.add(musicButton);
        sprites.add(vibrationButton);
        sprites.add(minimapButton);
        sprites.add(dpadButton);
    }

    /**
     * Design size reported to BaseScene is 512 by 256.
     */
    @Override
    protected float getDesignWidth() {
        return 512;
    }

    @Override
    protected float getDesignHeight() {
        return 256;
    }

    /**
     * Pause, resume and stop need no work on this screen.
     */
    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onStop() {}
}
