/*
 * Base class for 2D menu scenes. It keeps a list of widgets and a list of animations. Each frame
 * it draws a full-screen background quad, then both lists, and it offers touch input to the
 * widgets from the topmost down. onSurfaceChanged passes the new size to the resource loader and
 * the camera before calling the subclass's buildLayout, so layouts can read the camera's values.
 * Widgets are re-sorted by layer every frame, and that order decides both what is drawn on top and
 * which widget is offered a touch first.
 */
package com.melvezo.comicsracing.menu;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.FrameTimer;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.OrthoViewport;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.widgets.Widget;

import java.util.Collections;
import java.util.Vector;

public abstract class BaseScene extends ScreenBase {

   protected OrthoViewport camera;
   /**
    * Widgets, drawn in list order after the layer sort. The touch handlers walk this list
    * backwards, so the widget drawn last gets the first chance.
    */
   protected Vector sprites;
   /**
    * Animations. An entry is removed from this list during drawing once it reports finished while
    * visible.
    */
   protected Vector effects;

   public BaseScene(GameRenderer app) {
      super(app);
      sprites = new Vector();
      effects = new Vector();
      camera = new OrthoViewport();
      // Fixed at 512, the same design width that both subclasses return.
      camera.worldWidth = 512f;
   }

   protected abstract void buildLayout();

   protected abstract float getDesignWidth();

   protected abstract float getDesignHeight();

   /**
    * Casts the renderer's context to an Activity, so any other context type throws
    * ClassCastException.
    */
   private void finishActivity() {
      ((Activity) app.context).finish();
   }

   @Override
   public void onUpdate(float deltaSeconds) {
      if (transitioning) {
         return;
      }
   }

   @Override
   public void onSurfaceChanged(int width, int height) {
      // The order matters: the loader and camera must hold the new size before buildLayout reads
      // the camera's values.
      app.resourceLoader.setViewport(width, height);
      camera.setPosition(width, height);
      buildLayout();
   }

   @Override
   public void onGesture(FrameTimer timer) {
      // Collections.sort is stable, so two widgets with the same layer keep the order in which
      // they were added.
      Collections.sort(sprites, new ZOrderComparator(this));

   // Задаём цвет очистки экрана
      GLES20.glClearColor(0f, 1f, 0f, 0f);
   // Очищаем экран
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      // Depth testing and culling are off, so draw order alone decides what appears on top.
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      GLES20.glDisable(GLES20.GL_CULL_FACE);

      app.resourceLoader.update(timer.deltaSeconds);
      camera.update();

      // Background pass: the identity matrix is scaled by the camera's getAlpha and getX values,
      // then combined with the product of getVertices and getTexCoords, and the result is drawn on
      // the shared quad with the background texture.
      ShaderPrograms.shaderProgram2.use();
      Matrix.setIdentityM(Matrices.projectionMatrix, 0);
      Matrix.scaleM(Matrices.projectionMatrix, 0, camera.getAlpha(), camera.getX(), 1f);
      Matrix.multiplyMM(Matrices.modelMatrix, 0, camera.getVertices(), 0, camera.getTexCoords(), 0);
      Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
      ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
      ShaderPrograms.shaderProgram2.setUniform("sampler", Textures.background);
      GameRenderer.plainQuad.draw();
      ShaderPrograms.shaderProgram2.unuse();

      // Widgets render after the background so they appear over it.
      for (int i = 0; i < sprites.size(); ++i) {
         Widget child = (Widget) sprites.elementAt(i);
         child.render(camera);
      }

      for (int i = 0; i < effects.size(); ++i) {
         Animation child = (Animation) effects.elementAt(i);
         if (child.isFinished() && child.visible) {
            // Removing an entry shifts the later entries down, so i is decremented to revisit the
            // same index. A finished animation that is not visible is still updated and drawn.
            effects.remove(i);
            --i;
            continue;
         }
         child.update(timer.deltaSeconds);
         child.render(camera);
      }

      // The resource loader draws last, over the whole scene.
      app.resourceLoader.render(timer);
   }

   @Override
   public void onTouchDown(Vector2D position) {
      if (transitioning) {
         return;
      }
      // Touch positions are scaled into design units before hit testing.
      Vector2D vp = scaleToDesign(position);
      // Walks from the end so the topmost widget is tried first, and the first widget that returns
      // true stops the search.
      for (int i = sprites.size() - 1; i >= 0; --i) {
         Widget widget = (Widget) sprites.elementAt(i);
         if (widget.press(vp) == true) {
            break;
         }
      }
   }

   @Override
   public void onTouchUp(Vector2D position) {}

   @Override
   public void onDrag(Vector2D position, Vector2D difference) {
      if (transitioning) {
         return;
      }
      Vector2D vp = scaleToDesign(position);
      for (int i = sprites.size() - 1; i >= 0; --i) {
         Widget widget = (Widget) sprites.elementAt(i);
         if (widget.drag(vp, difference) == true) {
            break;
         }
      }
   }

   @Override
   public void onDragEnd(Vector2D position, Vector2D difference) {
      if (transitioning) {
         return;
      }
      Vector2D vp = scaleToDesign(position);
      for (int i = sprites.size() - 1; i >= 0; --i) {
         Widget widget = (Widget) sprites.elementAt(i);
         if (widget.release(vp, difference) == true) {
            break;
         }
      }
   }

   @Override
   public boolean onCreateMenu(Menu menu, MenuInflater inflater) {
      // Inflates nothing, but reports the menu as created.
      return true;
   }

   @Override
   public boolean onMenuItemSelected(MenuItem item) {
      // Stays false for unknown ids, so the caller can handle them.
      boolean processed = false;

      switch (item.getItemId()) {
      case R.id.menu_settings:
         fadeTo(new SettingsScreen(activity));
         processed = true;
         break;
      case R.id.menu_scoreloop:
         fadeTo(new MainMenuScreen(activity));
         processed = true;
         break;
      case R.id.menu_exit:
         finishActivity();
         processed = true;
         break;
      }

      return processed;
   }

   @Override
   public boolean onWindowFocus(boolean hasFocus) {
      // Focus changes are not handled by default.
      return false;
   }

   protected Vector2D scaleToDesign(Vector2D vector) {
      // Scales the vector by the ratio getAlpha / getY. For example, values of 512 and 1024 give a
      // ratio of 0.5.
      return Vector2D.mul(vector, camera.getAlpha() / camera.getY());
   }
}
