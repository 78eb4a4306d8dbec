/*
 * A global registry of texture ids held in plain static fields. Loading writes them once the
 * images are uploaded, and drawing code reads them, with no locking. A zero id means the texture
 * is not loaded yet.
 */
package com.melvezo.comicsracing.render;

/**
 * GL texture ids of the shared textures, published by ResourceManager once they are uploaded; they
 * stay 0 until then.
 */
public class Textures {

	public static int checkBoxChecked;
	public static int checkBoxUnchecked;
	public static int gridLineVertical;
	public static int gridLineHorizontal;
	public static int movementArrow;
	public static int background;
	public static int backButton;
	public static int nextButton;
	public static int startButton;
	public static int hideButton;
	public static int showButton;
	public static int nextCarButton;
	public static int prevCarButton;
	public static int greenButton;
	public static int redButton;
	public static int selectSeasonMenuBackground;
	public static int selectCarMenuBackground;
	public static int mainMenuBackground;
	public static int menuBackground;
	public static int multiplayerBackground;
	public static int blackMenuBackground;
	public static int wanOptionBackground;
	public static int loadingScreenBackground;
	/**
	 * Fixed length 10, so only indices 0 to 9 exist; each entry stays 0 until it is loaded.
	 */
	public static int[] playerSprites = new int[10];
	public static int aiPlayerSlot;
	public static int noPlayerSlot;
	/**
	 * Fixed length 7: indices 0 to 6.
	 */
	public static int[] lightSprites = new int[7];
	public static int crashSprite;
	public static int crashText;
	public static int itemLocked;
	public static int itemLockedBuyable;
	public static int noAvatar;
	public static int scoreboardBackground;
	public static int achievementBackground;
	public static int aiThinkingSprite;
	/**
	 * Fixed length 6: indices 0 to 5.
	 */
	public static int[] trainingSprites = new int[6];
	public static int twitterButton;
	public static int vkButton;
	public static int facebookButton;
	public static int googlePlusButton;
	public static int crownSprite;
	public static int starSprite;
	public static int sliderBody;
	public static int scoreloopIcon;
	public static int settingsButton;
	public static int backgroundAchievements;
	public static int achievementProgressMask;
	public static int achievementLocked;
	public static int achievementUnlocked;
	public static int coin;
	public static int addFriend;
	public static int circle;
}
