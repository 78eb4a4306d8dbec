/*
 * Builds a sprite transform in the static arrays of Matrices and returns Matrices.viewMatrix
 * itself, so each call overwrites the last result, which must be used or copied before the next
 * call. The shorter overloads pass zero for the omitted width, height or angle, which skips that
 * step; for example, buildMatrix(sprite, 10, 20) only translates.
 */
package com.melvezo.comicsracing.math;

import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Sprite;

public class TransformMatrix {
    public static float[] buildMatrix(Sprite sprite, float x, float y) {
        return buildMatrix(sprite, x, y, 0, 0, 0);
    }

    public static float[] buildMatrix(Sprite sprite, float x, float y, float angle) {
        return buildMatrix(sprite, x, y, 0, 0, angle);
    }

    public static float[] buildMatrix(Sprite sprite, float x, float y, float width, float height) {
        return buildMatrix(sprite, x, y, width, height, 0);
    }

    public static float[] buildMatrix(Sprite sprite, float x, float y, float width, float height, float angle) {
        android.opengl.Matrix.setIdentityM(Matrices.projectionMatrix, 0);

        if (x != 0 || y != 0) {
            android.opengl.Matrix.translateM(Matrices.projectionMatrix, 0, x, y, 0.0f);
        }

        // rotateM takes the angle in degrees and turns about the z axis.
        if (angle != 0) {
            android.opengl.Matrix.rotateM(Matrices.projectionMatrix, 0, angle, 0, 0, 1.0f);
        }

        // Scaling runs when either size is non-zero, so a zero in the other axis flattens it.
        // Steps are post-multiplied, so a vertex is scaled first, then rotated, then moved.
        if (width != 0 || height != 0) {
            android.opengl.Matrix.scaleM(Matrices.projectionMatrix, 0, width, height, 1.0f);
        }
        // modelMatrix receives the sprite's vertex array times its texture-coordinate array, then
        // viewMatrix receives that times the transform built above.
        android.opengl.Matrix.multiplyMM(Matrices.modelMatrix, 0, sprite.getVertices(), 0, sprite.getTexCoords(), 0);
        android.opengl.Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);

        return Matrices.viewMatrix;
    }
}
