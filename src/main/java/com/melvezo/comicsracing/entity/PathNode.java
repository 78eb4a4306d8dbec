/*
 * Holds one segment of a path, either straight or with a control point for a curve, linked to the
 * following segment through next. Equality and hashing look only at the two endpoints, each
 * truncated to whole numbers.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.math.Vector2D;

class PathNode {
    public final Vector2D from;
    public final Vector2D to;
    public final int index;
    public final boolean isCurve;
    public final Vector2D control;
    public PathNode next;

    public PathNode(Vector2D from, Vector2D to, int index, PathNode next) {
        this.from = from;
        this.to = to;
        this.index = index;
        this.next = next;
        isCurve = false;
        control = null;
    }

    public PathNode(Vector2D from, Vector2D to, int index, PathNode next, Vector2D control) {
        this.from = from;
        this.to = to;
        this.index = index;
        this.next = next;
        isCurve = true;
        this.control = control;
    }

    @Override
    public boolean equals(Object o) {
        // Index, curve flag and control point are ignored: (1.2, 3.9) to (5, 5) equals (1.8, 3.1)
        // to (5, 5) because both truncate to (1, 3) to (5, 5).
        PathNode rhs = (PathNode) o;

        int fx1 = (int) from.x,
                fy1 = (int) from.y,
                tx1 = (int) to.x,
                ty1 = (int) to.y;
        int fx2 = (int) rhs.from.x,
                fy2 = (int) rhs.from.y,
                tx2 = (int) rhs.to.x,
                ty2 = (int) rhs.to.y;

        return fx1 == fx2 && fy1 == fy2 && tx1 == tx2 && ty1 == ty2;
    }

    @Override
    public int hashCode() {
        // Mixes the same four truncated coordinates, multiplying by 397 between them, so nodes
        // that compare equal always hash equally.
        int hash = (int) from.x;
        hash *= 397;
        hash ^= (int) from.y;
        hash *= 397;
        hash ^= (int) to.x;
        hash *= 397;
        hash ^= (int) to.y;

        return hash;
    }
}
