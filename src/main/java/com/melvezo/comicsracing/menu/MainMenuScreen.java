/*
 * Serves as a Scoreloop hub with buttons for game items, leaderboards, profile and buddies, plus
 * back. Each open method settles the activity, then starts the matching Scoreloop activity through
 * an Intent on the app context. buildLayout creates the four Scoreloop buttons hidden and asks the
 * inventory to authorize, handing the buttons to MainMenuLoadedCallback, which shows them once
 * authorization completes.
 */
package com.melvezo.comicsracing.menu;

import android.content.Intent;

import com.scoreloop.client.android.ui.BuddiesScreenActivity;
import com.scoreloop.client.android.ui.GameItemsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.matrix.StringResources;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.render.Colors;
import com.melvezo.comicsracing.render.GameRenderer;
import com.melvezo.comicsracing.render.HAlign;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.widgets.ClickMode;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.Sprite;

public class MainMenuScreen extends BaseScene
{
	public MainMenuScreen(GameRenderer renderer)
	{
		super(renderer);
	}

	/**
	 * Same launch as the car-select screen's openGameItems: the extras are gameItemsMode 0 and
	 * viewFlags 0 | 4 = 4.
	 */
	final void openGameItems()
	{
		activity.requestSettle();

		Intent intent = new Intent(app.context, GameItemsScreenActivity.class);
		Integer viewFlags = Integer.valueOf(0).intValue() | 4;
		intent.putExtra("gameItemsMode", 0);
		intent.putExtra("viewFlags", viewFlags);
		app.context.startActivity(intent);
	}

	/**
	 * Opens the leaderboards activity with the extras mode 2 and leaderboard 0.
	 */
	final void openLeaderboards()
	{
		activity.requestSettle();

		Intent intent = new Intent(app.context, LeaderboardsScreenActivity.class);
		intent.putExtra("mode", 2);
		intent.putExtra("leaderboard", 0);
		app.context.startActivity(intent);
	}

	final void openProfile()
	{
		activity.requestSettle();

		Intent intent = new Intent(app.context, ProfileScreenActivity.class);
		app.context.startActivity(intent);
	}
	
	final void openBuddies()
	{
		activity.requestSettle();

		Intent intent = new Intent(app.context, BuddiesScreenActivity.class);
		app.context.startActivity(intent);
	}
	
	/**
	 * Only asks the activity for an update; no screen change happens here.
	 */
	public final void goBack()
	{
		activity.requestUpdate();
	}

	@Override
	protected void buildLayout()
	{
		float viewWidth = this.camera.getAlpha();
		float viewHeight = this.camera.getX();

		Label scoreloopTitle = new Label(StringResources.getString(R.string.menu_scoreloop), new Vector2D(10.0f, 5.0f), HAlign.Left, 0.4f, Colors.blue);

		// The four Scoreloop buttons share a centre x of 256 and step down 40 units, from y 65 to
		// 185.
		ListButton itemsButton = new ListButton(StringResources.getString(R.string.menu_scoreloop_items), new Vector2D(256.0f, 65.0f), 170.0f, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
		ListButton leaderboardsButton = new ListButton(StringResources.getString(R.string.menu_scoreloop_leadboards), new Vector2D(256.0f, 105.0f), 170.0f, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
		ListButton profileButton = new ListButton(StringResources.getString(R.string.menu_scoreloop_profile), new Vector2D(256.0f, 145.0f), 170.0f, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
		ListButton buddiesButton = new ListButton(StringResources.getString(R.string.menu_scoreloop_frinds), new Vector2D(256.0f, 185.0f), 170.0f, 50.0f, 0, Vector2D.Zero, Vector2D.Zero, 0.4f, Colors.blue);
		ListButton backButton = new ListButton(StringResources.getString(R.string.menu_back), new Vector2D(384.0f, 207.0f), 94.0f, 64.0f, Textures.backButton, Vector2D.Zero, new Vector2D(64.0f, 64.0f), 0.3f, Colors.blue);

		backButton.labelOffset = new Vector2D(1.0f, 1.0f);
		backButton.state = ClickMode.Normal;
		backButton.contentOffset = new Vector2D(32.0f, 20.0f);

		itemsButton.state = ClickMode.Multiple;
		leaderboardsButton.state = ClickMode.Multiple;
		profileButton.state = ClickMode.Multiple;
		buddiesButton.state = ClickMode.Multiple;

		itemsButton.labelOffset = new Vector2D(1.0f, 1.0f);
		leaderboardsButton.labelOffset = new Vector2D(1.0f, 1.0f);
		profileButton.labelOffset = new Vector2D(1.0f, 1.0f);
		buddiesButton.labelOffset = new Vector2D(1.0f, 1.0f);

		itemsButton.alignment = HAlign.Center;
		leaderboardsButton.alignment = HAlign.Center;
		profileButton.alignment = HAlign.Center;
		buddiesButton.alignment = HAlign.Center;

		// The background is sized to the full view read from the camera.
		Sprite bg = new Sprite(Textures.blackMenuBackground, Vector2D.Zero, new Vector2D(viewWidth, viewHeight), 0.0f);

		itemsButton.addListener(new MainMenuScoreloopItemsListener(this));

		leaderboardsButton.addListener(new MainMenuScoreloopLeaderboardsListener(this));

		profileButton.addListener(new MainMenuScoreloopProfileListener(this));

		buddiesButton.addListener(new MainMenuScoreloopBuddiesListener(this));

		backButton.addListener(new MainMenuBackListener(this));

		this.sprites.clear();
		this.sprites.add(bg);
		this.sprites.add(scoreloopTitle);

		this.sprites.add(itemsButton);
		this.sprites.add(leaderboardsButton);
		this.sprites.add(profileButton);
		this.sprites.add(buddiesButton);

		this.sprites.add(backButton);

		// default invisible
		itemsButton.visible = false;
		leaderboardsButton.visible = false;
		profileButton.visible = false;
		buddiesButton.visible = false;

		// Authorization is requested on every layout build with no isAuthorized check, unlike on
		// the car-select and game-mode screens. The callback holds the four buttons so that it can
		// make them visible.
		this.app.inventory.authorize(new MainMenuLoadedCallback(this, itemsButton, leaderboardsButton, profileButton, buddiesButton));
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
