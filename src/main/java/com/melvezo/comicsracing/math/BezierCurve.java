package com.melvezo.comicsracing.math;

public class BezierCurve {
    /**
     * Number of chords used to measure the curve, and so the length of each arc length table.
     */
    private static final int SAMPLE_COUNT = 50;

    //\brief Maps a parameter along a curve to an arclength parameter in the range [0, 1].
    //param[1] table Arclength table from arcLengthTable().
    //param[2] s Parameter to be mapped.
    //return s mapped to the range [0, 1], based on arclength. Clamped to 0 or 1 if
    //out of range.
    //Parameter s should be in the range [0, 1]. For example, an s value of 0.5
    //would map to the point that is halfway between the two end points.
    public static float mapToArcLength(float table[], float s) {
        if (s < 0)
            return 0.0f;
        if (s > 1)
            return 1.0f;

        int i = 0;
        float totalLength = table[table.length - 1];
        // Finds the first sample whose cumulative length reaches totalLength * s.
        while (i < table.length && table[i] < (totalLength * s)) {
            i++;
        }

        if (i > 0) {
            float lastLength = table[i - 1];
            // Linear interpolation between neighbouring samples. For example, with 50 samples, i =
            // 10 and ds = 0.5 give (10 + 0.5) / 50 = 0.21.
            float ds = (totalLength * s - lastLength) / (table[i] - lastLength);
            return ((float)i + ds) / (float)table.length;
        } else {
            // If the first sample already covers the target length, the fraction is scaled within
            // the first chord. A zero-length curve divides by zero here.
            return (totalLength * s / table[i]) / (float)table.length;
        }
    }

    //\brief A cubic bezier curve with four control points.
    //param[1] s Parametric parameter, mapped from 0 to 1.
    //param[2] p0 First control point of the curve.
    //param[3] p1 Second control point.
    //param[4] p2 Third control point.
    //param[5] p3 Fourth control point.
    //return A point on the curve.
    //The p0 and p3 points are interpolated by the value of s, while p1 and p2
    //act to control the shape of the interpolation curve.
    public static Vector2D bezierPoint(float s, Vector2D p0, Vector2D p1, Vector2D p2, Vector2D p3) {
        // Bernstein weights (1-s)^3, 3(1-s)^2 s, 3(1-s)s^2 and s^3; at s = 0.5 they are 0.125,
        // 0.375, 0.375 and 0.125.
        Vector2D first = Vector2D.mul(p0, (float) Math.pow(1 - s, 3));
        Vector2D second = Vector2D.mul(p1, (float) (3 * Math.pow(1 - s, 2) * s));
        Vector2D third = Vector2D.mul(p2, (float) (3 * (1 - s) * s * s));
        Vector2D forth = Vector2D.mul(p3, (float) (s * s * s));
        first.Add(second);
        third.Add(forth);
        first.Add(third);
        return first;
    }

    //\brief Computes an arc length table for a cubic bezier curve.
    //param[1] p0 First control point.
    //param[2] p1 Second control point.
    //param[3] p2 Third control point.
    //param[4] p3 Fourth control point.
    //return An arc length table representing the curve.
    //The lengths in the table will be measured from the start of the curve.
    //If the length of the entire curve is desired, it will be the last element
    //of the table.
    public static float[] arcLengthTable(Vector2D p0, Vector2D p1, Vector2D p2, Vector2D p3) {
        float table[] = new float[SAMPLE_COUNT];
        Vector2D lastPoint = bezierPoint(0.0f, p0, p1, p2, p3);
        for (int i = 0; i < table.length; ++i) {
            // Samples run from u = 1/50 to 1, so the entry at index i is the length up to u =
            // (i+1)/50 and the last entry is the full length.
            float u = (i + 1) / (float)table.length;
            Vector2D point = bezierPoint(u, p0, p1, p2, p3);
            if (i == 0) {
                table[0] = lastPoint.Distance(point);
            } else {
                table[i] = table[i - 1] + lastPoint.Distance(point);
            }
            lastPoint = point;
        }
        return table;
    }

    //\brief Computes the first derivative of a bezier curve.
    //param[1] s A position along the bezier curve in the range [0, 1], where 0
    //is the start of the curve, and 1 is the end.
    //param[2] p0 Front control point.
    //param[3] p1 Second point.
    //param[4] p2 Third point.
    //param[5] p3 Last point.
    //return The derivative of the curve at s, i.e. its tangent direction.
    public static Vector2D bezierDerivative(float s, Vector2D p0, Vector2D p1, Vector2D p2, Vector2D p3) {
        // Expanded term by term; at s = 0 the result is 3(p1 - p0), and at s = 1 it is 3(p3 - p2).
        Vector2D derivative = Vector2D.mul(p3, 3 * s * s);
        Vector2D next = Vector2D.mul(p2, 3 * s * s);
        Vector2D p0v = Vector2D.mul(p0, (float) (3 * Math.pow(s - 1, 2)));
        Vector2D p1v = Vector2D.mul(p1, (float) (3 * Math.pow(s - 1, 2)));
        Vector2D temp = Vector2D.mul(p1, 3 * s * (2 * s - 2));
        Vector2D temp1 = Vector2D.mul(p2, 2 * s * (3 * s - 3));
        derivative.Sub(next);
        derivative.Sub(p0v);
        derivative.Add(p1v);
        derivative.Add(temp);
        derivative.Sub(temp1);
        return derivative;
    }
}
