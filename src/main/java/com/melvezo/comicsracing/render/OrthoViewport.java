package com.melvezo.comicsracing.render;

import android.opengl.Matrix;

/**
 * Orthographic viewport with a camera matrix.
 */

public class OrthoViewport extends Sprite {

    /** World width shown across the viewport. */
    public float worldWidth;
    private int width;
    private int height;
    private float aspectRatio;
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];


    @Override
    public void update() {

    }

    public OrthoViewport() {
        // Camera transform starts as identity
        Matrix.setIdentityM(this.viewMatrix, 0);
    }

    @Override
    public float getAlpha() {
        // Returns the world width through the Sprite accessor.
        return this.worldWidth;
    }

    /** Stores the screen size and rebuilds the orthographic projection. */
    @Override
    public void setPosition(int w, int h) {
        this.width = w;
        this.height = h;
        // Height over width, e.g. 480 / 320 = 1.5, so a world width of 10 gives a visible height
        // of 15.
        this.aspectRatio = h / (float)w;
        // Top is 0 and bottom is the visible height, so Y grows downward; worldWidth must be set
        // before this call.
        Matrix.orthoM(this.projectionMatrix, 0, 0, this.worldWidth,
                this.worldWidth * this.aspectRatio, 0, -1, 1);
    }

    @Override
    public float getX() { return this.worldWidth * this.aspectRatio; }

    @Override
    public float getY() { return this.width; }

    @Override
    public float getRotation() { return this.height; }

    @Override
    public float[] getVertices() { return this.projectionMatrix; }

    @Override
    public float[] getTexCoords() { return this.viewMatrix; }

}
