/*
 * Runs one race. placeCars builds the racers from the tracker's slots and the level's start line,
 * and onGesture then renders each frame: it advances the shared touch controller, clamps and zooms
 * the camera, and draws the level, grid, racers and lap info. Touch callbacks pan the camera and
 * leave a decaying offset that keeps it gliding after a drag. When the race flow reaches a
 * finished phase, onRaceFinished shows an interstitial for non-full versions, submits a score and
 * leaves the screen. Most state lives in AppServices singletons, so pause, resume and stop load
 * and unload the level held as the controller's viewport.
 */
package com.melvezo.comicsracing.menu;

import android.opengl.GLES20;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.entity.ControllerType;
import com.melvezo.comicsracing.entity.LevelMap;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.entity.RacePhase;
import com.melvezo.comicsracing.entity.ScoreTable;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.math.Vector3D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.FrameTimer;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.animation.Animation;

import java.util.Vector;

public class RaceScreen extends ScreenBase
{

	/**
	 * Each frame, a leftover drag offset longer than 0.1 is divided by this; for example 1.0
	 * becomes about 0.91, then 0.83, and so on until it drops to 0.1 or below and is cleared.
	 */
	private static final float LENGTH_DIVISOR = 1.1f;

	/**
	 * Static layer id passed to removeLayer in onStop, shared by every instance.
	 */
	public static int cameraMode = 1;

	protected int laneCount;

	protected float gridSpacing;

	protected float gridOffset;

	protected LevelMap raceState;

	protected Animation[] trackSegments;

	protected int playerIndex;

	/**
	 * Seconds accumulated from the frame deltas in onGesture.
	 */
	float elapsedTime = 0.0f;

	protected OrthoCamera camera = new OrthoCamera();

	protected AppServices game = AppServices.getInstance();

	/**
	 * World-space pan from the latest drag, reapplied and shrunk each frame once dragging ends,
	 * which gives the camera momentum.
	 */
	protected Vector2D pendingOffset;

	/**
	 * Set once placeCars has run and cleared by onPause, so onResume reloads the level instead of
	 * reusing raceState.
	 */
	protected boolean raceStarted;

	/**
	 * True from a touch that misses every sprite until a drag ends off the sprite areas; while
	 * true, the momentum offset is not applied.
	 */
	protected boolean dragging;

	/**
	 * Guards showMessage so that a session error is shown at most once.
	 */
	protected boolean messageShown;

	/**
	 * Set when an interstitial was shown at race end, so onStop skips the rewarded ad.
	 */
	protected boolean finished;

	public RaceScreen(final GameRenderer activity)
	{
		super(activity);
		this.game.ads.setBannerGravity(3, 80);
		this.camera.position = new Vector2D(0.0f, 0.0f);
		this.pendingOffset = new Vector2D(0.0f, 0.0f);
		this.raceStarted = false;
		this.dragging = false;
		this.messageShown = false;
		this.finished = false;
		// Cleared here so that a new screen starts with the race unfinished until onRaceFinished
		// sets it.
		this.game.tracker.raceFinished = false;
	}

	/**
	 * Shows the message only once; dismissing it runs ScreenRefreshTask, which calls goBack.
	 */
	private void showMessage(final String message)
	{
		if (!this.messageShown)
		{
			this.messageShown = true;

			this.game.bookStore.show(message, new ScreenRefreshTask(this));
		}
	}

	/**
	 * Resets the touch controller, loads the level and compacts the empty slots. It then creates
	 * one Racer per remaining slot (the tracker's player list in multiplayer, four slots
	 * otherwise), makes the level the controller's viewport and starts the multiplayer session.
	 */
	public void placeCars()
	{
		this.game.touchController.reset();

		final Vector<String> names = new Vector<>();
		if (this.game.tracker.mode == GameMode.MultiPlayer)
		{
			this.game.touchController.session.reset();
		}

		int playerCount =
			this.game.tracker.mode == GameMode.MultiPlayer ? this.game.tracker.players.length : 4;

		this.raceState = this.game.tracker.getCurrentLevel().load();

		// A slot value of -2 marks an empty slot, -1 an AI racer
		for (int i = 0; i < playerCount; i++)
		{
			// Each empty slot is removed by shifting the later slots left and emptying the last
			// one; the index is checked again, so empty slots in a row are all removed.
			if (this.game.tracker.slots[i] == -2)
			{
				for (int j = i + 1; j < this.game.tracker.slots.length; j++)
				{
					this.game.tracker.slots[j - 1] = this.game.tracker.slots[j];
				}
				this.game.tracker.slots[this.game.tracker.slots.length - 1] = -2;
				playerCount--;
				i--;
			}
		}

		// n runs along the start line and tangent is perpendicular to it; their dot products with
		// the axes decide which way the grid is laid out and which way the cars face.
		Vector2D n =
			Vector2D.sub(this.raceState.startLine.end, this.raceState.startLine.start);
		Vector2D tangent = new Vector2D(n.y, -n.x);

		n.Normalize();
		tangent.Normalize();

		final float xDirection = Vector2D.dot(n, Vector2D.OneX);
		final float yDirection = Vector2D.dot(tangent, Vector2D.OneX);
		final float zDirection = Vector2D.dot(tangent, Vector2D.OneY);

		for (int i = 0; i < playerCount; i++)
		{
			final int textureIndex;
			if (this.game.tracker.mode == GameMode.MultiPlayer)
			{
				textureIndex = this.game.tracker.players[i].Texture;
			}
			else
			{
				if (this.game.tracker.slots[i] == -2)
				{
					continue;
				}
				else if (this.game.tracker.slots[i] == -1)
				{
					// AI racers get a random sprite index from 0 to length-2, because the product
					// stays below length-1 before truncation.
					textureIndex =
						(int) (Math.random() * (Textures.playerSprites.length - 1));
				}
				else
				{
					textureIndex = this.game.tracker.slots[i];
				}
			}

			Racer peon = new Racer(textureIndex);
			// Racers fan out from the centre in alternating directions: i=0 gives offset 0, i=1
			// gives -1, i=2 gives +1 and i=3 gives -2.
			if (Math.abs(xDirection) < 0.5f)
			{
				// Vertical start
				final int halfIndex = (i + 1) / 2;
				final int laneIndex = (i % 2 == 0) ? 1 : -1;
				peon.position = new Vector2D(0, laneIndex * halfIndex);
				if (yDirection > 0.0f)
				{
					peon.velocity = new Vector2D(1.0f, 0.0f);
					peon.angle = 90.0f;
				}
				else
				{
					peon.velocity = new Vector2D(-1.0f, 0.0f);
					peon.angle = -90.0f;
				}
			}
			else
			{
				// Horizontal start
				final int halfIndex = (i + 1) / 2;
				final int laneIndex = (i % 2 == 0) ? 1 : -1;
				peon.position = new Vector2D(laneIndex * halfIndex, 0);
				if (zDirection > 0.0f)
				{
					peon.velocity = new Vector2D(0.0f, 1.0f);
					peon.angle = 180.0f;
				}
				else
				{
					peon.velocity = new Vector2D(0.0f, -1.0f);
					peon.angle = 0.0f;
				}
			}

			peon.size = 64.0f;

			// Only racers whose index is a multiple of four start active; with four or fewer
			// racers, that is just the first.
			peon.active = (i % 4 == 0);

			// In multiplayer, only the racer at the tracker's local index takes input on this
			// device; the others take network input, and every label comes from the player list.
			if (this.game.tracker.mode == GameMode.MultiPlayer)
			{
				if (i != this.game.tracker.localIndex)
					peon.controller = ControllerType.Network;
				else
					peon.controller = ControllerType.Player;

				peon.label = this.game.tracker.players[i].Name;
			}
			else
			{
				peon.controller = ControllerType.Player;
				if (this.game.tracker.slots[i] == -1)
					peon.controller = ControllerType.AI;

				switch (peon.controller)
				{
				case Player:
					// A human racer shows the user's name only in single player with a name set;
					// otherwise, as in hot seat, it is labelled "Player" plus its index.
					if (this.game.tracker.userName.equals("Unnamed player")
						|| !GameMode.SinglePlayer.equals(this.game.tracker.mode))
						peon.label = "Player " + i;
					else
						peon.label = this.game.tracker.userName;
					break;

				case AI:
					// The names list holds the AI names drawn so far in this race, and it is
					// passed to each new draw for exclusion.
					final String name = this.game.purchases.randomNameExcluding(names);
					names.add(name);
					peon.label = name;
					break;

				case Network:
					peon.label = "Network " + i;
					break;

				default:
					break;
				}
			}

			AppServices.getInstance().touchController.racers.add(peon);
		}

		// The loaded level becomes the controller's viewport, which clampCamera and the grid
		// drawing read for bounds and cell size.
		this.game.touchController.viewport = this.raceState;
		this.game.touchController.startMultiplayerSession();

		this.raceStarted = true;
	}

	/**
	 * Lowers the target height each frame at 2 × worldHeight / viewportWidth per second, floored
	 * at REFERENCE_WIDTH; for example, 800 / 400 gives 4 units per second. The camera is then
	 * saved to the overlay if one exists.
	 */
	@Override
	public void onUpdate(final float deltaTime)
	{
		// Zoom in gradually down to the minimum height
		float speed = 2.0f * this.camera.worldHeight / this.camera.viewportWidth;

		this.camera.targetWorldHeight -= speed * deltaTime;

		if (this.camera.targetWorldHeight < OrthoCamera.REFERENCE_WIDTH)
			this.camera.targetWorldHeight = OrthoCamera.REFERENCE_WIDTH;

		if (this.game.touchController.overlay != null)
			this.game.touchController.overlay.saveCamera(this.camera);
	}

	/**
	 * Resizes the loader viewport and the camera to the new surface, then clears the controller's
	 * barriers.
	 */
	@Override
	public void onSurfaceChanged(final int width, final int height)
	{
		this.game.resourceLoader.setViewport(width, height);
		this.camera.setPosition(width, height);

		this.game.touchController.clearBarriers();
	}

	@Override
	public void onGesture(final FrameTimer time)
	{
		GLES20.glClearColor(0.0f, 1.0f, 0.0f, 0.0f);

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);

		// A multiplayer session error is shown once, and dismissing it sends the screen back.
		if (this.game.tracker.mode == GameMode.MultiPlayer && this.game.touchController.session.hasError)
			showMessage(StringResources.getLocalized(this.game.touchController.session.errorMessage));

		this.elapsedTime += time.deltaSeconds;

		this.game.touchController.update(this.camera, time.deltaSeconds);

		this.game.resourceLoader.update(time.deltaSeconds);

		// Clamping runs before and after smoothZoom, because zooming changes worldHeight and so
		// changes the half extents that the position limits use.
		clampCamera();

		this.camera.smoothZoom(time.deltaSeconds);

		clampCamera();

		this.camera.update();

		this.raceState.draw(this.camera);

		// Screen scale: the loader camera's alpha spread over the visible world height.
		float pixelsPerGameUnit = this.game.resourceLoader.camera.getAlpha() / this.camera.worldHeight;

		// The grid origin is the negated camera position in pixels, so the grid scrolls with the
		// view.
		Vector2D cameraTransform = this.camera.position.Reverse();
		cameraTransform = Vector2D.mul(cameraTransform, pixelsPerGameUnit);

		// Grid lines are 5·√p pixels wide when p > 1 and 5·p otherwise; p=4 gives 10, p=0.5 gives
		// 2.5, and both formulas give 5 at p=1.
		this.game.resourceLoader.drawGrid(
			cameraTransform,
			new Vector3D(0.23f, 0.2f, 0.5f),
			this.game.touchController.viewport.cellSize * pixelsPerGameUnit,
			this.game.touchController.viewport.cellSize * pixelsPerGameUnit,
			pixelsPerGameUnit > 1 ? ((float) (5 * Math.sqrt(pixelsPerGameUnit)))
				: 5.0f * pixelsPerGameUnit);

		this.game.touchController.render(this.camera, this.game.resourceLoader.camera, time.deltaSeconds);
		// Lap info is hidden while either result-table phase is active.
		if (this.game.touchController.raceFlow.state != RacePhase.LevelCompleteHideResultTable &&
			this.game.touchController.raceFlow.state != RacePhase.LevelCompleteShowResultTable)
		{
			final Racer player = this.game.touchController.currentRacer();
			this.game.resourceLoader.drawLapTime(
				player.stepCount,
				this.raceState.laps,
				player.moveCount);
		}

		this.game.resourceLoader.render(time);

		if (this.game.touchController.raceFlow.state == RacePhase.RaceFinished)
			onRaceFinished();

		// Once dragging ends, the last drag offset keeps panning the camera and shrinks by
		// LENGTH_DIVISOR. While dragging, it is cleared each frame, so only a delta set by onDrag
		// after the last frame carries over.
		if (!this.dragging)
		{
			this.camera.position.Sub(this.pendingOffset);
		}
		else
		{
			this.pendingOffset.Reset();
		}
		if (this.pendingOffset.Magnitude() > 0.1)
		{
			this.pendingOffset.SetLength(this.pendingOffset.Magnitude() /
				RaceScreen.LENGTH_DIVISOR);
		}
		else
		{
			this.pendingOffset.Reset();
		}
	}

	/**
	 * A touch starts a drag only when it misses every sprite hit area, so pressing sprites does
	 * not pan the view.
	 */
	@Override
	public void onTouchDown(final Vector2D event)
	{
		if (!this.game.resourceLoader.hitsSprite(event))
			this.dragging = true;
	}

	/**
	 * Drags over sprite areas do nothing. Other drags pan the camera by the delta scaled by
	 * worldHeight / viewportWidth (10 pixels at 800/400 moves 20 units) and keep that delta as the
	 * momentum offset.
	 */
	@Override
	public void onDrag(final Vector2D event, final Vector2D delta)
	{
		if (this.game.resourceLoader.hitsSpriteRect(event, delta))
		{

		}
		else
		{
			final Vector2D worldDelta = Vector2D.mul(delta, this.camera.worldHeight
				/ this.camera.viewportWidth);
			this.camera.position.Sub(worldDelta);
			this.pendingOffset = worldDelta;
			if (this.game.touchController.overlay != null)
				this.game.touchController.overlay.saveCamera(this.camera);
		}
	}

	@Override
	public boolean onCreateMenu(final Menu menu, final MenuInflater inflater)
	{
		return false;
	}

	@Override
	public boolean onMenuItemSelected(final MenuItem item)
	{
		return false;
	}

	/**
	 * A focus change during either result-table phase finishes the race; the controller's phase is
	 * advanced in every case.
	 */
	@Override
	public boolean onWindowFocus(final boolean hasFocus)
	{
		if (this.game.touchController.raceFlow.state == RacePhase.LevelCompleteHideResultTable
			||
			this.game.touchController.raceFlow.state == RacePhase.LevelCompleteShowResultTable)
			onRaceFinished();

		this.game.touchController.advancePhase();
		return false;
	}

	/**
	 * Caps the zoom at the viewport's width and at its height divided by aspectRatio. It then
	 * keeps the view inside [-center, size - center] on each axis, using half of worldHeight
	 * across x and that times aspectRatio across y; for example, width 1000, center.x 500 and
	 * worldHeight 200 keep x in [-400, 400].
	 */
	public void clampCamera()
	{
		if (this.camera.targetWorldHeight > this.game.touchController.viewport.width)
			this.camera.targetWorldHeight = this.game.touchController.viewport.width;

		if (this.camera.targetWorldHeight * this.camera.aspectRatio > this.game.touchController.viewport.height)
			this.camera.targetWorldHeight =
				this.game.touchController.viewport.height / this.camera.aspectRatio;

		if (this.camera.position.x + (this.camera.worldHeight * 0.5f) > this.game.touchController.viewport.width
			- this.game.touchController.viewport.center.x)
			this.camera.position.x =
				this.game.touchController.viewport.width - this.game.touchController.viewport.center.x -
					(this.camera.worldHeight * 0.5f);

		if (this.camera.position.y + (this.camera.worldHeight * 0.5f * this.camera.aspectRatio) > this.game.touchController.viewport.height
			- this.game.touchController.viewport.center.y)
			this.camera.position.y =
				this.game.touchController.viewport.height - this.game.touchController.viewport.center.y -
					(this.camera.worldHeight * 0.5f * this.camera.aspectRatio);

		if (this.camera.position.x - (this.camera.worldHeight * 0.5f) < -this.game.touchController.viewport.center.x)
			this.camera.position.x =
				(this.camera.worldHeight * 0.5f) - this.game.touchController.viewport.center.x;

		if (this.camera.position.y - (this.camera.worldHeight * 0.5f * this.camera.aspectRatio) < -this.game.touchController.viewport.center.y)
			this.camera.position.y =
				(this.camera.worldHeight * 0.5f * this.camera.aspectRatio) -
					this.game.touchController.viewport.center.y;
	}

	/**
	 * Taps reach the overlay only during SelectMovement.
	 */
	@Override
	public void onTouchUp(final Vector2D event)
	{
		if (this.game.touchController.raceFlow.state == RacePhase.SelectMovement)
		{
			this.game.touchController.overlay.onTouch(event, this.camera, this.game.resourceLoader.camera);
		}
	}

	/**
	 * A drag that ends off the sprite areas ends dragging, so the momentum offset takes over in
	 * onGesture.
	 */
	@Override
	public void onDragEnd(final Vector2D event, final Vector2D delta)
	{
		if (this.game.resourceLoader.hitsSpriteArea(event, delta))
		{

		}
		else
		{
			this.dragging = false;
		}
	}

	/**
	 * Finds the first racer with a Player controller, or null if there is none. It shows an
	 * interstitial and sets finished when the full version isn't owned, and submits points for
	 * that racer's lastIndex when signed in and not in hot seat. It then goes back.
	 */
	public void onRaceFinished()
	{
		this.game.resourceLoader.hideButtons();
		this.game.tracker.raceFinished = true;

		Racer player = null;
		for (int i = 0; i < AppServices.getInstance().touchController.racers.size(); i++)
		{
			player = AppServices.getInstance().touchController.racers.elementAt(i);
			if (player.controller == ControllerType.Player)
				break;

			player = null;
		}

		if (!this.game.unlocks.isFullVersionPurchased())
		{
			this.game.ads.showInterstitial();

			this.finished = true;
		}

		if (player != null)
			if (this.game.inventory.isAuthorized()
				&& !GameMode.HotSeat.equals(this.game.tracker.mode))
				this.game.inventory.submitScore(ScoreTable.pointsForPlace(player.lastIndex));

		goBack();
	}

	/**
	 * Unloads the level and clears raceStarted so that onResume loads it again.
	 */
	@Override
	public void onPause()
	{
		this.game.touchController.viewport.unload();
		this.raceStarted = false;
	}

	/**
	 * Reloads the level only when raceStarted is false, then points the controller's viewport back
	 * at raceState.
	 */
	@Override
	public void onResume()
	{
		if (!this.raceStarted)
			this.raceState = this.game.tracker.getCurrentLevel().load();
		this.game.touchController.viewport = this.raceState;
	}

	/**
	 * The rewarded ad is shown only if it is ready and no interstitial ran at race end; then the
	 * layer, session, level and AI are torn down and the banner is restored.
	 */
	@Override
	public void onStop()
	{
		if (this.game.rewards.isReady() && !this.finished)
			this.game.rewards.show((Runnable) null);

		this.game.resourceLoader.removeLayer(RaceScreen.cameraMode);
		this.game.touchController.leaveMultiplayerSession();
		this.game.touchController.viewport.unload();
		this.game.touchController.overlay.cancelAi();

		this.game.ads.setBannerVisible(true);
		this.game.ads.setBannerGravity(3, 80);
	}
}
