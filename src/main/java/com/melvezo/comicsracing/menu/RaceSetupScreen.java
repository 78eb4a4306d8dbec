/*
 * Lets the player fill four racer slots before a race. Slots 0 and 1 form the left column and
 * slots 2 and 3 the right, one row each. Each slot cycles through the owned car ids, then an AI
 * entry, then an empty entry, tracked as an index in slotIndex. An arrow click removes the slot's
 * still sprite, slides the old picture out and the new one in with two clipped MoveAnimations, and
 * re-adds a still sprite once the incoming slide reports completion. The next button is shown only
 * when at least two slots hold owned cars. startRace turns the indices into ids in
 * app.tracker.slots and fades to track selection.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.ScreenHolder;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.MoveAnimation;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Sprite;

public class RaceSetupScreen extends BaseScene {
    /**
     * Vertical pitch between the two rows of a column, in design units.
     */
    private static final int ROW_HEIGHT = 60;
    /**
     * Left column geometry in design units. The previous-arrow edge is at x 66, the slot picture
     * at x 130, and the next-arrow edge at x 194. The first row starts at y 80, with its number
     * label at x 20.
     */
    private static final Vector2D LEFT_SLOT_ORIGIN = new Vector2D(130, 80);
    /**
     * Slot picture size. The x value (42) is used as the slot's vertical extent when centering it
     * in a row, and half the y value (42) as a horizontal offset.
     */
    private static final Vector2D SLOT_SIZE = new Vector2D(42, 84);
    private static final int TOP_ROW_INDEX = 1;
    private static final Vector2D LEFT_ARROW_ORIGIN = new Vector2D(66, 80);
    private static final Vector2D LEFT_ARROW_END = new Vector2D(194, 80);
    private static final Vector2D LEFT_NUMBER_ORIGIN = new Vector2D(20, 80);
    /**
     * Right column geometry, laid out like the left column but shifted: arrows at x 316 and 444,
     * slot picture at x 380, label at x 270.
     */
    private static final Vector2D RIGHT_ARROW_ORIGIN = new Vector2D(316, 80);
    private static final Vector2D RIGHT_SLOT_ORIGIN = new Vector2D(380, 80);
    private static final Vector2D RIGHT_ARROW_END = new Vector2D(444, 80);
    private static final Vector2D RIGHT_NUMBER_ORIGIN = new Vector2D(270, 80);
    private static final float HALF_SCALE = 0.5f;
    /**
     * Field initializers run after the BaseScene constructor returns, so app must already be set
     * by then.
     */
    private Integer[] raceIds = app.unlocks.getOwnedCarIds();
    private int racerCount = raceIds.length;
    /**
     * Two more positions than owned cars: index racerCount is the AI entry and racerCount + 1 the
     * empty entry. With 3 cars, indices 0 to 2 are cars, 3 is AI and 4 is empty.
     */
    private int cycleLength = racerCount + 2;
    private Sprite[] slotSprites;
    /**
     * Current cycle position for each of the four slots.
     */
    private int[] slotIndex = new int[4];
    /**
     * For each slot, the incoming [0] and outgoing [1] slide animations, kept so the next click
     * can stop and remove them.
     */
    private Animation[][] slotItems;
    private ListButton nextButton;

    public RaceSetupScreen(GameRenderer activityArg) {
        super(activityArg);
        // Slots start at indices 0, 1, 2 and 3. With fewer than two owned cars, some of these lie
        // past the empty entry; getSlotTexture and startRace treat any such index as empty.
        for (int i = 0; i < slotIndex.length; i++) {
            slotIndex[i] = i;
        }
    }

    /**
     * Creates a sliding slot animation, clipped to the slot's row on screen
     *
     * @param slotArg slot number
     */
    private Animation createSlotItem(int slotArg, Vector2D startPosArg, int nudgeArg) {
        // The camera values are used as design width and height and screen width and height, to
        // convert the design-space clip rectangle into pixels.
        float designWidth = camera.getAlpha();
        float designHeight = camera.getX();
        float screenWidth = camera.getY();
        float screenHeight = camera.getRotation();
        // Every slide moves right by (64 + 42) × nudgeArg units, so 106 units for nudgeArg 1.
        Vector2D nudge = new Vector2D((64 + SLOT_SIZE.y / 2) * nudgeArg, 0);
        Vector2D targetPos = Vector2D.add(startPosArg, nudge);
        MoveAnimation animation = new MoveAnimation(getSlotTexture(slotArg), SLOT_SIZE, startPosArg, targetPos, HALF_SCALE, getSlotDuration(slotArg));
        animation.visible = true;
        if (slotArg < 2) {
            // The clip spans the left arrows' horizontal gap and one row height. The y value is
            // flipped to count up from the bottom edge. With a design height of 256 and a screen
            // height of 1024, slot 1's row bottom at 200 gives y = 1024 − 800 = 224 and a height
            // of 240.
            animation.setClip(
                    (int) (LEFT_ARROW_ORIGIN.x * screenWidth / designWidth),
                    (int) (screenHeight - (screenHeight * (LEFT_ARROW_ORIGIN.y + (slotArg * ROW_HEIGHT) + ROW_HEIGHT) / designHeight)),
                    (int) (screenWidth * (LEFT_ARROW_END.x - LEFT_ARROW_ORIGIN.x) / designWidth),
                    (int) (screenHeight * ROW_HEIGHT / designHeight));
        } else {
            // Same clip for the right column, using row slotArg − 2 and the right arrows' x range.
            animation.setClip((int) (RIGHT_ARROW_ORIGIN.x * screenWidth / designWidth),
                    (int) (screenHeight - (screenHeight * (RIGHT_ARROW_ORIGIN.y + ((slotArg - 2) * ROW_HEIGHT) + ROW_HEIGHT) / designHeight)),
                    (int) (screenWidth * (RIGHT_ARROW_END.x - RIGHT_ARROW_ORIGIN.x) / designWidth),
                    (int) (screenHeight * ROW_HEIGHT / designHeight));

        }
        return animation;
    }

    /**
     * Animates a slot one step forward. Any sprite or slides still in progress for the slot are
     * removed first, so repeated clicks do not stack animations.
     */
    void advanceSlot(int slotArg) {
        sprites.remove(slotSprites[slotArg]);
        clearSlot(slotArg);
        Animation item1;
        Animation item2;
        if (slotArg < 2) {
            // Created before the index changes, so this outgoing picture still uses the old
            // texture. For slot 0 it starts at (130, 110), the row center, and slides to x 236.
            item1 = createSlotItem(slotArg, new Vector2D(LEFT_SLOT_ORIGIN.x, LEFT_SLOT_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + (slotArg * ROW_HEIGHT)), 1);
            // Wraps after the empty entry. With 3 cars, index 4 becomes 0.
            slotIndex[slotArg] = (slotIndex[slotArg] + 1) % cycleLength;
            // The incoming picture uses the new texture. It starts left of the arrow at x 66 − 42
            // = 24 and slides to x 130, taking the outgoing picture's old place.
            item2 = createSlotItem(slotArg, new Vector2D(LEFT_ARROW_ORIGIN.x - (SLOT_SIZE.y / 2), LEFT_ARROW_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + (slotArg * ROW_HEIGHT)), 1);
        } else {
            item1 = createSlotItem(slotArg, new Vector2D(RIGHT_SLOT_ORIGIN.x, RIGHT_SLOT_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + ((slotArg - 2) * ROW_HEIGHT)), 1);
            slotIndex[slotArg] = (slotIndex[slotArg] + 1) % cycleLength;
            item2 = createSlotItem(slotArg, new Vector2D(RIGHT_ARROW_ORIGIN.x - (SLOT_SIZE.y / 2), RIGHT_ARROW_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + ((slotArg - 2) * ROW_HEIGHT)), 1);
        }
        // Both slides are registered as effects so the frame loop updates and renders them.
        effects.add(item2);
        effects.add(item1);
        item2.start();
        item1.start();
        slotItems[slotArg][0] = item2;
        slotItems[slotArg][1] = item1;
        // Recomputed on every change, since the choice may add or remove an owned car from the
        // count.
        nextButton.visible = hasEnoughRacers();
        // The still sprite comes back only through this listener on the incoming slide, showing
        // the slot's new entry.
        item2.listener = new SlotAdvanceDoneListener(this, slotArg);
    }

    /**
     * Same as advanceSlot, except the index steps back. Both slides still move right.
     */
    void retreatSlot(int slotArg) {
        sprites.remove(slotSprites[slotArg]);
        clearSlot(slotArg);
        Animation item1;
        Animation item2;
        if (slotArg < 2) {
            item1 = createSlotItem(slotArg, new Vector2D(LEFT_SLOT_ORIGIN.x, LEFT_SLOT_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + (slotArg * ROW_HEIGHT)), 1);
            slotIndex[slotArg] = slotIndex[slotArg] - 1;
            // Stepping back from 0 wraps to the empty entry, index cycleLength − 1.
            if (slotIndex[slotArg] < 0) slotIndex[slotArg] = cycleLength - 1;
            item2 = createSlotItem(slotArg, new Vector2D(LEFT_ARROW_ORIGIN.x - (SLOT_SIZE.y / 2), LEFT_ARROW_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + (slotArg * ROW_HEIGHT)), 1);
        } else {
            item1 = createSlotItem(slotArg, new Vector2D(RIGHT_SLOT_ORIGIN.x, RIGHT_SLOT_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + ((slotArg - 2) * ROW_HEIGHT)), 1);
            slotIndex[slotArg] = slotIndex[slotArg] - 1;
            if (slotIndex[slotArg] < 0) slotIndex[slotArg] = cycleLength - 1;
            item2 = createSlotItem(slotArg, new Vector2D(RIGHT_ARROW_ORIGIN.x - (SLOT_SIZE.y / 2), RIGHT_ARROW_ORIGIN.y + (SLOT_SIZE.x / 2) + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + ((slotArg - 2) * ROW_HEIGHT)), 1);
        }
        effects.add(item2);
        effects.add(item1);
        item2.start();
        item1.start();
        slotItems[slotArg][0] = item2;
        slotItems[slotArg][1] = item1;
        nextButton.visible = hasEnoughRacers();
        // The still sprite comes back only through this listener on the incoming slide.
        item2.listener = new SlotRetreatDoneListener(this, slotArg);
    }

    /**
     * Places the still picture for a slot and records it in slotSprites so the next click can
     * remove it. For slot 1 on the left, the position is (130 + 42, 80 + 9 + 60) = (172, 149).
     */
    void addSlotSprite(int slotArg) {
        if (slotArg < 2) {
            slotSprites[slotArg] = new Sprite(getSlotTexture(slotArg), new Vector2D(LEFT_SLOT_ORIGIN.x + (SLOT_SIZE.y / 2), LEFT_SLOT_ORIGIN.y + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + (slotArg * ROW_HEIGHT)),
                    SLOT_SIZE, getSlotDuration(slotArg));
            sprites.add(slotSprites[slotArg]);
        } else {
            slotSprites[slotArg] = new Sprite(getSlotTexture(slotArg), new Vector2D(RIGHT_SLOT_ORIGIN.x + (SLOT_SIZE.y / 2), RIGHT_SLOT_ORIGIN.y + ((ROW_HEIGHT - SLOT_SIZE.x) / 2) + ((slotArg - 2) * ROW_HEIGHT)),
                    SLOT_SIZE, getSlotDuration(slotArg));
            sprites.add(slotSprites[slotArg]);
        }
    }

    private int getSlotTexture(int slotArg) {
        // Owned slots index playerSprites by car id. The AI entry and every index beyond it get
        // the AI and empty textures.
        return (slotIndex[slotArg] < raceIds.length) ? Textures.playerSprites[raceIds[slotIndex[slotArg]]] :
                (slotIndex[slotArg] == raceIds.length) ? Textures.aiPlayerSlot : Textures.noPlayerSlot;
    }

    private int getSlotDuration(int slotArg) {
        // The same value, 90, is returned for every slot. It becomes the slide duration and the
        // Sprite's last argument.
        return 90;
    }

    private void clearSlot(int slotArg) {
        // Stops and removes both slide animations for the slot; an empty entry is skipped.
        for (int i = 0; i < slotItems[slotArg].length; i++) {
            if (slotItems[slotArg][i] != null) {
                slotItems[slotArg][i].stop();
                effects.remove(slotItems[slotArg][i]);
            }
        }
    }

    /**
     * Counts only slots holding an owned car; AI and empty entries do not count. Slot indices {0,
     * 3, 4, 1} with 3 cars give a count of 2, so the result is true.
     */
    private boolean hasEnoughRacers() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (slotIndex[i] < racerCount) count++;
        }
        return (count >= 2);
    }

    final void startRace() {
        // Encodes each slot as a catalog id, -1 for random (an AI racer), or -2 for empty.
        app.tracker.slots = new int[4];
        // With raceIds {4, 7, 9} and slot indices {2, 3, 4, 0}, the result is {9, −1, −2, 4}.
        for (int i = 0; i < 4; i++) {
            if (slotIndex[i] < raceIds.length) {
                app.tracker.slots[i] = raceIds[slotIndex[i]];
            } else if (slotIndex[i] == raceIds.length) {
                // random racer
                app.tracker.slots[i] = -1;
            } else {
                // empty slot
                app.tracker.slots[i] = -2;
            }
        }
        // The slot array is complete before the fade to track selection begins.
        fadeTo(new TrackSelectScreen(activity));

    }

    @Override
    protected void buildLayout() {
        // Emptying the list first means a repeated layout pass does not leave duplicate widgets.
        sprites.clear();

        float designWidth = camera.getAlpha();
        float designHeight = camera.getX();
        final ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(268, 207), 94, 64, Textures.backButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
        nextButton = new ListButton(StringResources.getString(R.string.menu_next), new Vector2D(384, 207), 104, 64, Textures.nextButton, Vector2D.Zero, new Vector2D(64, 64), 0.3f, Colors.blue);
        Label playerLabel = new Label(StringResources.getString(R.string.menu_player_setup), new Vector2D(10, 5), HAlign.Left, 0.4f, Colors.blue);

        backButton.state = ClickMode.Normal;
        backButton.contentOffset = new Vector2D(32, 20);
        backButton.labelOffset = new Vector2D(1, 1);

        nextButton.state = ClickMode.Normal;
        nextButton.contentOffset = new Vector2D(32, 20);
        nextButton.labelOffset = new Vector2D(1, 1);

        nextButton.addListener(new StartRaceListener(this));
        backButton.addListener(new BackClickListener(this));

        // Added first, so the background precedes the buttons and labels in the sprite list.
        Sprite background = new Sprite(Textures.background, Vector2D.Zero, new Vector2D(designWidth, designHeight), 0);

        sprites.add(background);
        sprites.add(backButton);
        sprites.add(nextButton);
        sprites.add(playerLabel);

        PolygonButton arrowBtn1;
        PolygonButton arrowBtn2;
        Label numberLabel;
        // Both arrays must exist before the loop, since addSlotSprite writes slotSprites and later
        // clicks read slotItems.
        slotSprites = new Sprite[4];
        slotItems = new Animation[4][2];
        for (int i = 0; i < 4; i++) {
            if (i < 2) {
                // A left-pointing triangle on the row's left edge at x 66, with its tip 25 units
                // further left at the row's mid-height.
                arrowBtn1 = new PolygonButton("", new Vector2D[]{
                        new Vector2D(LEFT_ARROW_ORIGIN.x, LEFT_ARROW_ORIGIN.y + (i * ROW_HEIGHT)),
                        new Vector2D(LEFT_ARROW_ORIGIN.x, LEFT_ARROW_ORIGIN.y + (i * ROW_HEIGHT) + ROW_HEIGHT),
                        new Vector2D(LEFT_ARROW_ORIGIN.x - 25, LEFT_ARROW_ORIGIN.y + (i * ROW_HEIGHT) + (ROW_HEIGHT / 2))
                },
                        Textures.prevCarButton, new Vector2D[]{
                        new Vector2D(1, 0),
                        new Vector2D(1, 1),
                        new Vector2D(0, 0.5f)
                }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
                // A right-pointing triangle on the edge at x 194, with its tip at x 219.
                arrowBtn2 = new PolygonButton("", new Vector2D[]{
                        new Vector2D(LEFT_ARROW_END.x, LEFT_ARROW_END.y + (i * ROW_HEIGHT)),
                        new Vector2D(LEFT_ARROW_END.x, LEFT_ARROW_END.y + (i * ROW_HEIGHT) + ROW_HEIGHT),
                        new Vector2D(LEFT_ARROW_END.x + 25, LEFT_ARROW_END.y + (i * ROW_HEIGHT) + (ROW_HEIGHT / 2))
                },
                        Textures.nextCarButton, new Vector2D[]{
                        new Vector2D(0, 0),
                        new Vector2D(0, 1),
                        new Vector2D(1, 0.5f)
                }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
                // Labels the row 1 or 2, pushed down by half the scaled line height at 0.3.
                numberLabel = new Label("" + (i + 1), new Vector2D(LEFT_NUMBER_ORIGIN.x, LEFT_NUMBER_ORIGIN.y + (i * ROW_HEIGHT) + ScreenHolder.current.scaledLineHeight(0.3f) * HALF_SCALE), HAlign.Left, 0.3f, Colors.blue);
            } else {
                // The right column repeats the same shapes for rows slot − 2 at x 316 and 444, and
                // numbers them 3 and 4.
                arrowBtn1 = new PolygonButton("", new Vector2D[]{
                        new Vector2D(RIGHT_ARROW_ORIGIN.x, RIGHT_ARROW_ORIGIN.y + ((i - 2) * ROW_HEIGHT)),
                        new Vector2D(RIGHT_ARROW_ORIGIN.x, RIGHT_ARROW_ORIGIN.y + ((i - 2) * ROW_HEIGHT) + ROW_HEIGHT),
                        new Vector2D(RIGHT_ARROW_ORIGIN.x - 25, RIGHT_ARROW_ORIGIN.y + ((i - 2) * ROW_HEIGHT) + (ROW_HEIGHT / 2))
                },
                        Textures.prevCarButton, new Vector2D[]{
                        new Vector2D(1, 0),
                        new Vector2D(1, 1),
                        new Vector2D(0, 0.5f)
                }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
                arrowBtn2 = new PolygonButton("", new Vector2D[]{
                        new Vector2D(RIGHT_ARROW_END.x, RIGHT_ARROW_END.y + ((i - 2) * ROW_HEIGHT)),
                        new Vector2D(RIGHT_ARROW_END.x, RIGHT_ARROW_END.y + ((i - 2) * ROW_HEIGHT) + ROW_HEIGHT),
                        new Vector2D(RIGHT_ARROW_END.x + 25, RIGHT_ARROW_END.y + ((i - 2) * ROW_HEIGHT) + (ROW_HEIGHT / 2))
                }, Textures.nextCarButton, new Vector2D[]{
                new Vector2D(0, 0),
                new Vector2D(0, 1),
                new Vector2D(1, 0.5f)
        }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
                numberLabel = new Label("" + (i + 1), new Vector2D(RIGHT_NUMBER_ORIGIN.x, RIGHT_NUMBER_ORIGIN.y + ((i - 2) * ROW_HEIGHT) + ScreenHolder.current.scaledLineHeight(0.3f) * HALF_SCALE), HAlign.Left, 0.3f, Colors.blue);
            }
            // Adds the starting still picture for the slot before the row's arrows are wired.
            addSlotSprite(i);
            // The left-pointing arrow advances the slot and the right-pointing one steps it back.
            arrowBtn1.addListener(new IncrementSlotListener(this));
            arrowBtn2.addListener(new DecrementSlotListener(this));
            // The listeners cast this tag back to Integer to learn which slot was clicked.
            arrowBtn1.tag = i;
            arrowBtn2.tag = i;
            arrowBtn1.state = ClickMode.Normal;
            arrowBtn2.state = ClickMode.Normal;
            sprites.add(arrowBtn1);
            sprites.add(arrowBtn2);
            sprites.add(numberLabel);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    protected float getDesignWidth() {
        return 512;
    }

    @Override
    protected float getDesignHeight() {
        return 256;
    }
}
