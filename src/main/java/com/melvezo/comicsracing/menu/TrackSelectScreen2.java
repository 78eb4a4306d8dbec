/*
 * Shows one track of the selected chapter at a time, with arrow buttons, a start button, a back
 * button and labels for lock state and best results. showNext and showPrevious take down the
 * current preview widgets and start two MoveAnimations: the outgoing track's animation is built
 * before currentIndex changes and the incoming one after. The incoming animation's listener then
 * calls refreshTrackInfo, which rebuilds the preview button, labels and lock display for the new
 * index. Track textures are loaded on demand into the per-index textureIds cache and deleted on
 * pause and stop. A tap on an open track leads through a loading scene to a RaceScreen, and a tap
 * on a negative-lock track leads to the Scoreloop items screen.
 */
package com.melvezo.comicsracing.menu;

import android.content.Intent;

import com.scoreloop.client.android.ui.GameItemsScreenActivity;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.entity.LevelInfo;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.MoveAnimation;
import com.melvezo.comicsracing.loading.TextureFromAssetsUnitOfWork;
import com.melvezo.comicsracing.matrix.StreamReader;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Sprite;

import java.util.Vector;

public class TrackSelectScreen2 extends BaseScene {
    /**
     * Signs multiplied by the 143-unit slide distance in createPreview: -1 moves a preview left
     * and 1 moves it right.
     */
    private static final int DIRECTION_BACK = -1, DIRECTION_FORWARD = 1;
    private static final float HALF = 0.5f;

    /**
     * LEFT_POSITION.x plus the 143-unit slide equals CENTER_POSITION.x (227 + 143 = 370), so a
     * forward slide lands the incoming preview on the centre slot; TEXTURE_SIZE is the basis for
     * the preview's texture coordinates.
     */
    private static final Vector2D
            BUTTON_SIZE = new Vector2D(64, 64),
            THUMBNAIL_SIZE = new Vector2D(128, 128),
            CENTER_POSITION = new Vector2D(370, 101),
            LEFT_POSITION = new Vector2D(227, 101),
            RIGHT_POSITION = new Vector2D(512, 101),
            TEXTURE_SIZE = new Vector2D(256, 256);

    private Sprite thumbnail;
    private PolygonButton trackPreview;
    private Label titleLabel;
    private Label bestPlaceLabel;
    private Label bestTimeLabel;
    private Label pointsLabel;
    private ListButton startButton;
    private Chapter levelPack;
    /**
     * Index into levelPack.pages, kept in [0, size) by the wrap-around in showNext and
     * showPrevious; it picks both the level and its texture cache slot.
     */
    private int currentIndex;
    /**
     * Texture cache filled by loadTrackTexture, one slot per track index; a null slot means the
     * texture has not been loaded since construction or the last resume.
     */
    private Integer[] textureIds;
    /**
     * Slide animations started by showNext and showPrevious; clearPreviews stops them and detaches
     * them from effects.
     */
    private Vector previews;

    public TrackSelectScreen2(GameRenderer renderer) {
        super(renderer);

        // The chapter is selected before reading findFirstUnlocked, so currentIndex starts at that
        // chapter's first track not yet won.
        app.chapters.setSelected(app.tracker.selectedPack);
        levelPack = (Chapter) app.chapters.chapters.elementAt(app.tracker.selectedPack);

        // One cache slot is made for each track in the chapter.
        textureIds = new Integer[levelPack.pages.size()];
        previews = new Vector();
        currentIndex = app.chapters.findFirstUnlocked();
    }

    /**
     * Builds a visible thumbnail animation for the track at currentIndex that moves 143 units
     * horizontally from topLeft. The texture comes from loadTrackTexture, so callers must set
     * currentIndex to the intended track before calling.
     */
    private Animation createPreview(Vector2D topLeft, int direction) {
        float width = camera.getAlpha();
        float height = camera.getX();
        float screenWidth = (float) camera.getY();
        float screenHeight = (float) camera.getRotation();

        Vector2D end = Vector2D.add(topLeft, new Vector2D(direction * 143, 0));

        MoveAnimation anim = new MoveAnimation(
                loadTrackTexture(), THUMBNAIL_SIZE, topLeft, end,
                HALF, 0);

        anim.visible = true;
        // The clip rectangle (292, 129, 156, 158) is scaled by camera.getY() over
        // camera.getAlpha() horizontally and by camera.getRotation() over camera.getX()
        // vertically, then truncated to int.
        anim.setClip((int)(292 * screenWidth / width), (int)(129 * screenHeight / height),
                (int)(156 * screenWidth / width), (int)(158 * screenHeight / height));

        return anim;
    }

    final void showNext() {
        // Takes down the current preview and labels so only the sliding animations show;
        // refreshTrackInfo adds new ones when the incoming animation reports.
        sprites.remove(trackPreview);
        sprites.remove(titleLabel);
        sprites.remove(bestPlaceLabel);
        sprites.remove(bestTimeLabel);
        sprites.remove(pointsLabel);

        thumbnail.visible = false;

        // Slides still running from an earlier tap are stopped and removed from effects before the
        // new ones are added.
        clearPreviews();

        LevelInfo level = currentLevel();
        // Fits the level into the 128-unit square by aspect ratio. A 200×100 level has ratio 2,
        // giving 128×64 and a top-left offset of (0, 32); a 100×200 level has ratio 0.5, giving
        // 64×128 and an offset of (32, 0); a square level stays 128×128.
        float ratio = (float)level.width / level.height;

        float renderWidth = level.width > level.height ? THUMBNAIL_SIZE.x : THUMBNAIL_SIZE.x * ratio;
        float renderHeight = level.width > level.height ? THUMBNAIL_SIZE.y / ratio : THUMBNAIL_SIZE.y;

        // Created before currentIndex changes, so it carries the outgoing track's texture; it
        // starts at the centre slot and slides 143 units right.
        Animation previewFrom = createPreview(Vector2D.add(CENTER_POSITION,
                new Vector2D((THUMBNAIL_SIZE.x - renderWidth) / 2, (THUMBNAIL_SIZE.y - renderHeight) / 2)), DIRECTION_FORWARD);

        // Adding the size before the modulo keeps the result in range; with 5 tracks, index 4
        // becomes (4 + 1 + 5) % 5 = 0.
        currentIndex = (currentIndex + DIRECTION_FORWARD + levelPack.pages.size()) % levelPack.pages.size();
        level = currentLevel();

        ratio = (float)level.width / level.height;
        renderWidth = level.width > level.height ? THUMBNAIL_SIZE.x : THUMBNAIL_SIZE.x * ratio;
        renderHeight = level.width > level.height ? THUMBNAIL_SIZE.y / ratio : THUMBNAIL_SIZE.y;

        // The incoming track starts at LEFT_POSITION plus its fit offset and slides 143 units
        // right onto the centre slot.
        Animation previewTo = createPreview(Vector2D.add(LEFT_POSITION,
                new Vector2D((THUMBNAIL_SIZE.x - renderWidth) / 2, (THUMBNAIL_SIZE.y - renderHeight) / 2)), DIRECTION_FORWARD);

        effects.add(previewTo);
        effects.add(previewFrom);

        previewTo.start();
        previewFrom.start();

        previews.add(previewTo);
        previews.add(previewFrom);

        // Only the incoming animation carries a listener; ForwardPreviewListener calls
        // refreshTrackInfo for the new index.
        previewTo.listener = new ForwardPreviewListener(this);
    }

    /**
     * Mirror of showNext: the outgoing preview slides left from the centre, and the incoming one
     * slides in from RIGHT_POSITION.
     */
    final void showPrevious() {
        sprites.remove(trackPreview);
        sprites.remove(titleLabel);
        sprites.remove(bestPlaceLabel);
        sprites.remove(bestTimeLabel);
        sprites.remove(pointsLabel);

        thumbnail.visible = false;

        clearPreviews();

        LevelInfo level = currentLevel();
        float ratio = (float)level.width / level.height;

        float renderWidth = level.width > level.height ? THUMBNAIL_SIZE.x : THUMBNAIL_SIZE.x * ratio;
        float renderHeight = level.width > level.height ? THUMBNAIL_SIZE.y / ratio : THUMBNAIL_SIZE.y;

        Animation pivotPreview = createPreview(Vector2D.add(CENTER_POSITION,
                new Vector2D((THUMBNAIL_SIZE.x - renderWidth) / 2, (THUMBNAIL_SIZE.y - renderHeight) / 2)), DIRECTION_BACK);

        // update index
        currentIndex += DIRECTION_BACK;
        // Wraps below zero to the last track; with 5 tracks, index 0 becomes -1 and then 4.
        if (currentIndex < 0)
            currentIndex = levelPack.pages.size() - 1;

        level = currentLevel();

        ratio = (float)level.width / level.height;
        renderWidth = level.width > level.height ? THUMBNAIL_SIZE.x : THUMBNAIL_SIZE.x * ratio;
        renderHeight = level.width > level.height ? THUMBNAIL_SIZE.y / ratio : THUMBNAIL_SIZE.y;

        // The incoming track starts at x 512 plus its fit offset and slides 143 units left.
        Animation previewTo = createPreview(Vector2D.add(RIGHT_POSITION,
                new Vector2D((THUMBNAIL_SIZE.x - renderWidth) / 2, (THUMBNAIL_SIZE.y - renderHeight) / 2)), DIRECTION_BACK);

        effects.add(previewTo);
        effects.add(pivotPreview);

        previewTo.start();
        pivotPreview.start();

        previews.add(previewTo);
        previews.add(pivotPreview);

        previewTo.listener = new BackwardPreviewListener(this);
    }

    /**
     * Any value of getRemaining other than exactly 0 leaves the screen unchanged.
     */
    final void startTrack() {
        // 1. if unlocked -> RaceScreen
        if (app.chapters.getRemaining(currentIndex) == 0) {
            // set level id
            int id = app.tracker.getCurrentChapter().pages.keyAt(currentIndex);
            app.tracker.levelId = id;

            app.touchController.reset();

            // 2. register callback info
            RaceScreen screen = new RaceScreen(activity);
            // LevelLoadCallback calls placeCars on this RaceScreen once the loading scene reports
            // the level loaded.
            LoadingScene loading = new LoadingScene(activity, screen, new LevelLoadCallback(this, screen));

            // 3. fade to
            fadeTo(loading);
        }
    }

    /**
     * Rebuilds the centre preview button, the track title and the lock labels for currentIndex and
     * adds them to sprites. It needs the thumbnail from buildLayout and does not remove earlier
     * widgets itself. Callers either remove those first (showNext, showPrevious) or clear sprites
     * beforehand (buildLayout).
     */
    final void refreshTrackInfo() {
        // On the first call from buildLayout trackPreview is still null, so this swap between the
        // start button and the lock thumbnail is skipped.
        if (startButton != null && thumbnail != null && trackPreview != null) {
            if (app.chapters.isUnlocked(currentIndex)) {
                startButton.visible = true;
                thumbnail.visible = false;
            } else {
                startButton.visible = false;
                thumbnail.visible = true;
            }
        }

        LevelInfo level = currentLevel();
        float ratio = (float)level.width / level.height;

        // The same aspect fit as the slide previews, but against the 256-unit texture; a 200×100
        // level gives 256×128.
        float renderWidth = level.width > level.height ? TEXTURE_SIZE.x : TEXTURE_SIZE.x * ratio;
        float renderHeight = level.width > level.height ? TEXTURE_SIZE.y / ratio : TEXTURE_SIZE.y;

        // As used below: a positive value is the number of points still needed, shown in
        // pointsLabel; 0 means open; a negative value means locked and handled by
        // LockedStartListener.
        int lockState = app.chapters.getRemaining(currentIndex);

        // setup preview
        trackPreview = new PolygonButton("",
                new Vector2D[] {
                        new Vector2D(CENTER_POSITION.x - THUMBNAIL_SIZE.x / 2, CENTER_POSITION.y - THUMBNAIL_SIZE.y / 2),
                        new Vector2D(CENTER_POSITION.x + THUMBNAIL_SIZE.x / 2, CENTER_POSITION.y - THUMBNAIL_SIZE.y / 2),
                        new Vector2D(CENTER_POSITION.x + THUMBNAIL_SIZE.x / 2, CENTER_POSITION.y + THUMBNAIL_SIZE.y / 2),
                        new Vector2D(CENTER_POSITION.x - THUMBNAIL_SIZE.x / 2, CENTER_POSITION.y + THUMBNAIL_SIZE.y / 2)
                },
                loadTrackTexture(),
                new Vector2D[] {
                        new Vector2D(-((TEXTURE_SIZE.x - renderWidth) / 2) / TEXTURE_SIZE.x, -((TEXTURE_SIZE.y - renderHeight) / 2) / TEXTURE_SIZE.y),
                        new Vector2D(((TEXTURE_SIZE.x - renderWidth) / 2 + renderWidth) / TEXTURE_SIZE.x, -((TEXTURE_SIZE.y - renderHeight) / 2) / TEXTURE_SIZE.y),
                        new Vector2D(((TEXTURE_SIZE.x - renderWidth) / 2 + renderWidth) / TEXTURE_SIZE.x, ((TEXTURE_SIZE.y - renderHeight) / 2 + renderHeight) / TEXTURE_SIZE.y),
                        new Vector2D(-((TEXTURE_SIZE.x - renderWidth) / 2) / TEXTURE_SIZE.x, ((renderHeight + (TEXTURE_SIZE.y - renderHeight) / 2)) / TEXTURE_SIZE.y)}
                );

        // A negative lock state keeps the preview enabled so a tap can reach LockedStartListener.
        if (lockState >= 0)
            trackPreview.enabled = app.chapters.isUnlocked(currentIndex);
        else
            trackPreview.enabled = true;

        trackPreview.state = ClickMode.Normal;
        trackPreview.color = Colors.blue;
        trackPreview.screenSpace = true;

        // Both values show "---" unless progress.pages is above 0; the time label shows
        // progress.coins.
        String bestPlace = level.progress.pages > 0 ? Integer.toString(level.progress.pages) : "---";
        String bestTime = level.progress.pages > 0 ? Integer.toString(level.progress.coins) : "---";
        
        titleLabel = new Label(level.title, new Vector2D(292, 170), 156, HAlign.Center, 0.25f, Colors.blue);
        bestPlaceLabel = new Label(StringResources.getString(R.string.menu_track_best_place) + bestPlace, new Vector2D(192, 0), HAlign.Center, 0.25f, Colors.blue);
        bestTimeLabel = new Label(StringResources.getString(R.string.menu_track_best_time)+ bestTime, new Vector2D(350, 0), HAlign.Center, 0.25f, Colors.blue);
        pointsLabel = new Label(StringResources.getString(R.string.menu_track_points_required) + lockState, new Vector2D(292, 190), HAlign.Center, 0.25f, Colors.red);

        // The points label stays hidden when lockState is 0.
        pointsLabel.visible = false;

        if (lockState > 0) {
            thumbnail.textureUnit = Textures.itemLocked;
            pointsLabel.visible = true;
        } else if (lockState < 0) {
            thumbnail.textureUnit = Textures.itemLockedBuyable;
            pointsLabel.text = StringResources.getString(R.string.menu_track_locked);
            pointsLabel.visible = true;
        }

        // Zero and positive lock states start the race on tap; negative ones go through
        // authorization and the items screen.
        if (lockState >= 0)
            trackPreview.addListener(new UnlockedStartListener(this));
        else
            trackPreview.addListener(new LockedStartListener(this));

        // The thumbnail is removed and re-added so it follows trackPreview in sprites, with
        // pointsLabel after it.
        sprites.remove(thumbnail);

        sprites.add(trackPreview);
        sprites.add(titleLabel);
        sprites.add(thumbnail);
        sprites.add(pointsLabel);

        // Best place and best time are listed only in SinglePlayer mode.
        if (app.tracker.mode == GameMode.SinglePlayer) {
            sprites.add(bestPlaceLabel);
            sprites.add(bestTimeLabel);
        }
    }

    /**
     * Returns the cached id for currentIndex, or loads the level's texture and caches it. Repeated
     * calls for the same index load only once until onResume empties the cache.
     */
    private int loadTrackTexture() {
        if (textureIds[currentIndex] != null) {
            // already loaded
            return textureIds[currentIndex];
        } else {
            int id = levelPack.pages.keyAt(currentIndex);
            LevelInfo info = (LevelInfo) levelPack.pages.get(id);

            // The asset path is "Levels" combined with info.assetName; load must run before apply,
            // and textureId is read only after both.
            TextureFromAssetsUnitOfWork unit = new TextureFromAssetsUnitOfWork("t", StreamReader.combinePath("Levels", info.assetName), true, true);
            unit.load(); unit.apply();

            textureIds[currentIndex] = unit.textureId;

            return unit.textureId;
        }
    }

    /**
     * Maps the position to a key with keyAt, then the key to its LevelInfo.
     */
    private LevelInfo currentLevel() {
        int id = levelPack.pages.keyAt(currentIndex);
        return (LevelInfo) levelPack.pages.get(id);
    }

    /**
     * Stops each recorded animation and takes it out of effects so it no longer plays.
     */
    private void clearPreviews() {
        for (int i = 0; i < previews.size(); i++) {
            Animation a = (Animation) previews.elementAt(i);
            a.stop();

            effects.remove(a);
        }
    }

    /**
     * Calls requestSettle on the game activity and then starts the Scoreloop
     * GameItemsScreenActivity from app.context, with gameItemsMode 0 and viewFlags 4 (0 | 4).
     */
    final void openItemsScreen() {
        activity.requestSettle();
        Intent it = new Intent(app.context, GameItemsScreenActivity.class);

        Integer viewFlags = 0 | 4;

        it.putExtra("gameItemsMode", 0);
        it.putExtra("viewFlags", viewFlags);

        app.context.startActivity(it);
    }

    /**
     * Computes the next index with wrap-around (the last track gives 0) and, only when that track
     * is unlocked, runs the same forward slide as the next arrow.
     */
    private void preloadNext() {
        int index = (currentIndex + 1) % levelPack.pages.size();

        if (app.chapters.isUnlocked(index)) {
            showNext();
        }
    }

    /**
     * Scales arrow positions from the 512×256 design space to the view; a 1024×512 view gives
     * scale 2, placing the previous arrow at (584, 44), (584, 360) and (500, 200).
     */
    @Override
    protected void buildLayout() {
        float viewWidth = camera.getAlpha();
        float viewHeight = camera.getX();

        float designWidth = getDesignWidth();
        float designHeight = getDesignHeight();

        float scaleX = viewWidth / designWidth;
        float scaleY = viewHeight / designHeight;

        PolygonButton previousLevel = new PolygonButton("",
                new Vector2D[] {
                        new Vector2D(292 * scaleX, 22 * scaleY),
                        new Vector2D(292 * scaleX, 180 * scaleY),
                        new Vector2D(250 * scaleX, 100 * scaleY),
                },
                Textures.menuBackground,
                new Vector2D[] {
                        new Vector2D(0.568f, 0.085f),
                        new Vector2D(0.568f, 0.699f),
                        new Vector2D(0.488f, 0.39f),
                },
                HAlign.Center,
                VAlign.Top,
                0.3f, true, Colors.blue);

        PolygonButton nextLevel = new PolygonButton("",
                new Vector2D[] {
                        new Vector2D(448 * scaleX, 22 * scaleY),
                        new Vector2D(490 * scaleX, 100 * scaleY),
                        new Vector2D(448 * scaleX, 180 * scaleY),
                },
                Textures.menuBackground,
                new Vector2D[] {
                        new Vector2D(0.875f, 0.085f),
                        new Vector2D(0.955f, 0.39f),
                        new Vector2D(0.875f, 0.699f),
                },
                HAlign.Center,
                VAlign.Top,
                0.3f, true, Colors.blue);

        ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(268, 207), 94, 64,
                Textures.backButton,
                Vector2D.Zero, new Vector2D(64, 64),
                0.3f, Colors.blue);

        startButton = new ListButton(StringResources.getString(R.string.menu_start), new Vector2D(384, 207), 104, 64,
                Textures.startButton,
                Vector2D.Zero, new Vector2D(64, 64),
                0.3f, Colors.green);

        // A 64×64 lock marker at (338, 69), hidden until refreshTrackInfo decides the lock state.
        thumbnail = new Sprite(Textures.itemLocked, new Vector2D(338, 69), BUTTON_SIZE, 0);

        // This local label is the screen heading; the titleLabel field holds the track title set
        // by refreshTrackInfo.
        Label titleLabel = new Label(StringResources.getString(R.string.menu_track_select), new Vector2D(0, 22), 130, HAlign.Center, VAlign.Top, 0.4f, Colors.blue);

        thumbnail.visible = false;

        // apply padding
        backButton.state = ClickMode.Normal;
        backButton.contentOffset = new Vector2D(32, 20);
        backButton.labelOffset = new Vector2D(1, 1);

        // apply padding
        startButton.state = ClickMode.Normal;
        startButton.contentOffset = new Vector2D(40, 20);
        startButton.labelOffset = new Vector2D(1, 1);

        nextLevel.addListener(new NextTrackListener(this));
        startButton.addListener(new StartTrackListener(this));
        previousLevel.addListener(new PrevTrackListener(this));
        backButton.addListener(new BackListener(this));

        Sprite uiBack = new Sprite(Textures.menuBackground, Vector2D.Zero, new Vector2D(viewWidth, viewHeight), 0);

        // reset sprites
        sprites.clear();

        // The background sprite is added ahead of every button and label.
        sprites.add(uiBack);
        sprites.add(previousLevel);
        sprites.add(nextLevel);
        sprites.add(backButton);
        sprites.add(startButton);
        sprites.add(titleLabel);
        sprites.add(thumbnail);

        // refresh track info
        refreshTrackInfo();

        // The flag is cleared before preloadNext, so a finished race triggers at most one
        // automatic forward slide.
        if (app.tracker.raceFinished) {
            app.tracker.raceFinished = false;

            preloadNext();
        }
    }

    /**
     * Divisor for scaleX in buildLayout; a view 1024 wide gives a scale of 2.
     */
    @Override
    protected float getDesignWidth() {
        return 512;
    }

    @Override
    protected float getDesignHeight() {
        return 256;
    }

    @Override
    public void onPause() {
        // Releases the cached textures on pause without clearing their ids.
        for(int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != null) app.sceneManager.deleteTexture(textureIds[i]);
        }
    }

    @Override
    public void onResume() {
        // Only forgets the ids here; nothing is released on resume.
        for(int i = 0; i < textureIds.length; i++) {
            textureIds[i] = null;
        }
    }

    @Override
    public void onStop() {
        // Deletes every cached texture on stop; the ids stay in textureIds.
        for(int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != null) app.sceneManager.deleteTexture(textureIds[i]);
        }
    }
}
