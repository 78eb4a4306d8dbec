/*
 * Mutable 3D float vector: static arithmetic returns new vectors, and instance methods give
 * length, distance, an array copy and in-place normalization.
 */
package com.melvezo.comicsracing.math;

public class Vector3D {
    /**
     * Shared constants with public mutable fields, so changing one in place affects every use of
     * it.
     */
    public static final Vector3D ZERO = new Vector3D(0, 0, 0);
    public static final Vector3D ONE = new Vector3D(1, 1, 1);

    public float x, y, z;

    public Vector3D() {
        x = 0; y = 0; z = 0;
    }

    public Vector3D(float x, float y, float z) {
        this.x = x; this.y = y; this.z = z;
    }

    /**
     * Unlike the Vector2D copy constructor, this one does not treat a null argument as zero.
     */
    public Vector3D(Vector3D v) {
        x = v.x; y = v.y; z = v.z;
    }

    public static float dot(Vector3D v1, Vector3D v2) {
        return (v1.x * v2.x + v1.y*v2.y + v1.z*v2.z);
    }

    public static Vector3D scale(Vector3D v, float s) {
        return new Vector3D(v.x * s, v.y * s, v.z * s);
    }

    public static Vector3D add(Vector3D v1, Vector3D v2) {
        return new Vector3D(v1.x + v2.x, v1.y + v2.y, v1.z + v2.z);
    }

    public static Vector3D subtract(Vector3D v1, Vector3D v2) {
        return new Vector3D(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
    }

    /**
     * Right-handed cross product, e.g. (1,0,0) and (0,1,0) give (0,0,1).
     */
    public static Vector3D cross(Vector3D v1, Vector3D v2) {
        return new Vector3D(
                v1.y*v2.z - v1.z*v2.y,
                v1.z*v2.x - v1.x*v2.z,
                v1.x*v2.y - v1.y*v2.x
        );
    }

    public float distanceTo(Vector3D v) {

        return (float)Math.sqrt((x-v.x)*(x-v.x) + (y-v.y)*(y-v.y) + (z-v.z)*(z-v.z));
    }

    public float[] toArray() {
        return new float[] {x, y, z};
    }

    public float length() {
        return (float)Math.sqrt(x * x + y * y + z * z);
    }

    public void normalize() {
        float length = length();

        // Vectors with length at most 0.0001 become the unit z axis (0,0,1) instead of being
        // divided.
        if (length <= 0.0001f) {
            x = 0;
            y = 0;
            z = 1;
        } else {
            x /= length;
            y /= length;
            z /= length;
        }
    }
}
