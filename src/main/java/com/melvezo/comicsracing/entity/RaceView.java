/*
 * Holds the racers, their barriers and the race phase, and draws each frame in a fixed order. That
 * order is the move overlay, the barriers culled against the camera, the racers, their effects,
 * any path lines, the minimap, the HUD and the ranking table. Turns rotate by taking turnCounter
 * modulo the racer count and setting exactly one racer's active flag, which currentRacer then
 * finds. The RaceDirector holds the phase, and computeSpeed and the barrier drawing both depend on
 * it. Every draw shares the static Matrices buffers.
 */
package com.melvezo.comicsracing.entity;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.SparseArray;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.MathUtils;
import com.melvezo.comicsracing.math.TransformMatrix;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.Matrices;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.OrthoViewport;
import com.melvezo.comicsracing.render.ShaderPrograms;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.widgets.MoveSelector;

import java.util.Vector;

/** 
 * holds the racers, barriers and state of a race and renders them
 */
public class RaceView
{
	/**
	 * Side length of the minimap square that drawRacerMarkers draws.
	 */
	private static final float tileSize = 96f;
	
	private static final float iconSize = 96f;
	
	/**
	 * Supplies cellSize, laps, width, height, center and backgroundId to drawing and arrival
	 * checks.
	 */
	public LevelMap viewport;
	public RaceAnimator renderer;
	public RaceDirector raceFlow;

	public RaceSession session;
	public SparseArray racerById;
	/**
	 * Racer positions here line up with PlayersState indices in RaceSession and with racerColors
	 * in HotSeat mode.
	 */
	public Vector<Racer> racers;
	public MoveSelector overlay;
	
	/**
	 * Counts turns for rotation only; undoTurn changes roundCounter but still moves this forward.
	 */
	int turnCounter;
	public int roundCounter;

	/**
	 * Passed as the clamp value to the barrier currently being animated.
	 */
	public float speedMultiplier;
	public float zoom;

	public final float baseSpeed = 2.0f;

	Vector2D cameraPosition;

	float[] segmentLengths;
	Vector2D[] pathPoints;
	
	/**
	 * Holds Barrier objects; during AnimateMovement the last one is the barrier being animated.
	 */
	Vector barriers;
	
	Vector<RaceResult> resultEntries;
	
	RacerPath[] racerPaths;
	boolean hasPath;
	
	/**
	 * Indexed by racer position in HotSeat minimap drawing, so it covers at most four racers.
	 */
	private static final float[][] racerColors = 
		new float[][] 
		{
		Colors.greenFloats, 
		Colors.redFloats, 
		Colors.goldFloats, 
		Colors.violetFloats
		};

	private AppServices app;
		
	public RaceView()
	{
		barriers = new Vector();
		resultEntries = new Vector();
		
		racerById = new SparseArray();
		racers = new Vector();
		pathPoints = new Vector2D[4];
		renderer = new RaceAnimator(this);
		raceFlow = new RaceDirector(this);
		session = new RaceSession(this);
		
		raceFlow.state = RacePhase.None;
		speedMultiplier = 1f;
		overlay = new MoveSelector();
		app = AppServices.getInstance();
		
		turnCounter = 0;
		roundCounter = 0;
	}
		
	/**
	 * The argument is not used; only the session's AppServices reference is refreshed. RaceSession
	 * reads app.tracker only after refreshApp, so this must run before any session request.
	 */
	public void attachContext(AppServices app)
	{
		session.refreshApp();
	}
	
	public void startMultiplayerSession()
	{
		if(app.tracker.mode == GameMode.MultiPlayer)
		{
			session.startGame();
		}
	}

	/**
	 * Status is polled only while some racer has not arrived, and RaceSession also skips it when
	 * inactive or already waiting.
	 */
	public void update(OrthoCamera camera, float secondsElapsed)
	{
		session.pollIfNotReady();
		renderer.update(camera, secondsElapsed);
	}
	
	public void render(OrthoCamera camera, OrthoViewport viewport, float secondsElapsed)
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		if(raceFlow.state == RacePhase.SelectMovement)
		{
			app.touchController.overlay.render(secondsElapsed, camera, viewport);
		}
		
		for(int i = 0; i < barriers.size(); ++i)
		{
			Barrier barrier = (Barrier) barriers.elementAt(i);

			Vector2D barrierBounds = barrier.getBounds();
			// Culling uses the barrier's midpoint; origin (100, 50) with extent (64, -32) gives
			// center (132, 34).
			Vector2D barrierCenter = Vector2D.mul(barrier.extent, 0.5f); 			
			barrierCenter = Vector2D.add(barrier.origin, barrierCenter);
			
			if(camera.overlapsView(barrierCenter, barrierBounds))
			{
				// beginResults resets each moveCount to 0 and finished to false, so the table
				// phases replay every racer's barriers from the first. Once the owner is finished,
				// all its barriers draw fully.
				if(raceFlow.state == RacePhase.LevelCompleteHideResultTable
					|| raceFlow.state == RacePhase.LevelCompleteShowResultTable)
				{
					// barriers up to the current move are fully drawn, the current one is animated, later ones are hidden
					if(barrier.index >= barrier.owner.moveCount && !barrier.owner.finished)
					{
						if(barrier.index == barrier.owner.moveCount)
						{
							barrier.draw(camera, this.speedMultiplier);
						}
					}
					else
					{
						barrier.draw(camera, 1f);
					}
				}
				else if(i == barriers.size() - 1 && raceFlow.state == RacePhase.AnimateMovement)
				{
					barrier.draw(camera, speedMultiplier);
				}
				else
				{
					barrier.draw(camera, 1f);
				}
			}
		}
		
		for(int i = 0; i < racers.size(); i++)
		{
			Racer racer = (Racer) racers.elementAt(i); 
			racer.draw(camera, this);
			
			// Vibration fires on every render call while hasCollision stays set, for
			// Player-controlled racers outside Training.
			if(racer.hasCollision && raceFlow.state != RacePhase.Training && racer.controller == ControllerType.Player) 
			{
				app.soundPlayer.vibrate(100L);
			}
		}
		
		// Effects use a separate pass so they draw over all racers, not only over those already
		// drawn.
		for(int i = 0; i < racers.size(); i++)
		{
			((Racer) racers.elementAt(i)).drawEffects(camera, this);
		}
		
		// This local array shadows the pathPoints field; the points come from PathFinder.
		Vector2D[] pathPoints = PathFinder.getPathPoints();
		
		if(pathPoints != null && app.tracker.showPaths())
		{
			ShaderPrograms.shaderProgram5.use();
			
			// Each pair of consecutive points becomes one stretched quad, so fewer than two points
			// draws nothing.
			for(int i = 0; i < pathPoints.length - 1; i++)
			{			
				// The segment vector is in world units and not normalized. Points (1,1)→(4,5) with
				// cellSize 10 give (30,40), length 50 and angle 53.13°, centered at (25,30).
				Vector2D unit = Vector2D.sub(pathPoints[i + 1], pathPoints[i]);
				unit.Mul(this.viewport.cellSize);
	
				float angle = (float) Math.atan2(unit.y, unit.x);
				angle = MathUtils.toDegrees(angle);
	
				float length = unit.Magnitude();
	
				Matrix.setIdentityM(Matrices.projectionMatrix, 0);
				Matrix.setIdentityM(Matrices.viewMatrix, 0);
				
				Matrix.translateM(Matrices.projectionMatrix, 0, pathPoints[i].x * this.viewport.cellSize + unit.x * 0.5f, pathPoints[i].y * this.viewport.cellSize + unit.y * 0.5f, 0f);
				Matrix.rotateM(Matrices.projectionMatrix, 0, angle, 0f, 0f, 1f);
				// The quad is stretched to the segment length and given a fixed thickness of 5.
				Matrix.scaleM(Matrices.projectionMatrix, 0, length, 5f, 1f);
	
				Matrix.multiplyMM(Matrices.modelMatrix, 0, camera.getVertices(), 0, camera.getTexCoords(), 0);
				Matrix.multiplyMM(Matrices.viewMatrix, 0, Matrices.modelMatrix, 0, Matrices.projectionMatrix, 0);
				
				ShaderPrograms.shaderProgram5.setUniform("projection", Matrices.viewMatrix);
				ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.gridLineHorizontal);
				ShaderPrograms.shaderProgram5.setUniform("color", Colors.greenFloats);
				ShaderPrograms.shaderProgram5.setUniform("alpha", 1f);
	
				GameRenderer.centeredQuad.draw();
			}
					
			ShaderPrograms.shaderProgram5.unuse();
		}
		
		// The minimap is hidden while the result table is up.
		if(app.config.isMinimapEnabled() && raceFlow.state != RacePhase.LevelCompleteShowResultTable && raceFlow.state != RacePhase.LevelCompleteHideResultTable)
		{
			drawRacerMarkers();
		}
		
		if(raceFlow.state == RacePhase.SelectMovement)
		{
			app.touchController.overlay.drawHud(secondsElapsed, camera, viewport);
		}
		
		if(raceFlow.state == RacePhase.LevelCompleteShowResultTable 
				|| raceFlow.state == RacePhase.LevelCompleteHideResultTable)
		{
			app.resourceLoader.drawRanking(this.resultEntries);			
		}
		
		GLES20.glDisable(GLES20.GL_BLEND);		
	}

	// minimap that displays all racer positions on an overlay.
	// The local player (the current player in HotSeat mode) is drawn last so it stays on top
	private void drawRacerMarkers()
	{
		Vector2D size = new Vector2D(tileSize, tileSize);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// The longer screen side gets tileSize and the shorter side is scaled by the aspect ratio,
		// so the minimap matches the screen's proportions.
		float aspectRatio = viewport.width / viewport.height;
		
		float borderX = (viewport.width > viewport.height) ? size.x : size.x * aspectRatio;
		float borderY = (viewport.width > viewport.height) ? size.y / aspectRatio : size.y;

		ShaderPrograms.shaderProgram5.use();
		
		// The minimap is anchored at camera.getAlpha() minus borderX horizontally and
		// camera.getX() minus borderY vertically.
		float[] matrix = TransformMatrix.buildMatrix(app.resourceLoader.camera, app.resourceLoader.camera.getAlpha() - borderX, app.resourceLoader.camera.getX() - borderY, size.x, size.y, 0f);
		ShaderPrograms.shaderProgram5.setUniform("projection", matrix);
		ShaderPrograms.shaderProgram5.setUniform("sampler", this.viewport.backgroundId);
		ShaderPrograms.shaderProgram5.setUniform("color", Colors.whiteFloats);
		ShaderPrograms.shaderProgram5.setUniform("alpha", 0.5f);
		
		GameRenderer.plainQuad.draw();
		
		ShaderPrograms.shaderProgram5.unuse();

		ShaderPrograms.shaderProgram5.use();
		
		for(int i = 0; i < this.racers.size(); i++)
		{
			Racer racer = (Racer) this.racers.elementAt(i);

				// The first pass draws every racer except the local one: non-Player controllers
				// outside HotSeat, or everyone but currentRacer in HotSeat.
				if((app.tracker.mode != GameMode.HotSeat && racer.controller != ControllerType.Player)
					|| (app.tracker.mode == GameMode.HotSeat && racer != this.currentRacer()))
				{
					// World x is divided by viewport width and scaled into the border. Position 5,
					// cellSize 20, center 100 and width 400 give (100+100)/400 = 0.5, half of
					// borderX past the left edge.
					float x = app.resourceLoader.camera.getAlpha() - borderX + ((((float) racer.position.x * this.viewport.cellSize + this.viewport.center.x) / this.viewport.width) * borderX);
					float y = app.resourceLoader.camera.getX() - borderY + ((((float) racer.position.y * this.viewport.cellSize + this.viewport.center.y) / this.viewport.height) * borderY);
					
					matrix = TransformMatrix.buildMatrix(app.resourceLoader.camera, x, y, 4f, 4f, 0f);
					
					ShaderPrograms.shaderProgram5.setUniform("projection", matrix);
					ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.circle);
					
					// HotSeat colors racers by position, while other modes show the player green
					// and everyone else red.
					if(app.tracker.mode == GameMode.HotSeat)
					{
						ShaderPrograms.shaderProgram5.setUniform("color", racerColors[i]);
					}
					else
					{
						ShaderPrograms.shaderProgram5.setUniform("color", racer.controller == ControllerType.Player ? Colors.greenFloats : Colors.redFloats);
					}
					ShaderPrograms.shaderProgram5.setUniform("alpha", 0.85f);
					
					GameRenderer.centeredQuad.draw();
				}
		}

		// The second pass draws only the local racer, so its marker lands on top of the others.
		for(int i = 0; i < this.racers.size(); i++)
		{
			Racer racer = (Racer) this.racers.elementAt(i);

				if((app.tracker.mode != GameMode.HotSeat && racer.controller == ControllerType.Player)
					||  (app.tracker.mode == GameMode.HotSeat && racer == this.currentRacer()))
				{
					float x = app.resourceLoader.camera.getAlpha() - borderX + ((((float) racer.position.x * this.viewport.cellSize + this.viewport.center.x) / this.viewport.width) * borderX);
					float y = app.resourceLoader.camera.getX() - borderY + ((((float) racer.position.y * this.viewport.cellSize + this.viewport.center.y) / this.viewport.height) * borderY);
					
					matrix = TransformMatrix.buildMatrix(app.resourceLoader.camera, x, y, 4f, 4f, 0f);
					
					ShaderPrograms.shaderProgram5.setUniform("projection", matrix);
					ShaderPrograms.shaderProgram5.setUniform("sampler", Textures.circle);
					
					if(app.tracker.mode == GameMode.HotSeat)
					{
						ShaderPrograms.shaderProgram5.setUniform("color", racerColors[i]);
					}
					else
					{
						ShaderPrograms.shaderProgram5.setUniform("color", racer.controller == ControllerType.Player ? Colors.greenFloats : Colors.redFloats);
					}
					ShaderPrograms.shaderProgram5.setUniform("alpha", 0.85f);
					
					GameRenderer.centeredQuad.draw();
				}
		}
		
		GLES20.glDisable(GLES20.GL_BLEND);

		ShaderPrograms.shaderProgram5.unuse();
	}
	
	public void leaveMultiplayerSession()
	{
		if(app.tracker.mode == GameMode.MultiPlayer)
		{
			session.leaveGame();
		}
	}

	/**
	 * Returns to an empty race in phase None and also clears the session's queued responses and
	 * error.
	 */
	public void reset()
	{
		barriers.clear();			
		resultEntries.clear();
		
		turnCounter = 0;
		roundCounter = 0;
		session.reset();
		
		racers.clear();
		racerById.clear();
		
		raceFlow.state = RacePhase.None;	
	}
	
	public void clearBarriers()
	{
		barriers.clear();
	}
	
	/**
	 * With three racers, turnCounter 4 gives 4 % 3 = 1, so only racer 1 becomes active. An empty
	 * list skips the loop and its modulo.
	 */
	public void advanceTurn()
	{
		roundCounter++;
		turnCounter++;
		
		for(int i = 0; i < racers.size(); i++)
		{
			Racer racer = (Racer) racers.get(i);
			
			if(turnCounter % racers.size() == i)
			{
				racer.active = true;
			}
			else
			{
				racer.active = false;
			}
		}
	}
	
	/**
	 * Net roundCounter is unchanged, but turnCounter still advances, so the active racer moves on.
	 */
	public void undoTurn()
	{
		roundCounter--;
		advanceTurn();
	}
	
	/**
	 * Returns the first racer flagged active, or null when none is.
	 */
	public Racer currentRacer()
	{
		for(int i = 0; i < racers.size(); i++)
		{
			Racer racer = (Racer) racers.elementAt(i);
			if(racer.active)
			{
				return racer;
			}
		}

		return null;
	}
	
	// true once every racer has finished the required laps or is offline
	public boolean allRacersArrived()
	{
		for(int i = 0; i < racers.size(); ++i)
		{
			if(((Racer) racers.elementAt(i)).stepCount < viewport.laps && !((Racer) racers.elementAt(i)).faded)
				return false;
		}
		
		return true;
	}
	
	public int racerCount()
	{
		return racers.size();
	}

	/**
	 * With baseSpeed 2, PauseAfterMovement gives 8, AnimateNextPlayer 4, AnimateMovement, None and
	 * the result phases 2, AnimateCrash 1 and SelectMovement 0. Unlisted phases get 1, not the
	 * base.
	 */
	float computeSpeed()
	{
		float modifier = baseSpeed;
		
		switch(raceFlow.state)
		{
		case None:
			modifier *= 1.0f;
			break;
				
		case SelectMovement:
			modifier = 0f;
			break;
		case AnimateMovement:
			break;
		case PauseAfterMovement:
			modifier *= 4f; 
			break;
		case AnimateNextPlayer:
			modifier *= 2f;
			break;
		case AnimateCrash:
			modifier *= 0.5f;
			break;			
		case LevelCompleteShowResultTable:
		case LevelCompleteHideResultTable:
			modifier *= 1f;
			break;
		default:
			modifier = 1f;
			break;
		}

		return modifier;
	}
	
	/**
	 * The phase advance is delegated entirely to RaceDirector.stop.
	 */
	public void advancePhase()
	{
		raceFlow.stop();
	}
	
	/**
	 * Buttons are created only after raceFlow.updateResults has run on resultEntries. Each racer's
	 * moveCount and finished are then reset so render replays the barriers, and a four-point
	 * RacerPath is built per racer.
	 */
	void beginResults()
	{
		raceFlow.updateResults();
		
		app.resourceLoader.createButtons(resultEntries);
		raceFlow.state = RacePhase.LevelCompleteShowResultTable;
		
		racerPaths = new RacerPath[racers.size()];
		
		for(int i = 0; i < racers.size(); ++i)
		{
			Racer racer = (Racer) racers.elementAt(i);

			racer.moveCount = 0;
			racer.finished = false;
			racerPaths[i] = new RacerPath(this, 4);
		}
	}
}
