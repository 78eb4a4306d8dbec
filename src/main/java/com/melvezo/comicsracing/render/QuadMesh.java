package com.melvezo.comicsracing.render;

import android.opengl.GLES20;

import com.melvezo.comicsracing.math.Vector2D;

/**
 * Unit quad mesh.
 */

public class QuadMesh extends VertexMesh {

    /**
     * Create a quad mesh with unit vertex size (-.5f..+.5f) or (0..1f).
     */
    public QuadMesh(final boolean centered) {

        super();
        this.drawMode = GLES20.GL_TRIANGLE_FAN;
        // Four corners drawn as a fan make two triangles.
        this.vertexCount = 4;
        Vector2D[] vl = new Vector2D[this.vertexCount];
        Vector2D[] tl = new Vector2D[4];
        for (int i = 0; i < this.vertexCount; i++) {
            if (centered) {
                // Centred quad runs from -0.5 to 0.5; texture coordinates stay 0 to 1 in both
                // forms.
                vl[i] = new Vector2D(QuadMesh.UNIT_QUAD_VERTICES[i * 2] - 0.5f,
                        QuadMesh.UNIT_QUAD_VERTICES[i * 2 + 1] - 0.5f);
            } else {
                vl[i] = new Vector2D(QuadMesh.UNIT_QUAD_VERTICES[i * 2], QuadMesh.UNIT_QUAD_VERTICES[i * 2 + 1]);
            }
            tl[i] = new Vector2D(QuadMesh.UNIT_QUAD_VERTICES[i * 2], QuadMesh.UNIT_QUAD_VERTICES[i * 2 + 1]);
        }
        this.uploadVertices(vl, tl);

    }

    /** Unit quad corners, also used as texture coordinates. */
    private final static float[] UNIT_QUAD_VERTICES  = { 0, 0,  0, 1,  1, 1,  1, 0};
}
