/*
 * Runs one racer's turn of choosing a velocity change from nine grid offsets, zero among them.
 * bind, or a touch in state None, calls startMove. startMove boxes the reachable cells, flags each
 * option, builds a trail mesh for each, then branches on the racer's controller. Network racers
 * only pan the camera, AI racers think on a single-thread executor, and players zoom in to choose;
 * with no enabled option on screen, the move completes at once as zero. Each frame render eases
 * the camera, and updateCamera advances the state once it arrives. onTouch and selectOption take a
 * player through select, confirm and zoom back, after which callers poll isComplete and read the
 * selected offset and effect.
 */
package com.melvezo.comicsracing.widgets;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melvezo.comicsracing.collision.BoundingBox;
import com.melvezo.comicsracing.collision.Collisions;
import com.melvezo.comicsracing.entity.ControllerType;
import com.melvezo.comicsracing.entity.RaceView;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.matrix.TaskUtil;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.OrthoViewport;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Sprite;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.TrailMesh;
import com.melvezo.comicsracing.render.VertexMesh;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MoveSelector {
    private AppServices game = AppServices.getInstance();

    /**
     * Spacing of the on-screen pad markers in HUD units; each marker's tap area is a square of
     * this side.
     */
    private static final float CELL_SIZE = 48f;
    private static final float ZOOM_LIMIT = 640f;
    /**
     * Sizes the three shared trail scratch arrays at twice this value and is passed to
     * buildTrailInto.
     */
    public static final int SEARCH_LIMIT = 11;
    private static final float DEFAULT_ZOOM = 320f;
    private static final float HALF_VALUE = 0.5f;
    private static final float UNIT_VALUE = 1f;
    private static final float QUAD_HALF_SIZE = 20f;

    /**
     * Racer being moved; set by bind and read by nearly every method, so bind must come first.
     */
    Racer racer;
    /**
     * Null from startMove until a choice is made, so getSelectedOffset and getSelectedEffect may
     * be called only once a selection exists.
     */
    MoveOption selected;
    SelectionState state;
    private BoundingBox bounds;
    private Future aiFuture;

    /**
     * Camera pose to return to on confirm; focusCamera overwrites it with the pose at the time of
     * focusing.
     */
    private Vector2D savedPosition;
    private float savedZoom;
    /**
     * Point the camera eases toward; arrived latches true once it is reached, until focusCamera
     * clears it.
     */
    private Vector2D zoomTarget;
    private boolean arrived;
    /**
     * Static, so every MoveSelector shares these buffers for each findPathHit call.
     */
    private static final Vector2D[] pathPoints = new Vector2D[SEARCH_LIMIT * 2];
    private static final Vector2D[] pathScratch = new Vector2D[SEARCH_LIMIT * 2];
    private static final float[] pathLengths = new float[SEARCH_LIMIT * 2];

    /**
     * Four axis steps, four diagonals, then zero; where tap areas overlap, the first match in this
     * order wins.
     */
    MoveOption[] options = {
            new MoveOption(this, Vector2D.OneX),
            new MoveOption(this, Vector2D.OneY),
            new MoveOption(this, Vector2D.OneXNegative),
            new MoveOption(this, Vector2D.OneYNegative),
            new MoveOption(this, Vector2D.add(Vector2D.OneX, Vector2D.OneY)),
            new MoveOption(this, Vector2D.add(Vector2D.OneX, Vector2D.OneYNegative)),
            new MoveOption(this, Vector2D.add(Vector2D.OneXNegative, Vector2D.OneY)),
            new MoveOption(this, Vector2D.add(Vector2D.OneXNegative, Vector2D.OneYNegative)),
            new MoveOption(this, Vector2D.Zero)
    };
    private ExecutorService executor;

    /**
     * Pixel corners of a 40 by 40 tap square centred on an option's landing cell.
     */
    private static final Vector2D[] cornerOffsets = {
            new Vector2D(-QUAD_HALF_SIZE, -QUAD_HALF_SIZE),
            new Vector2D(QUAD_HALF_SIZE, -QUAD_HALF_SIZE),
            new Vector2D(QUAD_HALF_SIZE, QUAD_HALF_SIZE),
            new Vector2D(-QUAD_HALF_SIZE, QUAD_HALF_SIZE)

    };
    /**
     * Landing cell = position + velocity + offset, scaled by cellSize and shifted by the viewport
     * center. Position (2,1), velocity (1,0), offset (0,1), cellSize 10 and center (50,50) give
     * (80,70). Returns true for the first enabled option strictly inside the viewport.
     */
    public boolean hasOnScreenOption() {
        for (int i = 0; i < options.length; i++) {
            if (options[i].enabled) {
                Vector2D position = Vector2D.add(Vector2D.add(racer.position, racer.velocity), options[i].position);
                position.Mul(game.touchController.viewport.cellSize);
                position.Add(game.touchController.viewport.center);
                if (position.x > 0 && position.y > 0 &&
                        position.x < game.touchController.viewport.width &&
                        position.y < game.touchController.viewport.height) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One worker thread, so AI tasks run one at a time in the order submitted.
     */
    public MoveSelector() {
        executor = Executors.newSingleThreadExecutor();
        state = SelectionState.None;
    }

    public void cancelAi() {
        TaskUtil.cancel(aiFuture);
    }

    /**
     * Hit test for the on-screen pad. The pad is centred at (72, getX() - 72) and each option is
     * offset by CELL_SIZE times its step. The touch is scaled by getX()/getRotation() before
     * testing a square of side CELL_SIZE. With getX() 480, option (1,0) centres at (120,408) and
     * accepts scaled x from 96 to 144.
     */
    public MoveOption optionAt(Vector2D clientPosition, OrthoViewport viewport) {
        float ratio = viewport.getX() / viewport.getRotation();
        for (int i = 0; i < options.length; i++) {
            if (options[i].enabled) {
                Vector2D position = new Vector2D(72, viewport.getX() - 72);
                position.x += options[i].position.x * CELL_SIZE;
                position.y += options[i].position.y * CELL_SIZE;

                if (clientPosition.x * ratio >= position.x - (CELL_SIZE / 2f) &&
                        clientPosition.x * ratio <= position.x + (CELL_SIZE / 2f) &&
                        clientPosition.y * ratio >= position.y - (CELL_SIZE / 2f) &&
                        clientPosition.y * ratio <= position.y + (CELL_SIZE / 2f))
                    return options[i];
            }
        }
        return null;
    }

    /**
     * World-space hit test; returns the first enabled option whose landing quad contains the
     * pointer, or null.
     */
    private MoveOption pickOption(Vector2D pointer, OrthoCamera camera) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].enabled && overlapsQuad(pointer, options[i].position, camera))
                return options[i];
        }
        return null;
    }

    public void drawHud(float deltaTime, OrthoCamera camera, OrthoViewport viewport)
    {
        if (game.config.isDpadEnabled()) {
            drawMarkers(viewport);
        }
    }

    /**
     * Resets the selection, then starts the move at once, so the new racer's options are evaluated
     * now.
     */
    public void bind(Racer racer, OrthoCamera camera)
    {
        this.racer = racer;
        state = SelectionState.None;
        selected = null;
        startMove(camera);
    }

    public void saveCamera(OrthoCamera camera)
    {
        savedPosition = new Vector2D(camera.position);
        savedZoom = camera.targetWorldHeight;
    }

    /**
     * Picks the option with the given offset without changing state. With no match it uses a new
     * zero option that is not in options, so its enabled flag is false and its effect is null.
     */
    public void setSelected(Vector2D previousVelocity) {
        for (int i = 0; i < options.length; i++) {
            if (Vector2D.equal(options[i].position, previousVelocity)) {
                selected = options[i];
                return;
            }
        }
        selected = new MoveOption(this, Vector2D.Zero);
    }

    /**
     * Touches restart the move in None and are ignored in states other than None, SelectDirection
     * and ConfirmDirection. When the pad is enabled, a pad hit takes priority. Otherwise, if the
     * landing cell is out of view and the tap misses every quad, or the camera is zoomed past
     * ZOOM_LIMIT, the tap only refocuses the camera. Any other tap is hit-tested in world space.
     */
    public void onTouch(Vector2D touch, OrthoCamera camera, OrthoViewport hudViewport) {
        MoveOption option;
        switch (state) {
            case None:
                startMove(camera);
                break;
            case SelectDirection:
                if (game.config.isDpadEnabled() && (optionAt(touch, hudViewport) != null)) {
                    option = optionAt(touch, hudViewport);

                    selectOption(option, camera);
                    break;
                } else if ((!isPlayerInView(camera) && pickOption(touch, camera) == null) || isTooLarge(camera)) {
                    focusCamera(camera, true);
                    state = SelectionState.ZoomToPlayer;
                    break;
                }
                handleTap(touch, camera);
                break;
            case ConfirmDirection:
                if (game.config.isDpadEnabled() && (optionAt(touch, hudViewport) != null)) {
                    option = optionAt(touch, hudViewport);

                    selectOption(option, camera);
                    break;
                } else if ((!isPlayerInView(camera) && pickOption(touch, camera) == null) || isTooLarge(camera)) {
                    focusCamera(camera, true);
                    // After this refocus, updateCamera returns to ConfirmDirection, so the current
                    // selection is kept.
                    state = SelectionState.ZoomToPlayerOnConfirm;
                    break;
                }
                handleTap(touch, camera);
                break;
        }
    }

    /**
     * A miss gives null, which selectOption ignores.
     */
    private void handleTap(Vector2D pointer, OrthoCamera camera) {
        selectOption(pickOption(pointer, camera), camera);
    }

    private void drawOptionMarkers(Sprite sprite) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].enabled)
                drawOption(sprite, options[i].position, 0.5f, null, options[i].highlighted);
        }
    }

    /**
     * Draws only for player racers, with blending on for the whole call. If effect is given, the
     * trail mesh is drawn first at the racer's pixel position with alpha 0.3. Then the racer
     * sprite is drawn at the landing cell, rotated to the new velocity's angle plus 90 degrees and
     * scaled to half racer.size wide by racer.size tall. A highlighted option gets the crash
     * sprite drawn over it with the same transform.
     */
    private void drawOption(Sprite sprite, Vector2D option, float alpha, VertexMesh effect, boolean highlighted) {
        if (racer.controller != ControllerType.Player)
            return;

        float scale = game.touchController.viewport.cellSize;

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        if (effect != null) {
            ShaderPrograms.shaderProgram6.use();

            Vector2D position = Vector2D.mul(racer.position, scale);

            Matrix.setIdentityM(Matrices.projectionMatrix, 0);
            Matrix.translateM(Matrices.projectionMatrix, 0, position.x, position.y, 0f);
            Matrix.scaleM(Matrices.projectionMatrix, 0, scale, scale, UNIT_VALUE);
            Matrix.multiplyMM(Matrices.modelMatrix, 0, sprite.getVertices(), 0, sprite.getTexCoords(), 0);
            Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);

            ShaderPrograms.shaderProgram6.setUniform("projection", Matrices.viewMatrix);
            ShaderPrograms.shaderProgram6.setUniform("sampler", Textures.movementArrow);
            ShaderPrograms.shaderProgram6.setUniform("color", Vector3D.ONE.toArray());
            ShaderPrograms.shaderProgram6.setUniform("alpha", 0.3f);
            ShaderPrograms.shaderProgram6.setUniform("textureTileFactor", new Vector2D(1, 1).ToArray());
            ShaderPrograms.shaderProgram6.setUniform("clampLength", 1f);

            effect.draw();

            ShaderPrograms.shaderProgram6.unuse();
        }

        ShaderPrograms.shaderProgram5.use();
        Vector2D velocity = Vector2D.add(racer.velocity, option);
        float angle = MathUtils.toDegrees(velocity.GetAngle()) + 90;

        velocity = Vector2D.add(racer.position, velocity);

        velocity.Mul(scale);

        Matrix.setIdentityM(Matrices.projectionMatrix, 0);
        Matrix.translateM(Matrices.projectionMatrix, 0, velocity.x, velocity.y, 0f);
        Matrix.rotateM(Matrices.projectionMatrix, 0, angle, 0f, 0f, 1f);
        Matrix.scaleM(Matrices.projectionMatrix, 0, racer.size * HALF_VALUE, racer.size, 1f);
        // viewMatrix ends up as the sprite's two arrays multiplied together and then by the local
        // transform, and is passed as the projection uniform.
        Matrix.multiplyMM(Matrices.modelMatrix, 0, sprite.getVertices(), 0, sprite.getTexCoords(), 0);
        Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);

        ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
        ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.playerSprites[racer.textureIndex]);
        ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
        ShaderPrograms.shaderProgram5.setUniform("alpha", alpha);

        GameRenderer.centeredQuad.draw();

        if (highlighted) {
            ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.crashSprite);
            GameRenderer.centeredQuad.draw();
        }

        ShaderPrograms.shaderProgram5.unuse();

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * The pose is saved first, so a later ZoomBack returns to where the camera was when focusing
     * began. The zoom needed is the larger of the box width and its height divided by aspectRatio.
     * Past ZOOM_LIMIT the camera targets the racer's cell (the landing cell for players) and, in
     * fast mode, snaps to DEFAULT_ZOOM. Otherwise zoomTarget from startMove is kept, and fast mode
     * fits the box only when needsZoomOut says so.
     */
    private void focusCamera(OrthoCamera camera, boolean fast) {
        savedPosition = new Vector2D(camera.position);
        savedZoom = camera.targetWorldHeight;

        float zoomLevel = Math.max(bounds.width, bounds.height / camera.aspectRatio);

        if (zoomLevel > ZOOM_LIMIT) {
            if (fast)
                camera.targetWorldHeight = DEFAULT_ZOOM;

            if (racer.controller == ControllerType.Player)
                zoomTarget = Vector2D.add(racer.position, racer.velocity);
            else
                zoomTarget = new Vector2D(racer.position);

            zoomTarget.Mul(game.touchController.viewport.cellSize);
        } else {
            if (fast && needsZoomOut(camera))
                camera.targetWorldHeight = zoomLevel;
        }

        // keep the camera target inside the viewport
        if (zoomTarget.x - (camera.targetWorldHeight * HALF_VALUE) < -game.touchController.viewport.center.x) {
            zoomTarget.x = -game.touchController.viewport.center.x + (camera.targetWorldHeight * HALF_VALUE);
        }
        if (zoomTarget.x + (camera.targetWorldHeight * HALF_VALUE) > game.touchController.viewport.width - game.touchController.viewport.center.x) {
            zoomTarget.x = game.touchController.viewport.width - game.touchController.viewport.center.x - (camera.targetWorldHeight * HALF_VALUE);
        }
        if (zoomTarget.y - (camera.targetWorldHeight * HALF_VALUE * camera.aspectRatio) < -game.touchController.viewport.center.y) {
            zoomTarget.y = -game.touchController.viewport.center.y + (camera.targetWorldHeight * HALF_VALUE * camera.aspectRatio);
        }
        if (zoomTarget.y + (camera.targetWorldHeight * HALF_VALUE * camera.aspectRatio) > game.touchController.viewport.height - game.touchController.viewport.center.y) {
            zoomTarget.y = game.touchController.viewport.height - game.touchController.viewport.center.y - (camera.targetWorldHeight * HALF_VALUE * camera.aspectRatio);
        }

        arrived = false;
    }

    /**
     * Builds the tap quad in pixels around the landing cell, then maps the screen point into world
     * pixels. It divides by camera.getY(), subtracts half (half times aspectRatio for y), scales
     * by worldHeight and adds the camera position. With getY() 800, a point at x 400 becomes 0 and
     * lands on camera.position.x.
     */
    private boolean overlapsQuad(Vector2D point, Vector2D option, OrthoCamera camera) {
        float scale = game.touchController.viewport.cellSize;

        Vector2D velocity = Vector2D.add(racer.velocity, option);
        velocity = Vector2D.add(racer.position, velocity);

        velocity.Mul(scale);

        Vector2D[] quad = {
            Vector2D.add(cornerOffsets[0], velocity),
            Vector2D.add(cornerOffsets[1], velocity),
            Vector2D.add(cornerOffsets[2], velocity),
            Vector2D.add(cornerOffsets[3], velocity)
        };

        Vector2D pixel = new Vector2D(point.x, point.y);

        // screen point to world coordinates
        float ratio = 1F / camera.getY();
        pixel.Mul(ratio);
        pixel.x -= HALF_VALUE;
        pixel.y -= camera.aspectRatio * HALF_VALUE;
        pixel.Mul(camera.worldHeight);
        pixel.Add(camera.position);

        return Collisions.isInsidePolygon(quad, pixel);
    }

    /**
     * The bounding box covers the landing cells of the four axis offsets plus the current
     * position, scaled to pixels and padded by racer.size.
     */
    private void startMove(OrthoCamera camera) {
        state = SelectionState.None;
        selected = null;

        float scale = game.touchController.viewport.cellSize;

        bounds = new BoundingBox(new Vector2D[] {
                Vector2D.add(racer.position, Vector2D.add(racer.velocity, Vector2D.OneX)),
                Vector2D.add(racer.position, Vector2D.add(racer.velocity, Vector2D.OneY)),
                Vector2D.add(racer.position, Vector2D.add(racer.velocity, Vector2D.OneXNegative)),
                Vector2D.add(racer.position, Vector2D.add(racer.velocity, Vector2D.OneYNegative)),
                racer.position
        });
        bounds.center.Mul(scale);
        bounds.width *= scale;
        bounds.height *= scale;
        bounds.width += racer.size;
        bounds.height += racer.size;
        savedZoom = camera.targetWorldHeight;
        savedPosition = new Vector2D(camera.position);
        // Sits inside the box's +x, -y corner by half a racer: centre (100,100), width 200, height
        // 120 and size 20 give (190,50).
        zoomTarget = new Vector2D(
                bounds.center.x + (bounds.width / 2f) - (racer.size / 2f),
                bounds.center.y - (bounds.height / 2f) + (racer.size / 2f));

        float zoomLevel = Math.max(bounds.width, bounds.height / camera.aspectRatio);

        // Flags must be set before hasOnScreenOption, which reads enabled.
        updateOptionFlags();
        updateOptionTargets();

        // Network racers never choose here; updateCamera has no MoveOnly case, so the state stays
        // MoveOnly.
        if (racer.controller == ControllerType.Network) {
            focusCamera(camera, false);
            state = SelectionState.MoveOnly;
        } else if (!hasOnScreenOption()) {
            state = SelectionState.Complete;
            selected = new MoveOption(this, Vector2D.Zero);
        } else if (racer.controller == ControllerType.AI) {
            // A wider box raises the zoom that focusCamera compares with ZOOM_LIMIT to decide
            // whether to retarget onto the racer.
            bounds.width += racer.size * UNIT_VALUE;
            bounds.height += racer.size * UNIT_VALUE;
            bounds.center.x -= racer.size * HALF_VALUE;
            bounds.center.y -= racer.size * HALF_VALUE;

            state = SelectionState.AIThinking;

            // Any earlier task is cancelled first. A new one is submitted only when eventCount <=
            // 0; otherwise the state stays AIThinking with no task started here.
            TaskUtil.cancel(aiFuture);
            if (racer.eventCount <= 0)
                aiFuture = executor.submit(new AiMoveTask(this));

            focusCamera(camera, false);
        } else {
            focusCamera(camera, false);
            state = SelectionState.ZoomToPlayer;
        }
    }

    public boolean isComplete() {
        return state == SelectionState.Complete;
    }

    public Vector2D getSelectedOffset() {
        return selected.position;
    }

    /**
     * Called every frame: zoom states and ZoomBack ease the camera and draw, confirm shows the
     * selection, and AIThinking and MoveOnly only move the camera.
     */
    public void render(float deltaTime, OrthoCamera camera, OrthoViewport hudViewport) {
        switch (state) {
            case ZoomToPlayer:
            case ZoomToPlayerOnConfirm:
                updateCamera(deltaTime, camera);

                drawOptionMarkers(camera);
                break;
            case SelectDirection:
                drawOptionMarkers(camera);
                break;
            case ConfirmDirection:
                drawHighlights(camera);
                break;
            case ZoomBack:
                updateCamera(deltaTime, camera);

                drawTarget(camera);
                break;
            case Complete:
                drawTarget(camera);
                break;
            case AIThinking:
                updateCamera(deltaTime, camera);
                break;
            case MoveOnly:
                updateCamera(deltaTime, camera);
                break;
        }
    }

    /**
     * Moves 25% of the remaining distance each call, regardless of deltaTime: 100 px away becomes
     * 75, then 56.25, until it is within 5 px. ZoomBack takes the else branch directly and becomes
     * Complete on its first update. Once arrived is latched, later calls go straight to the
     * transition.
     */
    private void updateCamera(float deltaTime, OrthoCamera camera) {
        if (zoomTarget.Distance(camera.position) > 5f && state != SelectionState.ZoomBack && !arrived) {
            camera.position.Add(Vector2D.mul(Vector2D.sub(zoomTarget, camera.position), 0.25f));
        } else {
            arrived = true;

            switch (state) {
                case ZoomToPlayerOnConfirm:
                    state = SelectionState.ConfirmDirection;
                    break;
                case ZoomToPlayer:
                    state = SelectionState.SelectDirection;
                    break;
                case ZoomBack:
                    state = SelectionState.Complete;
                    break;
            }
        }
    }

    private boolean isTooLarge(OrthoCamera camera) {
        return camera.targetWorldHeight > ZOOM_LIMIT;
    }

    /**
     * True when the needed zoom is under 40% of the target height, above it, or the target height
     * is past ZOOM_LIMIT; target 500 with need 150 gives 150 < 200, so true.
     */
    private boolean needsZoomOut(OrthoCamera camera) {
        float zoomLevel = Math.max(bounds.width, bounds.height / camera.aspectRatio);

        return zoomLevel < (camera.targetWorldHeight * 0.4F) || zoomLevel > camera.targetWorldHeight || camera.targetWorldHeight > ZOOM_LIMIT;
    }

    /**
     * A non-null raycast hit along the new velocity counts as a collision.
     */
    private boolean hasCollision(Vector2D option) {
        Vector2D velocity = Vector2D.add(racer.velocity, option);
        return Collisions.raycast(racer.id, racer.position, velocity) != null;
    }

    /**
     * Colliding options stay selectable; highlighted only changes how they are drawn.
     */
    private void updateOptionFlags() {
        for (int i = 0; i < options.length; i++) {
            options[i].enabled = isPlaceable(options[i].position);
            options[i].highlighted = hasCollision(options[i].position);
        }
    }

    private void updateOptionTargets() {
        for (int i = 0; i < options.length; i++) {
            options[i].effect = findPathHit(options[i].position);
        }
    }

    private boolean isPlayerInView(OrthoCamera camera) {
        Vector2D position = Vector2D.add(racer.position, racer.velocity);
        position.Mul(game.touchController.viewport.cellSize);
        return camera.overlapsViewSymmetric(position, game.touchController.viewport.cellSize * 1.4f);
    }

    private void drawTarget(Sprite sprite) {
        drawOption(sprite, selected.position, 1f, selected.effect, false);
    }

    /**
     * Builds the trail from the current velocity to the new one, reusing the shared static buffers
     * on each call.
     */
    private VertexMesh findPathHit(Vector2D option) {
        Vector2D moveEnd = Vector2D.add(racer.velocity, option);

        return TrailMesh.buildTrailInto(racer, racer.velocity, moveEnd, SEARCH_LIMIT, pathPoints, pathScratch, pathLengths);
    }

    /**
     * Rejects a move that leaves the racer standing still and a landing cell held by a racer that
     * is neither finished nor faded. The racer's own cell could match only with zero velocity,
     * which is already rejected.
     */
    private boolean isPlaceable(Vector2D option) {
        RaceView view = game.touchController;
        Vector2D velocity = Vector2D.add(racer.velocity, option);
        Vector2D end = Vector2D.add(racer.position, velocity);

        if (MathUtils.approxEqual(velocity.Magnitude(), 0))
            return false;

        for (int i = 0; i < view.racers.size(); i++) {
            if (!view.racers.elementAt(i).finished && !view.racers.elementAt(i).faded && Vector2D.equal(view.racers.elementAt(i).position, end))
                return false;
        }

        return true;
    }

    /**
     * The selected option is drawn at full alpha with its trail; the others at half alpha without
     * one.
     */
    private void drawHighlights(Sprite sprite) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].enabled) {
                float alpha = selected == options[i] ? 1f : 0.5f;
                VertexMesh effect = selected == options[i] ? selected.effect : null;
                drawOption(sprite, options[i].position, alpha, effect, options[i].highlighted);
            }
        }
    }

    public VertexMesh getSelectedEffect() {
        return selected.effect;
    }
    /**
     * Uses the same pad layout as optionAt, without the touch ratio. Circles are 85% of CELL_SIZE,
     * crimson when colliding and gray otherwise, at full alpha only for the selection.
     */
    private void drawMarkers(Sprite sprite) {
        if (racer.controller != ControllerType.Player)
            return;

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        ShaderPrograms.shaderProgram5.use();
        for (int i = 0; i < options.length; i++) {
            if (options[i].enabled) {
                Vector2D position = new Vector2D(72, sprite.getX() - 72);
                position.x += options[i].position.x * CELL_SIZE;
                position.y += options[i].position.y * CELL_SIZE;

                Matrix.setIdentityM(Matrices.projectionMatrix, 0);
                Matrix.translateM(Matrices.projectionMatrix, 0, position.x, position.y, 0f);
                Matrix.scaleM(Matrices.projectionMatrix, 0, CELL_SIZE * 0.85f, CELL_SIZE * 0.85f, UNIT_VALUE);
                Matrix.multiplyMM(Matrices.modelMatrix, 0, sprite.getVertices(), 0, sprite.getTexCoords(), 0);
                Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);

                ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
                ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.circle);

                if (options[i].highlighted)
                    ShaderPrograms.shaderProgram5.setUniform("color", Colors.crimsonFloats);
                else
                    ShaderPrograms.shaderProgram5.setUniform("color", Colors.grayFloats);

                if (selected == options[i])
                    ShaderPrograms.shaderProgram5.setUniform("alpha", 1f);
                else
                    ShaderPrograms.shaderProgram5.setUniform("alpha", 0.5f);

                GameRenderer.centeredQuad.draw();
            }
        }

        ShaderPrograms.shaderProgram5.unuse();

        GLES20.glDisable(GLES20.GL_BLEND);
    }


    /**
     * In SelectDirection a tap chooses and moves to confirm. In ConfirmDirection, tapping the same
     * offset again zooms back to the saved pose and restores the saved zoom, while another option
     * just replaces the choice. Null and other states do nothing.
     */
    private void selectOption(MoveOption option, OrthoCamera camera) {
        if (option != null) {
            switch (state) {
                case SelectDirection:
                    selected = option;
                    state = SelectionState.ConfirmDirection;
                    break;
                case ConfirmDirection:
                    if (Vector2D.equal(selected.position, option.position)) {
                        state = SelectionState.ZoomBack;
                        zoomTarget = savedPosition;
                        camera.targetWorldHeight = savedZoom;
                    } else {
                        selected = option;
                    }
                    break;
            }
        }
    }
}
