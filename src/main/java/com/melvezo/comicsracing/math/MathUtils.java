/*
 * Float, double and int clamping, degree–radian conversion based on the PI field, and float
 * comparison within an absolute tolerance.
 */
package com.melvezo.comicsracing.math;

public class MathUtils {
    public static final float EPSILON = 0.000001f;
    public static float PI = 3.1415925f;
    public static float HALF_PI = (float)(PI / 2);
    public static float QUARTER_PI = (float)(PI / 4);

    /**
     * Bounds come before the value; if lo > hi the result is always hi, because max(value, lo)
     * already exceeds hi.
     */
    public static double clamp(double lo, double hi, double value) {
        return Math.min(Math.max(value, lo), hi);
    }

    public static float toRadians(float degrees) {
        return (float)((PI * degrees) / 180.0);
    }

    public static float clamp(float lo, float hi, float value) {
        return Math.min(Math.max(value, lo), hi);
    }

    public static int clamp(int lo, int hi, int value) {
        return Math.min(Math.max(value, lo), hi);
    }

    /**
     * The tolerance is absolute, so it does not scale with the size of the values compared.
     */
    public static boolean approxEqual(float v1, float v2) {
        return Math.abs(v1 - v2) < EPSILON;
    }

    public static float toDegrees(float rad) {
        return (float)((rad * 180.0) / PI);
    }
}
