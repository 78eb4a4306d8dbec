/*
 * Lets the player pick a track pack by sliding preview pictures left or right, then records the
 * choice and fades to TrackSelectScreen2. buildLayout places the backdrop, arrows, buttons and
 * coin balance and wires their listeners, and buildSelector adds the clickable picture frame and
 * title for currentIndex. An arrow tap removes the frame and title and starts two MoveAnimations,
 * one with the old pack sliding out and one with the new pack sliding in. The incoming animation's
 * listener then calls buildSelector again. Texture ids are cached per pack in textureIds; the
 * pause and stop hooks delete those textures, and onResume forgets the ids and rebuilds the
 * selector.
 */
package com.melvezo.comicsracing.menu;

import android.content.Intent;

import com.scoreloop.client.android.ui.GameItemsScreenActivity;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.Chapter;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.MoveAnimation;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Sprite;

import java.util.Vector;

public class TrackSelectScreen extends BaseScene {
    /**
     * Centre of the selector frame, where previews slide to or from. LEFT_POSITION lies 143 to the
     * left, the same step createPreview moves; RIGHT_POSITION lies 142 to the right.
     */
    private static final Vector2D CENTER_POSITION = new Vector2D(370, 101);
    private static final int DIRECTION_BACK = -1;
    private static final int DIRECTION_FORWARD = 1;
    private static final Vector2D LEFT_POSITION = new Vector2D(227, CENTER_POSITION.y);
    private static final float PREVIEW_PIVOT = 0.5f;
    /**
     * Size of the preview and the frame; buildSelector spans 64 either side of the centre, so the
     * frame runs from (306,37) to (434,165).
     */
    private static final Vector2D PREVIEW_SIZE = new Vector2D((float) 128, (float) 128);
    private static final Vector2D RIGHT_POSITION = new Vector2D(512, CENTER_POSITION.y);
    /**
     * Index into app.chapters.chapters of the pack shown in the centre; the wrap-around in the two
     * show methods keeps it within 0..size-1.
     */
    private int currentIndex;
    /**
     * Replaced on every buildSelector call, so any caller must first remove the old one from
     * sprites.
     */
    private PolygonButton selectorFrame;
    /**
     * Kept as a field so the show methods can hide it when the pack has no unlocked levels.
     */
    private ListButton nextButton;
    private Label trackLabel;
    /**
     * One slot per chapter, null until currentTextureId fills it. The length is fixed when the
     * screen is built, since initializers run after super(parent).
     */
    private Integer[] textureIds = new Integer[this.app.chapters.chapters.size()];
    /**
     * Holds the MoveAnimations started by the show methods, so clearPreviews can stop them.
     */
    private Vector previews = new Vector();

    public TrackSelectScreen(GameRenderer parent) {
        super(parent);
    }

    final void showGameItems() {
        this.activity.requestSettle();
        Intent intent = new Intent(this.app.context, GameItemsScreenActivity.class);
        // Evaluates to 0 | 4 = 4; the boxing does not change the value.
        Integer viewFlags = ((Integer) 0).intValue() | 4;
        intent.putExtra("gameItemsMode", 0);
        intent.putExtra("viewFlags", viewFlags);
        this.app.context.startActivity(intent);
    }

    /**
     * Slides the current pack out to the right and the next one in from the left, wrapping from
     * the last pack to the first. The frame and title are gone during the slide and return only
     * when ReselectNextListener calls buildSelector.
     */
    final void showNextTrack() {
        this.sprites.remove(this.selectorFrame);
        this.sprites.remove(this.trackLabel);
        clearPreviews();
        // Created before the index changes, so it shows the old pack, moving from the centre by
        // +143 to x=513.
        Animation preview = createPreview(CENTER_POSITION, 1);
        // Wraps forward: with 4 packs, index 3 becomes 0. There must be at least one chapter,
        // since a size of 0 would divide by zero.
        this.currentIndex = (this.currentIndex + 1) % this.app.chapters.chapters.size();
        // Created after the index changes, so this one carries the new pack, sliding from x=227
        // into the centre at 370.
        Animation outgoingPreview = createPreview(LEFT_POSITION, 1);
        this.effects.add(outgoingPreview);
        this.effects.add(preview);
        outgoingPreview.start();
        preview.start();
        // Recorded so that the next arrow tap, through clearPreviews, can stop both animations if
        // they are still running.
        this.previews.add(outgoingPreview);
        this.previews.add(preview);
        // The rebuild is tied to the incoming slide, not the outgoing one.
        outgoingPreview.listener = new ReselectNextListener(this);
        // When the new pack has no unlocked levels, the next button is hidden and selectorFrame's
        // enabled flag is cleared; otherwise both are turned back on.
        if (this.app.unlocks.getUnlockedLevelsInPack(this.currentIndex).length == 0) {
            this.nextButton.visible = false;
            this.selectorFrame.enabled = false;
            return;
        }
        this.nextButton.visible = true;
        this.selectorFrame.enabled = true;
    }

    /**
     * Mirror of showNextTrack: the old pack slides left from the centre to x=227, and the new one
     * slides in from x=512, ending at 512 − 143 = 369.
     */
    final void showPreviousTrack() {
        this.sprites.remove(this.selectorFrame);
        this.sprites.remove(this.trackLabel);
        clearPreviews();
        Animation preview = createPreview(CENTER_POSITION, -1);
        // Wraps backward: index 0 becomes size − 1, for example 3 with 4 packs.
        this.currentIndex--;
        if (this.currentIndex < 0) {
            this.currentIndex = this.app.chapters.chapters.size() - 1;
        }
        Animation outgoingPreview = createPreview(RIGHT_POSITION, -1);
        this.effects.add(outgoingPreview);
        this.effects.add(preview);
        outgoingPreview.start();
        preview.start();
        this.previews.add(outgoingPreview);
        this.previews.add(preview);
        outgoingPreview.listener = new ReselectPreviousListener(this);
        if (this.app.unlocks.getUnlockedLevelsInPack(this.currentIndex).length == 0) {
            this.nextButton.visible = false;
            this.selectorFrame.enabled = false;
            return;
        }
        this.nextButton.visible = true;
        this.selectorFrame.enabled = true;
    }

    /**
     * Reached both from the next button and from a tap on the selector frame; the pack index is
     * written to app.tracker first, and then fadeTo starts the transition.
     */
    final void startGame() {
        this.app.tracker.selectedPack = this.currentIndex;
        fadeTo(new TrackSelectScreen2(this.activity));
    }

    /**
     * Builds the frame for currentIndex as a square polygon button whose corners are
     * CENTER_POSITION ± half of PREVIEW_SIZE, textured across the full 0..1 UV range, plus the
     * pack title label. It only adds to sprites, so callers remove the previous frame and label
     * first; buildLayout clears sprites instead.
     */
    final void buildSelector() {
        this.selectorFrame = new PolygonButton("", new Vector2D[]{new Vector2D(CENTER_POSITION.x - (PREVIEW_SIZE.x / 2.0f), CENTER_POSITION.y - (PREVIEW_SIZE.y / 2.0f)), new Vector2D(CENTER_POSITION.x + (PREVIEW_SIZE.x / 2.0f), CENTER_POSITION.y - (PREVIEW_SIZE.y / 2.0f)), new Vector2D(CENTER_POSITION.x + (PREVIEW_SIZE.x / 2.0f), CENTER_POSITION.y + (PREVIEW_SIZE.y / 2.0f)), new Vector2D(CENTER_POSITION.x - (PREVIEW_SIZE.x / 2.0f), CENTER_POSITION.y + (PREVIEW_SIZE.y / 2.0f))}, currentTextureId(), new Vector2D[]{new Vector2D(0.0f, 0.0f), new Vector2D(1.0f, 0.0f), new Vector2D(1.0f, 1.0f), new Vector2D(0.0f, 1.0f)});
        // The title spans x 292..448, the same band as the preview clip and the arrows' inner
        // edges.
        this.trackLabel = new Label(((Chapter) this.app.chapters.chapters.elementAt(this.currentIndex)).title, new Vector2D(292, 170), 156.0f, HAlign.Center, 0.25f, Colors.blue);
        this.selectorFrame.state = ClickMode.Normal;
        this.selectorFrame.color = Colors.blue;
        this.selectorFrame.screenSpace = true;
        this.selectorFrame.addListener(new StartGameButtonListener(this));
        this.sprites.add(this.selectorFrame);
        this.sprites.add(this.trackLabel);
    }

    /**
     * Builds a visible MoveAnimation of the current pack's picture, moving from start to start +
     * 143 × direction along x. The caller picks the pack by calling this before or after changing
     * currentIndex.
     */
    private Animation createPreview(Vector2D start, int direction) {
        // These four values scale the clip rectangle; for example, with screenWidth 1024 and sx
        // 512, the clip's x is 292 × 1024 / 512 = 584, truncated to int.
        float sx = this.camera.getAlpha();
        float sy = this.camera.getX();
        float screenWidth = this.camera.getY();
        float screenHeight = this.camera.getRotation();
        // From LEFT_POSITION with direction 1, the end is (370,101); from CENTER_POSITION with −1,
        // it is (227,101).
        Vector2D endPoint = Vector2D.add(start, new Vector2D((float) (143 * direction), 0.0f));
        MoveAnimation animation = new MoveAnimation(currentTextureId(), PREVIEW_SIZE, start, endPoint, 0.5f, 0.0f);
        animation.visible = true;
        // Clip the sliding preview to the frame area, converted to screen pixels
        animation.setClip((int) ((292.0f * screenWidth) / sx), (int) ((129.0f * screenHeight) / sy), (int) ((156.0f * screenWidth) / sx), (int) ((158.0f * screenHeight) / sy));
        return animation;
    }

    /**
     * On a miss, the id is the current chapter's getPageCount() result, which stays stored until
     * onResume nulls the slot.
     */
    private int currentTextureId() {
        // Preview textures are created once per pack and cached
        if (this.textureIds[this.currentIndex] != null) {
            return this.textureIds[this.currentIndex].intValue();
        }
        int textureId = ((Chapter) this.app.chapters.chapters.elementAt(this.currentIndex)).getPageCount();
        this.textureIds[this.currentIndex] = Integer.valueOf(textureId);
        return textureId;
    }

    /**
     * Stops each animation held in previews and takes it out of effects, so an arrow tap in the
     * middle of a slide does not leave older slides running.
     */
    private void clearPreviews() {
        for (int ii = 0; ii < this.previews.size(); ii++) {
            Animation obsolete = (Animation) this.previews.elementAt(ii);
            obsolete.stop();
            this.effects.remove(obsolete);
        }
    }

    /**
     * Rebuilds the whole sprite list: it clears the list, adds the fixed widgets and then calls
     * buildSelector, so a repeated call does not duplicate sprites.
     */
    @Override
    protected void buildLayout() {
        float sx = this.camera.getAlpha();
        float sy = this.camera.getX();
        // Scale factors from the 512 × 256 design size; with sx 1024, sxd is 2, and the left
        // arrow's tip at 250 lands at 500.
        float sxd = sx / getDesignWidth();
        float syd = sy / getDesignHeight();
        // The arrow triangles take their picture from a region of the backdrop texture through
        // these UVs.
        PolygonButton leftArrow = new PolygonButton("", new Vector2D[]{new Vector2D(292.0f * sxd, 22.0f * syd), new Vector2D(292.0f * sxd, 180.0f * syd), new Vector2D(250.0f * sxd, 100.0f * syd)}, Textures.selectSeasonMenuBackground, new Vector2D[]{new Vector2D(0.568f, 0.085f), new Vector2D(0.568f, 0.699f), new Vector2D(0.488f, 0.39f)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
        PolygonButton rightArrow = new PolygonButton("", new Vector2D[]{new Vector2D(448.0f * sxd, 22.0f * syd), new Vector2D(490.0f * sxd, 100.0f * syd), new Vector2D(448.0f * sxd, 180.0f * syd)}, Textures.selectSeasonMenuBackground, new Vector2D[]{new Vector2D(0.875f, 0.085f), new Vector2D(0.955f, 0.39f), new Vector2D(0.875f, 0.699f)}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
        // Unlike the arrows, these widgets get fixed coordinates that are not scaled by sxd or
        // syd.
        ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(268.0f, 207.0f), 94.0f, 64.0f, Textures.backButton, Vector2D.Zero, new Vector2D(64.0f, 64.0f), 0.3f, Colors.blue);
        this.nextButton = new ListButton(StringResources.getString(R.string.menu_next), new Vector2D(384.0f, 207.0f), 104.0f, 64.0f, Textures.nextButton, Vector2D.Zero, new Vector2D(64.0f, 64.0f), 0.3f, Colors.blue);
        String balanceStr = "";
        // A null balance leaves the label empty instead of showing null.
        if (this.app.inventory.getBalanceAmount() != null) {
            balanceStr = this.app.inventory.getBalanceAmount().toString();
        }
        Label balanceLabel = new Label(balanceStr, new Vector2D(180.0f, 11.0f), 60.0f, HAlign.Right, VAlign.Top, 0.3f, Colors.crimson);
        Sprite plusSign = new Sprite(Textures.coin, new Vector2D(240.0f, 11.0f), new Vector2D(18.0f, 18.0f), 0.0f);
        ListButton getMoreButton = new ListButton(StringResources.getString(R.string.menu_buy_more_track), new Vector2D(370.0f, 2.0f), 236.0f, 35.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.3f, Colors.blue);
        Label chooseTrack = new Label(StringResources.getString(R.string.menu_pack_select), new Vector2D(0.0f, 22.0f), 130.0f, HAlign.Center, VAlign.Top, 0.4f, Colors.blue);
        getMoreButton.alignment = HAlign.Center;
        backButton.state = ClickMode.Normal;
        backButton.contentOffset = new Vector2D(32.0f, 20.0f);
        backButton.labelOffset = new Vector2D(1.0f, 1.0f);
        this.nextButton.state = ClickMode.Normal;
        this.nextButton.contentOffset = new Vector2D(40.0f, 20.0f);
        this.nextButton.labelOffset = new Vector2D(1.0f, 1.0f);
        // Right arrow goes to the next pack, left arrow to the previous one, next button to
        // startGame, back to the renderer's requestUpdate, and buy more to game items after
        // authorization.
        rightArrow.addListener(new AdvanceTrackButtonListener(this));
        this.nextButton.addListener(new StartGameListener(this));
        leftArrow.addListener(new PreviousTrackListener(this));
        backButton.addListener(new LeaveButtonListener(this));
        getMoreButton.addListener(new BuyMoreListener(this));
        Sprite backdrop = new Sprite(Textures.selectSeasonMenuBackground, Vector2D.Zero, new Vector2D(sx, sy), 0.0f);
        // The backdrop covers the full sx × sy extent and goes into the list first, ahead of every
        // widget.
        this.sprites.clear();
        this.sprites.add(backdrop);
        this.sprites.add(getMoreButton);
        this.sprites.add(leftArrow);
        this.sprites.add(rightArrow);
        this.sprites.add(backButton);
        this.sprites.add(this.nextButton);
        this.sprites.add(chooseTrack);
        this.sprites.add(balanceLabel);
        this.sprites.add(plusSign);
        buildSelector();
    }

    /**
     * Design width and height that buildLayout divides the camera extent by to scale the arrow
     * coordinates.
     */
    @Override
    protected float getDesignWidth() {
        return 512.0f;
    }

    @Override
    protected float getDesignHeight() {
        return 256.0f;
    }

    /**
     * Frees every cached preview texture but leaves the ids in textureIds; onResume is what clears
     * them.
     */
    @Override
    public void onPause() {
        for (int ww = 0; ww < this.textureIds.length; ww++) {
            if (this.textureIds[ww] != null) {
                this.app.sceneManager.deleteTexture(this.textureIds[ww].intValue());
            }
        }
    }

    /**
     * Forgets every cached id before rebuilding, so buildSelector fetches a fresh texture id for
     * the current pack instead of reusing one freed in onPause.
     */
    @Override
    public void onResume() {
        for (int ww = 0; ww < this.textureIds.length; ww++) {
            this.textureIds[ww] = null;
        }
        // The old frame and label are removed first because buildSelector only adds.
        this.sprites.remove(this.selectorFrame);
        this.sprites.remove(this.trackLabel);
        buildSelector();
    }

    /**
     * Releases the same cached textures as onPause.
     */
    @Override
    public void onStop() {
        for (int ww = 0; ww < this.textureIds.length; ww++) {
            if (this.textureIds[ww] != null) {
                this.app.sceneManager.deleteTexture(this.textureIds[ww].intValue());
            }
        }
    }
}
