/*
 * Checks how a single move is judged on a hand-built map: what the collision raycast reports, when
 * the finish line counts, and the points per place. The race view is registered as the app's touch
 * controller before the map is built. Each move call places the mover and sets its speed before
 * casting, so tests only reposition racers between moves.
 */
package com.melvezo.comicsracing.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melvezo.comicsracing.collision.CollisionResult;
import com.melvezo.comicsracing.collision.Collisions;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of a move on a track shaped like the shipped Sprint: a box of walls 64 px inside a
 * 2048x512 level with 64 px cells, the start line at x 192 (the origin cell), the finish line
 * eight cells ahead, and here a short wall down from the top at x 512. Plain JUnit: only the race's
 * own classes.
 */
public class RaceRulesTest {

	private final RaceView race = new RaceView();
	private Racer mover;

	private static Segment line(int x1, int y1, int x2, int y2) {
		return new Segment(new Vector2D(x1, y1), new Vector2D(x2, y2));
	}

	@Before
	public void track() {
		AppServices.getInstance().touchController = race;
		// sorted by start x, each drawn left to right, as the level files keep them
		Segment[] walls = { line(64, 64, 64, 448), line(64, 64, 1920, 64), line(64, 448, 1920, 448), line(512, 64, 512, 224),
				line(1920, 64, 1920, 448) };
		// With 64 px cells and the origin cell at pixel (192, 256), as the asserted points show,
		// the outer walls fall at cell x -2 and 27 and at y -3 and 3. The short wall lies at x 5
		// from y -3 to -0.5, and the finish line at x 8.
		race.viewport = new LevelMap(1, 2048, 512, 64, new int[1][4], walls, line(192, 64, 192, 448), line(704, 64, 704, 448),
				new Segment[0], new float[1], new boolean[32][8], new Slot[0], 0);
		mover = racer(0, 0);
	}

	private Racer racer(float x, float y) {
		Racer r = new Racer(0);
		r.controller = ControllerType.AI;
		r.position = new Vector2D(x, y);
		race.racers.add(r);
		return r;
	}

	private CollisionResult move(float x, float y, float vx, float vy) {
		mover.position = new Vector2D(x, y);
		mover.velocity = new Vector2D(vx, vy);
		// Null means nothing is in the way; otherwise the result describes the first obstacle.
		return Collisions.raycastFrom(mover);
	}

	private static void assertCell(float x, float y, Vector2D cell) {
		assertEquals(x, cell.x, 0.001f);
		assertEquals(y, cell.y, 0.001f);
	}

	@Test
	public void aMoveStopsAtTheFirstWallOnItsWay() {
		assertNull(move(0, 0, 4, 2));
		CollisionResult up = move(0, 0, 0, -5);
		// A wall gives a result with hit false; its point is where the move stops, here the top
		// wall at -3.
		assertFalse(up.hit);
		assertCell(0, -3, up.point);
		// a wall that starts far left of the move but reaches under it
		assertCell(20, -3, move(20, 0, 0, -4).point);
		// backwards, into the wall behind the start
		assertCell(-2, 0, move(-1, 0, -3, 0).point);
		// From 24 the move would end at 28, past the right wall at 27, so it stops at 27.
		assertCell(27, 0, move(24, 0, 4, 0).point);
		// through the short wall towards the one behind the start: the nearer
		assertCell(5, -1, move(20, -1, -22, 0).point);
	}

	@Test
	public void aMoveHitsTheNearestRacerOnItsWayButNoneFinishedOrBehind() {
		Racer other = racer(2, 0);
		CollisionResult hit = move(0, 0, 4, 0);
		// The racer at x 2 lies before the move's end at 4, so the result is a hit on that racer,
		// at its cell.
		assertTrue(hit.hit);
		assertSame(other, hit.entity);
		assertCell(2, 0, hit.point);
		Racer nearer = racer(1, 0);
		assertSame(nearer, move(0, 0, 4, 0).entity);

		nearer.finished = true;
		other.position = new Vector2D(-1, 0);
		// The racer at 1 is finished and the other now sits behind the mover at -1, so the path is
		// clear.
		assertNull(move(0, 0, 4, 0));
		// a wall before the racer
		other.position = new Vector2D(0, -4);
		// The racer at y -4 lies past the top wall at -3, so the wall stops the move first.
		assertFalse(move(0, 0, 0, -5).hit);
		other.position = new Vector2D(0, -2);
		assertSame(other, move(0, 0, 0, -5).entity);
	}

	@Test
	public void theFinishLineCountsOnceForwardsAndTakesBackACrossingBackwards() {
		move(0, 0, 4, 0);
		mover.checkFinishLine();
		assertEquals(0, mover.stepCount);
		move(6, 0, 3, 0);
		mover.checkFinishLine();
		// Moving from 6 to 9 crosses x 8 forwards, which counts one step.
		assertEquals(1, mover.stepCount);
		move(9, 0, -2, 0);
		mover.checkFinishLine();
		// Moving from 9 to 7 crosses the line backwards and takes that step back.
		assertEquals(0, mover.stepCount);
		// landing on the line counts; leaving it again does not
		move(6, 0, 2, 0);
		mover.checkFinishLine();
		move(8, 0, 2, 0);
		mover.checkFinishLine();
		assertEquals(1, mover.stepCount);
	}

	@Test
	public void placesGiveSixFourTwoAndOnePoints() {
		int[] points = { 0, 6, 4, 2, 1, 0 };
		for (int place = -1; place < points.length; place++)
			assertEquals("place " + place, place < 0 ? 0 : points[place], ScoreTable.pointsForPlace(place));
	}
}
