/*
 * Offers two ways to race, hot seat and network play, plus a back button. buildLayout splits one
 * background texture into two polygon buttons whose texture coordinates match their screen shapes.
 * startHotSeat and startMultiPlayer set the tracker's mode and fade to the matching setup screen.
 * onMultiPlayerSelected first checks inventory authorization and hands a ReloadRequestListener to
 * authorize when it is missing.
 */
package com.melvezo.comicsracing.menu;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.GameMode;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.render.VAlign;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Sprite;

public class GameModeScreen extends BaseScene
{
	public GameModeScreen(GameRenderer renderer)
	{
		super(renderer);

		AppServices.getInstance().unlocks.getOwnedCarIds();
	}

	/**
	 * Goes straight to multiplayer when already authorized; otherwise it passes authorization a
	 * ReloadRequestListener built for this screen.
	 */
	final void onMultiPlayerSelected()
	{
		if (this.app.inventory.isAuthorized())
		{
			startMultiPlayer();
		}
		else
		{
			this.app.inventory.authorize(new ReloadRequestListener(this));
		}
	}

	final void startHotSeat()
	{
		this.app.tracker.mode = GameMode.HotSeat;

		fadeTo(new RaceSetupScreen(this.activity));
	}

	final void startMultiPlayer()
	{
		this.app.tracker.mode = GameMode.MultiPlayer;

		fadeTo(new MultiplayerScreen(this.activity));
	}

	@Override
	protected void buildLayout()
	{
		float viewWidth = this.camera.getAlpha();
		float viewHeight = this.camera.getX();
		float designWidth = getDesignWidth();
		float designHeight = getDesignHeight();
		// View size divided by the 512 by 256 design size gives the per-axis factor applied to
		// every polygon vertex below.
		float scaleX = viewWidth / designWidth;
		float scaleY = viewHeight / designHeight;
		// Hot seat covers the left part: a quad from x 0 to 264 at the top and to 272 at the
		// bottom, in design units. Its UVs are those x values over 512 (264 / 512 ≈ 0.515, 272 /
		// 512 ≈ 0.531), so it shows the matching slice of wanOptionBackground.
		PolygonButton hotSeatButton = new PolygonButton(StringResources.getString(R.string.menu_hotseat), new Vector2D[] {
				new Vector2D(0.0f, 0.0f), new Vector2D(264.0f * scaleX, 0.0f), new Vector2D(272.0f * scaleX, 256.0f * scaleY), new Vector2D(0.0f, 256.0f * scaleY)
			}, Textures.wanOptionBackground,
			new Vector2D[] {
				new Vector2D(0.0f, 0.0f), new Vector2D(0.515f, 0.0f), new Vector2D(0.531f, 1.0f), new Vector2D(0.0f, 1.0f)
			}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		// The network button starts at x 274, with UV 274 / 512 ≈ 0.535, which leaves a thin strip
		// between the two buttons that belongs to neither.
		PolygonButton wanButton = new PolygonButton(StringResources.getString(R.string.menu_wan), new Vector2D[] {
				new Vector2D(274.0f * scaleX, 0.0f), new Vector2D(512.0f * scaleX, 0.0f), new Vector2D(512.0f * scaleX, 256.0f * scaleY), new Vector2D(274.0f * scaleX, 256.0f * scaleY)
			}, Textures.wanOptionBackground,
			new Vector2D[] {
				new Vector2D(0.536f, 0.0f), new Vector2D(1.0f, 0.0f), new Vector2D(1.0f, 1.0f), new Vector2D(0.536f, 1.0f)
			}, HAlign.Center, VAlign.Top, 0.3f, true, Colors.blue);
		ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(384.0f, 215.0f), 104.0f, 64.0f, Textures.backButton, Vector2D.Zero, new Vector2D(64.0f, 64.0f), 0.3f, Colors.blue);

		hotSeatButton.labelOffset = new Vector2D(1.0f, 1.0f);

		wanButton.labelOffset = new Vector2D(1.0f, 1.0f);

		backButton.labelOffset = new Vector2D(1.0f, 1.0f);

		hotSeatButton.shadowed = true;
		wanButton.shadowed = true;

		hotSeatButton.state = ClickMode.Multiple;
		wanButton.state = ClickMode.Multiple;
		backButton.state = ClickMode.Normal;
		backButton.contentOffset = new Vector2D(32.0f, 20.0f);

		Sprite bg = new Sprite(Textures.wanOptionBackground, Vector2D.Zero, new Vector2D(viewWidth, viewHeight), 0.0f);

		// Each button gets its own listener object, constructed with this screen.
		backButton.addListener(new LeaveScreenListener(this));

		hotSeatButton.addListener(new AdvanceTrackListener(this));

		wanButton.addListener(new GameItemsListener(this));

		// The list is cleared and refilled with the background first, then the two halves, then
		// back.
		this.sprites.clear();
		this.sprites.add(bg);
		this.sprites.add(hotSeatButton);
		this.sprites.add(wanButton);
		this.sprites.add(backButton);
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
