package com.melvezo.comicsracing.render;

import com.melvezo.comicsracing.math.Vector2D;

/**
 * A vertex with position and texture coordinate.
 */

class MeshVertexSlot {

    /**
     * Bytes per vertex: 2 position floats and 2 texture floats.
     */
    public static final int VERTEX_SIZE = 16;

    public Vector2D position;
    public Vector2D texCoord;

    final VertexMesh owner;

    MeshVertexSlot(VertexMesh mesh) {
        this.owner = mesh;
    }

}
