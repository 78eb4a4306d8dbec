/*
 * Scene shown while loading. It waits until the resource loader's animations finish, then on the
 * following frame runs the load callback and starts fading to the next scene. The state only moves
 * forward through Prepare, Loading and Complete, so the callback runs at most once per scene.
 */
package com.melvezo.comicsracing.menu;

import android.opengl.GLES20;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.FrameTimer;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.widgets.Widget;

public class LoadingScene extends BaseScene {

   private LoadCallback loadCallback;
   private ScreenBase nextScene;
   private LoadingState state;

   public LoadingScene(GameRenderer app, ScreenBase nextScene, LoadCallback loadCallback) {
      super(app);
      this.nextScene = nextScene;
      this.loadCallback = loadCallback;
      state = LoadingState.Prepare;
   }

   @Override
   protected void buildLayout() {
      // The splash is full width and half as tall, centred vertically. For example, an 800 by 600
      // surface gives a size of 800 by 400 at y = (600 - 400) / 2 = 100.
      float w = camera.getAlpha();
      float h = camera.getX();
      Sprite loadingSplash = new Sprite(Textures.loadingScreenBackground, 
            new Vector2D(0f, (h - (w / 2f)) / 2), new Vector2D(w, w / 2f), 0);
      sprites.add(loadingSplash);
   }

   @Override
   protected float getDesignWidth() {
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

   @Override
   public void onGesture(FrameTimer timer) {
      GLES20.glClearColor(1, 1, 1, 0);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      GLES20.glDisable(GLES20.GL_CULL_FACE);

      // Complete has no case, so once the fade has started, only drawing continues.
      switch (state) {
      case Loading:
         loadCallback.onLoaded();
         fadeFrom(nextScene);
         state = LoadingState.Complete;
         break;
      case Prepare:
         if (app.resourceLoader.isAnimationsFinished()) {
            // The callback waits for the next frame, so one more splash frame is drawn after the
            // animations finish.
            state = LoadingState.Loading;
         }
         break;
      }

      for (int i = 0; i < sprites.size(); ++i) {
         Widget child = (Widget) sprites.elementAt(i);
         child.render(camera);
      }
      app.resourceLoader.update(timer.deltaSeconds);
      app.resourceLoader.render(timer);
   }

}
