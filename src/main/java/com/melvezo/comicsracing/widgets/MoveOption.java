/*
 * One candidate velocity change held by a MoveSelector: its offset, whether it may be chosen,
 * whether its path collides, and its trail mesh.
 */
package com.melvezo.comicsracing.widgets;

import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.VertexMesh;

class MoveOption {
    final MoveSelector owner;
    public Vector2D position;
    public boolean enabled;
    public boolean highlighted;
    public VertexMesh effect;

    public MoveOption(MoveSelector self, Vector2D position) {
        this.owner = self;
        this.position = position;
    }
}
