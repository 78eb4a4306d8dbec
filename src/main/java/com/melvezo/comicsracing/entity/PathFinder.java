/*
 * Chooses a racer's next position with a best-first search over position and velocity, where each
 * step changes the velocity by at most one unit per axis. planPath sizes and clears the static
 * visited grid, picks a checkpoint some distance ahead, and calls findPath. findPath expands nodes
 * from a priority queue and drops moves that leave the grid, repeat a cell-velocity pair or fall
 * behind along the track. When it reaches the target it stores the final node for getPathPoints
 * and returns the first step.
 */
package com.melvezo.comicsracing.entity;

import com.melvezo.comicsracing.collision.CollisionResult;
import com.melvezo.comicsracing.collision.Collisions;
import com.melvezo.comicsracing.math.LineDistance;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.Vector2D;

import java.util.PriorityQueue;
import java.util.Vector;

public class PathFinder {

	/**
	 * Most segments findSegmentAhead sums before it stops looking further ahead.
	 */
	private final static int LOOKAHEAD_STEPS = 5;
	private final static float LOOKAHEAD_DISTANCE = 12.0f;
	private final static float TOLERANCE = 0.25f;
	/**
	 * Added to a node's index in place of 1 when a move is blocked and the node stays where it
	 * was.
	 */
	private final static int EXPLORE_PENALTY = 20;
	/**
	 * Per grid cell, the velocities already queued at that cell; planPath must size and clear it
	 * before findPath reads it.
	 */
	private static Vector[][] visited;
	private static PathNode lastPathNode;
	
	/**
	 * Projects pos onto its nearest segment; scalar is 0 at the segment start and 1 at its end.
	 * For example, with a segment of length 4, a projection of 1 and offsets 2.0 and 3.0, it
	 * returns 2.25. Reads offsets[start + 1], so offsets needs one more entry than checkpoints.
	 */
	private static float interpolateAlongPath(Vector2D pos, Segment[] checkpoints, float[] offsets) {
		int start = findNearestSegment(pos, checkpoints);
		Vector2D pathVec = Vector2D.sub(checkpoints[start].end, checkpoints[start].start);
		Vector2D posVec = Vector2D.sub(pos, checkpoints[start].start);
		pathVec.Normalize();
		float scalar = Vector2D.dot(pathVec, posVec) / checkpoints[start].length();
		return offsets[start] + (offsets[start + 1] - offsets[start]) * scalar;
	}

	/**
	 * Returns the index of the segment closest to pos, with the lowest index winning ties, or -1
	 * for an empty array.
	 */
	public static int findNearestSegment(Vector2D pos, Segment[] checkpoints){
	    float minDist = Float.MAX_VALUE;
	    int nearest = -1;
		for (int i = 0; i < checkpoints.length; i++) {
			float dist = LineDistance.distanceToSegment(pos, checkpoints[i]);
			if (!Float.isNaN(dist) && dist < minDist) {
				minDist = dist;
				nearest = i;
			}
		}
		// Runs only when every segment distance came back NaN; it then measures to the infinite
		// lines instead.
		if (nearest < 0) {
			for (int i = 0; i < checkpoints.length; i++) {
				float dist = LineDistance.distanceToLine(pos, checkpoints[i]);
				if (!Float.isNaN(dist) && dist < minDist) {
					minDist = dist;
					nearest = i;
				}
			}
		}
		return nearest;
	}
	
	/**
	 * Sums segment lengths, wrapping around, from the segment after the nearest one until they
	 * reach distance. For example, if the nearest is 2 and segments 3 and 4 have lengths 5 and 8,
	 * a distance of 12 returns 4.
	 */
	private static int findSegmentAhead(Vector2D pos, Segment[] checkpoints, float distance) {
		int nearest = findNearestSegment(pos, checkpoints);
		if (nearest >= 0) {
			int next = nearest + 1;
			float time = 0;
			for (int j = 0; j < LOOKAHEAD_STEPS; j++ )
			{
				time += checkpoints[(j + next) % checkpoints.length].length();
				if (time >= distance)
				{
					return (j + next) % checkpoints.length;
				}
			}
			// If the summed lengths never reach distance, returns nearest + 1 + LOOKAHEAD_STEPS,
			// wrapped.
			next = (next + LOOKAHEAD_STEPS) % checkpoints.length;
			return next;
		}
		return -1;
	}
	
	public static Vector2D findPath(int id, Vector2D start, Vector2D speed, int lookAhead, LevelMap map) {
		int visitedWidth = visited.length, visitedHeight = visited[0].length;
		// Shifts world coordinates by the map centre in cells, so rounded positions map to grid
		// indices.
		int offsetX = (int)Math.ceil(map.center.x / map.cellSize);
		int offsetY = (int)Math.ceil(map.center.y / map.cellSize);
		// The racer's current progress; later candidates are compared against it.
		float position = map.offsets[findNearestSegment(start, map.checkpoints)];

		Vector2D destination = map.checkpoints[lookAhead].end;
		
		PathNode startPathNode = new PathNode(start, speed, 0, null);
		PriorityQueue<PathNode> pathNodes = new PriorityQueue<PathNode>(100, new PathNodeComparator());
		visited[Math.round(start.x) + offsetX][Math.round(start.y) + offsetY].add(speed);
		pathNodes.add(startPathNode);
		while(!pathNodes.isEmpty())
		{
			PathNode node = pathNodes.poll();
			// Walks back through the parent links (next) to the node whose parent sits at start,
			// which is the first move.
			if (Vector2D.equal(node.from, destination)) {
				lastPathNode = node;
				while (!node.next.from.equals(start)) {
					node = node.next;
				}
				return node.from;
			}
			for (int i = -1; i <= 1; i++) {
				for (int j = -1; j <= 1; j++) {
					Vector2D to = Vector2D.add(node.to, new Vector2D(i, j));
					// Skips zero velocity, so the racer never stands still in one step.
					if (MathUtils.approxEqual(to.Magnitude(), 0)) continue;
					Vector2D from = Vector2D.add(node.from, to);
					PathNode pathNode;
					int x = Math.round(from.x) + offsetX;
					int y = Math.round(from.y) + offsetY;
					// Targets outside the grid, or cells not marked in map.occupied, become
					// penalty nodes that keep the old position and hold the intended target
					// separately.
					if (x >= map.occupied.length || y >= map.occupied[0].length ||
						x < 0 || y < 0 ||
						!map.occupied[(int)(from.x + offsetX)][(int)(from.y + offsetY)])
					{
						pathNode = new PathNode(new Vector2D(node.from), Vector2D.Zero, node.index + EXPLORE_PENALTY, node, Vector2D.add(node.from, to));
					}
					else
					{
						// The raycast result decides whether the move is taken or replaced by a
						// penalty node.
						CollisionResult result = Collisions.raycast(id, node.from, to);
						if (result == null || (result.hit && node.index > 1) ||
							(result.hit && node.index > 0 && result.entity != null && result.entity.eventCount == 0))
						{
							pathNode = new PathNode(Vector2D.add(node.from, to), to, node.index + 1, node);
						}
						else
						{
							pathNode = new PathNode(new Vector2D(node.from), Vector2D.Zero, node.index + EXPLORE_PENALTY, node, Vector2D.add(node.from, to));
						}
					}
					int px = Math.round(pathNode.from.x) + offsetX;
					int py = Math.round(pathNode.from.y) + offsetY;
					// Drops candidates outside the visited grid, and cell-velocity pairs that are
					// already queued.
					if (px < 0 || py < 0 || px >= visitedWidth || py >= visitedHeight || visited[px][py].contains(pathNode.to)) continue;
					float pathPos = interpolateAlongPath(pathNode.from, map.checkpoints, map.offsets);
					// Keeps candidates at or ahead of the current progress, plus ones just under
					// one unit behind it. For example, with position 0.95 and pathPos 0.05, the
					// gap 1.05 - 0.95 = 0.1 is below TOLERANCE, so the candidate is kept.
					if (pathPos >= position || pathPos + 1 >= position && pathPos + 1 - position < TOLERANCE)
					{
						pathNodes.add(pathNode);
						visited[Math.round(pathNode.from.x) + offsetX][Math.round(pathNode.from.y) + offsetY].add(pathNode.to);
					}
				}
			}
		}
		// Reached when the queue empties without arriving at the destination.
		return null;
	}
	
	public static Vector2D planPath(Racer entity, LevelMap map)
	{
		// Grid size is the map size in cells, rounded up. The array is reallocated only when it
		// must grow; otherwise just this region is cleared.
		int visitedWidth = (int)Math.ceil(map.width / map.cellSize), visitedHeight = (int)Math.ceil(map.height / map.cellSize);
		boolean reinit = false;
		if (visited == null || visitedWidth > visited.length || visitedHeight > visited[0].length)
		{
			reinit = true;
			visited = new Vector[visitedWidth][visitedHeight];
		}
		for (int i = 0; i < visitedWidth; i++) {
			for (int j = 0; j < visitedHeight; j++) {
				if (reinit)
					visited[i][j] = new Vector<Vector2D>();
				else
					visited[i][j].clear();
			}
		}
		int lookAhead = findSegmentAhead(entity.position, map.checkpoints, LOOKAHEAD_DISTANCE);

		return findPath(entity.id, entity.position, entity.velocity, lookAhead, map);
	}
	
	/**
	 * Lists points from the last reached destination back to the start, adding a curve node's
	 * control point right after its position. Returns null until some search has succeeded.
	 */
	public static Vector2D[] getPathPoints() {
		if (lastPathNode != null) {
			Vector<Vector2D> ret = new Vector<Vector2D>();
			PathNode node = lastPathNode;
			while (node != null) {
				ret.add(node.from);
				if (node.isCurve)
				{
					ret.add(node.control);
				}
				node = node.next;
			}
			return ret.toArray(new Vector2D[ret.size()]);
		}
		return null;
	}
	
}
