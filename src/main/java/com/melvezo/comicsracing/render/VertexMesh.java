package com.melvezo.comicsracing.render;

import android.opengl.GLES20;

import com.melvezo.comicsracing.math.Vector2D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Generic parametric VBO handler.
 */

public class VertexMesh {


    private static final int FLOAT_SIZE_BYTES = 4;

    boolean hasExtraAttribute;

    protected int attributeStride;


    /** VBO name from glGenBuffers. */
    protected int bufferId;

    /** In number of vertices, not floats. */
    protected int vertexCount;

    /** Mesh tesselation type. Values are GLES20.GL_POINTS, GL_LINES, etc. */
    protected int drawMode;

    /** Float buffer holding the uploaded vertex data. */
    protected FloatBuffer vertexData;

    /**
     * Mesh from interleaved x/y float arrays.
     * 
     * @param count Number of floats read from each array.
     */
    public VertexMesh(final int count, final float[] positions, final float[] texCoords, final int mode) {
        this();
        this.drawMode = mode;
        // count is in floats, so count 8 gives 4 vertices; both arrays need at least count floats.
        Vector2D[] vl = new Vector2D[count / 2];
        Vector2D[] tl = new Vector2D[count / 2];
        for (int i = 0; i < count; i += 2) {
            vl[i / 2] = new Vector2D(positions[i], positions[i + 1]);
        }
        for (int i = 0; i < count; i += 2) {
            tl[i / 2] = new Vector2D(texCoords[i], texCoords[i + 1]);
        }
        this.uploadVertices(vl, tl);
    }

    /**
     * Parametric mesh.
     * 
     * @param scale Scale applied to the points to get texture coordinates.
     * @param offset Added to the scaled points to get texture coordinates.
     * @param mode GLES20.GL_POINTS, GL_LINES or GL_TRIANGLES.
     */
    public VertexMesh(final Vector2D[] points, final float scale, final Vector2D offset, final int mode) {
        this();
        this.drawMode = mode;
        // Texture coordinates are taken from the point positions, e.g. scale 0.5 and offset
        // (0.5,0.5) map (1,-1) to (1,0).
        this.hasExtraAttribute = false;

        Vector2D[] tc = new Vector2D[points.length];
        for (int i = 0; i < points.length; i++) {
            tc[i] = new Vector2D(points[i].x * scale + offset.x, points[i].y * scale + offset.y);
        }
        this.uploadVertices(points, tc);

    }

    /**
     * Parametric mesh with default offset.
     * 
     * @param scale Scale applied to the points to get texture coordinates.
     * @param mode GLES20.GL_POINTS, GL_LINES or GL_TRIANGLES.
     */
    public VertexMesh(Vector2D[] points, float scale, int mode) {
        // Offset is a new Vector2D().
        this(points, scale, new Vector2D(), mode);
        this.hasExtraAttribute = false;
    }

    /**
     * Mesh from points and matching texture coordinates.
     */
    public VertexMesh(final Vector2D[] points, final Vector2D[] texCoords, final int mode) {
        this();
        this.hasExtraAttribute = false;
        this.drawMode = mode;
        this.uploadVertices(points, texCoords);
    }

    /**
     * Mesh with one extra float attribute per vertex.
     */
    public VertexMesh(final Vector2D[] points, final Vector2D[] texCoords, final float[] extra, final int mode) {
        this();
        this.hasExtraAttribute = true;
        this.drawMode = mode;
        // Each vertex takes 5 floats, 20 bytes, with the extra value last.
        this.uploadVerticesWithExtra(points, texCoords, extra);
    }

    /** Draws the mesh with its draw mode. */
    public void draw() {
        // An empty mesh binds nothing and draws nothing.
        if (this.vertexCount != 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferId);
            // Attribute locations 0, 1 and 2 must match position, texture and extra in the shader.
            GLES20.glEnableVertexAttribArray(0);
            GLES20.glEnableVertexAttribArray(1);
            if (this.hasExtraAttribute) {
                GLES20.glEnableVertexAttribArray(2);
                // 20-byte stride: position at 0, texture at 8, extra at 16.
                GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 20, 0);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 20, 8);
                GLES20.glVertexAttribPointer(2, 1, GLES20.GL_FLOAT, false, 20, 16);
            } else {
                // 16-byte stride, equal to MeshVertexSlot.VERTEX_SIZE.
                GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 16, 0);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 16, 8);
            }
            GLES20.glDrawArrays(this.drawMode, 0, this.vertexCount);
        }
    }

    protected void uploadVertices(final Vector2D[] vl, final Vector2D[] tl) {
        this.vertexCount = vl.length;
        // 4 floats of 4 bytes, e.g. 4 vertices need 64 bytes; tl must be at least as long as vl.
        ByteBuffer slotBuffer = ByteBuffer.allocateDirect(this.vertexCount * MeshVertexSlot.VERTEX_SIZE);
        slotBuffer.order(ByteOrder.nativeOrder());
        this.vertexData = slotBuffer.asFloatBuffer();
        for (int i = 0; i < vl.length; i++) {
            this.vertexData.put(vl[i].x);
            this.vertexData.put(vl[i].y);
            this.vertexData.put(tl[i].x);
            this.vertexData.put(tl[i].y);
        }
        // Rewind before upload so glBufferData reads from the start.
        this.vertexData.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.vertexCount * MeshVertexSlot.VERTEX_SIZE, this.vertexData,
                GLES20.GL_STATIC_DRAW);
    }

    protected void uploadVerticesWithExtra(final Vector2D[] vl, final Vector2D[] tl, final float[] extra) {
        this.vertexCount = vl.length;
        ByteBuffer slotBuffer = ByteBuffer
                .allocateDirect(this.vertexCount * (MeshVertexSlot.VERTEX_SIZE + FLOAT_SIZE_BYTES));
        slotBuffer.order(ByteOrder.nativeOrder());
        this.vertexData = slotBuffer.asFloatBuffer();
        for (int i = 0; i < vl.length; i++) {
            this.vertexData.put(vl[i].x);
            this.vertexData.put(vl[i].y);
            this.vertexData.put(tl[i].x);
            this.vertexData.put(tl[i].y);
            this.vertexData.put(extra[i]);
        }
        this.vertexData.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.vertexCount * (MeshVertexSlot.VERTEX_SIZE + FLOAT_SIZE_BYTES),
                this.vertexData, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Draws the same vertices as a closed line loop, whatever the draw mode.
     */
    public void drawOutline() {
        if (this.vertexCount != 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferId);
            GLES20.glEnableVertexAttribArray(0);
            GLES20.glEnableVertexAttribArray(1);
            if (this.hasExtraAttribute) {
                GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 4 * 5, 0);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 4 * 5, 4 * 2);
                // Extra attribute offset here is 16 bytes, as in draw.
                GLES20.glVertexAttribPointer(2, 1, GLES20.GL_FLOAT, false, 4 * 5, 4 * 4);
            } else {
                GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 4 * 4, 0);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 4 * 4, 4 * 2);
            }
            GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, this.vertexCount);
        }
    }

    /** Create an empty buffer. */
    public VertexMesh() {
        int[] vbo = new int[1];
        // Needs a current GL context, so meshes are made only on the GL thread.
        GLES20.glGenBuffers(1, vbo, 0);
        this.hasExtraAttribute = false;
        this.bufferId = vbo[0];
        this.drawMode = GLES20.GL_TRIANGLE_FAN;
    }
}
