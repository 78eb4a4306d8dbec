/*
 * Base for menu screens: it holds the renderer and the shared AppServices instance, declares the
 * input, lifecycle and surface callbacks that each concrete screen implements, and offers toast
 * and navigation helpers. The two fade helpers tie this screen to a target screen through a pair
 * of EffectPresets animations. Both animations are registered with the resource loader, but only
 * the first is started. Each listener built here receives both screens and the other animation, so
 * it can carry the transition on. The transitioning flags keep two transitions from overlapping.
 */
package com.melvezo.comicsracing.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.EffectPresets;
import com.melvezo.comicsracing.render.FrameTimer;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.animation.Animation;

public abstract class ScreenBase {
    /**
     * Static, so one reference is shared by every screen.
     */
    protected static Toast toast;
    protected GameRenderer activity;
    protected AppServices app;
    /**
     * Set on both screens when a fade begins; while it is set on either screen, later fadeTo or
     * fadeFrom calls do nothing.
     */
    protected boolean transitioning;

    public abstract boolean onCreateMenu(Menu menu, MenuInflater inflater);

    public abstract void onDrag(Vector2D from, Vector2D to);

    public abstract void onDragEnd(Vector2D from, Vector2D to);

    public abstract void onGesture(FrameTimer timer);

    public abstract boolean onMenuItemSelected(MenuItem item);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onTouchDown(Vector2D position);

    public abstract void onTouchUp(Vector2D position);

    public abstract void onUpdate(float deltaTime);

    public abstract boolean onWindowFocus(boolean hasFocus);

    public ScreenBase(GameRenderer parent) {
        this.activity = parent;
        this.app = AppServices.getInstance();
    }

    protected void fadeTo(ScreenBase screen) {
        if (!this.transitioning && !screen.transitioning) {
            this.transitioning = true;
            screen.transitioning = true;
            Animation outFx = EffectPresets.fadeEffect.create();
            Animation fadeback = EffectPresets.pulseEffect.create();
            outFx.visible = true;
            fadeback.visible = true;
            outFx.listener = new PreviewFinishHandler(this, screen, fadeback);
            fadeback.listener = new BoxTransitionListener(this, screen, outFx, fadeback);
            this.app.resourceLoader.addAnimation(outFx);
            this.app.resourceLoader.addAnimation(fadeback);
            // Only the fade animation is started here; the pulse animation is reachable only
            // through PreviewFinishHandler.
            outFx.start();
        }
    }

    protected void fadeFrom(ScreenBase screen) {
        if (!this.transitioning && !screen.transitioning) {
            this.transitioning = true;
            screen.transitioning = true;
            Animation fadeback = EffectPresets.fadeEffect.create();
            Animation outFx = EffectPresets.pulseEffect.create();
            fadeback.visible = true;
            outFx.visible = true;
            // The local names swap roles compared with fadeTo, but here too the fadeEffect
            // animation is the one started, and the pulseEffect one is handed to its listener.
            fadeback.listener = new RaceLoadHandler(this, screen, outFx);
            outFx.listener = new RaceResetHandler(this, screen, fadeback, outFx);
            this.app.resourceLoader.addAnimation(fadeback);
            this.app.resourceLoader.addAnimation(outFx);
            fadeback.start();
        }
    }

    public static void showToast(String text) {
        // Posted with runOnUiThread because Android toasts must be shown from the UI thread, which
        // lets this be called from any thread.
        GameRenderer.activity.runOnUiThread(new ToastRunnable(text));
    }

    public void goBack() {
        this.activity.requestUpdate();
    }

    public void restart() {
        this.activity.requestPop();
    }
}
