/*
 * Mutable 2D float vector: the lower-case static methods return new vectors, while capitalised
 * instance methods such as Add, Mul, Rotate and Normalize change this vector in place. Comparisons
 * treat components as equal within MathUtils.EPSILON.
 */
package com.melvezo.comicsracing.math;

public class Vector2D {
    public float x;
    public float y;

    /**
     * These shared constants have public mutable fields, so an in-place method called on one
     * changes it for every user.
     */
    public static final Vector2D Zero = new Vector2D(0, 0);

    public static final Vector2D OneX = new Vector2D(1, 0);
    public static final Vector2D OneY = new Vector2D(0, 1);
    public static final Vector2D OneXNegative = new Vector2D(-1, 0);
    public static final Vector2D OneYNegative = new Vector2D(0, -1);

    public Vector2D() {
        this.x = 0;
        this.y = 0;
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A null source gives the zero vector.
     */
    public Vector2D(Vector2D v) {
        if (v == null) {
            x = 0;
            y = 0;
        } else {
            x = v.x;
            y = v.y;
        }
    }

    public static Vector2D add(Vector2D v1, Vector2D v2) {
        return new Vector2D(v1.x+v2.x, v1.y+v2.y);
    }

    /**
     * The z component of the 3D cross product: positive when v2 lies counter-clockwise from v1,
     * e.g. (1,0) and (0,1) give 1.
     */
    public static float crossZ(Vector2D v1, Vector2D v2) {
        return v1.x * v2.y - v2.x * v1.y;
    }

    public static float dot(Vector2D v1, Vector2D v2) {
        return v1.x * v2.x + v1.y * v2.y;
    }

    /**
     * Uses the same per-component tolerance as equals.
     */
    public static boolean equal(Vector2D v1, Vector2D v2) {
        return MathUtils.approxEqual(v1.x, v2.x) && MathUtils.approxEqual(v1.y, v2.y);
    }

    public static Vector2D mul(Vector2D first, float factor) {
        return new Vector2D(first.x * factor, first.y * factor);
    }

    public static Vector2D scale(Vector2D v, float sx, float sy) {
        return new Vector2D(v.x*sx, v.y*sy);
    }

    public static Vector2D sub(Vector2D a, Vector2D b) {
        return new Vector2D(a.x - b.x, a.y - b.y);
    }

    public void Add(Vector2D v) {
        x += v.x;
        y += v.y;
    }

    public float Distance(Vector2D v) {
        return (float)Math.sqrt(((x - v.x) * (x - v.x)) + ((y - v.y) * (y - v.y)));
    }

    /**
     * atan2 returns radians in [-π, π], measured from the positive x axis.
     */
    public float GetAngle() {
        return (float)(Math.atan2(y, x));
    }

    public float Magnitude() {
        return (float)Math.sqrt(x * x + y * y);
    }

    public void Mul(float factor) {
        x *= factor;
        y *= factor;
    }

    public void Normalize() {
        float length = Magnitude();

        // Vectors with length at most 0.0001 become (1,0) instead of being divided by a near-zero
        // length.
        if (length <= 0.0001f) {
            x = 1;
            y = 0;
        } else {
            x /= length;
            y /= length;
        }
    }

    public void Reset() {
        x = 0;
        y = 0;
    }

    public Vector2D Reverse() {
        return new Vector2D(-x, -y);
    }

    /**
     * The angle is in radians and rotates counter-clockwise in a y-up frame; e.g. (1,0) by π/2
     * gives about (0,1).
     */
    public void Rotate(float angle) {
        // Both results are computed from the old x and y before either is written back, since _y
        // still needs the original x.
        float _x = x * (float)Math.cos(angle) - y * (float)Math.sin(angle);
        float _y = x * (float)Math.sin(angle) + y * (float)Math.cos(angle);
        x = _x;
        y = _y;
    }

    public Vector2D Rotated(float angle) {
        float _x = x * (float)Math.cos(angle) - y * (float)Math.sin(angle);
        float _y = x * (float)Math.sin(angle) + y * (float)Math.cos(angle);
        return new Vector2D(_x, _y);
    }

    public void Scale(float sx, float sy) {
        x *= sx;
        y *= sy;
    }

    /**
     * Multiplying by length/Magnitude keeps the direction; e.g. (3,4) with length 10 becomes
     * (6,8).
     */
    public void SetLength(float length) {
        float theta = Magnitude();

        if (theta <= 0.0001f) {
            x = 1;
            y = 0;
        } else {
            x *= length / theta;
            y = length / theta * y;
        }

    }

    public void Sub(Vector2D v) {
        x -= v.x;
        y -= v.y;
    }

    public float[] ToArray() {
        return new float[] { x, y };
    }

    @Override
    public boolean equals(Object o) {
        Vector2D other = (Vector2D) o;

        return MathUtils.approxEqual(other.x, x) && MathUtils.approxEqual(other.y, y);
    }
}
