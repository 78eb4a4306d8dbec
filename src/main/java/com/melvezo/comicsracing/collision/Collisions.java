package com.melvezo.comicsracing.collision;

import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.entity.RaceView;
import com.melvezo.comicsracing.entity.Segment;
import com.melvezo.comicsracing.entity.Sprite;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;

import java.util.Vector;

public class Collisions {
	public static final double EPSILON = 0.0001;
	private static final AppServices game = AppServices.getInstance();

	/**
	 * Finds a first object hit from given ray
	 * 
	 * @param racerId
	 *            identity of shooting object
	 * @param origin
	 *            starting point for ray
	 * @param direction
	 *            direction and length of the ray
	 * @return collision result, or null if nothing was hit
	 */
	public static CollisionResult raycast(int racerId, Vector2D origin,
			Vector2D direction) {
		CollisionResult result = new CollisionResult();
		Segment[] walls = game.touchController.viewport.segments;
		Vector racers = game.touchController.racers;

		result.hit = false;
		result.entity = null;
		Vector2D pointWall = findWallHit(game.touchController, origin,
				direction, walls);
		if (pointWall != null) {

			// Translate ray point from virtual to world coordinates
			pointWall.Sub(game.touchController.viewport.center);
			pointWall.Mul(1f / game.touchController.viewport.cellSize);
		}
		Racer racerFound = findHitEntity(racerId, origin, direction, racers);
		Vector2D pointRacer = null;

		if (racerFound != null) {
			pointRacer = racerFound.position;
		}
		// If shot hit both racer and wall, find closest
		if (pointWall == null || pointRacer == null) {
			result.point = pointWall;
			if (pointWall == null) {
				result.point = pointRacer;
				result.hit = true;
				result.entity = racerFound;
				// Neither a wall nor a racer was hit, so the whole result becomes null.
				if (pointRacer == null) {
					result = null;
				}
			}
		} else {
			// The wall point has been mapped back to world coordinates, so both distances are
			// measured in the same space as origin.
			if (Vector2D.sub(origin, pointWall).Magnitude() < Vector2D.sub(
					origin, pointRacer).Magnitude()) {
				result.point = pointWall;
			} else {
				result.point = pointRacer;
				result.hit = true;
				result.entity = racerFound;
			}
		}
		return result;
	}

	public static CollisionResult raycastFrom(Racer racer) {
		return raycast(racer.id, racer.position, racer.velocity);
	}

	/**
	 * Iterates over the set of racers for one which is intersecting given line
	 * 
	 * @param racerid
	 *            id of the racer to skip
	 * @param start
	 *            start point of the line
	 * @param direction
	 *            the direction vector
	 * @param racers
	 *            the array of entities to be queried
	 * @return closest racer on the line, or null
	 */
	private static Racer findHitEntity(int racerid, Vector2D start,
			Vector2D direction, Vector racers) {
		Racer hitted = null;
		Vector2D last = new Vector2D(start);
		last.Add(direction);
		Vector2D dirNorm = new Vector2D(direction);
		dirNorm.Normalize();
		// Perpendicular of the unnormalized direction, so the collinearity test below scales with
		// the ray length.
		Vector2D perp = new Vector2D(direction.y, -direction.x);
		Vector2D position = null;

		for (int i = 0; i < racers.size(); i++) {
			Racer racer = (Racer) racers.elementAt(i);
			if (racer.id != racerid && !racer.finished && !racer.faded) {
				float distance = last.Distance(racer.position);
				// A racer within 0.1 of the ray's end point counts as hit even when it is off the
				// line, but only if nothing was found yet.
				if (distance < 0.1f && position == null) {
					position = new Vector2D(racer.position);
					hitted = racer;
				}
				Vector2D cand = Vector2D.sub(racer.position, start);
				// Tests that the racer lies on the ray's line; because perp is not normalized, a
				// long ray makes this tolerance stricter.
				if (Math.abs(Vector2D.dot(perp, cand)) < EPSILON) {
					float proj = Vector2D.dot(dirNorm, cand);
					// Keeps only racers from the start point up to the ray's length, so racers
					// behind the origin are ignored.
					if ((proj >= 0) && (proj < direction.Magnitude())) {
						if (position == null) {
							position = new Vector2D(racer.position);
							hitted = racer;
						} else {
							float d1 = Vector2D.sub(start, position)
									.Magnitude();
							float d2 = cand.Magnitude();
							// The nearer of two collinear racers wins, measured from the start
							// point.
							if (d1 > d2) {
								position = new Vector2D(racer.position);
								hitted = racer;
							}
						}
					}
				}

			}

		}
		return hitted;
	}

	/**
	 * Casts ray from one given entity
	 * 
	 * @param entity
	 *            racer to cast the ray from
	 * @return the entity found at the line, or null
	 */
	public static Racer castEntity(Sprite entity) {
		// Throws ClassCastException when the sprite is not a Racer.
		Racer racer = (Racer) entity;
		Vector racers = game.touchController.racers;
		return findHitEntity(racer.id, racer.position, racer.velocity, racers);
	}

	/**
	 * Finds the closest wall hit by the segment from the sight point along the
	 * direction
	 * 
	 * @param raceView
	 *            view whose viewport offset is applied
	 * @param sightPoint
	 *            start point of ray in world coordinates
	 * @param direction
	 *            direction of intersection in world coordinates
	 * @param walls
	 *            array of all walls in virtual coordinates
	 * @return closest point of found intersection
	 */
	private static Vector2D findWallHit(RaceView raceView, Vector2D sightPoint,
			Vector2D direction, Segment[] walls) {
		Vector2D p3 = new Vector2D(sightPoint);
		p3.Add(direction);
		Segment visibilitySegment = new Segment();
		// Maps the ray into virtual coordinates (scale, then offset), the same space as the walls.
		visibilitySegment.start = Vector2D.mul(sightPoint,
				game.touchController.viewport.cellSize);
		visibilitySegment.end = Vector2D.mul(p3,
				game.touchController.viewport.cellSize);
		visibilitySegment.start.Add(raceView.viewport.center);
		visibilitySegment.end.Add(raceView.viewport.center);
		// The ray's own start, from which the closest hit is measured below.
		Vector2D origin = visibilitySegment.start;

		// Orders the segment by x so the start and end x values bound the wall range scan below.
		if (visibilitySegment.start.x > visibilitySegment.end.x) {
			Vector2D tmp = visibilitySegment.start;
			visibilitySegment.start = visibilitySegment.end;
			visibilitySegment.end = tmp;
		}

		// Limit the search to the walls whose x range can reach the segment
		int startBackward = -1;
		int endBackward = walls.length - 1;
		// Relies on walls being sorted by x; the first wall ending past the segment start and the
		// first starting past its end bound the loop.
		for (int iter = 0; iter < walls.length; iter++) {
			if ((walls[iter].end.x >= visibilitySegment.start.x)
					&& (startBackward == -1)) {
				startBackward = iter;
			}
			if ((walls[iter].start.x > visibilitySegment.end.x)
					&& (endBackward == walls.length - 1)) {
				endBackward = iter;
			}
		}

		// When no wall reaches the segment start, the scan begins at the first wall.
		int start = startBackward != -1 ? startBackward : 0;

		Vector2D pointIntersect = null;
		// Find closest point of intersection
		for (int i = start; i <= endBackward; i++) {
			Vector2D pointCurrent = Collisions.segmentIntersection(
					visibilitySegment.start, visibilitySegment.end,
					walls[i].start, walls[i].end);
			if (pointCurrent != null
					&& (pointIntersect == null || Vector2D.sub(
							origin, pointCurrent).Magnitude() < Vector2D
							.sub(origin, pointIntersect)
							.Magnitude())) {
				pointIntersect = pointCurrent;
			}
		}
		return pointIntersect;
	}

	/**
	 * Find intersection point of two line segments
	 * 
	 * @param p11
	 *            start point of first segment, vector2d
	 * @param p12
	 *            end point of first segment, vector2d
	 * @param p21
	 *            start point of second segment, vector2d
	 * @param p22
	 *            end point of second segment, vector2d
	 * @return point of intersection, or null if it does not exists
	 */
	public static Vector2D segmentIntersection(Vector2D p11, Vector2D p12,
			Vector2D p21, Vector2D p22) {
		float x1 = p11.x, y1 = p11.y;
		float x2 = p12.x, y2 = p12.y;
		float x3 = p21.x, y3 = p21.y;
		float x4 = p22.x, y4 = p22.y;
		Vector2D result = null;
		float a1 = y2 - y1;
		float b1 = x1 - x2;
		float c1 = x2 * y1 - x1 * y2;

		float r3 = a1 * x3 + b1 * y3 + c1;
		float r4 = a1 * x4 + b1 * y4 + c1;

		// Skips the second test when both ends of segment two lie strictly on one side of line
		// one; a zero value means an endpoint on the line and still counts.
		if (!((r3 != 0) && (r4 != 0) && (r3 * r4 >= 0))) {

			/* Compute a2, b2, c2 */
			float a2 = y4 - y3;
			float b2 = x3 - x4;
			float c2 = y3 * x4 - x3 * y4;

			/* Compute r1 and r2 */
			float r1 = a2 * x1 + b2 * y1 + c2;
			float r2 = a2 * x2 + b2 * y2 + c2;

			if (!((r1 != 0) && (r2 != 0) && (r1 * r2 >= 0))) {
				/* Line segments intersect: compute intersection point. */
				float denom = a1 * b2 - a2 * b1;
				// Parallel or collinear segments give a zero denominator and return null.
				if (denom != 0) {
					float xi = (b1 * c2 - b2 * c1) / denom;
					float yi = (a2 * c1 - a1 * c2) / denom;
					result = new Vector2D(xi, yi);
				}
			}
		}
		return result;
	}

	/**
	 * Check whether two float values are of the same sign
	 * 
	 * @param val1
	 *            first float value
	 * @param val2
	 *            secont float value
	 * @return true if both values have the same sign, false otherwise
	 */
	static boolean sameSide(float val1, float val2) {
		// Zero counts as having the same sign as either positive or negative values.
		return ((val1 <= 0) && (val2 <= 0)) || (((val1 >= 0)) && (val2 >= 0));
	}

	/**
	 * Check whether point lies inside of polygon
	 * 
	 * @param points
	 *            array of polygon vertices
	 * @param pointTest
	 *            test point
	 * @return true if point is inside of polygon, false otherwise
	 */
	public static boolean isInsidePolygon(Vector2D[] points, Vector2D pointTest) {
		boolean result = false;
		// Even-odd ray casting: j trails i so each edge runs from the previous vertex to the
		// current one, wrapping at the first vertex.
		for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
			// The half-open y test stops a vertex lying exactly on the test row from being counted
			// twice.
			if ((points[i].y < pointTest.y && points[j].y >= pointTest.y || points[j].y < pointTest.y
					&& points[i].y >= pointTest.y)
					&& (points[i].x <= pointTest.x || points[j].x <= pointTest.x)) {
				result ^= (points[i].x + (pointTest.y - points[i].y)
						/ (points[j].y - points[i].y)
						* (points[j].x - points[i].x) < pointTest.x);
			}
		}
		return result;
	}

}
