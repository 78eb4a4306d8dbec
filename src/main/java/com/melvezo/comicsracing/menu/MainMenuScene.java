/*
 * Main menu scene. buildLayout clears the widget list and rebuilds it: the background, four
 * polygon buttons cut from the menu background texture, two list buttons, and a tutorial book if
 * it has not been shown yet. It then starts the online services. Each button gets a small listener
 * object that calls back into one of the package-private open methods, and each of those hands a
 * new screen to fadeTo. transitionTimer is set to one second when the tutorial notifies, counts
 * down each frame, and blocks the exit button until it reaches zero.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.widgets.books.StartBook;
import com.melvezo.comicsracing.render.FrameTimer;

public class MainMenuScene extends BaseScene {

    /**
     * Seconds left before the exit button works. It is reset to 0 on each layout and set to 1 by
     * MenuTutorialListener.
     */
    float transitionTimer;
    /**
     * Kept as a field so ScoreloopUserListener can change its label after the rank loads.
     */
    ListButton scoreloopButton;

    public MainMenuScene(GameRenderer app) {
        super(app);
    }

    private void startOnlineServices() {
        // When logged in, ads are set up later, in ScoreloopReadyListener after authorization and
        // buddy loading; otherwise they are set up right away. Both paths disable ads when the
        // full version has been purchased.
        if (app.config.isLoggedIn()) {
            app.inventory.authorize(new ScoreloopConnectListener(this));
        } else {
            app.ads.setEnabled(!app.unlocks.isFullVersionPurchased());
            if (app.ads.isEnabled()) {
                app.ads.setBannerVisible(true);
                app.ads.setBannerGravity(3, 80);
            }
        }
    }

    final void exitGame() {
        // Hands the exit work to the activity's UI thread through MenuUiRunnable.
        GameRenderer.activity.runOnUiThread(new MenuUiRunnable(this));
    }

    final void openSettings() {
        fadeTo(new SettingsScreen(activity));
    }

    final void openScoreloop() {
        fadeTo(new MainMenuScreen(activity));
    }

    final void openCareer() {
        // Career is the only entry that sets app.tracker.mode before switching screens.
        app.tracker.mode = GameMode.SinglePlayer;
        fadeTo(new CarSelectScreen(activity));
    }

    final void openMultiplayer() {
        fadeTo(new GameModeScreen(activity));
    }

    final void openAchievements() {
        fadeTo(new ComicShelfScreen(activity));
    }

    @Override
    protected void buildLayout () {
        // A new layout cancels any pending exit delay.
        transitionTimer = 0f;
        float w = camera.getAlpha();
        float h = camera.getX();
        float gw = getDesignWidth();
        float gh = getDesignHeight();
        // The horizontal scale maps the 512-wide design to the full width, while the vertical
        // scale uses 90% of the height, the part the background sprite covers. For example, a 1024
        // by 512 surface gives sx = 2 and sy = 0.9 * 512 / 256 = 1.8.
        float sx = w / gw;
        float sy = 0.9f * h / gh;
        // Outline points are design coordinates times sx and sy. The second array gives the
        // matching texture coordinates, which are the design coordinates divided by 512 and 256
        // (227 / 512 = 0.443, 130 / 256 = 0.507). Each button therefore shows its own cut of the
        // same image. Career is an L shape with six points.
        PolygonButton careerButton = new PolygonButton(StringResources.getString(R.string.menu_career), new Vector2D[] {
            new Vector2D(0, 0),
            new Vector2D(227 * sx, 0f),
            new Vector2D(227 * sx, 130 * sy),
            new Vector2D(139 * sx, 130 * sy),
            new Vector2D(139 * sx, 238 * sy),
            new Vector2D(0f, 238 * sy),
        }, Textures.mainMenuBackground, new Vector2D[] {
            new Vector2D(0, 0),
            new Vector2D(0.443f, 0f),
            new Vector2D(0.443f, 0.507f),
            new Vector2D(0.271f, 0.507f),
            new Vector2D(0.271f, 0.929f),
            new Vector2D(0f, 0.929f),
        }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);

        // A rectangle to the right of career. Its texture x of 0.453 is 232 / 512.
        PolygonButton multiplayerButton = new PolygonButton(StringResources.getString(R.string.menu_multyplayer), new Vector2D[] {
            new Vector2D(232 * sx, 0f),
            new Vector2D(512 * sx, 0f),
            new Vector2D(512 * sx, 130 * sy),
            new Vector2D(232 * sx, 130 * sy),
        }, Textures.mainMenuBackground, new Vector2D[] {
            new Vector2D(0.453f, 0),
            new Vector2D(1.0f, 0f),
            new Vector2D(1.0f, 0.507f),
            new Vector2D(0.453f, 0.507f),
        }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);

        // Fills the inner corner of the career L. Its texture y of 0.906 is 232 / 256.
        PolygonButton achievementsButton = new PolygonButton(StringResources.getString(R.string.menu_achievement), new Vector2D[] {
            new Vector2D(139 * sx, 130 * sy),
            new Vector2D(337 * sx, 130 * sy),
            new Vector2D(337 * sx, 232 * sy),
            new Vector2D(139 * sx, 232 * sy),
        }, Textures.mainMenuBackground, new Vector2D[] {
            new Vector2D(0.271f, 0.507f),
            new Vector2D(0.660f, 0.507f),
            new Vector2D(0.660f, 0.906f),
            new Vector2D(0.271f, 0.906f),
        }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);

        // Sits right of achievements. Its texture x of 0.660 is 338 / 512, rounded.
        PolygonButton exitButton = new PolygonButton(StringResources.getString(R.string.menu_exit), new Vector2D[] {
            new Vector2D(338 * sx, 130 * sy),
            new Vector2D(512 * sx, 130 * sy),
            new Vector2D(512 * sx, 232 * sy),
            new Vector2D(338 * sx, 232 * sy),
        }, Textures.mainMenuBackground, new Vector2D[] {
            new Vector2D(0.660f, 0.507f),
            new Vector2D(1.0f, 0.507f),
            new Vector2D(1.0f, 0.906f),
            new Vector2D(0.660f, 0.906f),
        }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);

        // Placed in raw screen units offset from the far edges, not scaled by sx and sy. For
        // example, a width of 1024 puts it at x = 768.
        ListButton settingsButton = new ListButton(StringResources.getString(R.string.menu_settings),
                new Vector2D(w - 256f, h - 41f), 128f, 64f, 
                Textures.settingsButton, Vector2D.Zero, new Vector2D(32f, 32f),
                0.2f, Colors.blue);

        // Sits 108 units (256 - 148) further along than the settings button.
        scoreloopButton = new ListButton(StringResources.getString(R.string.menu_scoreloop_join),
                new Vector2D(w - 148f, h - 41f), 128f, 64f,
                Textures.scoreloopIcon, Vector2D.Zero, new Vector2D(50f, 32f),
                0.2f, Colors.blue);
        // Shows the connecting text while the login started in startOnlineServices is pending.
        // ScoreloopUserListener replaces it once the rank loads.
        if (app.config.isLoggedIn()) {
            scoreloopButton.label = StringResources.getString(R.string.menu_scoreloop_connecting);
        }

        careerButton.labelOffset = new Vector2D(1f, 1f);
        multiplayerButton.labelOffset = new Vector2D(1f, 1f);
        achievementsButton.labelOffset = new Vector2D(1f, 1f);
        exitButton.labelOffset = new Vector2D(1f, 1f);
        settingsButton.labelOffset = new Vector2D(1f, 1f);
        scoreloopButton.labelOffset = new Vector2D(1f, 1f);

        careerButton.shadowed = true;
        multiplayerButton.shadowed = true;
        achievementsButton.shadowed = true;
        exitButton.shadowed = true;

        // The polygon buttons use ClickMode.Multiple, while the two list buttons below use
        // ClickMode.Normal.
        careerButton.state = ClickMode.Multiple;
        multiplayerButton.state = ClickMode.Multiple;
        achievementsButton.state = ClickMode.Multiple;
        exitButton.state = ClickMode.Multiple;

        settingsButton.state = ClickMode.Normal;
        settingsButton.contentOffset = new Vector2D(36, 2);

        scoreloopButton.state = ClickMode.Normal;
        scoreloopButton.contentOffset = new Vector2D(48, 2);

        // Подписка на события элементов меню
        settingsButton.addListener(new MenuSettingsListener(this));
        scoreloopButton.addListener(new MenuScoreloopListener(this));
        careerButton.addListener(new MenuCareerListener(this));
        multiplayerButton.addListener(new MenuMultiplayerListener(this));
        exitButton.addListener(new MenuExitListener(this));
        achievementsButton.addListener(new MenuAchievementsListener(this));

        // The background covers the top 90% of the height, matching sy. Because the list is
        // cleared below, every surface change rebuilds the menu from scratch rather than stacking
        // duplicates.
        Sprite menuBackground = new Sprite(Textures.mainMenuBackground, Vector2D.Zero, new Vector2D(w, h * 0.9f), 0);

        // Убираем прежние спрайты
        sprites.clear();
        // Готовим задний фон
        sprites.add(menuBackground);
        // Добавляем элементы меню
        sprites.add(careerButton);
        sprites.add(multiplayerButton);
        sprites.add(achievementsButton);
        sprites.add(exitButton);
        sprites.add(settingsButton);
        sprites.add(scoreloopButton);

        // The book is added last, so among widgets with the same layer it draws on top and gets
        // touches first.
        if (!app.config.isStartBookShown()) {
            StartBook tutorial = new StartBook();
            tutorial.layoutPages();
            tutorial.addListener(new MenuTutorialListener(this));
            sprites.add(tutorial);
        }
        // Runs on every layout, so each surface change starts authorization or ad setup again.
        startOnlineServices();
    }

    @Override
    public void onGesture(FrameTimer timer) {
        // Draws first, then counts down. The timer can dip slightly below 0, which the exit check
        // (<= 0) accepts.
        super.onGesture(timer);
        if (transitionTimer > 0f) {
            transitionTimer -= timer.deltaSeconds;
        }
    }

    @Override
    public boolean onWindowFocus(boolean hasFocus) {
        // Any focus change starts the exit sequence, whatever hasFocus is, and is reported as
        // handled.
        exitGame();
        return true;
    }

    @Override
    protected float getDesignWidth () {
        return 512f;
    }

    @Override
    protected float getDesignHeight() {
        return 256f;
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onStop() {}

}
