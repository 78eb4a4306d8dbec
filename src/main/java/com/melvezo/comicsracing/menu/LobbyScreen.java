/*
 * Runs the multiplayer lobby screen. buildLayout builds a fixed layout, while setLobby and
 * setRemotePlayers only record data; the next onGesture call builds one row of widgets per slot
 * and fills the rows from the remote player list. The avatar arrows and the ready buttons change
 * local state and push it to the server through sendPlayerInfo, and refreshLobby polls for lobby
 * info; each of these cancels its own pending request first. The small listener classes in this
 * package call back into its package-private methods. When lobby info arrives, it records the
 * local slot and the player list in the tracker and fades to a loading scene for the race.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.infrastructure.requests.GetLobbyInfoRequest;
import com.melvezo.comicsracing.infrastructure.requests.LeaveLobbyRequest;
import com.melvezo.comicsracing.infrastructure.requests.SetPlayerInfoRequest;
import com.melvezo.comicsracing.infrastructure.responses.GetLobbyInfoResponse;
import com.melvezo.comicsracing.infrastructure.responses.PlayerInfo;
import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.FrameTimer;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.MoveAnimation;
import com.melvezo.comicsracing.loading.TextureFromAssetsUnitOfWork;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.widgets.TextLabel;
import com.melvezo.comicsracing.matrix.StreamReader;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.matrix.TaskUtil;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Future;

public class LobbyScreen extends BaseScene {

    private int levelId;
	
	private Sprite readyIcons[];
	private Sprite avatarSprites[];	
	private Sprite selectedAvatarSprite;
	
	/**
	 * Package-private so that FriendListLoadedListener can hide friend buttons and clear tags.
	 * Both arrays are null until createPlayerWidgets runs, and after that they hold maxPlayers
	 * entries.
	 */
	ListButton playerButtons[];	
	private ListButton readyButton;
	private ListButton unreadyButton;
	
	ListButton friendButtons[];

	private PolygonButton prevArrow, nextArrow;

	private Sprite levelThumbnail;
	private Label levelNameLabel;
	
	/**
	 * Set by setLobby and setRemotePlayers and cleared by onGesture, which does the widget work on
	 * its next call.
	 */
	private boolean pendingInit = false;
    private boolean pendingPlayerRefresh = false;
	private boolean isReady = false;

    /**
     * Handles of the three requests that may be in flight. Each is cancelled before it is
     * replaced, and all three are cancelled on back and on stop.
     */
    private Future leaveLobbyFuture;
    private Future lobbyInfoFuture;
    private Future setPlayerInfoFuture;
	
	/**
	 * Read by FriendListLoadedListener. Slot i shows remotePlayers[i] only when i is below its
	 * length.
	 */
	PlayerInfo[] remotePlayers;
	int maxPlayers;
	private int avatarIndex;
	private TextLabel infoLabel;
	
	/**
	 * Holds the slide animations started by prevAvatar and nextAvatar; clearSwipeAnimations stops
	 * them when the next swipe begins.
	 */
	private Vector transitionAnims = new Vector();
	/**
	 * Field initializers run after super(renderer) returns, so the base constructor must already
	 * have set app. At least one owned car is needed, because avatarIndex starts at 0 and indexes
	 * this array, and nextAvatar uses avatarCount as a modulus.
	 */
	private Integer[] avatarIds = app.unlocks.getOwnedCarIds();
	private int avatarCount = avatarIds.length;
	private boolean widgetsBuilt = false;
	private boolean hasJoined = false;
	
	private static final float HALF_SCALE = 0.5f;
	private static final float ROW_HEIGHT = 30f;
	private static final Vector2D PLAYER_NAME_POS = new Vector2D(142,100);
	private static final Vector2D AVATAR_POS = new Vector2D(105,100);
	private static final Vector2D AVATAR_SIZE = new Vector2D(32,64);
	private static final Vector2D FRIEND_BUTTON_POS = new Vector2D(105,100);
	private static final Vector2D FRIEND_BUTTON_SIZE = new Vector2D(32,32);
	private static final Vector2D LEVEL_LABEL_POS = new Vector2D(332,180);
	private static final Vector2D MAP_POS = new Vector2D(350,120);
	private static final Vector2D MAP_SIZE = new Vector2D(84,84);
	private static final Vector2D AVATAR_PREVIEW_SIZE = new Vector2D(42,84);
	private static final Vector2D SLIDE_TOP_POS = new Vector2D(373, 30);
	private static final Vector2D SLIDE_BOTTOM_POS = new Vector2D(373, 170);
	private static final Vector2D SLIDE_OFFSCREEN_POS = new Vector2D(373, -50);
	
	public LobbyScreen(GameRenderer renderer) {
		super(renderer);
	}
	
	/**
	 * Moves each per-slot widget to the end of sprites by removing it and adding it again, so it
	 * comes after whatever buildLayout added. Does nothing before createPlayerWidgets has run,
	 * while the arrays are still null.
	 */
	private void bringPlayerButtonsToFront() {
		
		if ( !widgetsBuilt ) {
			return;
		}
		
		int i;
		
		for (i=0; i<playerButtons.length; i++) {
			sprites.remove(playerButtons[i]);
			sprites.add(playerButtons[i]);
		}
		
		for (i=0; i<avatarSprites.length; i++) {
			sprites.remove(avatarSprites[i]);
			sprites.add(avatarSprites[i]);
		}		

		for (i=0; i<readyIcons.length; i++) {
			sprites.remove(readyIcons[i]);
			sprites.add(readyIcons[i]);
		}		

		for (i=0; i<friendButtons.length; i++) {
			sprites.remove(friendButtons[i]);
			sprites.add(friendButtons[i]);
		}	
	}
	
	/**
	 * Hiding the arrows keeps the car fixed while the player is ready. The new ready flag goes out
	 * together with the current car.
	 */
	final void onReadyClicked() {
		readyButton.visible = false;
		unreadyButton.visible = true;
		isReady = true;
		nextArrow.visible = false;
		prevArrow.visible = false;
		sendPlayerInfo();
	}
	
	final void onUnreadyClicked() {
		readyButton.visible = true;
		unreadyButton.visible = false;
		isReady = false;		
		nextArrow.visible = true;
		prevArrow.visible = true;
		sendPlayerInfo();
	}
	
	/**
	 * This path does not send a leave request itself. onStop, if it runs afterwards, sends one
	 * unless hasJoined is set.
	 */
	final void onBackClicked() {
        TaskUtil.cancel(setPlayerInfoFuture);
        TaskUtil.cancel(lobbyInfoFuture);
		TaskUtil.cancel(leaveLobbyFuture);

		goBack();
	}
	
	/**
	 * Removes the static preview, then builds the outgoing slide before avatarIndex changes and
	 * the incoming slide after, because createSwipeAnimation reads the texture for the current
	 * index. The result is that the old car slides off the top while the new one rises from the
	 * bottom.
	 */
	final void prevAvatar() {		
		sprites.remove(selectedAvatarSprite);
		
		clearSwipeAnimations();
		
		Animation first = createSwipeAnimation(SLIDE_TOP_POS, SLIDE_OFFSCREEN_POS);

		avatarIndex -= 1;
		
		// Wraps to the last owned car: with three cars, index 0 becomes 2.
		if (avatarIndex < 0) {
			avatarIndex = avatarCount - 1;
		}
		
		Animation second = createSwipeAnimation(SLIDE_BOTTOM_POS, SLIDE_TOP_POS);
		
		effects.add(second);
		effects.add(first);

		second.start();
		first.start();
		
		transitionAnims.add(second);
		transitionAnims.add(first);
		
		sendPlayerInfo();

		// Only the incoming slide gets a listener. When it ends, showCurrentAvatar puts a static
		// sprite of the new car back on the screen.
		second.listener = new AvatarPrevDoneListener(this);
	}
	
	final void nextAvatar() {		
		sprites.remove(selectedAvatarSprite);
		
		clearSwipeAnimations();
		
		Animation first = createSwipeAnimation(SLIDE_TOP_POS, SLIDE_OFFSCREEN_POS);
		
		// Wraps forward: with three cars, index 2 becomes (2 + 1) % 3 = 0.
		avatarIndex = (avatarIndex + 1) % avatarCount;
		
		Animation second = createSwipeAnimation(SLIDE_BOTTOM_POS, SLIDE_TOP_POS);
		
		effects.add(second);
		effects.add(first);
		
		second.start();
		first.start();
		
		transitionAnims.add(second);
		transitionAnims.add(first);
		
		sendPlayerInfo();
		second.listener = new AvatarNextDoneListener(this);

	}
	
	/**
	 * Cancels any earlier lobby poll before starting one. The request carries the tracker's game
	 * ID and its last update time.
	 */
	final void refreshLobby() {
        TaskUtil.cancel(lobbyInfoFuture);

		lobbyInfoFuture = app.profile.getLobbyInfoAsync(new GetLobbyInfoRequest(app.tracker.gameId, app.tracker.updateTime),
                new LobbyInfoHandler(this));
	}
	
	/**
	 * Sends the user's name, the current car ID, the user ID and the ready flag. The previous
	 * request is cancelled first, so the screen keeps one future for this kind of request.
	 */
	private void sendPlayerInfo() {
        TaskUtil.cancel(setPlayerInfoFuture);

        final SetPlayerInfoRequest setPlayerInfoRequest =
                new SetPlayerInfoRequest(app.tracker.gameId, app.tracker.userName, avatarIds[avatarIndex], app.tracker.userId, isReady);
		setPlayerInfoFuture = app.profile.setPlayerInfoAsync(setPlayerInfoRequest, new SetPlayerInfoCallback(this));
	}
	
	/**
	 * Builds a fresh sprite on each call, at SLIDE_TOP_POS and with the current car's texture. The
	 * swipe methods remove the previous selectedAvatarSprite before sliding.
	 */
	final void showCurrentAvatar() {
		selectedAvatarSprite =
				new Sprite(
                        Textures.playerSprites[avatarIds[avatarIndex]],
                        new Vector2D(SLIDE_TOP_POS),
                        new Vector2D(AVATAR_PREVIEW_SIZE), 0);		
		
		sprites.add(selectedAvatarSprite);
	}
	
	/**
	 * Finds this user's slot by ID; localIndex stays -1 when no entry matches. Marks the lobby as
	 * joined so onStop does not send a leave request, then loads the race screen.
	 */
	void onLobbyInfoReceived(GetLobbyInfoResponse response) {
		
		TaskUtil.cancel(this.setPlayerInfoFuture);
        
		TaskUtil.cancel(this.setPlayerInfoFuture);

		app.tracker.localIndex = -1;

		// If several entries match, the last match wins; an entry with a null ID is skipped.
		for (int i=0; i<response.Players.length; i++) {
			if (
					response.Players[i].ScoreloopID != null &&  
					response.Players[i].ScoreloopID.equals(app.tracker.userId)) {
				app.tracker.localIndex = i;
			}
		}
		
		app.tracker.players = response.Players;
		
		hasJoined = true;
		
		final RaceScreen raceScreen = new RaceScreen(activity);
		
		fadeFrom(
				new LoadingScene(activity, raceScreen, new ShelfCallback(this, raceScreen)));
	}

	/**
	 * Stops every recorded slide and takes it out of effects, so a new swipe does not overlap one
	 * that is still running.
	 */
	private void clearSwipeAnimations() {
		for (int i=0; i<transitionAnims.size(); i++) {
			Animation anim = (Animation)transitionAnims.elementAt(i);
			anim.stop();
			effects.remove(anim);
		}
	}
	
	/**
	 * Fills each of the maxPlayers rows. Rows below remotePlayers.length show that player, and the
	 * rest show "..." and hide their icons. This needs createPlayerWidgets to have run, which
	 * onGesture ensures when both flags are set before the same call.
	 */
	private void refreshPlayerSlots() {
		
		for (int i=0; i<maxPlayers; i++) {
			
			if (i < remotePlayers.length) {
				
				// A player with a null name leaves the row's previous label and tag in place.
				if (remotePlayers[i].Name != null) {
					playerButtons[i].label = remotePlayers[i].Name;
					
					// The tag lets AddFriendClickListener find the player; clearing it below turns
					// a click on the row into a no-op.
					playerButtons[i].tag = remotePlayers[i];
				}
                // Green marks a ready player and red one who is not ready. The player's Texture
                // value indexes Textures.playerSprites.
                readyIcons[i].textureUnit =
						remotePlayers[i].Ready ? 
								Textures.greenButton : 
									Textures.redButton;
				avatarSprites[i].textureUnit = Textures.playerSprites[remotePlayers[i].Texture];			
				avatarSprites[i].visible = true;
				readyIcons[i].visible = true;
				friendButtons[i].visible = true;
				
				// The local player's own row gets no friend button and no tag.
				if (
						app.tracker.userId != null && 
						remotePlayers[i].ScoreloopID != null && 
						remotePlayers[i].ScoreloopID.equals(app.tracker.userId)) {
					friendButtons[i].visible = false;
					playerButtons[i].tag = null;
				}
				
				// Players already among the inventory's keys are friends and lose the button too.
				// If the list is not loaded yet, a load is started, and FriendListLoadedListener
				// applies the same rule when it completes.
				if (app.inventory.isEntriesLoaded()) {
					if (Arrays.asList(app.inventory.getKeys()).contains(remotePlayers[i].ScoreloopID)) {
						friendButtons[i].visible = false;
						playerButtons[i].tag = null;
					}
				}
				else {
					app.inventory.loadEntries(new FriendListLoadedListener(this));
				}
			}
			else {
				playerButtons[i].label = "...";
				playerButtons[i].tag = null;

				avatarSprites[i].visible = false;
				
				readyIcons[i].visible = false;
				
				friendButtons[i].visible = false;
			}			
		}
		
	}
	
	/**
	 * Builds four widgets per slot, stacked ROW_HEIGHT apart, so slot 2's name button sits at y =
	 * 100 + 2 * 30 = 160. It then loads the level thumbnail and title and records the level in the
	 * tracker.
	 */
	private void createPlayerWidgets() {
		
		widgetsBuilt = true;
		
		playerButtons = new ListButton[maxPlayers];
		avatarSprites = new Sprite[maxPlayers];
		readyIcons = new Sprite[maxPlayers];
		friendButtons = new ListButton[maxPlayers];
		
		for (int i=0; i<maxPlayers; i++) {
			playerButtons[i] = new ListButton(
					StringResources.getString(R.string.menu_multiplayer_no_player),
					new Vector2D(PLAYER_NAME_POS.x, PLAYER_NAME_POS.y + i * ROW_HEIGHT),
	                120, ROW_HEIGHT, 0, Vector2D.Zero, Vector2D.Zero, 0.3f, Colors.blue);
			
			// Name buttons use AddFriendClickListener and the small friend buttons use
			// FriendClickListener; both act only when the clicked button has a tag.
			playerButtons[i].addListener(new AddFriendClickListener(this));
			
			readyIcons[i] = new Sprite(
                    Textures.redButton,
					new Vector2D(16, AVATAR_POS.y + i * ROW_HEIGHT + 2), new Vector2D(28, 28), 0);
			
			// Starts hidden and with the first owned car's texture; refreshPlayerSlots sets the
			// player's texture and shows it.
			avatarSprites[i] = new Sprite(
                    Textures.playerSprites[avatarIds[0]],
					new Vector2D(AVATAR_POS.x, AVATAR_POS.y + i * ROW_HEIGHT), AVATAR_SIZE, 90);
			avatarSprites[i].visible = false;
			
			friendButtons[i] = 
					new ListButton(
                            "", 
							new Vector2D(
									FRIEND_BUTTON_POS.x,
									FRIEND_BUTTON_POS.y + i * ROW_HEIGHT), 
									FRIEND_BUTTON_SIZE.x, 
									FRIEND_BUTTON_SIZE.y, 
                                    Textures.addFriend, 
									new Vector2D(0,0), FRIEND_BUTTON_SIZE, 1f, Colors.black);
			
			friendButtons[i].state = 
					ClickMode.Normal;			
			
			friendButtons[i].visible = false;
			
			friendButtons[i].addListener(new FriendClickListener(this));
		}

		Chapter chapter = app.chapters.findChapterOf(levelId);
		LevelInfo level = app.chapters.findEntry(levelId);
		
		app.tracker.levelId = levelId;
		app.tracker.selectedPack = app.chapters.indexOfChapter(levelId);
		
		// Loads and applies the thumbnail texture here, before its textureId is used for the
		// sprite below.
		TextureFromAssetsUnitOfWork levelThumbUow = 
				new TextureFromAssetsUnitOfWork(
						"t",
			StreamReader.combinePath("Levels", level.assetName),
						false, false);
		
		levelThumbUow.load();
		levelThumbUow.apply();

		// Fit the level thumbnail into MAP_SIZE, keeping its aspect ratio and centring it
		float factor = (float)level.width / (float)level.height;
		// A 200 x 100 level gives factor 2, w 84, h 42 and position (350, 141). A 100 x 200 level
		// gives w 42, h 84 and (371, 120). A square level takes the second branch with factor 1,
		// giving 84 x 84.
		float w = level.width > level.height ? MAP_SIZE.x : MAP_SIZE.x * factor;
		float h = level.width > level.height ? MAP_SIZE.y / factor : MAP_SIZE.y;
		Vector2D pos = Vector2D.add(MAP_POS,
				new Vector2D(
						(MAP_SIZE.x - w) / 2, 
						(MAP_SIZE.y - h) / 2));
		
		levelThumbnail = new Sprite(levelThumbUow.textureId, pos, new Vector2D(w, h), 0);
		levelNameLabel = new Label(
                        String.format("%s/%s", chapter.title, level.title),
				        LEVEL_LABEL_POS,
				        120,
				        HAlign.Center,
				        0.25f,
				        Colors.blue);


		// The same two calls end buildLayout, so whichever of the two methods runs last puts the
		// slot widgets, the thumbnail and the label after the base layout. finishActivity also
		// sends the current player info.
		bringPlayerButtonsToFront();
		finishActivity();
	}
	
	@Override
	protected float getDesignHeight() {
		return 256;
	}

	@Override
	protected float getDesignWidth() {
		return 512;
	}
	
	/**
	 * Acts only after createPlayerWidgets. Removing before adding keeps each of the two widgets in
	 * sprites once, at the end.
	 */
	private void finishActivity() {
		
		if (widgetsBuilt) {
			sprites.remove(levelThumbnail);
			sprites.remove(levelNameLabel);
			
			sprites.add(levelThumbnail);
			sprites.add(levelNameLabel);
		
			sendPlayerInfo();
		}
	}
	
	@Override
	protected void buildLayout() {
		// The background is sized from camera.getAlpha() and camera.getX(), the same pair that
		// createSwipeAnimation uses as virtual width and height.
		float width = camera.getAlpha();
		float height = camera.getX();
		
		final Label lobbyLabel =
				new Label(
                        StringResources.getString(R.string.menu_multiplayer_lobby),
						new Vector2D(10,5),
						HAlign.Left,
						0.4f,
						Colors.blue
				);
		
        final Label playersLabel =
        		new Label(
                        StringResources.getString(R.string.manu_multiplayer_connected_players),
        				new Vector2D(10,55),
        				HAlign.Left,
        				0.4f,
        				Colors.blue
				);

		prevArrow = new PolygonButton("",
				new Vector2D[]{
						new Vector2D(320,30),
						new Vector2D(344,30),
						new Vector2D(344,110),
						new Vector2D(320,110)
				},
                        Textures.prevCarButton,
				new Vector2D[]{
						new Vector2D(0,0), 
						new Vector2D(1,0),
						new Vector2D(1,1),
						new Vector2D(0,1)						
				},
				HAlign.Center,
				VAlign.Top,
				0.3f,
				true, 
				Colors.blue);
		
		nextArrow = new PolygonButton("",
				new Vector2D[]{
						new Vector2D(444,30),
						new Vector2D(468,30),
						new Vector2D(468,110),
						new Vector2D(444,110)
				},
                Textures.nextCarButton,
				new Vector2D[]{
						new Vector2D(0,0), 
						new Vector2D(1,0),
						new Vector2D(1,1),
						new Vector2D(0,1)						
				},
				HAlign.Center,
				VAlign.Top,
				0.3f,
				true,
				Colors.blue);
		
		final ListButton backButton = new ListButton(
                    StringResources.getString(R.string.menu_back),
				    new Vector2D(200,207),
				    94,
				    64,
                    Textures.backButton,
				    Vector2D.Zero,
				    new Vector2D(64,64),
				    0.3f, Colors.blue);		
		
		readyButton = new ListButton(
                    StringResources.getString(R.string.menu_ready),
				    new Vector2D(320,207),
				    104,
				    64,
                    Textures.greenButton,
				    Vector2D.Zero,
				    new Vector2D(64,64),
				    0.3f, Colors.blue);

		// Shares the ready button's position. Only one of the two is visible at a time, switched
		// by onReadyClicked and onUnreadyClicked.
		unreadyButton = new ListButton(
                    StringResources.getString(R.string.menu_unready),
				    new Vector2D(320,207),
				    170,
				    64,
                    Textures.redButton,
				    new Vector2D(0,12),
				    new Vector2D(48,48),
				    0.3f, Colors.blue);

		
		nextArrow.state = ClickMode.Normal;		
		prevArrow.state = ClickMode.Normal;
		backButton.labelOffset = new Vector2D(1,1);
		backButton.state = ClickMode.Normal;
		backButton.contentOffset = new Vector2D(32,20);
		
		readyButton.labelOffset = new Vector2D(1, 1);
		readyButton.state = ClickMode.Normal;
		readyButton.contentOffset = new Vector2D(32, 20);
		
		unreadyButton.labelOffset = new Vector2D(1, 1);
		unreadyButton.state = ClickMode.Normal;
		unreadyButton.contentOffset = new Vector2D(48, 20);
		
		final Sprite background = new Sprite(
                Textures.background,
		Vector2D.Zero, new Vector2D(width, height),0);
		
		infoLabel = new TextLabel( "", 0.4f, Colors.blue);
		infoLabel.visible = false;
		
		unreadyButton.visible = false;
			
		readyButton.addListener(new ReadyClickListener(this));
		unreadyButton.addListener(new UnreadyClickListener(this));		
		backButton.addListener(new BackClickListener3(this));
		
		// Clearing drops every widget, including per-slot ones from an earlier createPlayerWidgets
		// call; finishActivity and bringPlayerButtonsToFront below add those back.
		sprites.clear();

		sprites.add(background);		
		sprites.add(nextArrow);
		sprites.add(prevArrow);
		sprites.add(lobbyLabel);
		sprites.add(playersLabel);
		sprites.add(backButton);
		sprites.add(readyButton);
		sprites.add(unreadyButton);
		sprites.add(infoLabel);
		
		// Adds the static preview for the current avatarIndex.
		showCurrentAvatar();		
		finishActivity();
		
		
		nextArrow.addListener(new NextAvatarClickListener(this));
		prevArrow.addListener(new PrevAvatarClickListener(this));
		
		bringPlayerButtonsToFront();
	}

	@Override
	public void onPause() {

	}

	/**
	 * Refreshes the lobby on resume, while onPause does nothing.
	 */
	@Override
	public void onResume() {	
		refreshLobby();
	}

	@Override
	public void onStop() {
		// Cancels all pending requests. A leave request is sent only if the lobby was never
		// joined, and its future is kept so that a later stop or back click can cancel it.
		TaskUtil.cancel(this.setPlayerInfoFuture);
        TaskUtil.cancel(this.lobbyInfoFuture);
		TaskUtil.cancel(this.leaveLobbyFuture);

		if (!hasJoined) {			
			this.leaveLobbyFuture =
                    app.profile.leaveLobbyAsync(new LeaveLobbyRequest(app.tracker.gameId), new LeaveLobbyCallback(this));
		}
	}

	/**
	 * Does the deferred work from setLobby and setRemotePlayers before the base class handles the
	 * call. Widgets are built first, so a refresh in the same call finds them.
	 */
	@Override
	public void onGesture(FrameTimer frameTimer) {
		
		if (pendingInit) {
			createPlayerWidgets();
			pendingInit = false;			
		}

		if (this.pendingPlayerRefresh) {
			refreshPlayerSlots();
			pendingPlayerRefresh = false;
		}
		
		super.onGesture(frameTimer);
	}

	/**
	 * Only records the values; the widgets are built on the next onGesture call. It must come no
	 * later than the first setRemotePlayers call, since refreshPlayerSlots indexes the per-slot
	 * arrays.
	 */
	public void setLobby(int levelId, int maxPlayers) {
		this.pendingInit = true;
		this.levelId = levelId;
		this.maxPlayers = maxPlayers;
	}

	/**
	 * players must not be null, and entries beyond maxPlayers are not shown.
	 */
	public void setRemotePlayers(PlayerInfo[] players) {
		pendingPlayerRefresh = true;
		this.remotePlayers = players;
	}
	
	/**
	 * The moving image is the car for avatarIndex at the time of this call.
	 */
	private Animation createSwipeAnimation(
			Vector2D from,
			Vector2D to) {
		
		final float virtualW = camera.getAlpha();
		final float virtualH = camera.getX();
		final float screenW = camera.getY();
		final float screenH = camera.getRotation();
		
		// The from and to points are shifted by half of AVATAR_PREVIEW_SIZE, (21, 42), so
		// SLIDE_TOP_POS (373, 30) is passed as (394, 72).
		final MoveAnimation anim = new MoveAnimation(
                Textures.playerSprites[avatarIds[avatarIndex]],
                AVATAR_PREVIEW_SIZE,
				Vector2D.add(from, Vector2D.mul(AVATAR_PREVIEW_SIZE, 0.5f)),
				Vector2D.add(to, Vector2D.mul(AVATAR_PREVIEW_SIZE, 0.5f)), 0.5f, 0f);
		
		anim.visible = true;
		
		// Clip to the avatar preview window, converted to screen pixels
		anim.setClip(
				(int)((373-49) * screenW / virtualW),
				(int)((virtualH - 100 - 30) * screenH / virtualH),
				(int)(100 * screenW / virtualW),
				(int)(100 * screenH / virtualH));
		
		return anim;
	}
}
