/*
 * Draws the race HUD layer: timed animations, layered button widgets, an achievement notice, a
 * tilted lap and time board and a sliding results panel with a ranking table. Each frame a caller
 * runs update, which advances animations and hands at most one queued achievement to the notice,
 * and render, which draws animations, then widget layers, then the notice, then optional debug
 * text. Press, drag and release input goes through the hitsSprite methods, which scale the first
 * point into camera space and stop at the first widget that consumes it. createButtons must run
 * before animatePanel or hideButtons, since it creates the button fields and sets the panel size
 * that drawRanking also reads. Every draw call writes into the shared Matrices scratch arrays, so
 * their contents do not survive between calls.
 */
package com.melvezo.comicsracing.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.SparseArray;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.entity.ControllerType;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.entity.RaceResult;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.matrix.MemoryUtils;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.SlideNotice;
import com.melvezo.comicsracing.widgets.Widget;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class RaceHud {
    /**
     * Key of the sprite layer that createButtons fills; render and the hitsSprite methods walk
     * SparseArray keys in ascending order, so this layer is drawn and tested before LAYER_OVERLAY.
     */
    public static final int LAYER_BUTTONS = 1;
    public static final int LAYER_OVERLAY = 2;
    public static final float TEXT_SCALE = 3.0f;
    public OrthoViewport camera;
    ListButton resultsButton;
    ListButton replayButton;
    ListButton slot4Button;
    private ListButton nextButton;
    ListButton slot1Button;
    ListButton slot2Button;
    ListButton slot3Button;
    /**
     * Maps a layer key to a Vector of Widget; each Vector is re-sorted by the widgets' own layer
     * field on every addSprite, so within one key a lower widget layer is drawn first and
     * hit-tested first.
     */
    private SparseArray spriteLayers;
    private Vector animations;
    /**
     * FIFO of Achievement waiting for the notice; update shows at most one per call and only while
     * the notice is hidden.
     */
    private Vector pendingResults;
    /**
     * Slide state of the results panel, clamped by animatePanel to 0..1; drawRanking offsets the
     * panel by -(1 - progress) * 0.8 * panelHeight.
     */
    private float progress;
    /**
     * Panel size in camera units, set only by createButtons and zero until then.
     */
    private float panelWidth;
    float panelHeight;
    private boolean debugVisible;
    private SlideNotice pacer;

    public RaceHud() {
        animations = new Vector();
        spriteLayers = new SparseArray();
        pendingResults = new Vector();
        camera = new OrthoViewport();
        camera.worldWidth = 512;
        progress = 0.0f;
        pacer = new SlideNotice();
    }

    /**
     * Draws a tinted quad at 0.75 alpha with shaderProgram5. The model matrix is built translate
     * then scale, so vertices are scaled by size first and then moved to position; the result is
     * premultiplied by camera.getVertices() into Matrices.viewMatrix, overwriting whatever the
     * shared scratch matrices held.
     */
    private void drawQuad(final Vector3D c, final Vector2D position, final Vector2D size, final int texture) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ShaderPrograms.shaderProgram5.use();
        ShaderPrograms.shaderProgram5.setUniform("color", c.toArray());
        ShaderPrograms.shaderProgram5.setUniform("alpha", 0.75f);
        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
        Matrix.translateM(Matrices.projectionMatrix, 0, position.x, position.y, 0.0f);
        Matrix.scaleM(Matrices.projectionMatrix, 0, size.x, size.y, 1.0f);
        Matrix.setIdentityM(Matrices.viewMatrix, 0);
        Matrix.multiplyMM(Matrices.viewMatrix, 0, camera.getVertices(), 0, Matrices.projectionMatrix, 0);
        ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
        ShaderPrograms.shaderProgram5.setUniform("sampler", texture);
        GameRenderer.plainQuad.draw();
        ShaderPrograms.shaderProgram5.unuse();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Four debug lines at text scale 0.3, stacked 32 units apart from the origin.
     */
    private void drawDebug(final FrameTimer frameTimer) {
        ScreenHolder.current.drawText("FPS: " + frameTimer.smoothedFps, 0.3f, new Vector2D(0, 0), camera, Colors.black, HAlign.Left);
        ScreenHolder.current.drawText("Memory limit: " + MemoryUtils.getMemoryClassMb(), 0.3f, new Vector2D(0, 32), camera, Colors.black, HAlign.Left);
        ScreenHolder.current.drawText("Availible memory: " + MemoryUtils.getAvailableMemoryMb(), 0.3f, new Vector2D(0, 64), camera, Colors.black, HAlign.Left);
        ScreenHolder.current.drawText("Memory usage: " + MemoryUtils.getNativeHeapMb(), 0.3f, new Vector2D(0, 96), camera, Colors.black, HAlign.Left);
    }

    public void update(float di) {
        int i = 0;
        while (i < animations.size()) {
            final Animation anim = (Animation) animations.elementAt(i);
            anim.update(di);

            // Removing shifts the next element into slot i, so the index stays put; only
            // animations that are both finished and visible are dropped, the rest are still
            // updated and rendered.
            if (anim.isFinished() && anim.visible) {
                animations.remove(i);
                continue;
            }
            i++;
        }

        // Show the next queued achievement once the notice is free.
        if ((pendingResults.size() > 0) && pacer.isHidden()) {
            Achievement result = (Achievement) pendingResults.elementAt(0);
            pendingResults.remove(0);
            pacer.setMessage(result.points, result.title);
            pacer.show();
        }
    }

    public void removeLayer(final int layer) {
        spriteLayers.remove(layer);
    }

    /**
     * Forwards the surface size to the camera; scaleToCamera and all layout read it back through
     * the camera getters.
     */
    public void setViewport(final int width, final int height) {
        camera.setPosition(width, height);
    }

    /**
     * Draws a board tilted 15 degrees about Z and writes the lap counter and time on it with the
     * same 15-degree rotation so the text follows the board; time is printed as the plain integer
     * it is given.
     */
    public void drawLapTime(int currentLap, int totalLaps, int time) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ShaderPrograms.shaderProgram2.use();
        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
        Matrix.translateM(Matrices.projectionMatrix, 0, 0, -13, 0);
        Matrix.rotateM(Matrices.projectionMatrix, 0, 15, 0, 0, 1);
        Matrix.scaleM(Matrices.projectionMatrix, 0, 260, 100, 1);
        // The camera product getVertices() x getTexCoords() goes on the left, so each vertex is
        // first translated, rotated and scaled by the model matrix and then mapped by the camera.
        Matrix.multiplyMM(Matrices.modelMatrix, 0, camera.getVertices(), 0, camera.getTexCoords(), 0);
        Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
        ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.scoreboardBackground);
        ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
        GameRenderer.centeredQuad.draw();
        ShaderPrograms.shaderProgram2.unuse();
        GLES20.glDisable(GLES20.GL_BLEND);
        ScreenHolder.current.drawRotated(String.format("%s: %s/%s", StringResources.getString(R.string.game_lap), currentLap, totalLaps), 0.3f, 15.0f, new Vector2D(10, 0), camera, Colors.black, HAlign.Left);
        ScreenHolder.current.drawRotated(String.format("%s: %s", StringResources.getString(R.string.game_time), time), 0.3f, 15.0f, new Vector2D(10, 20), camera, Colors.black, HAlign.Left);
    }

    public void queueResult(final Achievement achievement) {
        pendingResults.add(achievement);
    }

    /**
     * Creates the layer's Vector on first use, appends the widget and re-sorts the whole list by
     * widget layer; Collections.sort is stable, so widgets with equal layer keep their insertion
     * order.
     */
    public void addSprite(final Widget widget, final int layer) {
        if (spriteLayers.indexOfKey(layer) < 0) {
            spriteLayers.put(layer, new Vector());
        }

        ((Vector) spriteLayers.get(layer)).add(widget);
        Collections.sort((List) spriteLayers.get(layer), new ZOrderComparator(this));
    }

    public void addAnimation(final Animation particle) {
        animations.add(particle);
    }

    /**
     * Draw order sets stacking: animations first, then every sprite layer in ascending key order,
     * then the notice with the frame's deltaSeconds, and the debug text last, each over what came
     * before.
     */
    public void render(FrameTimer frameTimer) {
        for (int i = 0; i < animations.size(); i++) {
            final Animation anim = (Animation) animations.elementAt(i);
            anim.render(camera);
        }

        for (int j = 0; j < spriteLayers.size(); j++) {
            Vector layer = (Vector) spriteLayers.get(spriteLayers.keyAt(j));

            for (int i = 0; i < layer.size(); i++) {
                Widget widget = (Widget) layer.elementAt(i);
                widget.render(camera);
            }
        }

        pacer.updateAndDraw(camera, frameTimer.deltaSeconds);

        if (debugVisible) {
            drawDebug(frameTimer);
        }
    }

    /**
     * Draws a grid of vertical lines x apart across the getAlpha() span and horizontal lines y
     * apart across the getX() span, each lineThickness thick. offset is changed in place, so the
     * caller's vector carries the position into the next call.
     */
    public void drawGrid(final Vector2D offset, final Vector3D color, final float x, final float y, final float lineThickness) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ShaderPrograms.shaderProgram5.use();
        // Each call shifts the offset by half the span and wraps it with %, so the first line
        // stays within one spacing of the start.
        offset.x = (offset.x + (camera.getAlpha() / 2.0f)) % x;
        offset.y = (offset.y + (camera.getX() / 2.0f)) % x;
        ShaderPrograms.shaderProgram5.setUniform("color", color.toArray());
        ShaderPrograms.shaderProgram5.setUniform("alpha", 0.75f);

        for (float i = offset.x; i < camera.getAlpha(); i += x) {
            Matrix.setIdentityM(Matrices.projectionMatrix, 0);
            Matrix.translateM(Matrices.projectionMatrix, 0, i, 0.0f, 0.0f);
            Matrix.scaleM(Matrices.projectionMatrix, 0, lineThickness, camera.getX(), 1.0f);
            Matrix.setIdentityM(Matrices.viewMatrix, 0);
            Matrix.multiplyMM(Matrices.viewMatrix, 0, camera.getVertices(), 0, Matrices.projectionMatrix, 0);
            ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
            ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.gridLineVertical);
            GameRenderer.plainQuad.draw();
        }

        for (float i = offset.y; i < camera.getX(); i += y) {
            Matrix.setIdentityM(Matrices.projectionMatrix, 0);
            Matrix.translateM(Matrices.projectionMatrix, 0, 0.0f, i, 0.0f);
            Matrix.scaleM(Matrices.projectionMatrix, 0, camera.getAlpha(), lineThickness, 1.0f);
            Matrix.setIdentityM(Matrices.viewMatrix, 0);
            Matrix.multiplyMM(Matrices.viewMatrix, 0, camera.getVertices(), 0, Matrices.projectionMatrix, 0);
            ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
            ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.gridLineHorizontal);
            GameRenderer.plainQuad.draw();
        }

        ShaderPrograms.shaderProgram5.unuse();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Draws the results table: background panel, header row, red separator and one row per
     * RaceResult in the order of results. Columns are fractions of panelWidth around the centre of
     * the getAlpha() span and rows are fractions of panelHeight, so the table scales with the
     * panel sized in createButtons.
     */
    public void drawRanking(final Vector results) {
        final float viewWidth = camera.getAlpha();

        Vector2D imageSize = new Vector2D(40, 80);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Text scale that makes one line a twelfth of panelHeight (a fourteenth for smallSize);
        // e.g. panelHeight 180 with a unit line height of 30 gives size 15 / 30 = 0.5.
        float size = (panelHeight / 12.0f) / ScreenHolder.current.scaledLineHeight(1.0f);
        float smallSize = (panelHeight / 14.0f) / ScreenHolder.current.scaledLineHeight(1.0f);
        float lineThickness = panelHeight * 0.005f;

        float xOffset = 0.5f * viewWidth - (panelWidth * 0.47f);
        float rankOffset = 0.5f * viewWidth - (panelWidth * 0.445f);
        float textOffset = 0.5f * viewWidth - (panelWidth * 0.47f) + (panelWidth * 0.25f);
        float timeOffset = 0.5f * viewWidth + (panelWidth * 0.47f);
        float rightOffset = 0.5f * viewWidth + (panelWidth * 0.45f);


        // In multiplayer the time column moves in from 0.47 to 0.36 of panelWidth, leaving room
        // for the points column at 0.42 and the star icon at 0.45.
        if (AppServices.getInstance().tracker.mode == GameMode.MultiPlayer) {
            timeOffset = 0.5f * viewWidth + (panelWidth * 0.36f);
            rightOffset = 0.5f * viewWidth + (panelWidth * 0.36f);
        }
        float pointsOffset = 0.5f * viewWidth + (panelWidth * 0.42f);
        float iconRightOffset = 0.5f * viewWidth + (panelWidth * 0.45f);
        float spacer = panelWidth * 0.025f;
        // Slide offset of the whole panel: progress 1 gives 0 and progress 0 gives -0.8 *
        // panelHeight; e.g. panelHeight 180 at progress 0.5 gives -72. Header, separator and first
        // row sit at 0.08, 0.16 and 0.24 of panelHeight from it, and rows step by 0.16.
        float i = -(1.0f - progress) * panelHeight * 0.8f;
        float y = i + (panelHeight * 0.08f);
        float y1 = i + (panelHeight * 0.16f);
        float y2 = i + (panelHeight * 0.24f);

        float rowHeight = panelHeight * 0.16f;
        // Negative half line heights, added to a row's y so the text is shifted by half its own
        // height against the row position.
        float sv = -ScreenHolder.current.scaledLineHeight(smallSize) * 0.5f;
        float lv = -ScreenHolder.current.scaledLineHeight(size) * 0.5f;


        ShaderPrograms.shaderProgram2.use();
        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
        Matrix.translateM(Matrices.projectionMatrix, 0, (viewWidth - panelWidth) * 0.5f, i, 0.0f);
        Matrix.scaleM(Matrices.projectionMatrix, 0, panelWidth, panelHeight, 1.0f);
        Matrix.multiplyMM(Matrices.modelMatrix, 0, camera.getVertices(), 0, camera.getTexCoords(), 0);
        Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
        ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
        ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.scoreboardBackground);
        GameRenderer.plainQuad.draw();
        ShaderPrograms.shaderProgram2.unuse();
        GLES20.glDisable(GLES20.GL_BLEND);
        ScreenHolder.current.drawText(StringResources.getString(R.string.game_place), size, new Vector2D(xOffset, y), camera, Colors.black, HAlign.Left);
        ScreenHolder.current.drawText(StringResources.getString(R.string.game_racer), size, new Vector2D(textOffset, y), camera, Colors.black, HAlign.Left);
        ScreenHolder.current.drawText(StringResources.getString(R.string.game_time), size, new Vector2D(timeOffset, y), camera, Colors.black, HAlign.Right);
        drawQuad(Colors.red, new Vector2D(((viewWidth - panelWidth) * 0.5f), y1), new Vector2D(panelWidth, lineThickness), Textures.gridLineHorizontal);

        for (int j = 0; j < results.size(); j++) {
            final RaceResult r = ((RaceResult) results.elementAt(j));
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            ShaderPrograms.shaderProgram2.use();
            Matrix.setIdentityM(Matrices.projectionMatrix, 0);
            // The racer image is centred at textOffset on the row, rotated 90 degrees and scaled
            // 40 by 80; the name starts imageSize.x plus spacer to the right of that point.
            Matrix.translateM(Matrices.projectionMatrix, 0, textOffset, y2 + (j * rowHeight), 0);
            Matrix.rotateM(Matrices.projectionMatrix, 0, 90, 0, 0, 1);
            Matrix.scaleM(Matrices.projectionMatrix, 0, imageSize.x, imageSize.y, 1);
            Matrix.multiplyMM(Matrices.modelMatrix, 0, camera.getVertices(), 0, camera.getTexCoords(), 0);
            Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
            ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.playerSprites[r.laps]);
            ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
            GameRenderer.centeredQuad.draw();

            if (AppServices.getInstance().tracker.mode == GameMode.MultiPlayer) {
                Matrix.setIdentityM(Matrices.projectionMatrix, 0);
                Matrix.translateM(Matrices.projectionMatrix, 0, iconRightOffset, y2 + (j * rowHeight), 0);
                Matrix.rotateM(Matrices.projectionMatrix, 0, 90, 0, 0, 1);
                Matrix.scaleM(Matrices.projectionMatrix, 0, rowHeight * 0.40f, rowHeight * 0.40f, 1);
                Matrix.multiplyMM(Matrices.modelMatrix, 0, camera.getVertices(), 0, camera.getTexCoords(), 0);
                Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
                ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.starSprite);
                ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
                GameRenderer.centeredQuad.draw();
            }

            ShaderPrograms.shaderProgram2.unuse();
            GLES20.glDisable(GLES20.GL_BLEND);
            ScreenHolder.current.drawText(Integer.toString(r.rank), size, new Vector2D(rankOffset, y2 + (j * rowHeight) + lv), camera, Colors.black, HAlign.Center);
            ScreenHolder.current.drawText(r.name, smallSize, new Vector2D(imageSize.x + textOffset + spacer, y2 + (j * rowHeight) + sv), camera, Colors.black, HAlign.Left);
            ScreenHolder.current.drawText(Integer.toString(r.timeMs), smallSize, new Vector2D(rightOffset, y2 + (j * rowHeight) + sv), camera, Colors.black, HAlign.Right);

            if (AppServices.getInstance().tracker.mode == GameMode.MultiPlayer) {
                // Every row shows results.size() - 1 points and the rank-1 row one more; with four
                // results the winner shows +4 and the others +3.
                int points = results.size() - 1;
                if (r.rank == 1) points++;
                ScreenHolder.current.drawText(String.format("+%d", points), smallSize, new Vector2D(pointsOffset, y2 + (j * rowHeight) + sv), camera, Colors.crimson, HAlign.Right);
            }
        }
    }

    public void setDebugVisible(final boolean isVisible) {
        debugVisible = isVisible;
    }

    /**
     * Moves progress by 3 per second of dt, so a full slide takes a third of a second, and clamps
     * it to 0..1. At either end it picks which of replayButton and resultsButton is visible, shows
     * the four slot buttons and re-enables all six, on every call while progress stays clamped.
     * The buttons are null until createButtons runs.
     */
    public void animatePanel(boolean down, float dt) {
        if (down) {
            progress += 3.0f * dt;
        } else {
            progress -= 3.0f * dt;
        }

        if (progress <= 0.0f) {
            progress = 0.0f;
            replayButton.visible = false;
            resultsButton.visible = true;
            slot3Button.visible = true;
            slot4Button.visible = true;
            slot1Button.visible = true;
            slot2Button.visible = true;
            enableButtons();
        }

        if (progress >= 1.0f) {
            progress = 1.0f;
            replayButton.visible = true;
            resultsButton.visible = false;
            slot3Button.visible = true;
            slot4Button.visible = true;
            slot1Button.visible = true;
            slot2Button.visible = true;
            enableButtons();
        }
    }

    /** Hide/ShowResultTableAction disable the buttons while the panel slides. */
    private void enableButtons() {
        // nextButton is not touched here, so its enabled state is left as it is.
        replayButton.enabled = true;
        resultsButton.enabled = true;
        slot1Button.enabled = true;
        slot2Button.enabled = true;
        slot3Button.enabled = true;
        slot4Button.enabled = true;
    }

    /**
     * True when every animation reports finished, including when the list is empty.
     */
    public boolean isAnimationsFinished() {
        boolean b = true;

        for (int i = 0; i < animations.size(); i++) {
            final Animation anim = (Animation) animations.elementAt(i);
            b &= anim.isFinished();
        }

        return b;
    }

    /**
     * Offers the scaled press point to widgets in draw order, ascending layer key then sorted
     * order within a layer, and returns true at the first widget whose press returns true, so
     * later widgets never see the press; false if none does.
     */
    public boolean hitsSprite(final Vector2D position) {
        boolean hit = false;
        final Vector2D p1 = scaleToCamera(position);

        for (int j = 0; j < spriteLayers.size(); j++) {
            Vector layer = (Vector) spriteLayers.get(spriteLayers.keyAt(j));

            for (int i = 0; i < layer.size(); i++) {
                Widget widget = (Widget) layer.elementAt(i);
                hit |= widget.press(p1);

                if (hit) return true;
            }
        }

        return hit;
    }

    /**
     * Same first-consumer search as hitsSprite but with drag; only the first point goes through
     * scaleToCamera, p2 reaches the widget as given.
     */
    public boolean hitsSpriteRect(final Vector2D p1, final Vector2D p2) {
        boolean hit = false;
        final Vector2D p3 = scaleToCamera(p1);

        for (int j = 0; j < spriteLayers.size(); j++) {
            Vector layer = (Vector) spriteLayers.get(spriteLayers.keyAt(j));

            for (int i = 0; i < layer.size(); i++) {
                Widget widget = (Widget) layer.elementAt(i);
                hit |= widget.drag(p3, p2);

                if (hit) return true;
            }
        }

        return hit;
    }

    // Converts screen coordinates into camera coordinates.
    protected Vector2D scaleToCamera(final Vector2D p1) {
        // Multiplies both coordinates by getAlpha() / getY(); e.g. with getAlpha() 512 and getY()
        // 1024 the point (200, 100) becomes (100, 50).
        return Vector2D.mul(p1, camera.getAlpha() / camera.getY());
    }

    /**
     * Hides all seven buttons; animatePanel only shows the other six again, so nextButton stays
     * hidden afterwards.
     */
    public void hideButtons() {
        replayButton.visible = false;
        resultsButton.visible = false;
        nextButton.visible = false;
        slot3Button.visible = false;
        slot4Button.visible = false;
        slot1Button.visible = false;
        slot2Button.visible = false;
    }

    /**
     * The layer key must already exist from addSprite; no re-sort is needed, since removal keeps
     * the remaining order.
     */
    public void removeSprite(final Widget button, final int layer) {
        ((Vector) spriteLayers.get(layer)).remove(button);
    }

    public void removeAnimation(final Animation particle) {
        animations.remove(particle);
    }

    /**
     * Builds the result-screen buttons and sizes the panel. The first racer whose controller is
     * ControllerType.Player goes to the four slot listeners, or null if no racer has that
     * controller.
     */
    public void createButtons(final Vector results) {
        Racer player = null;

        for (int i = 0; i < AppServices.getInstance().touchController.racers.size(); i++) {
            Racer r = (Racer) AppServices.getInstance().touchController.racers.elementAt(i);

            if (r.controller == ControllerType.Player) {
                player = r;
                break;
            }
        }

        final float viewHeight = camera.getAlpha();
        final float viewWidth = camera.getX();
        // The panel is twice as wide as high: 0.9 of the getAlpha() span, shrunk so its height
        // fits 0.9 of getX(). Example: 512 and 200 give 460.8 by 230.4, too tall, so it becomes
        // 360 by 180.
        panelWidth = 0.9f * viewHeight;
        panelHeight = panelWidth / 2.0f;

        if (panelHeight > 0.9f * viewWidth) {
            panelHeight = 0.9f * viewWidth;
            panelWidth = panelHeight * 2.0f;
        }

        float size = (panelHeight / 12.0f) / ScreenHolder.current.scaledLineHeight(1.0f);

        // Slot buttons sit 37 units apart at x 320 to 431 and y = getX() - 112, with Next at x 380
        // and y = getX() - 64; these positions do not follow the panel size.
        slot1Button = new ListButton("", new Vector2D(320, viewWidth - 112), 32, 32, Textures.twitterButton, Vector2D.Zero, new Vector2D(32, 32), size, Colors.red);
        slot2Button = new ListButton("", new Vector2D(357, viewWidth - 112), 32, 32, Textures.vkButton, Vector2D.Zero, new Vector2D(32, 32), size, Colors.red);
        slot3Button = new ListButton("", new Vector2D(394, viewWidth - 112), 32, 32, Textures.facebookButton, Vector2D.Zero, new Vector2D(32, 32), size, Colors.red);
        slot4Button = new ListButton("", new Vector2D(431, viewWidth - 112), 32, 32, Textures.googlePlusButton, Vector2D.Zero, new Vector2D(32, 32), size, Colors.red);
        nextButton = new ListButton(StringResources.getString(R.string.game_next), new Vector2D(380, viewWidth - 64), 100, 64, Textures.nextButton, Vector2D.Zero, new Vector2D(64, 64), size, Colors.red);
        // replayButton sits at 0.8 of panelHeight and resultsButton at 0, both 20 units in from
        // the panel's left edge, each 0.16 of panelHeight tall, the same as a table row.
        replayButton = new ListButton(StringResources.getString(R.string.game_viewreplay), new Vector2D((viewHeight - panelWidth) * 0.5f + 20.0f, panelHeight * 0.8f), 200, panelHeight * 0.16f, Textures.hideButton, Vector2D.Zero, new Vector2D(panelHeight * 0.16f, panelHeight * 0.16f), size, Colors.black);
        resultsButton = new ListButton(StringResources.getString(R.string.game_viewresult), new Vector2D((viewHeight - panelWidth) * 0.5f + 20.0f, 0), 250, panelHeight * 0.16f, Textures.showButton, Vector2D.Zero, new Vector2D(panelHeight * 0.16f, panelHeight * 0.16f), size, Colors.black);

        nextButton.state = ClickMode.Normal;
        nextButton.contentOffset = new Vector2D(50.0f, 20.0f);
        nextButton.labelOffset = new Vector2D(1.0f, 1.0f);
        replayButton.state = ClickMode.Normal;
        replayButton.labelOffset = new Vector2D(1.0f, 1.0f);
        replayButton.contentOffset = new Vector2D(panelHeight * 0.16f, 0);
        resultsButton.state = ClickMode.Normal;
        resultsButton.labelOffset = new Vector2D(1.0f, 1.0f);
        resultsButton.contentOffset = new Vector2D(panelHeight * 0.16f, 0);
        slot3Button.state = ClickMode.Normal;
        slot1Button.state = ClickMode.Normal;
        slot2Button.state = ClickMode.Normal;
        slot4Button.state = ClickMode.Normal;
        // Of the pair only replayButton starts visible; animatePanel swaps them when the slide
        // reaches either end.
        resultsButton.visible = false;

        // Next gets RaceEndListener, the replay and results buttons get HideResultTableAction and
        // ShowResultTableAction, and each slot button gets its dispatch listener with the results
        // and the player racer.
        nextButton.addListener(new RaceEndListener(this));
        replayButton.addListener(new HideResultTableAction(this));
        resultsButton.addListener(new ShowResultTableAction(this));
        slot1Button.addListener(new DispatchToPanelA(this, results, player));
        slot2Button.addListener(new DispatchToPanelB(this, results, player));
        slot4Button.addListener(new DispatchToPanelC(this, results, player));
        slot3Button.addListener(new DispatchToPanelD(this, results, player));

        // All seven go into LAYER_BUTTONS; each addSprite re-sorts by widget layer, so add order
        // only matters among equal layers.
        addSprite(nextButton, LAYER_BUTTONS);
        addSprite(replayButton, LAYER_BUTTONS);
        addSprite(resultsButton, LAYER_BUTTONS);
        addSprite(slot3Button, LAYER_BUTTONS);
        addSprite(slot2Button, LAYER_BUTTONS);
        addSprite(slot4Button, LAYER_BUTTONS);
        addSprite(slot1Button, LAYER_BUTTONS);
    }

    /**
     * Release counterpart of hitsSprite: p3 is scaled to camera space, p4 passed as given, and the
     * first widget whose release returns true ends the search.
     */
    public boolean hitsSpriteArea(final Vector2D p3, final Vector2D p4) {
        boolean hit = false;
        final Vector2D p5 = scaleToCamera(p3);

        for (int j = 0; j < spriteLayers.size(); j++) {
            Vector layer = (Vector) spriteLayers.get(spriteLayers.keyAt(j));

            for (int i = 0; i < layer.size(); i++) {
                Widget widget = (Widget) layer.elementAt(i);
                hit |= widget.release(p5, p4);

                if (hit) return true;
            }
        }

        return hit;
    }

    /**
     * Does nothing; none of the lists or widgets are released here.
     */
    public void dispose() {
    }
}
