/*
 * Drives a stack of ScreenBase scenes from GLSurfaceView callbacks. The input and timing methods
 * only record their latest values and set pending flags, and onDrawFrame delivers each pending
 * item to the current scene in a fixed order and then clears it, so queued input reaches the scene
 * only there. pushScene, replaceScene and popScene swap the current scene and send the new one
 * onResume and the surface size. Each frame, updateFrameTimer fills the shared FrameTimer that the
 * scene receives through onGesture.
 */
package com.melvezo.comicsracing.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.SystemClock;

import com.melvezo.comicsracing.MainActivity;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.menu.MainMenuScene;
import com.melvezo.comicsracing.menu.ScreenBase;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        
        // This runs on every surface creation, but the first scene is built only once, so a
        // recreated surface keeps the current scene and stack.
        this.appState.sceneManager.initialize();
        
        // Only create the first scene when none exists yet
        if (this.scene == null) {
            this.scene = new MainMenuScene(this);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {

        GLES20.glViewport(0, 0, width, height);

        this.screenWidth = width;
        this.screenHeight = height;
        
        // Create unit quad for sprites
        GameRenderer.centeredQuad = new QuadMesh(true);
        // Both quads are rebuilt on each size change: centeredQuad spans -0.5 to 0.5 and plainQuad
        // spans 0 to 1.
        GameRenderer.plainQuad = new QuadMesh(false);

        // The scene gets the new size on the next onDrawFrame, not here.
        this.viewportDirty = true;

        // Disable culling and other things
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false); 

        // Alpha writes are masked off, so draws leave the framebuffer alpha unchanged.
        GLES20.glColorMask(true, true, true, false);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {

        // Update the frame timer samples before dispatching queued events
        this.updateFrameTimer();
        if (this.resumePending) {
            // A requested resume is delivered through the scene's onResume.
            this.scene.onResume();
            this.resumePending = false;
        }
        if (this.viewportDirty) {
            this.scene.onSurfaceChanged(this.screenWidth, this.screenHeight);
            this.viewportDirty = false;
        }
        if (this.releasePending) {
            // A queued release goes to the scene's onTouchDown with the position from the last
            // onRelease call.
            this.scene.onTouchDown(this.releasePos);
            this.releasePending = false;
        }
        if (this.frameTimePending) {
            // Time added since the last frame arrives as one sum, e.g. addFrameTime(0.016) and
            // addFrameTime(0.017) give onUpdate 0.033, and then the total is cleared.
            this.scene.onUpdate(this.frameTime);
            this.frameTime = 0;
            this.frameTimePending = false;
        }
        if (this.dragPending) {
            // dragOrigin is the latest origin, while dragDelta holds every delta added since the
            // last delivery; it is reset only after the scene has read it.
            this.scene.onDrag(this.dragOrigin, this.dragDelta);
            this.dragDelta.Reset();
            this.dragPending = false;
        }
        if (this.pinchPending) {
            // A pinch is delivered through onDragEnd with its start and end points.
            this.scene.onDragEnd(this.pinchStart, this.pinchEnd);
            this.pinchPending = false;
        }
        if (this.touchPending) {
            this.scene.onTouchUp(this.touchPos);
            this.touchPending = false;
        }
        // onGesture runs every frame, with or without pending input, and gets the timer updated at
        // the top of this method.
        this.scene.onGesture(this.frameTimer);
        if (this.screenshotPending) {
            this.saveScreenshot();
            this.screenshotPending = false;
        }
        if (this.updatePending) {
            // While a settle countdown runs, the request is cleared without calling updateScene;
            // popPending stays set for a later update.
            if (this.settleFrames == 0) {
                this.updateScene();
            }
            this.updatePending = false;
        }
        if (this.settleFrames > 0) {
            // The countdown comes after the check, so requestSettle's 12 blocks updates for the
            // next 12 frames.
            this.settleFrames--;
        }
    }

    public void updateScene() {
        this.updatePending = false;
        // The scene is asked with the pop flag; it is popped when it returns false, or whenever a
        // pop was requested, whatever it returns.
        if (!scene.onWindowFocus(this.popPending) || this.popPending) {
            this.popPending = false;
            this.popScene();
        }
    }

    public void onRelease(Vector2D touch) {
        releasePending = true;
        // Only the last release before the next frame is delivered; earlier positions are
        // replaced.
        releasePos = new Vector2D(touch);
    }

    public void onPinch(Vector2D start, Vector2D end) {
        pinchPending = true;
        pinchStart = new Vector2D(start);
        pinchEnd = new Vector2D(end);
    }

    public void onTouch(Vector2D touch) {
        touchPending = true;
        // As with releases, only the latest touch position survives until the next frame.
        touchPos = new Vector2D(touch);
    }

    public void addFrameTime(float deltaSeconds) {
        frameTimePending = true;
        frameTime += deltaSeconds;
    }

    public void onDrag(Vector2D origin, Vector2D delta) {
        dragPending = true;
        dragOrigin = new Vector2D(origin);
        dragDelta.Add(delta);
    }
 
    public void requestSettle() {
        settleFrames = 12;
    }

    public GLES20 glApi;

    public static MainActivity activity;

    private AppServices appState; 

    private float frameTime = 0;

    /**
     * Holds suspended scenes; popScene restores the top one, and an empty stack makes popScene end
     * the process.
     */
    public Stack sceneStack = new Stack();

    public ScreenBase scene =  null;

    public FrameTimer frameTimer;

    /**
     * These placeholder sizes reach scenes pushed before the first onSurfaceChanged.
     */
    int screenWidth = 320;

    int screenHeight = 480;
    private boolean viewportDirty = false;
    private boolean touchPending = false;
    private boolean frameTimePending = false;
    private boolean dragPending = false;
    private boolean releasePending = false;
    private boolean pinchPending = false;

    public GameRenderer(MainActivity activity) {
        
        // The field is static, so GameRenderer.activity holds the activity of the most recently
        // built renderer.
        GameRenderer.activity = activity;
        
        this.appState = AppServices.getInstance();
        
        this.frameTimer = new FrameTimer();

    }

    /**
     * Returns to the previous scene, or exits when the stack is empty.
     */
    private void popScene() {

        if (this.sceneStack.size() > 0) {
            this.scene.onStop();
            this.scene = (ScreenBase)this.sceneStack.pop();
            // The restored scene is resumed through onResume and gets the current size, which may
            // have changed while it was stacked.
            this.scene.onResume();
            this.scene.onSurfaceChanged(this.screenWidth, this.screenHeight);
        } else {
            this.scene.onStop();
            // Audio is stopped and the config and achievements are saved first, since nothing runs
            // after System.exit.
            this.releaseResources();
            System.exit(0);
        }
    }

    public void pushScene(ScreenBase scene) {
        // Queued input and frame time from the old scene are dropped, so the new scene does not
        // receive them on the next frame.
        this.resetTimers();
        if (this.scene != null) {
            // The current scene is stacked without onStop, so popScene can resume it later.
            this.sceneStack.push(this.scene);
        }
        this.scene = scene;
        this.scene.onResume();
        this.scene.onSurfaceChanged(this.screenWidth, this.screenHeight);
    }

    public void pauseScene() {
        if (this.scene != null) {
            // Calls the scene's onPause.
            this.scene.onPause();
        }
    }

    public void replaceScene(ScreenBase scene) {
        this.resetTimers();
        if (this.scene != null) {
            // Unlike pushScene, the old scene is stopped and not stacked, so a later pop returns
            // to the scene below it.
            this.scene.onStop();
        }
        this.scene = scene;
        this.scene.onResume();
        this.scene.onSurfaceChanged(this.screenWidth, this.screenHeight);
    }

    /**
     * Queues the scene's onResume call for the next frame.
     */
    public void requestResume() {
        this.resumePending = true;
    }

    private void releaseResources() {
        this.appState.soundPlayer.cancel();
        this.appState.musicPlayer.stopAll();
        this.appState.config.saveToFile();
        this.appState.achievements.save();
    }

    /**
     * Drops queued input and accumulated frame time.
     */
    private void resetTimers() {
        this.touchPending = false;
        this.frameTimePending = false;
        this.dragPending = false;
        this.releasePending = false;
        this.pinchPending = false;
        this.frameTime = 0;
        this.dragDelta.Reset();
    }

    /** Queues a scene update for the next settled frame. */
    public void requestUpdate() {
        this.updatePending = true;
    }

    /** Request scene stop as soon as possible. */
    public void requestPop() {
        // This also queues an update, so the next settled updateScene call pops the scene.
        this.popPending = true;
        this.updatePending = true;
    }

    public static QuadMesh centeredQuad;

    public static QuadMesh plainQuad;

    private int settleFrames = 0;

    private Vector2D touchPos = new Vector2D(0, 0);

    private Vector2D dragOrigin = new Vector2D(0, 0);

    private Vector2D dragDelta = new Vector2D(0, 0);

    private boolean updatePending = false;

    private boolean popPending = false;

    private boolean resumePending = false;

    private Vector2D releasePos = new Vector2D(0, 0);

    private Vector2D pinchStart = new Vector2D(0, 0);

    private Vector2D pinchEnd = new Vector2D(0, 0);

    private boolean screenshotPending = false;

    private int screenshotCount = 0;
    /**
     * Saves the current frame as a PNG on external storage.
     */
    private void saveScreenshot() {

        // One int per pixel holds the four RGBA bytes that glReadPixels writes.
        int[] bmpBuffer = new int[this.screenWidth * this.screenHeight];
        IntBuffer b = ByteBuffer.allocateDirect(bmpBuffer.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        GLES20.glReadPixels(0, 0, this.screenWidth, this.screenHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, b);
        b.get(bmpBuffer);
        
        // Negative stride flips the image vertically
        Bitmap bmp = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Bitmap.Config.RGB_565);
        // GL rows run bottom-up, so writing starts at offset width*(height-1), e.g. 320*479 =
        // 153280.
        bmp.setPixels(bmpBuffer, this.screenWidth * (this.screenHeight - 1), -this.screenWidth, 0, 0, this.screenWidth,
                this.screenHeight);

       // In RGB_565 each pixel is one 16-bit short.
       short[] px = new short[bmpBuffer.length];
       ShortBuffer sp = ShortBuffer.wrap(px);
       bmp.copyPixelsToBuffer(sp);
       // Swap red and blue channels
       for (int i = 0; i < px.length; ++i) {
           short red = px[i];
           // Red is in bits 11-15 and blue in bits 0-4; the two fields trade places while green in
           // bits 5-10 stays.
           px[i] = (short)((red & 0xf800) >> 11 | (red & 0x07e0) | ((red & 0x001f) << 11 ));
       }
       // Rewinding lets copyPixelsFromBuffer start at the first pixel after copyPixelsToBuffer
       // moved the position.
       sp.rewind();
       bmp.copyPixelsFromBuffer(sp);

        // Save the picture
        try {
            // A running counter numbers each file, so shots taken by one renderer do not overwrite
            // each other.
            FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()
                    + "/zomg" + Integer.toString(this.screenshotCount++) + ".png");
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {

        }
    }

    /**
     * Measures the time since the last frame and updates the smoothed values.
     */
    private void updateFrameTimer() {
        long current = SystemClock.uptimeMillis();
        // On the first frame the start time is set to now, so the first delta is 0.
        if (this.frameTimer.lastFrameTime == 0) {
            this.frameTimer.lastFrameTime = current;
        }
        // The millisecond difference is turned into seconds, e.g. 33 ms gives 0.033.
        this.frameTimer.deltaSeconds = (current - this.frameTimer.lastFrameTime) * 0.001f;
        // The sample is stored before the 0.5 s clamp, so averageDelta sees long pauses in full.
        this.frameTimer.addSample(this.frameTimer.deltaSeconds);
        if (this.frameTimer.deltaSeconds > 0) {
            // This is skipped for a zero delta to avoid dividing by zero; each frame moves
            // smoothedFps halfway to 1/delta, e.g. from 60 toward 30 it goes 45, then 37.5.
            float tmp = 1 / this.frameTimer.deltaSeconds;
            this.frameTimer.smoothedFps += (tmp - this.frameTimer.smoothedFps) * 0.5f;
        }
        if (this.frameTimer.deltaSeconds > 0.5f) {
            // The clamp comes after the FPS step and caps the delta that scenes see at 0.5 s after
            // a stall.
            this.frameTimer.deltaSeconds = 0.5f;
        }
        // This moves a quarter of the way each frame, e.g. 0.016 toward 0.032 gives 0.020.
        this.frameTimer.smoothedDelta += (this.frameTimer.deltaSeconds - this.frameTimer.smoothedDelta) * 0.25f;
        if (this.frameTimer.smoothedDelta <= 0) {
            // This keeps it positive, e.g. on the first frame both values are 0 and it becomes
            // 0.01.
            this.frameTimer.smoothedDelta = 0.01f;
        }
        this.frameTimer.lastFrameTime = current;
    }
}
