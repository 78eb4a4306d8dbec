/*
 * A line segment between two Vector2D points. It keeps the given vectors by reference, so changing
 * one moves the segment. The no-argument constructor leaves both ends null, so length() needs them
 * set first.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.math.Vector2D;

public class Segment {
    public Vector2D start;
    public Vector2D end;

    public Segment() {

    }

    public Segment(Vector2D start, Vector2D end) {
        this.start = start;
        this.end = end;
    }

    public float length() {
        return start.Distance(end);
    }
}
