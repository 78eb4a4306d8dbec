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

/**
 * Edits settings; most are written as soon as a control changes, and saved to storage when the
 * back button is pressed.
 */
public class SettingsScreen extends BaseScene {

    public SettingsScreen(GameRenderer renderer) {
        super(renderer);
    }

    void setMusicVolume(float value) {
        // Any volume at or below 0.001 counts as music off, so the slider's minimum turns music
        // off.
        app.settings.setMusicEnabled(value > 0.001);
        app.settings.setMusicVolume(value);

        app.renderer.invalidate(RenderState.viewportHeight);
    }

    void setMinimap(boolean checked) {
        app.settings.setMinimapEnabled(checked);
    }

    void setDpad(boolean checked) {
        app.settings.setDpadEnabled(checked);
    }

    /**
     * A short 300 ms buzz when vibration is turned on confirms it works.
     */
    final void onVibrationToggled(boolean checked) {
        app.settings.setVibrationEnabled(checked);
        if (checked) app.vibrator.vibrate(300L);
    }

    /**
     * Settings are saved before the activity closes; closing any other way skips this save.
     */
    final void finishActivity() {
        app.settings.save();
        activity.finish();
    }

    @Override
    protected void buildLayout() {
        float viewWidth = camera.getViewWidth();
        float viewHeight = camera.getViewHeight();

        Label title = new Label(StringResources.getString(R.string.menu_settings), new Vector2D(10, 5), HAlign.Left, 0.4f, Colors.blue);

        ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(384, 207), 94, 64,
                Textures.backButtonTexture,
                Vector2D.Zero, new Vector2D(64, 64),
                0.3f, Colors.blue);

        ToggleButton vibrationButton = new ToggleButton(StringResources.getString(R.string.menu_vibration), new Vector2D(131, 140), 0.3f, Colors.blue);
        Slider musicButton = new Slider(StringResources.getString(R.string.menu_sound_volume), new Vector2D(256, 100), 0.3f, 250, 30);

        Sprite ui = new Sprite(Textures.settingsTexture, Vector2D.Zero, new Vector2D(viewWidth, viewHeight), 0);

        ToggleButton minimapButton = new ToggleButton(StringResources.getString(R.string.menu_minimap), new Vector2D(131, 180), 0.3f, Colors.blue);
        ToggleButton dpadButton = new ToggleButton(StringResources.getString(R.string.menu_dpad), new Vector2D(131, 220), 0.3f, Colors.blue);

        vibrationButton.contentOffset = new Vector2D(24, 0);
        minimapButton.contentOffset = new Vector2D(24, 0);
        dpadButton.contentOffset = new Vector2D(24, 0);

        backButton.labelOffset = new Vector2D(1, 1);

        // apply padding
        backButton.state = ClickMode.Normal;
        backButton.contentOffset = new Vector2D(32, 20);

        // Controls start from the stored values, so the listeners only report real changes.
        musicButton.value = app.settings.getMusicVolume();
        vibrationButton.checked = app.settings.isVibrationEnabled();
        minimapButton.checked = app.settings.isMinimapEnabled();
        dpadButton.checked = app.settings.isDpadEnabled();

        // add listeners
        vibrationButton.addListener(new VibrationListener(this));
        minimapButton.addListener(new MinimapListener(this));
        dpadButton.addListener(new DpadListener(this));
        // Despite its name, TrackSelectListener is the listener attached to the volume slider.
        musicButton.addListener(new TrackSelectListener(this));
        backButton.addListener(new ForwardClickListener(this));

        sprites.clear();

        sprites.add(ui);
        sprites.add(title);
        sprites.add(backButton);
        sprites.add(musicButton);
        sprites.add(vibrationButton);
        sprites.add(minimapButton);
        sprites.add(dpadButton);
    }

    @Override
    protected float getDesignWidth() {
        return 512;
    }

    @Override
    protected float getDesignHeight() {
        return 256;
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}
}
