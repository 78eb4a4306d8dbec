/*
 * Shows the player's owned cars one at a time and lets them browse, pick one or buy more.
 * buildLayout places the static widgets and a clickable selector over the current car. The arrows
 * call onNextCar or onPreviousCar, which remove the selector, slide the old and new car textures
 * upward as clipped animations, and restore the selector when the incoming animation reports an
 * event. selectedIndex into carIds is the state these steps share. Choosing a car writes its id
 * into the tracker's slots and fades to track selection.
 */
package com.melvezo.comicsracing.menu;

import android.content.Intent;

import com.scoreloop.client.android.ui.GameItemsScreenActivity;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.animation.Animation;
import com.melvezo.comicsracing.animation.MoveAnimation;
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

import java.util.Vector;

public class CarSelectScreen extends BaseScene
{
	private static final float SCALE = 0.5f;
	private static final int NO_INDEX = -1;
	/**
	 * Width and height of a car on screen; showSelector centres its quad on CAR_POSITION using
	 * these sizes.
	 */
	private static final Vector2D CAR_SIZE = new Vector2D(42.0f, 84.0f);
	/**
	 * 183 / 0.5 and 65 / 0.5 give (366, 130), where the selected car rests; NEXT_POSITION lies 143
	 * below it, exactly one createCar step.
	 */
	private static final Vector2D CAR_POSITION = new Vector2D(183 / SCALE, 65 / SCALE);
	private static final Vector2D NEXT_POSITION = new Vector2D(366.0f, 273.0f);
	/**
	 * Index into carIds of the car being shown; it starts at 0 and is kept in 0..carCount-1 by the
	 * wrap-around in onNextCar and onPreviousCar.
	 */
	private int selectedIndex;
	private int carCount;
	/**
	 * Owned car ids, read once in the constructor; each value indexes Textures.playerSprites.
	 */
	private Integer[] carIds;
	private PolygonButton selector;
	/**
	 * Car animations started by browse steps, so that a later step can stop them and take them out
	 * of effects.
	 */
	private Vector previews;

	public CarSelectScreen(GameRenderer renderer)
	{
		super(renderer);

		// Everything below assumes at least one owned car: an empty array makes carCount 0, and
		// then the modulo in onNextCar and the carIds lookup in showSelector throw.
		this.carIds = this.app.unlocks.getOwnedCarIds();
		this.carCount = this.carIds.length;
		this.previews = new Vector();
	}

	/**
	 * Builds an animation that moves the texture of the car at selectedIndex from startPosition by
	 * offset * 143 vertically, so callers must set selectedIndex first. For offset -1 from
	 * NEXT_POSITION (366, 273), the target is (366, 130), which is CAR_POSITION.
	 */
	private Animation createCar(Vector2D startPosition, int offset)
	{
		float viewWidth = this.camera.getAlpha();
		float viewHeight = this.camera.getX();
		float tileX = this.camera.getY();
		float tileY = this.camera.getRotation();
		Vector2D toPosition = Vector2D.add(startPosition, new Vector2D(0.0f, offset * 143));

		MoveAnimation car = new MoveAnimation(Textures.playerSprites[this.carIds[this.selectedIndex].intValue()], CAR_SIZE, startPosition, toPosition, SCALE, 0.0f);

		car.visible = true;
		// The clip rectangle 292, 100, 156, 168 is scaled per axis by the ratio of the camera
		// values read above.
		car.setClip((int) (292 * tileX / viewWidth), (int) (100 * tileY / viewHeight), (int) (156 * tileX / viewWidth), (int) (168 * tileY / viewHeight));

		return car;
	}

	/**
	 * Settles the activity, then launches Scoreloop's game items activity; viewFlags evaluates to
	 * 0 | 4 = 4. The buy-more listener calls this directly, or its callback calls it after
	 * authorization.
	 */
	final void openGameItems()
	{
		this.activity.requestSettle();

		Intent intent = new Intent(this.app.context, GameItemsScreenActivity.class);
		Integer viewFlags = Integer.valueOf(0).intValue() | 4;
		intent.putExtra("gameItemsMode", 0);
		intent.putExtra("viewFlags", viewFlags);
		this.app.context.startActivity(intent);
	}

	final void onNextCar()
	{
		// The static selector is taken out so that only the animated cars show while they move;
		// CarSelectPreviewListener adds a fresh one later.
		this.sprites.remove(this.selector);

		// Stops and unhooks the animations from an earlier click, so a quick second tap does not
		// leave old slides running.
		clearPreviews();

		// The outgoing car is built before selectedIndex changes, so it keeps the old car's
		// texture; it slides from (366, 130) up to (366, -13).
		Animation oldCarEffect = createCar(CAR_POSITION, -1);
		// Wraps forward: with three cars, index 2 becomes 0.
		this.selectedIndex = ((this.selectedIndex + 1) % this.carCount);
		Animation newCarEffect = createCar(NEXT_POSITION, -1);

		this.effects.add(newCarEffect);
		this.effects.add(oldCarEffect);

		newCarEffect.start();
		oldCarEffect.start();

		this.previews.add(newCarEffect);
		this.previews.add(oldCarEffect);

		// Only the incoming car reports back, so the selector returns when that animation fires
		// its event.
		newCarEffect.listener = new CarSelectPreviewListener(this);
	}

	final void onPreviousCar()
	{
		this.sprites.remove(this.selector);

		clearPreviews();

		Animation oldCarEffect = createCar(CAR_POSITION, -1);
		// Steps back and wraps from 0 to carCount - 1, so 0 becomes 2 when there are three cars.
		this.selectedIndex -= 1;
		if (this.selectedIndex < 0)
		{
			this.selectedIndex = (this.carCount - 1);
		}
		// Built after the index change, so it carries the previous car's texture and slides up
		// from NEXT_POSITION into CAR_POSITION, the same direction as in onNextCar.
		Animation newCarEffect = createCar(NEXT_POSITION, -1);
		this.effects.add(newCarEffect);
		this.effects.add(oldCarEffect);
		newCarEffect.start();
		oldCarEffect.start();

		this.previews.add(newCarEffect);
		this.previews.add(oldCarEffect);
		newCarEffect.listener = new CarSelectPreviewListener2(this);
	}

	/**
	 * Replaces the tracker's slots with a four-entry array: slot 0 gets the chosen car id and
	 * slots 1 to 3 get -1. The screen then fades to track selection.
	 */
	final void onSelectCar()
	{
		this.app.tracker.slots = new int[4];
		this.app.tracker.slots[0] = this.carIds[this.selectedIndex];
		for (int i = 1; i < 4; i++)
		{
			this.app.tracker.slots[i] = -1;
		}
		fadeTo(new TrackSelectScreen(this.activity));
	}

	/**
	 * Rebuilds the clickable car as a quad centred on CAR_POSITION, from (345, 88) to (387, 172)
	 * for the 42 by 84 size, and maps the whole car texture onto it with UVs from 0 to 1. Each
	 * call makes a new button, which onNextCar and onPreviousCar later remove from sprites.
	 */
	final void showSelector()
	{
		this.selector = new PolygonButton("", new Vector2D[] { new Vector2D(CAR_POSITION.x - CAR_SIZE.x / 2.0f, CAR_POSITION.y - CAR_SIZE.y / 2.0f), new Vector2D(CAR_POSITION.x + CAR_SIZE.x / 2.0f, CAR_POSITION.y - CAR_SIZE.y / 2.0f), new Vector2D(CAR_POSITION.x + CAR_SIZE.x / 2.0f, CAR_POSITION.y + CAR_SIZE.y / 2.0f), new Vector2D(CAR_POSITION.x - CAR_SIZE.x / 2.0f, CAR_POSITION.y + CAR_SIZE.y / 2.0f) }, Textures.playerSprites[this.carIds[this.selectedIndex].intValue()], new Vector2D[] { new Vector2D(0.0f, 0.0f), new Vector2D(1.0f, 0.0f), new Vector2D(1.0f, 1.0f), new Vector2D(0.0f, 1.0f) });

		this.selector.state = ClickMode.Normal;
		this.selector.color = Colors.blue;
		this.selector.screenSpace = true;
		this.selector.addListener(new CarSelectSelectListener(this));

		this.sprites.add(this.selector);
	}

	/**
	 * Stops each tracked animation and removes it from effects.
	 */
	private void clearPreviews()
	{
		for (int i = 0; i < this.previews.size(); i++)
		{
			Animation preview = (Animation) this.previews.elementAt(i);
			preview.stop();
			this.effects.remove(preview);
		}
	}

	@Override
	protected void buildLayout()
	{
		// The camera's getAlpha and getX supply the view size here; dividing by the 512 by 256
		// design size gives the per-axis scale for the arrow polygons.
		float viewWidth = this.camera.getAlpha();
		float viewHeight = this.camera.getX();
		float designWidth = getDesignWidth();
		float designHeight = getDesignHeight();
		float scaleX = viewWidth / designWidth;
		float scaleY = viewHeight / designHeight;

		// The arrow texture coordinates are close to their design positions divided by 512 and
		// 256, such as 292 / 512 ≈ 0.57 and 180 / 256 ≈ 0.70, so each arrow shows its own patch of
		// the menu background.
		PolygonButton previousArrow = new PolygonButton("", new Vector2D[] { new Vector2D(292 * scaleX, 22 * scaleY), new Vector2D(292 * scaleX, 180 * scaleY), new Vector2D(250 * scaleX, 100 * scaleY) }, Textures.selectCarMenuBackground, new Vector2D[] { new Vector2D(0.568f, 0.085f), new Vector2D(0.568f, 0.699f), new Vector2D(0.488f, 0.39f) }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);

		PolygonButton nextArrow = new PolygonButton("", new Vector2D[] { new Vector2D(448 * scaleX, 22 * scaleY), new Vector2D(490 * scaleX, 100 * scaleY), new Vector2D(448 * scaleX, 180 * scaleY) }, Textures.selectCarMenuBackground, new Vector2D[] { new Vector2D(0.875f, 0.085f), new Vector2D(0.955f, 0.39f), new Vector2D(0.875f, 0.699f) }, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);

		ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(268.0f, 207.0f), 94.0f, 64.0f, Textures.backButton, Vector2D.Zero, new Vector2D(64.0f, 64.0f), 0.3f, Colors.blue);

		ListButton nextButton = new ListButton(StringResources.getString(R.string.menu_next), new Vector2D(384.0f, 207.0f), 104.0f, 64.0f, Textures.nextButton, Vector2D.Zero, new Vector2D(64.0f, 64.0f), 0.3f, Colors.blue);

		Label label = new Label(StringResources.getString(R.string.menu_car_select), new Vector2D(0.0f, 22.0f), 130.0f, HAlign.Center, VAlign.Top, 0.4f, Colors.blue);

		// A null balance shows as an empty label rather than the text null.
		String coinsLabel = this.app.inventory.getBalanceAmount() != null ? this.app.inventory.getBalanceAmount().toString() : "";

		Label balanceLabel = new Label(coinsLabel, new Vector2D(180.0f, 11.0f), 60.0f, HAlign.Right, VAlign.Top, 0.3f, Colors.crimson);

		Sprite coinIcon = new Sprite(Textures.coin, new Vector2D(240.0f, 11.0f), new Vector2D(18.0f, 18.0f), 0.0f);

		ListButton buyMoreButton = new ListButton(StringResources.getString(R.string.menu_buy_more_car), new Vector2D(370.0f, 2.0f), 175.0f, 35.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.3f, Colors.blue);

		buyMoreButton.alignment = HAlign.Center;

		backButton.state = ClickMode.Normal;
		backButton.contentOffset = new Vector2D(32.0f, 20.0f);
		backButton.labelOffset = new Vector2D(1.0f, 1.0f);

		nextButton.state = ClickMode.Normal;
		nextButton.contentOffset = new Vector2D(32.0f, 20.0f);
		nextButton.labelOffset = new Vector2D(1.0f, 1.0f);

		// Wiring: the right arrow browses forward, Next confirms the car, the left arrow browses
		// back, and Back and Buy more go to their own listeners.
		nextArrow.addListener(new CarSelectNextCarListener(this));

		nextButton.addListener(new CarSelectNextListener(this));

		previousArrow.addListener(new CarSelectPreviousListener(this));

		backButton.addListener(new CarSelectBackListener(this));

		buyMoreButton.addListener(new CarSelectBuyMoreListener(this));

		Sprite bg = new Sprite(Textures.selectCarMenuBackground, Vector2D.Zero, new Vector2D(viewWidth, viewHeight), 0.0f);
		// Clearing first drops any earlier widgets, including an old selector, before the list is
		// refilled with the background first.
		this.sprites.clear();
		this.sprites.add(bg);
		this.sprites.add(buyMoreButton);
		this.sprites.add(previousArrow);
		this.sprites.add(nextArrow);
		this.sprites.add(backButton);
		this.sprites.add(nextButton);
		this.sprites.add(label);
		this.sprites.add(balanceLabel);
		this.sprites.add(coinIcon);

		// Adds the initial selector for the car at the current selectedIndex.
		showSelector();
	}

	@Override
	protected float getDesignWidth()
	{
		return 512.0f;
	}

	@Override
	protected float getDesignHeight()
	{
		return 256.0f;
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onStop()
	{
	}
}
