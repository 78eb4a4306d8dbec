/*
 * Shows the achievement list as a vertically scrolling column of 64-unit rows over a tiled
 * background, with a back button that returns to the menu. Each frame, onGesture clamps the scroll
 * position, draws the background with a scroll-linked texture offset, and draws only the rows in
 * view. For each row it draws a locked or unlocked icon, a progress mask, a title and a wrapped
 * description. It then runs the effects and the resource loader's update and render, applies
 * scroll inertia, and draws the back button. Touch callbacks feed scrollOffset, scrollVelocity and
 * released, which this frame loop then reads.
 */
package com.melvezo.comicsracing.menu;

import android.opengl.GLES20;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.math.TransformMatrix;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.FrameTimer;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.ListButton;

public class ComicShelfScreen extends BaseScene {
    /**
     * Height of one achievement row in design units. It also sets the scroll limit, the range of
     * visible rows and each row's y position.
     */
    protected static final float TILE_SIZE = 64f;
    /**
     * Inertia divides the velocity by this each frame. A 10-unit fling falls below the 0.1 cut-off
     * after 95 frames, since 1.05^95 is just over 100.
     */
    protected static final float DECAY_FACTOR = 1.05f;
    private ListButton backButton;
    /**
     * Distance in design units that the list has scrolled down from its first row.
     */
    protected float scrollOffset;
    /**
     * Last drag delta in design units, reused each frame as inertia and decayed by DECAY_FACTOR.
     */
    protected float scrollVelocity;
    /**
     * Vertical repeat factor for the background texture, recomputed every frame from the camera.
     */
    protected float tileScale = 1;
    /**
     * Set true by a touch that misses the back button, which stops inertia while held. Set false
     * by a drag end that the button does not consume, which lets inertia resume.
     */
    protected boolean released;

    public ComicShelfScreen(GameRenderer activityArg) {
        super(activityArg);
        scrollOffset = 0;
    }

    @Override
    protected void buildLayout() {
        // The y position is 75 units above the value camera.getX() returns; with a 256-unit height
        // that is 181.
        backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(407, camera.getX() - 75), 94, TILE_SIZE, Textures.backButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
        backButton.state = ClickMode.Normal;
        backButton.contentOffset = new Vector2D(32, 20);
        backButton.labelOffset = new Vector2D(1, 1);
        backButton.addListener(new ReturnToMenuListener(this));
        sprites.add(backButton);
    }

    @Override
    public void onGesture(FrameTimer timer) {
        // Clamping runs at the start of the frame, so an overshoot from the last drag or inertia
        // step is corrected before drawing. Hitting either bound also kills any remaining inertia.
        if (scrollOffset < 0) {
            scrollOffset = 0;
            scrollVelocity = 0;
        }
        // The upper bound leaves one extra row of room below the last item. With 10 achievements
        // and a height of 256, the limit is 64 × 11 − 256 = 448.
        if (scrollOffset > (TILE_SIZE * (app.achievements.achievements.size() + 1) - camera.getX())) {
            scrollOffset = (TILE_SIZE * (app.achievements.achievements.size() + 1) - camera.getX());
            scrollVelocity = 0;
        }

        // With a height of 256 this gives 256 / 64 / 9 ≈ 0.444.
        tileScale = camera.getX() / 64 / 9;

        app.resourceLoader.update(timer.deltaSeconds);
        camera.update();
        ShaderPrograms.shaderProgram3.use();
        float[] projection = TransformMatrix.buildMatrix(camera, 0, 0, camera.getAlpha(), camera.getX(), 0);

        final float[] textureTileFactor = new float[]{
                1,
                tileScale,
        };
        // The divisor simplifies to camera.getX() / tileScale, which is always 64 × 9 = 576. The
        // texture therefore scrolls one full repeat every 576 units of scrollOffset, whatever the
        // camera height.
        final float[] scroll = new float[]{
                0,
                (scrollOffset / (1024 * (camera.getX() / 1024 / tileScale)))
        };
        ShaderPrograms.shaderProgram3.setUniform("sampler", Textures.backgroundAchievements);
        ShaderPrograms.shaderProgram3.setUniform("projection", projection);
        ShaderPrograms.shaderProgram3.setUniform("textureTileFactor", textureTileFactor);
        ShaderPrograms.shaderProgram3.setUniform("textureScroll", scroll);
        GameRenderer.plainQuad.draw();
        ShaderPrograms.shaderProgram3.unuse();

        //Draw achievement items
        int start = (int) Math.floor(scrollOffset / TILE_SIZE);
        // Rows that overlap the view, partly shown ones included. At offset 100 and height 256,
        // start is floor(100/64) = 1 and end is ceil(356/64) = 6, so rows 1 to 5 are drawn. End is
        // then capped at the list size.
        int end = (int) Math.ceil((scrollOffset + camera.getX()) / TILE_SIZE);
        if (end > app.achievements.achievements.size()) end = app.achievements.achievements.size();
        // Divides the target sizes of 16 and 12.8 design units by the line height at scale 1,
        // giving the scale factors passed to drawText and drawWrapped.
        float baseTextScale = 16 / ScreenHolder.current.scaledLineHeight(1);
        float baseDetailScale = 12.8f / ScreenHolder.current.scaledLineHeight(1);
        if (start < 0) start = 0;

        for (int i = start; i < end; i++) {
            // Alpha blending is switched on for each row's icon, mask and text, and switched off
            // again at the end of each row.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            Achievement item = (Achievement) app.achievements.achievements.elementAt(i);
            // Row i's top edge in view space, plus a small 3.2 inset. At offset 100, row 1 sits at
            // −32.8, partly above the top edge.
            float itemOffset = -scrollOffset + (i * TILE_SIZE) + 3.2f;
            ShaderPrograms.shaderProgram2.use();
            projection = TransformMatrix.buildMatrix(camera, 32, 32 + itemOffset, 48, 48, 0);
            ShaderPrograms.shaderProgram2.setUniform("projection", projection);
            if (item.isComplete()) {
                ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.achievementUnlocked);
            } else {
                ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.achievementLocked);
            }
            GameRenderer.centeredQuad.draw();

            ShaderPrograms.shaderProgram2.unuse();
            // The mask receives the uncompleted fraction. Progress 40 gives 0.6. Progress of 100
            // or more gives −0.2 instead of zero or a larger negative value.
            float completion = 1 - (item.progress / 100f);
            if (completion <= 0) completion = -0.2f;
            ShaderPrograms.shaderProgram8.use();
            ShaderPrograms.shaderProgram8.setUniform("projection", projection);
            ShaderPrograms.shaderProgram8.setUniform("progress", completion);
            ShaderPrograms.shaderProgram8.setUniform("alpha", 0.6f);
            ShaderPrograms.shaderProgram8.setUniform("color", Colors.blackFloats);
            ShaderPrograms.shaderProgram8.setUniform("sampler", Textures.achievementProgressMask);
            GameRenderer.centeredQuad.draw();
            ShaderPrograms.shaderProgram8.unuse();

            ScreenHolder.current.drawText(item.title, baseTextScale, new Vector2D(64, itemOffset), camera, Colors.black, HAlign.Left);
            // The description starts 16 units below the title and wraps to the design width minus
            // the 64-unit left indent used by both text lines.
            ScreenHolder.current.drawWrapped(item.description, baseDetailScale, new Vector2D(64, 16 + itemOffset), camera.getAlpha() - 64, camera, Colors.gray, HAlign.Left, VAlign.Top);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // The index advances only when nothing was removed, because removal shifts the next effect
        // into slot i. Only effects that are both finished and visible are dropped; all others are
        // updated and rendered.
        for (int i = 0; i < effects.size(); ) {
            Animation effect = (Animation) effects.elementAt(i);
            if (effect.isFinished() && effect.visible) {
                effects.remove(i);
                continue;
            } else {
                effect.update(timer.deltaSeconds);
                effect.render(camera);
            }
            i++;
        }
        //update and render the scene stack
        app.resourceLoader.render(timer);
        //Scrolling inertia
        if (!released)
            scrollOffset -= scrollVelocity;
        else
            scrollVelocity = 0;

        // While released is false, the step above keeps moving the list by the last drag delta in
        // the drag's direction. The velocity then decays here until it drops to 0.1 or below and
        // is zeroed. While released is true, the velocity was already zeroed, so only onDrag moves
        // the list.
        if (Math.abs(scrollVelocity) > 0.1f) {
            scrollVelocity = scrollVelocity / DECAY_FACTOR;
        } else {
            scrollVelocity = 0;
        }
        // Drawn after the rows and effects so it stays on top of the scrolled list.
        backButton.render(camera);

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDrag(Vector2D origin, Vector2D delta) {
        // Scales a screen-space drag into design units. With a design height of 256 and a screen
        // height of 1024, a 40-pixel drag becomes 10 units.
        delta = Vector2D.mul(delta, camera.getX() / camera.getRotation());
        scrollOffset -= delta.y;
        scrollVelocity = delta.y;
    }

    @Override
    public void onDragEnd(Vector2D origin, Vector2D delta) {
        // Touch positions are scaled to design space before the button tests them. A drag end the
        // button does not consume re-enables inertia.
        if (!backButton.release(scaleToDesign(origin), delta)) released = false;
    }

    @Override
    public void onTouchDown(Vector2D offset) {
        // A press outside the back button sets released, which pauses inertia until the drag ends.
        if (!backButton.press(scaleToDesign(offset))) released = true;
    }

    /**
     * The design space is 512 by 256 units. The fixed layout numbers in this class, such as x 407
     * and the text indent of 64, are given in these units.
     */
    @Override
    protected float getDesignWidth() {
        return 512;
    }

    @Override
    protected float getDesignHeight() {
        return 256;
    }
}
