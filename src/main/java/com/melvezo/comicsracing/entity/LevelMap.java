/*
 * Holds a loaded track and draws it with OpenGL ES, treating the start line's midpoint as the
 * drawing origin. The track data covers tile textures, boundary segments, start and finish lines,
 * checkpoints, an occupancy grid and wall lanes. start() prepares a race, draw() renders the tiles
 * in view, and unload() frees the textures once the map is no longer drawn. Each draw call builds
 * its transforms in the static arrays of Matrices, so those arrays hold only per-call scratch and
 * drawing must not run concurrently.
 */
package com.melvezo.comicsracing.entity;

import android.opengl.Matrix;

import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;

public class LevelMap {
	/**
	 * World size of one tile in draw(). It matches the 512 that LevelInfo.load uses to count
	 * tiles.
	 */
	public static final int GRID_CELL = 512;
	public static final int TILE_SIZE = 512;
	public static final int KIND_WALL = 1;
	public static final int KIND_CHECKPOINT = 2;
	public static final int KIND_FINISH = 3;

	// width/height in tilegrid
	public int tileIds[][]; // map tiles
	public int backgroundId;
	private AppServices app;
	public Segment segments[];
	public Segment startLine;
	public Segment finishLine;
	public Segment checkpoints[];
	/**
	 * One value per checkpoint plus one more, as read by LevelInfo.load.
	 */
	public float offsets[];
	/**
	 * Indexed [x][y] in steps of cellSize, unlike tileIds, which is [row][column].
	 */
	public boolean occupied[][];
	public Slot walls[];
	public float width, height;
	public int cellSize;

	/**
	 * Midpoint of the start line. Each drawn shape subtracts it, so that point sits at the drawing
	 * origin.
	 */
	public Vector2D center;
	public RaceOutcome state;
	public int levelId;
	public int laps;

	/**
	 * Keeps the arrays passed in without copying them. center is the midpoint of the start line,
	 * so startLine must not be null.
	 */
	public LevelMap(int levelId, int width, int height, int tileSize, int[][] tileIds,
					Segment[] segments, Segment startLine, Segment finishLine,
					Segment[] checkpoints, float offsets[], boolean occupied[][], Slot walls[],
					int background) {
		this.levelId = levelId;
		this.width = width;
		this.height = height;
		this.tileIds = tileIds;
		cellSize = tileSize;
		this.segments = segments;
		this.startLine = startLine;
		this.finishLine = finishLine;
		this.checkpoints = checkpoints;
		backgroundId = background;
		center = new Vector2D((startLine.start.x + startLine.end.x) / 2f,
				(startLine.start.y + startLine.end.y) / 2f);
		laps = 1;
		app = AppServices.getInstance();
		this.offsets = offsets;
		this.occupied = occupied;
		this.walls = walls;
	}

	/**
	 * Draws line overlays for each enabled group. Each line is centeredQuad stretched to the
	 * line's length and 5 units thick; each grid cell is a small square.
	 */
	private void drawOverlays(OrthoCamera camera, boolean drawSegments, boolean drawCheckpoints,
							  boolean drawOccupied, boolean drawWalls) {
		// The camera's two matrices are multiplied into modelMatrix, then combined with the
		// per-shape transform into viewMatrix. viewMatrix is what the shader receives as its
		// projection uniform.
		float vertices[] = camera.getVertices();
		float texVertices[] = camera.getTexCoords();
		// The cell holding center, rounded up: center.x = 700 with cellSize 512 gives startX = 2.
		// Only the occupancy grid uses these.
		int startX = (int) Math.ceil(center.x / cellSize);
		int startY = (int) Math.ceil(center.y / cellSize);

		ShaderPrograms.shaderProgram5.use();
		if (drawSegments) {
			// Two extra passes after the segments draw the start line in gold and the finish line
			// in blue. The segments themselves are red.
			for (int n = 0; n < segments.length + 2; n++) {
				Segment seg = null;
				if (n < segments.length) {
					seg = segments[n];
				} else if (n == segments.length) {
					seg = startLine;
				} else if (n == segments.length + 1) {
					seg = finishLine;
				}
				Vector2D v = Vector2D.sub(seg.end, seg.start);
				float a = MathUtils.toDegrees((float) Math.atan2(v.y, v.x));
				float l = v.Magnitude();

				Matrix.setIdentityM(Matrices.projectionMatrix, 0);
				Matrix.setIdentityM(Matrices.viewMatrix, 0);

				// Move to the segment midpoint relative to center, turn by its angle, then stretch
				// x to its length. A segment from (0,0) to (100,0) gives angle 0, length 100 and
				// midpoint (50,0).
				Matrix.translateM(Matrices.projectionMatrix, 0, seg.start.x + v.x * 0.5f - center.x,
						seg.start.y + v.y * 0.5f - center.y, 0f);
				Matrix.rotateM(Matrices.projectionMatrix, 0, a, 0f, 0f, 1f);
				Matrix.scaleM(Matrices.projectionMatrix, 0, l, 5f, 1f);

				Matrix.multiplyMM(Matrices.modelMatrix, 0, vertices, 0, texVertices, 0);
				Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0,
						Matrices.projectionMatrix, 0);
				ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
				ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.gridLineHorizontal);

				if (n < segments.length) {
					ShaderPrograms.shaderProgram5.setUniform("color", Colors.redFloats);
				} else if (n == segments.length) {
					ShaderPrograms.shaderProgram5.setUniform("color", Colors.goldFloats);
				} else if (n == segments.length + 1) {
					ShaderPrograms.shaderProgram5.setUniform("color", Colors.blueFloats);
				}
				ShaderPrograms.shaderProgram5.setUniform("alpha", 1f);

				GameRenderer.centeredQuad.draw();
			}
		}

		if (drawCheckpoints) {
			for (int n = 0; n < checkpoints.length; n++) {
				Segment seg = checkpoints[n];
				Vector2D v = Vector2D.sub(seg.end, seg.start);
				// Checkpoint coordinates are multiplied by cellSize, so they are taken in grid
				// cells. For example, (1,0)-(1,2) with cellSize 512 spans 1024 units at 90
				// degrees.
				v.Mul(cellSize);
				float a = MathUtils.toDegrees((float) Math.atan2(v.y, v.x));
				float l = v.Magnitude();

				Matrix.setIdentityM(Matrices.projectionMatrix, 0);
				Matrix.setIdentityM(Matrices.viewMatrix, 0);

				Matrix.translateM(Matrices.projectionMatrix, 0, seg.start.x * cellSize + v.x * 0.5f, seg.start.y * cellSize
						+ v.y * 0.5f, 0f);
				Matrix.rotateM(Matrices.projectionMatrix, 0, a, 0f, 0f, 1f);
				Matrix.scaleM(Matrices.projectionMatrix, 0, l, 5f, 1f);

				Matrix.multiplyMM(Matrices.modelMatrix, 0, vertices, 0, texVertices, 0);
				Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0,
						Matrices.projectionMatrix, 0);
				ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
				ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.gridLineHorizontal);
				ShaderPrograms.shaderProgram5.setUniform("color", Colors.blackFloats);
				ShaderPrograms.shaderProgram5.setUniform("alpha", 1f);

				GameRenderer.centeredQuad.draw();
			}
		}

		if (drawOccupied) {
			for (int x = 0; x < occupied.length; x++) {
				for (int y = 0; y < occupied[x].length; y++) {
					Matrix.setIdentityM(Matrices.projectionMatrix, 0);
					Matrix.setIdentityM(Matrices.viewMatrix, 0);

					// Cell (x, y) is placed relative to center's cell and drawn as a square 30% of
					// a cell wide. With startX 2 and cellSize 512, x = 0 lands at -1024.
					Matrix.translateM(Matrices.projectionMatrix, 0, (x - startX) * cellSize, (y - startY) * cellSize, 0f);
					Matrix.scaleM(Matrices.projectionMatrix, 0, cellSize * 0.3f, cellSize * 0.3f, 1f);

					Matrix.multiplyMM(Matrices.modelMatrix, 0, vertices, 0, texVertices, 0);
					Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0,
							Matrices.projectionMatrix, 0);
					ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
					ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.gridLineHorizontal);
					if (occupied[x][y]) {
						ShaderPrograms.shaderProgram5.setUniform("color", Colors.redFloats);
					} else {
						ShaderPrograms.shaderProgram5.setUniform("color", Colors.blueFloats);
					}
					ShaderPrograms.shaderProgram5.setUniform("alpha", 1f);

					GameRenderer.centeredQuad.draw();
				}
			}
		}

		if (drawWalls) {
			for (int n = 0; n < walls.length; n++) {
				// Wall lanes are drawn in white with the same transform as the segments.
				Segment seg = walls[n].lane;
				Vector2D v = Vector2D.sub(seg.end, seg.start);
				float a = MathUtils.toDegrees((float) Math.atan2(v.y, v.x));
				float l = v.Magnitude();

				Matrix.setIdentityM(Matrices.projectionMatrix, 0);
				Matrix.setIdentityM(Matrices.viewMatrix, 0);

				Matrix.translateM(Matrices.projectionMatrix, 0, seg.start.x + v.x * 0.5f - center.x,
						seg.start.y + v.y * 0.5f - center.y, 0f);
				Matrix.rotateM(Matrices.projectionMatrix, 0, a, 0f, 0f, 1f);
				Matrix.scaleM(Matrices.projectionMatrix, 0, l, 5f, 1f);

				Matrix.multiplyMM(Matrices.modelMatrix, 0, vertices, 0, texVertices, 0);
				Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0,
						Matrices.projectionMatrix, 0);
				ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
				ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.gridLineHorizontal);
				ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
				ShaderPrograms.shaderProgram5.setUniform("alpha", 1f);

				GameRenderer.centeredQuad.draw();
			}
		}

		ShaderPrograms.shaderProgram5.unuse();
	}

	// turns the track a quarter turn so that it lies wider than tall
	private void mirror() {
		// The swap comes first so the x shift below uses the new width.
		float temp = width;
		width = height;
		height = temp;

		for (int n = 0; n < segments.length; n++) {
			// Each endpoint is turned by HALF_PI about the origin, then moved along x by the new
			// width.
			segments[n].start.Rotate(MathUtils.HALF_PI);
			segments[n].start.x += width;

			segments[n].end.Rotate(MathUtils.HALF_PI);
			segments[n].end.x += width;
		}
	}

	/**
	 * Calling this twice does not rotate the track twice, because after the first call height
	 * is no longer greater than width.
	 */
	public void start() {
		if (height > width) {
			mirror();
		}

		app.touchController.reset();

		// Stays null until start() runs, since the constructor does not set it.
		state = RaceOutcome.InProgress;
	}

	public void draw(OrthoCamera camera) {
		float vertices[] = camera.getVertices();
		float texVertices[] = camera.getTexCoords();

		ShaderPrograms.shaderProgram2.use();
		{
			// Rows first, then columns, matching tileIds[row][column].
			for (int tileY = 0; tileY < tileIds.length; tileY++) {
				for (int tileX = 0; tileX < tileIds[tileY].length; tileX++) {
					// Skip tiles outside the camera. The test box is 512 by 512, in
					// center-relative coordinates, and centred half a tile in from the tile's
					// corner.
					if (camera.overlapsView(new Vector2D(tileX * GRID_CELL - center.x + GRID_CELL / 2f, tileY
							* GRID_CELL - center.y + GRID_CELL / 2f), new Vector2D(GRID_CELL, GRID_CELL))) {
						Matrix.setIdentityM(Matrices.projectionMatrix, 0);
						// Translate by -center, scale by the tile size, then translate by the tile
						// index. Because the last translate is in scaled units, tile (2,1) starts
						// at (1024 - center.x, 512 - center.y).
						Matrix.translateM(Matrices.projectionMatrix, 0, -center.x, -center.y, 0f);
						Matrix.scaleM(Matrices.projectionMatrix, 0, GRID_CELL, GRID_CELL, 1f);

						Matrix.translateM(Matrices.projectionMatrix, 0, tileX, tileY, 0f);

						Matrix.multiplyMM(Matrices.modelMatrix, 0, vertices, 0, texVertices, 0);
						Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0,
								Matrices.projectionMatrix, 0);
						ShaderPrograms.shaderProgram2.setUniform("projection", Matrices.viewMatrix);
						ShaderPrograms.shaderProgram2.setUniform("sampler", tileIds[tileY][tileX]);

						GameRenderer.plainQuad.draw();
					}
				}
			}
		}
		ShaderPrograms.shaderProgram2.unuse();

		// All overlay groups are off here, so drawOverlays only binds and releases its shader.
		drawOverlays(camera, false, false, false, false);
	}

	public Vector2D[] getPathPoints(int laneOffset) {
		return null;
	}

	public void unload() {
		// Deletes every tile texture and the background created in LevelInfo.load. The map must
		// not be drawn afterwards, because its ids then refer to deleted textures.
		for (int y = 0; y < tileIds.length; y++) {
			for (int x = 0; x < tileIds[y].length; x++) {
				app.sceneManager.deleteTexture(tileIds[y][x]);
			}
		}

		app.sceneManager.deleteTexture(backgroundId);
	}
}
