/*
 * Lets the player pick a track and level, or any, and a player count from 2 to 4, then searches
 * for a game and joins it. Each level or track change slides two preview boxes; when the incoming
 * box fires its listener, updatePreview puts back the static preview and name label. Preview
 * textures load on demand into a flat per-level cache that onResume empties and onStop deletes.
 * Find and join share one pending Future, each new request cancelling the old, and
 * FindGameCallback chains a successful find into joinGame.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.MoveAnimation;
import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.infrastructure.requests.FindGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.JoinGameRequest;
import com.melvezo.comicsracing.loading.TextureFromAssetsUnitOfWork;
import com.melvezo.comicsracing.matrix.StreamReader;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.matrix.TaskUtil;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.widgets.TextLabel;
import com.melvezo.comicsracing.widgets.ToggleButton;

import java.util.Vector;
import java.util.concurrent.Future;

public class MultiplayerMenu2 extends BaseScene {
	private PolygonButton previousLevelArrow;
	private PolygonButton nextLevelArrow;

	private PolygonButton nextPlayerCountArrow;
	private PolygonButton previousPlayerCountArrow;
	/**
	 * Shown while a find or join request runs; the two callbacks and FindCancelListener hide it
	 * directly.
	 */
	TextLabel progressDialog;
	/**
	 * The single in-flight find or join request; each new request, the back button and onStop
	 * cancel it.
	 */
	Future pendingRequest;
	private Sprite levelPreview;
	private Label levelNameLabel;
	private Label playerCountLabel;
	private ToggleButton anyTrackCheckbox;
	private ToggleButton anyPlayerCheckbox;
	private PolygonButton nextTrackArrow;
	private PolygonButton previousTrackArrow;
	/**
	 * Square slot the preview is fitted into, keeping the level's aspect ratio.
	 */
	private final static Vector2D PREVIEW_SIZE = new Vector2D(80, 80);
	/**
	 * Top-left slots in design units: the centre shows the preview, left and right are where boxes
	 * slide during level changes, bottom and top during track changes.
	 */
	private final static Vector2D CENTER_BOX_POS = new Vector2D(310, 40);
	private final static Vector2D LEFT_BOX_POS = new Vector2D(230, 50);
	private final static Vector2D RIGHT_BOX_POS = new Vector2D(390, 50);
	private final static Vector2D BOTTOM_BOX_POS = new Vector2D(300, -40);
	private final static Vector2D TOP_BOX_POS = new Vector2D(300, 120);
	// Preview texture ids, indexed by level across all chapters
	private Integer[] previewCache;
	/**
	 * Boxes added by level and track changes; clearLevelBoxes stops each one and takes it out of
	 * effects.
	 */
	private Vector levelBoxes;
	/**
	 * Index into app.chapters.chapters; the track methods skip chapters with no unlocked levels.
	 */
	private int trackIndex;
	/**
	 * Position in the current chapter's unlocked-level array, not a level id; getSelectedLevel
	 * clamps it into that array's range.
	 */
	private int levelIndex;
	/**
	 * Wanted player count, starting at 4 and cycled between 2 and 4 by the arrows.
	 */
	private int playerCount;

	/**
	 * Halves a box size to turn a top-left slot into a centre; the same value is also passed to
	 * MoveAnimation.
	 */
	private static final float HALF_SCALE = 0.5f;

	/**
	 * Sizes previewCache to the total of unlocked levels over all chapters, one slot per level.
	 * Example: with 3, 0 and 5 unlocked levels there are 8 slots, and level 2 of chapter 2 sits at
	 * 3 + 0 + 2 = 5.
	 */
	public MultiplayerMenu2( GameRenderer renderer ) {
		super(renderer);
		int dimension = 0;
		for (int i = 0; i < app.chapters.chapters.size(); ++i) {
			dimension += app.unlocks.getUnlockedLevelsInPack(i).length;
		}
		previewCache = new Integer[dimension];
		levelBoxes = new Vector();
		trackIndex = 0;
		levelIndex = 0;
		playerCount = 4;
	}

	/**
	 * Called with the any-track toggle state; preview and label are replaced by updatePreview, so
	 * onResume applies this again after rebuilding them.
	 */
	void setLevelControlsHidden(boolean b) {
		previousLevelArrow.visible = !b;
		nextLevelArrow.visible = !b;
		nextTrackArrow.visible = !b;
		previousTrackArrow.visible = !b;
		levelNameLabel.visible = !b;
		levelPreview.visible = !b;
	}

	/**
	 * Builds a box for whichever level is selected at call time, so callers create the outgoing
	 * box before changing the index and the incoming one after. Example: a 200 by 100 level has
	 * aspect 2, giving 80 by 40 with padding (0, 20); a 100 by 200 level gives 40 by 80 with
	 * padding (20, 0); a square level fills 80 by 80.
	 */
	private Animation createLevelBox(Vector2D from, Vector2D to) {
		LevelInfo level = getSelectedLevel();
		float aspect = (float)level.width / (float)level.height;
		float previewWidth = level.width > level.height ? PREVIEW_SIZE.x : PREVIEW_SIZE.x * aspect;
		float previewHeight = level.width > level.height ? PREVIEW_SIZE.y / aspect : PREVIEW_SIZE.y;
		Vector2D padding = new Vector2D((PREVIEW_SIZE.x - previewWidth) / 2, (PREVIEW_SIZE.y - previewHeight) / 2);
		float currentWidth = camera.getAlpha();
		float currentHeight = camera.getX();
		float textureWidth = camera.getY();
		float textureHeight = camera.getRotation();
		// The animation positions are centres, so half the fitted size is added to the top-left
		// slot plus padding.
		Vector2D size = new Vector2D(previewWidth, previewHeight);
		MoveAnimation box = new MoveAnimation(getPreviewTextureId(), size, Vector2D.add(Vector2D.add(from, padding), Vector2D.mul(size, HALF_SCALE)), Vector2D.add(Vector2D.add(to, padding), Vector2D.mul(size, HALF_SCALE)), HALF_SCALE, 0f);
		box.visible = true;
		// Clip the sliding boxes to the preview area, scaled to texture space
		box.setClip((int)(300f * textureWidth / currentWidth), (int)((currentHeight - 130f) * textureHeight / currentHeight), (int)(100f * textureWidth / currentWidth), (int)(100f * textureHeight / currentHeight));
		return box;
	}

	/**
	 * Called with the any-player toggle state; playerCount keeps its value while hidden and is
	 * used again once the toggle is cleared.
	 */
	void setPlayerCountControlsHidden(boolean b) {
		nextPlayerCountArrow.visible = !b;
		previousPlayerCountArrow.visible = !b;
		playerCountLabel.visible = !b;
	}

	/**
	 * Sends -1 for players or level when the matching any toggle is checked, otherwise the chosen
	 * count or the selected level's id. Any earlier request is cancelled before the new Future
	 * replaces it.
	 */
	final void finishActivity() {
		int requiredPlayers = anyPlayerCheckbox.checked ? -1 : playerCount;
		int requiredLevel = anyTrackCheckbox.checked ? -1 : getSelectedLevel().id;
		progressDialog.visible = true;
		TaskUtil.cancel(pendingRequest);
		progressDialog.text = StringResources.getString(R.string.multiplayer_find_progress);
		FindGameCallback callback = new FindGameCallback(this);
		pendingRequest = app.profile.findGameAsync(new FindGameRequest(requiredPlayers, requiredLevel), callback);
	}

	/**
	 * Joins the game id stored in the tracker by FindGameCallback, replacing any pending request.
	 */
	final void joinGame() {
		progressDialog.visible = true;
		// Only one request is tracked, so whatever is pending is cancelled before the join Future
		// takes its place.
		TaskUtil.cancel(pendingRequest);
		progressDialog.text = StringResources.getString(R.string.multiplayer_join_progress);
		JoinGameCallback2 callback = new JoinGameCallback2(this);
		pendingRequest = app.profile.joinGameAsync(new JoinGameRequest(app.tracker.gameId), callback);
	}

	/**
	 * Steps 2, 3, 4 and wraps from 4 back to 2, then refreshes the label.
	 */
	final void nextPlayerCount() {
		playerCount++;
		if (playerCount > 4) {
			playerCount = 2;
		}
		playerCountLabel.text = Integer.toString(playerCount);
	}

	/**
	 * Steps 4, 3, 2 and wraps from 2 back to 4.
	 */
	final void previousPlayerCount() {
		playerCount--;
		if (playerCount < 2) {
			playerCount = 4;
		}
		playerCountLabel.text = Integer.toString(playerCount);
	}

	/**
	 * The current box slides from the centre to the right while the previous unlocked level enters
	 * from the left. The static preview and label are removed first; updatePreview restores them
	 * when the incoming box's listener fires.
	 */
	final void previousLevel() {
		sprites.remove(levelPreview);
		sprites.remove(levelNameLabel);
		clearLevelBoxes();
		Animation leftBox = createLevelBox(CENTER_BOX_POS, RIGHT_BOX_POS);
		// Example: with 5 unlocked levels, index 0 becomes -1 and wraps to 4.
		levelIndex--;
		if (levelIndex < 0) {
			levelIndex = app.unlocks.getUnlockedLevelsInPack(trackIndex).length - 1;
		}
		Animation rightBox = createLevelBox(LEFT_BOX_POS, CENTER_BOX_POS);
		effects.add(rightBox);
		effects.add(leftBox);
		rightBox.start();
		leftBox.start();
		levelBoxes.add(rightBox);
		levelBoxes.add(leftBox);
		// Only the incoming box gets a listener; its event rebuilds the static preview for the new
		// level.
		rightBox.listener = new PreviousLevelBoxListener(this);
	}

	/**
	 * Mirror of previousLevel: the current box leaves to the left and the next level enters from
	 * the right.
	 */
	final void nextLevel() {
		sprites.remove(levelPreview);
		sprites.remove(levelNameLabel);
		clearLevelBoxes();
		Animation leftBox = createLevelBox(CENTER_BOX_POS, LEFT_BOX_POS);
		// Wraps by modulo: with 5 unlocked levels, index 4 becomes 0.
		levelIndex = (levelIndex + 1) % app.unlocks.getUnlockedLevelsInPack(trackIndex).length;
		Animation rightBox = createLevelBox(RIGHT_BOX_POS, CENTER_BOX_POS);
		effects.add(rightBox);
		effects.add(leftBox);
		rightBox.start();
		leftBox.start();
		levelBoxes.add(rightBox);
		levelBoxes.add(leftBox);
		rightBox.listener = new NextLevelBoxListener(this);
	}

	/**
	 * Moves to the next chapter that has unlocked levels; the old box slides down and the new one
	 * drops in from the top. levelIndex is not reset, so getSelectedLevel clamps it, e.g. 4
	 * becomes 1 in a chapter with 2 unlocked levels.
	 */
	final void nextTrack() {
		sprites.remove(levelPreview);
		sprites.remove(levelNameLabel);
		clearLevelBoxes();
		Animation leftBox = createLevelBox(CENTER_BOX_POS, BOTTOM_BOX_POS);
		// Steps at least once and skips empty chapters: with chapters 0 to 2 and chapter 1 empty,
		// from 0 it lands on 2.
		do {
			trackIndex = (trackIndex + 1) % app.chapters.chapters.size();
		} while(app.unlocks.getUnlockedLevelsInPack(trackIndex).length == 0);
		Animation rightBox = createLevelBox(TOP_BOX_POS, CENTER_BOX_POS);
		effects.add(rightBox);
		effects.add(leftBox);
		rightBox.start();
		leftBox.start();
		levelBoxes.add(rightBox);
		levelBoxes.add(leftBox);
		rightBox.listener = new NextTrackBoxListener(this);
	}

	/**
	 * Mirror of nextTrack going backwards, wrapping from chapter 0 to the last one; the old box
	 * slides up and the new one rises from the bottom.
	 */
	final void previousTrack() {
		sprites.remove(levelPreview);
		sprites.remove(levelNameLabel);
		clearLevelBoxes();
		Animation leftBox = createLevelBox(CENTER_BOX_POS, TOP_BOX_POS);
		do {
			trackIndex--;
			if (trackIndex < 0) {
				trackIndex = app.chapters.chapters.size() - 1;
			}
		} while(app.unlocks.getUnlockedLevelsInPack(trackIndex).length == 0);
		Animation rightBox = createLevelBox(BOTTOM_BOX_POS, CENTER_BOX_POS);
		effects.add(rightBox);
		effects.add(leftBox);
		rightBox.start();
		leftBox.start();
		levelBoxes.add(rightBox);
		levelBoxes.add(leftBox);
		rightBox.listener = new PreviousTrackBoxListener(this);
	}

	/**
	 * Creates a new static preview and a chapter/level name label and adds both to sprites;
	 * callers remove the previous pair first. Size and padding match createLevelBox, so the
	 * preview sits where the incoming box stops.
	 */
	final void updatePreview() {
		Chapter chapter = (Chapter)app.chapters.chapters.elementAt(trackIndex);
		LevelInfo level = getSelectedLevel();
		float aspect = (float)level.width / (float)level.height;
		float previewWidth = level.width > level.height ? PREVIEW_SIZE.x : PREVIEW_SIZE.x * aspect;
		float previewHeight = level.width > level.height ? PREVIEW_SIZE.y / aspect : PREVIEW_SIZE.y;
		Vector2D padding = new Vector2D((PREVIEW_SIZE.x - previewWidth) / 2, (PREVIEW_SIZE.y - previewHeight) / 2);
		levelPreview = new Sprite(getPreviewTextureId(), Vector2D.add(CENTER_BOX_POS, padding), new Vector2D(previewWidth, previewHeight), 0f);
		levelNameLabel = new Label(String.format("%s/%s", chapter.title, level.title), new Vector2D(60, 85), 120, HAlign.Center, 0.3f, Colors.blue);
		sprites.add(levelPreview);
		sprites.add(levelNameLabel);
	}

	/**
	 * Cache slot is levelIndex plus the unlocked count of all earlier chapters; on a miss the
	 * level's asset under Levels is loaded as a texture and its id stored. Both callers run
	 * getSelectedLevel first, which clamps levelIndex before it is used here. Example: chapters
	 * with 3 and 4 unlocked levels, trackIndex 1, levelIndex 2 gives slot 5.
	 */
	private int getPreviewTextureId() {
		int offset = 0;
		for (int i = 0; i < trackIndex; ++i) {
			offset += app.unlocks.getUnlockedLevelsInPack(i).length;
		}
		if (previewCache[levelIndex + offset] != null) {
			return previewCache[levelIndex + offset].intValue();
		}
		LevelInfo level = getSelectedLevel();
		TextureFromAssetsUnitOfWork loader = new TextureFromAssetsUnitOfWork("t", StreamReader.combinePath("Levels", level.assetName), false, false);
		loader.load();
		loader.apply();
		// The id is read only after load and apply have both run.
		previewCache[levelIndex + offset] = Integer.valueOf(loader.textureId);
		return loader.textureId;
	}

	/**
	 * Clamps levelIndex into the current chapter's unlocked range, writing the clamped value back,
	 * then maps it through the unlocked array to a page id. Example: unlocked ids {0, 2, 5} with
	 * levelIndex 7 gives index 2 and page 5.
	 */
	private LevelInfo getSelectedLevel() {
		Chapter chapter = (Chapter)app.chapters.chapters.elementAt(trackIndex);
		if (levelIndex < 0) {
			levelIndex = 0;
		}
		if (levelIndex >= app.unlocks.getUnlockedLevelsInPack(trackIndex).length) {
			levelIndex = app.unlocks.getUnlockedLevelsInPack(trackIndex).length - 1;
		}
		int levelId = app.unlocks.getUnlockedLevelsInPack(trackIndex)[levelIndex];
		return (LevelInfo)chapter.pages.get(levelId);
	}

	/**
	 * Boxes from a change still in motion are stopped and taken out of effects before the next
	 * change adds its own.
	 */
	private void clearLevelBoxes() {
		for (int i = 0; i < levelBoxes.size(); ++i) {
			Animation box = (Animation)levelBoxes.elementAt(i);
			box.stop();
			effects.remove(box);
		}
	}

	@Override
	protected void buildLayout() {
		float width = camera.getAlpha();
		float height = camera.getX();
		Label label = new Label(StringResources.getString(R.string.menu_multiplayer_find), new Vector2D(10, 5), HAlign.Left, 0.4f, Colors.blue);
		Label label2 = new Label(StringResources.getString(R.string.menu_multiplayer_track), new Vector2D(10, 55), HAlign.Left, 0.4f, Colors.blue);
		Label label3 = new Label(StringResources.getString(R.string.menu_multiplayer_player_count), new Vector2D(10, 150), HAlign.Left, 0.4f, Colors.blue);
		// The arrows named for tracks sit left and right of the preview (x 276 to 300 and 400 to
		// 424); those named for levels sit above and below it (y 6 to 30 and 130 to 154).
		nextTrackArrow = new PolygonButton("", new Vector2D[]{new Vector2D(400, 40), new Vector2D(424, 40), new Vector2D(424, 120), new Vector2D(400, 120)}, Textures.nextCarButton, new Vector2D[]{new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		previousTrackArrow = new PolygonButton("", new Vector2D[]{new Vector2D(276, 40), new Vector2D(300, 40), new Vector2D(300, 120), new Vector2D(276, 120)}, Textures.prevCarButton, new Vector2D[]{new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		previousLevelArrow = new PolygonButton("", new Vector2D[]{new Vector2D(310, 30), new Vector2D(390, 30), new Vector2D(390, 6), new Vector2D(310, 6)}, Textures.nextCarButton, new Vector2D[]{new Vector2D(0, 1), new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		nextLevelArrow = new PolygonButton("", new Vector2D[]{new Vector2D(310, 154), new Vector2D(390, 154), new Vector2D(390, 130), new Vector2D(310, 130)}, Textures.prevCarButton, new Vector2D[]{new Vector2D(0, 1), new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		nextPlayerCountArrow = new PolygonButton("", new Vector2D[]{new Vector2D(400, 160), new Vector2D(424, 160), new Vector2D(424, 195), new Vector2D(400, 195)}, Textures.nextCarButton, new Vector2D[]{new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		previousPlayerCountArrow = new PolygonButton("", new Vector2D[]{new Vector2D(276, 160), new Vector2D(300, 160), new Vector2D(300, 195), new Vector2D(276, 195)}, Textures.prevCarButton, new Vector2D[]{new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		ListButton lb = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(268, 197 + 10), 94, 64, Textures.backButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
		ListButton lb2 = new ListButton(StringResources.getString(R.string.menu_next), new Vector2D(384, 197 + 10), 104, 64, Textures.nextButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
		anyTrackCheckbox = new ToggleButton("Любая", new Vector2D(10, 115), 0.3f, Colors.blue);
		anyPlayerCheckbox = new ToggleButton("Любое", new Vector2D(10, 200), 0.3f, Colors.blue);
		playerCountLabel = new Label(Integer.toString(playerCount), new Vector2D(300, 160), 100, HAlign.Center, 0.3f, Colors.blue);
		previousLevelArrow.state = ClickMode.Normal;
		nextLevelArrow.state = ClickMode.Normal;
		nextTrackArrow.state = ClickMode.Normal;
		previousTrackArrow.state = ClickMode.Normal;
		nextPlayerCountArrow.state = ClickMode.Normal;
		previousPlayerCountArrow.state = ClickMode.Normal;
		// Any track starts checked, so the level controls start hidden by the
		// setLevelControlsHidden call below; any player starts unchecked.
		anyTrackCheckbox.checked = true;
		lb.labelOffset = new Vector2D(1, 1);
		lb.state = ClickMode.Normal;
		lb.contentOffset = new Vector2D(32, 20);
		lb2.labelOffset = new Vector2D(1, 1);
		lb2.state = ClickMode.Normal;
		lb2.contentOffset = new Vector2D(32, 20);
		Sprite sprite = new Sprite(Textures.background, Vector2D.Zero, new Vector2D(width, height), 0f);
		progressDialog = new TextLabel("", 0.4f, Colors.blue);
		progressDialog.visible = false;
		// The back button gets this listener and BackListener2 at the end of the method, so one
		// press notifies both.
		lb.addListener(new FindCancelListener(this));
		sprites.clear();
		sprites.add(sprite);
		sprites.add(anyTrackCheckbox);
		sprites.add(playerCountLabel);
		sprites.add(anyPlayerCheckbox);
		sprites.add(nextTrackArrow);
		sprites.add(previousTrackArrow);
		sprites.add(previousLevelArrow);
		sprites.add(nextLevelArrow);
		sprites.add(nextPlayerCountArrow);
		sprites.add(previousPlayerCountArrow);
		sprites.add(label);
		sprites.add(label2);
		sprites.add(label3);
		sprites.add(lb);
		sprites.add(lb2);
		sprites.add(progressDialog);
		// Must come before setLevelControlsHidden, which hides the preview and label this call
		// creates.
		updatePreview();
		setLevelControlsHidden(anyTrackCheckbox.checked);
		anyTrackCheckbox.addListener(new AnyTrackToggleListener(this));
		anyPlayerCheckbox.addListener(new AnyPlayerToggleListener(this));
		// The wiring crosses names: the arrows named for levels change tracks, and those named for
		// tracks change levels.
		previousLevelArrow.addListener(new NextTrackButtonListener(this));
		nextLevelArrow.addListener(new PreviousTrackButtonListener(this));
		nextTrackArrow.addListener(new NextLevelListener(this));
		previousTrackArrow.addListener(new PreviousLevelListener(this));
		nextPlayerCountArrow.addListener(new NextPlayerCountListener(this));
		previousPlayerCountArrow.addListener(new PreviousPlayerCountListener(this));
		lb.addListener(new BackListener2(this));
		lb2.addListener(new FindGameListener(this));
	}

	@Override
	protected float getDesignWidth() {
		// The coordinates in buildLayout are written against this 512 by 256 design space.
		return 512;
	}

	@Override
	protected float getDesignHeight() {
		return 256;
	}

	@Override
	public void onPause() {
	}

	/**
	 * Clears the cached ids on resume and rebuilds the preview, so textures are reloaded on return.
	 */
	@Override
	public void onResume() {
		// Ids are only dropped here; deleting the textures happens in onStop.
		for (int i = 0; i < previewCache.length; ++i) {
			previewCache[i] = null;
		}
		sprites.remove(levelPreview);
		sprites.remove(levelNameLabel);
		updatePreview();
		// The first call comes before buildLayout has made the controls.
		if (anyTrackCheckbox != null)
			setLevelControlsHidden(anyTrackCheckbox.checked);
	}

	/**
	 * Cancels any pending request and deletes each cached preview texture; the cache entries stay
	 * set until onResume clears them.
	 */
	@Override
	public void onStop() {
		if (pendingRequest != null) {
			TaskUtil.cancel(pendingRequest);
		}
		for (int i = 0; i < previewCache.length; ++i) {
			if (previewCache[i] != null) {
				app.sceneManager.deleteTexture(previewCache[i].intValue());
			}
		}
	}
}
