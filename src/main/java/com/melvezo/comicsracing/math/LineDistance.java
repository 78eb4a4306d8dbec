/*
 * Measures a point's distance to a Segment, either clamped to the finite segment or to the
 * unbounded line through it.
 */
package com.melvezo.comicsracing.math;

import com.melvezo.comicsracing.entity.Segment;

public class LineDistance {

    public static float distanceToSegment(Vector2D point, Segment segment) {
        float d1 = point.Distance(segment.start);
        float d2 = point.Distance(segment.end);
        float lineLength = segment.length();

        // If d1 exceeds sqrt(d2² + L²), the angle at the end point is obtuse, so the nearest point
        // is an end point. For example, with segment (0,0)-(1,0) and point (3,0): d1=3 exceeds
        // sqrt(4+1)≈2.24, so the result is 2.
        if (d1 > new Vector2D(d2, lineLength).Magnitude()) {
            return Math.min(d1, d2);
        }

        if (d2 > new Vector2D(d1, lineLength).Magnitude()) {
            return Math.min(d1, d2);
        }

        // a, b and c are the coefficients of ax+by+c=0 for the line through both end points;
        // flipping all their signs when c>0 leaves the absolute result unchanged.
        float a = segment.end.y - segment.start.y;
        float b = segment.start.x - segment.end.x;
        float c = (-segment.start.x * (segment.end.y - segment.start.y)) +
                (segment.start.y * (segment.end.x - segment.start.x));
        if (c > 0){
            a = -a;
            b = -b;
            c = -c;
        }
        float n = new Vector2D(a, b).Magnitude();

        return Math.abs((a * point.x) + (b * point.y) + c) / n;
    }

    public static float distanceToLine(Vector2D point, Segment segment) {
        float l = segment.length();
        // The cross product of the direction and the start-to-point vector, divided by the length,
        // gives the perpendicular distance to the unbounded line.
        return Math.abs((segment.end.x - segment.start.x) * (point.y - segment.start.y) - (segment.end.y - segment.start.y)*(point.x - segment.start.x)) / l;
    }

}
