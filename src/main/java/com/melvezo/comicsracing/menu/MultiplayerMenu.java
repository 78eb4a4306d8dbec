/*
 * Lets the player pick a chapter and one of its unlocked levels, a player count from 2 to 4 and an
 * auto-find toggle, then create and join an online game. Arrow clicks go through small listener
 * classes to methods such as nextLevel and previousTrack. Each of these slides an outgoing and an
 * incoming preview with MoveAnimations, and when the incoming slide ends it calls refreshPreview
 * to put back a static sprite and title label. Every preview method shares trackIndex and
 * levelIndex, and getLevelIndex maps them into a flat texture-id cache sized in the constructor.
 * The next button calls createGame, whose callback calls joinGame, and JoinGameCallback hides the
 * progress indicator.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.MoveAnimation;
import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.infrastructure.requests.CreateGameRequest;
import com.melvezo.comicsracing.infrastructure.requests.JoinGameRequest;
import com.melvezo.comicsracing.loading.TextureFromAssetsUnitOfWork;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.matrix.StreamReader;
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

public class MultiplayerMenu extends BaseScene
{
	/**
	 * Square box each preview is fitted into: the longer side of a level fills 80 units and the
	 * shorter side is scaled by the level's aspect ratio.
	 */
	private static final Vector2D TILE_SIZE = new Vector2D(80, 80);
	/**
	 * Design-space corner of the preview tile. The four slots below sit 80 units from it
	 * horizontally or vertically (the vertical slots use x 300 rather than 310), and previews
	 * slide between a slot and this point.
	 */
	private static final Vector2D PREVIEW_ORIGIN = new Vector2D(310, 40);
	private static final Vector2D LEFT_SLOT = new Vector2D(230, 50),
								RIGHT_SLOT = new Vector2D(390, 50),
								BOTTOM_SLOT = new Vector2D(300, -40),
								TOP_SLOT = new Vector2D(300, 120);
	/**
	 * 0.5, used to halve the fitted size and also passed as an argument to MoveAnimation.
	 */
	private static final float HALF = 0.5f;						
	
	private PolygonButton playersUpArrow, playersDownArrow;
	private ToggleButton autoFindCheckbox;
	/**
	 * Package-private so that the create and join callbacks can hide it when a request ends.
	 */
	TextLabel progressIndicator;
	/**
	 * Future of the last create or join request; each new request hands it to TaskUtil.cancel
	 * before replacing it.
	 */
	private Future pendingRequest;
	private Sprite previewFrame;
	private Label trackNameLabel;
	private Label playerCountLabel;	

	private PolygonButton nextLevelArrow, prevLevelArrow, nextTrackArrow, prevTrackArrow;
	/**
	 * Texture ids of level previews, with one slot per unlocked level across all chapters, laid
	 * out chapter after chapter; null means the texture is not loaded yet.
	 */
	private Integer[] levelIdCache;
	/**
	 * Every animation started by the slide methods, kept so that clearPreviews can stop them
	 * before a new slide begins.
	 */
	private Vector previewsList;
	/**
	 * Current chapter, position within that chapter's unlocked levels, and the chosen player
	 * count, which the buttons keep in 2..4.
	 */
	private int trackIndex, levelIndex, playerCount;
	
	public MultiplayerMenu(GameRenderer renderer)
	{
		super(renderer);
		
		// create a preview cache for animation.
		int total = 0;
		// The cache size is the sum of unlocked levels in every chapter; for example, chapters
		// with 3, 0 and 2 unlocked levels give 5 slots.
		for (int i = 0; i < app.chapters.chapters.size(); i++)
			total += app.unlocks.getUnlockedLevelsInPack(i).length;
		
		levelIdCache = new Integer[total];
		previewsList = new Vector();
		trackIndex = 0;
		levelIndex = 0;
		// Starts at the top of the 2..4 range that the count buttons cycle through.
		playerCount = 4;
	}

	/**
	 * Builds, but does not start, a slide of the current level's preview from one slot to another,
	 * so callers must set trackIndex and levelIndex before calling it.
	 */
	private Animation buildPreview(Vector2D from, Vector2D to)
	{
		LevelInfo level = getCurrentLevel();
		// Fits the level into TILE_SIZE. A 200x100 level has aspect 2 and gives 80x40 with offset
		// (0, 20); a 100x200 level gives 40x80 with offset (20, 0); a square level fills 80x80.
		float aspect = (float)level.width / level.height;
		float aspectW = level.width > level.height ? TILE_SIZE.x : TILE_SIZE.x * aspect;
		float aspectH = level.width > level.height ? TILE_SIZE.y / aspect : TILE_SIZE.y;
		Vector2D offset = new Vector2D((TILE_SIZE.x - aspectW) / 2, (TILE_SIZE.y - aspectH) / 2);
		float width = camera.getAlpha(), height = camera.getX();
		float viewW = camera.getY(), viewH = camera.getRotation();
		
		// Positions are moved by half the fitted size, so the start and end points given to the
		// animation are tile centres, not corners.
		Vector2D size = new Vector2D(aspectW, aspectH);
		// getLevelIndex supplies the texture id, loading and caching it the first time it is
		// needed.
		MoveAnimation preview = new MoveAnimation(getLevelIndex(), size, 
				Vector2D.add(Vector2D.add(from, offset), Vector2D.mul(size, HALF)),
				Vector2D.add(Vector2D.add(to, offset), Vector2D.mul(size, HALF)), HALF, 0);
		preview.visible = true;
		// Clips to a 100x100 region at design x 300; x and width are scaled by viewW/width, and y
		// and height by viewH/height, with y measured as height minus 130.
		preview.setClip((int)(300f * viewW / width), (int)((height - 130f) * viewH / height), 
						(int)(100 * viewW / width), (int)(100 * viewH / height));
		
		return preview;
	}
	
	final void finishActivity()
	{
		activity.requestUpdate();
	}	
	
	/**
	 * Starts the create-then-join chain: cancels any earlier request, shows the progress text, and
	 * sends the player count, level id and auto-find state; on success, CreateGameCallback calls
	 * joinGame.
	 */
	final void createGame()
	{
		int levelId = getCurrentLevel().id;
		TaskUtil.cancel(pendingRequest);
		progressIndicator.visible = true;
		progressIndicator.text = StringResources.getString(R.string.multiplayer_create_progress);
		pendingRequest = app.profile.createGameAsync(new CreateGameRequest(playerCount, levelId, autoFindCheckbox.checked), 
				new CreateGameCallback(this));
	}
	
	/**
	 * Called by CreateGameCallback after it stores the game id. It relies on the indicator already
	 * being visible from createGame and only changes its text.
	 */
	final void joinGame()
	{		
		TaskUtil.cancel(pendingRequest);
		progressIndicator.text = StringResources.getString(R.string.multiplayer_join_progress);
		pendingRequest = app.profile.joinGameAsync(new JoinGameRequest(app.tracker.gameId), new JoinGameCallback(this));
	}
	
	/**
	 * Cycles 2, 3, 4, 2: from 4 the count becomes 5 and wraps to 2.
	 */
	final void incrementPlayerCount()
	{
		playerCount++;
		if (playerCount > 4) playerCount = 2;
		
		playerCountLabel.text = Integer.toString(playerCount);
	}
	
	/**
	 * Cycles the other way: from 2 the count becomes 1 and wraps to 4.
	 */
	final void decrementPlayerCount()
	{
		playerCount--;
		if (playerCount < 2) playerCount = 4;
		
		playerCountLabel.text = Integer.toString(playerCount);
	}
	
	final void previousLevel()
	{
		sprites.remove(previewFrame);
		sprites.remove(trackNameLabel);
		clearPreviews();
		
		// The outgoing slide is built before levelIndex changes so that it shows the current
		// level; the incoming one is built afterwards so that it shows the new level.
		Animation toRight = buildPreview(PREVIEW_ORIGIN, RIGHT_SLOT), fromLeft;
		levelIndex--;
		// Wraps backwards: from index 0 in a chapter with 3 unlocked levels, the index becomes 2.
		if (levelIndex < 0) levelIndex = app.unlocks.getUnlockedLevelsInPack(trackIndex).length - 1;
		fromLeft = buildPreview(LEFT_SLOT, PREVIEW_ORIGIN);
		
		effects.add(fromLeft);
		effects.add(toRight);
		
		fromLeft.start();
		toRight.start();
		
		previewsList.add(fromLeft);
		previewsList.add(toRight);
		// Only the incoming slide gets a listener; when it ends, refreshPreview restores the
		// static frame and title that were removed at the top of this method.
		fromLeft.listener = new PreviousLevelPreviewEnd(this);
	}
	
	final void nextLevel()
	{
		sprites.remove(previewFrame);
		sprites.remove(trackNameLabel);
		clearPreviews();
		
		Animation toLeft = buildPreview(PREVIEW_ORIGIN, LEFT_SLOT), fromRight;
		levelIndex++;
		// Wraps forwards: with 3 unlocked levels, index 2 becomes 3 % 3 = 0.
		levelIndex = levelIndex % app.unlocks.getUnlockedLevelsInPack(trackIndex).length;
		fromRight = buildPreview(RIGHT_SLOT, PREVIEW_ORIGIN);
		
		effects.add(fromRight);
		effects.add(toLeft);
		
		fromRight.start();
		toLeft.start();
		
		previewsList.add(fromRight);
		previewsList.add(toLeft);
		fromRight.listener = new NextLevelPreviewEnd(this);
	}
	
	final void nextTrack()
	{
		sprites.remove(previewFrame);
		sprites.remove(trackNameLabel);
		clearPreviews();
		
		Animation toBottom = buildPreview(PREVIEW_ORIGIN, BOTTOM_SLOT), fromTop;
		// Advances with wraparound and skips chapters that have no unlocked levels; with three
		// chapters and chapter 1 empty, going on from chapter 0 lands on chapter 2.
		do
		{
			trackIndex++;
			trackIndex = trackIndex % app.chapters.chapters.size();
		} while (app.unlocks.getUnlockedLevelsInPack(trackIndex).length == 0);
		
		// levelIndex is kept across the chapter change, and getCurrentLevel clamps it to the new
		// chapter's unlocked count, so index 4 in a chapter with 2 unlocked levels becomes 1.
		fromTop = buildPreview(TOP_SLOT, PREVIEW_ORIGIN);
		
		effects.add(fromTop);
		effects.add(toBottom);
		
		fromTop.start();
		toBottom.start();		
		previewsList.add(fromTop);
		previewsList.add(toBottom);
		fromTop.listener = new NextTrackPreviewEnd(this);
	}	
	
	final void previousTrack()
	{
		sprites.remove(previewFrame);
		sprites.remove(trackNameLabel);
		clearPreviews();
		Animation toTop = buildPreview(PREVIEW_ORIGIN, TOP_SLOT), fromBottom;		
		
		// Same skip as in nextTrack but backwards, wrapping from chapter 0 to the last chapter.
		do
		{
			trackIndex--;
			if (trackIndex < 0) trackIndex = app.chapters.chapters.size() - 1;
		} while (app.unlocks.getUnlockedLevelsInPack(trackIndex).length == 0);

		fromBottom = buildPreview(BOTTOM_SLOT, PREVIEW_ORIGIN);
		
		effects.add(fromBottom);
		effects.add(toTop);
		fromBottom.start();
		toTop.start();
		previewsList.add(fromBottom);
		previewsList.add(toTop);
		fromBottom.listener = new PreviousTrackPreviewEnd(this);
	}

	/**
	 * Builds the static preview at the same fitted position where the incoming slide ends, plus a
	 * title label, and adds both to sprites. Each caller removes or clears the old pair first, so
	 * only one pair is shown.
	 */
	final void refreshPreview()
	{
		Chapter chapter = (Chapter)app.chapters.chapters.elementAt(trackIndex);
		LevelInfo level = getCurrentLevel();

		float aspect = (float)level.width / level.height;
		float aspectW = level.width > level.height ? TILE_SIZE.x : TILE_SIZE.x * aspect;
		float aspectH = level.width > level.height ? TILE_SIZE.y / aspect : TILE_SIZE.y;
		
		previewFrame = new Sprite(getLevelIndex(), Vector2D.add(PREVIEW_ORIGIN,
				new Vector2D((TILE_SIZE.x - aspectW) / 2, (TILE_SIZE.y - aspectH) / 2)), new Vector2D(aspectW, aspectH), 0);

		// The title reads as the chapter title, a slash, then the level title.
		trackNameLabel = new Label(String.format("%s/%s", chapter.title, level.title), 
				new Vector2D(60, 85), 120, HAlign.Center, 0.3f, Colors.blue);
		
		// add the initial preview image to the screen.
		sprites.add(previewFrame);
		sprites.add(trackNameLabel);
	}
	
	/**
	 * Returns a texture id, not an index. The flat cache slot is the unlocked counts of all
	 * earlier chapters plus levelIndex; for example, with 3 and 2 unlocked levels, chapter 1 level
	 * 1 is slot 4.
	 */
	private int getLevelIndex()
	{
		// find a cached level if possible, otherwise fetch it from assets once.
		int levelCacheIndex = 0;
		for (int i = 0; i < trackIndex; i++)
			levelCacheIndex += app.unlocks.getUnlockedLevelsInPack(i).length;
		
		int textureId = 0;
		// This slot layout matches the constructor's sizing only while the unlock counts stay as
		// they were when the scene was built.
		if (levelIdCache[levelIndex + levelCacheIndex] != null)
			textureId = levelIdCache[levelIndex + levelCacheIndex];
		else
		{
			LevelInfo level = getCurrentLevel();
			TextureFromAssetsUnitOfWork texUnit = new TextureFromAssetsUnitOfWork("t",
					StreamReader.combinePath("Levels", level.assetName), false, false);
			// Calls load and then apply, and reads textureId only after apply; each slot is
			// fetched from the Levels asset folder once, until onResume empties the cache.
			texUnit.load(); texUnit.apply();
			levelIdCache[levelIndex + levelCacheIndex] = texUnit.textureId;
			textureId = texUnit.textureId;
		}
		
		return textureId;
	}
	
	/**
	 * Clamps levelIndex into the current chapter's unlocked range and writes the clamped value
	 * back, then maps it through the unlocked list to a page in the chapter's pages.
	 */
	private LevelInfo getCurrentLevel()
	{
		Chapter chapter = (Chapter)app.chapters.chapters.elementAt(trackIndex);
		if (levelIndex < 0) levelIndex = 0;
		if (levelIndex >= app.unlocks.getUnlockedLevelsInPack(trackIndex).length)
			levelIndex = app.unlocks.getUnlockedLevelsInPack(trackIndex).length - 1;
		
		int pageIndex = app.unlocks.getUnlockedLevelsInPack(trackIndex)[levelIndex];
		LevelInfo level = (LevelInfo)chapter.pages.get(pageIndex);
		return level;
	}
	
	/**
	 * Stops each recorded animation and takes it out of effects, so that any unfinished slide
	 * stops before the next one starts.
	 */
	private void clearPreviews()
	{
		for (int i = 0; i < previewsList.size(); i++)
		{
			Animation animator = (Animation)previewsList.elementAt(i);
			animator.stop();
			effects.remove(animator);
		}		
	}
	
	/**
	 * Builds the widgets at fixed coordinates in the 512x256 design space, wires their listeners
	 * and adds the first static preview.
	 */
	@Override
	protected void buildLayout()
	{
		float width = camera.getAlpha(), height = camera.getX();
		
		Label createLabel = new Label(StringResources.getString(R.string.menu_multiplayer_create), 
				new Vector2D(10, 5), HAlign.Left, 0.4f, Colors.blue);
		Label trackLabel = new Label(StringResources.getString(R.string.menu_multiplayer_track), 
				new Vector2D(10, 55), HAlign.Left, 0.4f, Colors.blue);
		Label playersLabel = new Label(StringResources.getString(R.string.menu_multiplayer_player_count), 
				new Vector2D(10, 150), HAlign.Left, 0.4f, Colors.blue);

		nextLevelArrow = new PolygonButton("", 
				new Vector2D[] { new Vector2D(400, 40), new Vector2D(424, 40), 
								new Vector2D(424, 120), new Vector2D(400, 120) },
				Textures.nextCarButton, new Vector2D[] { new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1) },
				HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		prevLevelArrow = new PolygonButton("", 
				new Vector2D[] { new Vector2D(276, 40), new Vector2D(300, 40), 
									new Vector2D(300, 120), new Vector2D(276, 120) },
					Textures.prevCarButton, new Vector2D[] { new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1) },
					HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		// The track arrows pair their corners with texture coordinates in a rotated order, so the
		// same arrow images are drawn turned.
		nextTrackArrow = new PolygonButton("", 
				new Vector2D[] { new Vector2D(310, 30), new Vector2D(390, 30), 
								new Vector2D(390, 6), new Vector2D(310, 6) },
				Textures.nextCarButton, new Vector2D[] { new Vector2D(0, 1), new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1) },
				HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		prevTrackArrow = new PolygonButton("", 
				new Vector2D[] { new Vector2D(310, 154), new Vector2D(390, 154), 
									new Vector2D(390, 130), new Vector2D(310, 130) },
					Textures.prevCarButton, new Vector2D[] { new Vector2D(0, 1), new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1) },
					HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		playersUpArrow = new PolygonButton("", 
				new Vector2D[] { new Vector2D(400, 160), new Vector2D(424, 160), 
								new Vector2D(424, 195), new Vector2D(400, 195) },
				Textures.nextCarButton, new Vector2D[] { new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1) },
				HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		playersDownArrow = new PolygonButton("", 
				new Vector2D[] { new Vector2D(276, 160), new Vector2D(300, 160), 
									new Vector2D(300, 195), new Vector2D(276, 195) },
					Textures.prevCarButton, new Vector2D[] { new Vector2D(0, 0), new Vector2D(1, 0), new Vector2D(1, 1), new Vector2D(0, 1) },
					HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		
		// Hidden until createGame shows it; the callbacks hide it again.
		progressIndicator = new TextLabel("", 0.4f, Colors.blue);
		progressIndicator.visible = false;		
		
		autoFindCheckbox = new ToggleButton(StringResources.getString(R.string.menu_multiplayer_autofind), 
				new Vector2D(10, 200), 0.3f, Colors.blue);
		// Auto-find starts checked, and its state is sent with each create request.
		autoFindCheckbox.checked = true;

		// put labels on the buttons.
		ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), 
				new Vector2D(268, 207), 94, 64, 
				Textures.backButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
		ListButton nextButton = new ListButton(StringResources.getString(R.string.menu_next), 
				new Vector2D(384, 207), 104, 64, 
				Textures.nextButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
		
		// Shows the starting count; increment and decrement rewrite this text.
		playerCountLabel = new Label(Integer.toString(playerCount), new Vector2D(300, 160), 
				100, HAlign.Center, 0.3f, Colors.blue);
		
		nextTrackArrow.state = ClickMode.Normal;
		prevTrackArrow.state = ClickMode.Normal;
		nextLevelArrow.state = ClickMode.Normal;
		prevLevelArrow.state = ClickMode.Normal;
		playersUpArrow.state = ClickMode.Normal;
		playersDownArrow.state = ClickMode.Normal;
		backButton.labelOffset = new Vector2D(1, 1);
		backButton.state = ClickMode.Normal;
		backButton.contentOffset = new Vector2D(32, 20);
		nextButton.labelOffset = new Vector2D(1, 1);
		nextButton.state = ClickMode.Normal;		
		nextButton.contentOffset = new Vector2D(32, 20);
		
		Sprite background = new Sprite(Textures.background, Vector2D.Zero, new Vector2D(width, height), 0);
		// The back button also gets BackButtonClick further down; both listeners end in
		// activity.requestUpdate.
		backButton.addListener(new BackClickListener2(this));
		
		// Clearing first drops anything already in sprites, including an earlier preview pair.
		sprites.clear();
		sprites.add(background);
		sprites.add(playerCountLabel);
		sprites.add(nextLevelArrow);
		sprites.add(prevLevelArrow);
		sprites.add(nextTrackArrow);
		sprites.add(prevTrackArrow);
		sprites.add(playersUpArrow);
		sprites.add(playersDownArrow);
		sprites.add(progressIndicator);
		sprites.add(autoFindCheckbox);
		sprites.add(createLabel);
		sprites.add(trackLabel);
		sprites.add(playersLabel);
		sprites.add(backButton);
		sprites.add(nextButton);
		
		// Needs trackIndex and levelIndex to be set, which the constructor does; it adds the frame
		// and title after the fixed widgets.
		refreshPreview();
		
		nextTrackArrow.addListener(new NextTrackClick(this));
		prevTrackArrow.addListener(new PreviousTrackClick(this));
		nextLevelArrow.addListener(new NextLevelClick(this));
		prevLevelArrow.addListener(new PreviousLevelClick(this));
		playersUpArrow.addListener(new PlayerCountUpClick(this));
		playersDownArrow.addListener(new PlayerCountDownClick(this));
		backButton.addListener(new BackButtonClick(this));
		nextButton.addListener(new CreateGameButtonClick(this));
	}
	
	@Override
	protected float getDesignWidth() { return 512; }
	@Override
	protected float getDesignHeight() { return 256; }

	@Override
	public void onPause() {}

	@Override
	public void onResume()
	{
		// forget the cached texture ids and rebuild the preview.
		for (int i = 0; i < levelIdCache.length; i++)
			levelIdCache[i] = null;
			
		// The old frame and label are removed before refreshPreview adds new ones, which reload
		// their textures through the emptied cache.
		sprites.remove(previewFrame);
		sprites.remove(trackNameLabel);
		refreshPreview();
	}

	@Override
	public void onStop()
	{
		// release every cached preview texture.
		for (int i = 0; i < levelIdCache.length; i++)
		{
			// The deleted ids stay in the cache; onResume sets them to null so that the next
			// preview reloads its texture.
			if (levelIdCache[i] != null)
				app.sceneManager.deleteTexture(levelIdCache[i]);
		}
	}
	
}
