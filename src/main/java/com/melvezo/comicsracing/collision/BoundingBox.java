/*
 * Computes the axis-aligned box enclosing a set of 2D points, keeping its edges, size and one
 * corner.
 */
package com.melvezo.comicsracing.collision;

import com.melvezo.comicsracing.math.Vector2D;

public class BoundingBox {
	public float width, height;
	public Vector2D center;
	public float minX, maxX, maxY, minY;
	
	public BoundingBox(){
		width = 0;
		height = 0;
		center = Vector2D.Zero;
		minX = maxX = maxY = minY = 0;
	}
	
	public BoundingBox(Vector2D[] v) {
		// An empty array leaves these starting extremes in place, making width and height
		// negative.
		float maxx = -Float.MAX_VALUE, minx = Float.MAX_VALUE;
		float maxy = -Float.MAX_VALUE, miny = Float.MAX_VALUE;

		for (int i = 0; i < v.length; i++) {
			minx = Math.min(minx, v[i].x);
			maxx = Math.max(maxx, v[i].x);
			miny = Math.min(miny, v[i].y);
			maxy = Math.max(maxy, v[i].y);
		}

		minX = minx;
		maxY = maxy;
		maxX = maxx;
		minY = miny;

		width = maxx - minx;
		height = maxy - miny;
		// Stores the (minX, maxY) corner, not the midpoint.
		center = new Vector2D(minx, maxy);
	}
}
