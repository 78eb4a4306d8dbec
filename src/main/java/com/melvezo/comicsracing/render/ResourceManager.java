/*
 * Loads the game's textures, sounds, font, shader sources and level packs as named work units,
 * then publishes the results into static holders that the render code reads. The caller first sets
 * the context with setGameContext, then calls loadWithProgress, which builds every unit, runs each
 * unit's load step and reports percent progress to a loading screen. Later, initialize runs each
 * unit's apply step, copies texture ids, sound indexes, the font connection and shader programs
 * into Textures, RenderState, ScreenHolder and ShaderPrograms, then gives each shader its
 * attribute map and links it. Single textures can also be created and deleted on demand outside
 * this batch.
 */
package com.melvezo.comicsracing.render;

import android.opengl.GLES20;

import com.melvezo.comicsracing.R;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.loading.AddComicUnitOfWork;
import com.melvezo.comicsracing.loading.ConnectUnitOfWork;
import com.melvezo.comicsracing.loading.LoadingScreenView;
import com.melvezo.comicsracing.loading.RawTextLoadUnit;
import com.melvezo.comicsracing.loading.SelectIndexUnit;
import com.melvezo.comicsracing.loading.TextureFromAssetsUnitOfWork;
import com.melvezo.comicsracing.loading.TextureFromResourceUnitOfWork;
import com.melvezo.comicsracing.loading.TextureUnitOfWork;
import com.melvezo.comicsracing.loading.UnitOfWork;

import java.nio.IntBuffer;
import java.util.Scanner;
import java.util.Vector;

/**
 * Resources are kept twice: once in per-kind arrays, so each loader can cast its lookups to the
 * right unit type, and once in the flat resources array, so load and apply can be driven by a
 * single loop and a single progress count.
 */
public class ResourceManager {

	/**
	 * Seventy texture units built by createTextures; their names are the keys that loadTextures
	 * looks up.
	 */
	private TextureUnitOfWork[] textures;
	/**
	 * Eight sound units whose index field becomes a RenderState sound value.
	 */
	private SelectIndexUnit[] sounds;
	/**
	 * Holds one font unit, looked up as MainFont.
	 */
	private ConnectUnitOfWork[] fonts;
	/**
	 * Shader units, each built from two raw resource ids and keyed by a short name that
	 * loadShaders maps to a ShaderPrograms field.
	 */
	private RawTextLoadUnit[] shaders;
	/**
	 * Level pack units read from the levelpacks raw resource, one per line, so their count depends
	 * on that file.
	 */
	private AddComicUnitOfWork[] levelPacks;
	
	/**
	 * Concatenation of the five arrays above, in the order textures, sounds, fonts, shaders, level
	 * packs; both loops in this class walk it in that order.
	 */
	private UnitOfWork[] resources;
	
	/**
	 * Supplies the Android context that createLevelPacks uses to open the levelpacks raw resource,
	 * so it must be set before loadWithProgress runs.
	 */
	private AppServices gameContext;
	
	/**
	 * Must run after loadWithProgress, since resources and the per-kind arrays are only created
	 * there; called first, resources.length throws a NullPointerException.
	 */
	public void initialize() {
		// Every unit is applied before any loader reads it, because the loaders read fields such
		// as textureId, index, connection and data from the units; this is the same
		// load-then-apply order that createTexture follows for one texture.
		for (int i = 0; i < resources.length; i++) {
			resources[i].apply();
		}
		
		// loadShaders must come before initShaders, which reads the ShaderPrograms fields it
		// fills; the other loaders write separate holders and could run in any order.
		loadTextures(textures);
		loadSounds(sounds);
		loadFonts(fonts);
		loadShaders(shaders);
		loadLevelPacks(levelPacks);
		
		initShaders();

		// Only asks the JVM to run a collection; the runtime may ignore the request.
		System.gc();
	}
	
	/**
	 * Rebuilds all units on each call, so calling it twice creates new units and drops the old
	 * ones. Only the load step runs here; apply is left for initialize.
	 */
	public void loadWithProgress(LoadingScreenView loadingScreen) {
		createResources();
		
		for (int i = 0; i < resources.length; i++) {					
			resources[i].load();
			// Progress is a percentage in float: with 4 resources the steps are 25, 50, 75, 100,
			// so the last call reaches 100 apart from float rounding. The array always holds at
			// least the 87 fixed units, so the division never has a zero count.
			loadingScreen.setProgress((i + 1) * (100.0f / resources.length));
		}
	}
		
	/**
	 * Linear search that returns the first unit whose name matches, or null when none does;
	 * callers cast and dereference the result directly, so a missing name surfaces as a
	 * NullPointerException in the caller.
	 */
	private static UnitOfWork findResourceByName(String name, UnitOfWork[] resource) {
		for (int i = 0; i < resource.length; i++) {
			// The match uses ==, which compares String references rather than contents.
			if (resource[i].getName() == name) {
				return resource[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Publishes the MainFont unit's connection as ScreenHolder.current, the one font created by
	 * createFonts.
	 */
	private void loadFonts(ConnectUnitOfWork[] fonts) {
		ConnectUnitOfWork connection = (ConnectUnitOfWork)findResourceByName("MainFont", fonts);
		
		ScreenHolder.current = connection.connection;
	}
	
	/**
	 * Level pack units still go through load and apply in the shared loops above; this method
	 * publishes nothing from them.
	 */
	private void loadLevelPacks(AddComicUnitOfWork[] levelPacks){		
	}
	
	/**
	 * Wires each named shader's data into a numbered ShaderPrograms field. The numbering does not
	 * follow the list order in createShaders: test goes to 2, font to 4, fade to 1, colored to 5,
	 * tiled to 3, track to 6, scroll to 7 and progress to 8, so check this mapping when adding or
	 * renaming a shader.
	 */
	private void loadShaders(RawTextLoadUnit[] shaders) {
		RawTextLoadUnit shader;

		shader = (RawTextLoadUnit)findResourceByName("test", shaders);
		ShaderPrograms.shaderProgram2 = shader.data;
		
		shader = (RawTextLoadUnit)findResourceByName("font", shaders);
		ShaderPrograms.shaderProgram4 = shader.data;
		
		shader = (RawTextLoadUnit)findResourceByName("fade", shaders);
		ShaderPrograms.shaderProgram1 = shader.data;
		
		shader = (RawTextLoadUnit)findResourceByName("colored", shaders);
		ShaderPrograms.shaderProgram5 = shader.data;

		shader = (RawTextLoadUnit)findResourceByName("tiled", shaders);
		ShaderPrograms.shaderProgram3 = shader.data;

		shader = (RawTextLoadUnit)findResourceByName("track", shaders);
		ShaderPrograms.shaderProgram6 = shader.data;

		shader = (RawTextLoadUnit)findResourceByName("scroll", shaders);
		ShaderPrograms.shaderProgram7 = shader.data;

		shader = (RawTextLoadUnit)findResourceByName("progress", shaders);
		ShaderPrograms.shaderProgram8 = shader.data;
	}
	
	/**
	 * Copies each sound unit's index into RenderState: alarm, crash, achievement, finish, and a
	 * four-element beep array.
	 */
	private void loadSounds(SelectIndexUnit[] sounds) {
		int alarm = ((SelectIndexUnit)findResourceByName("Alarm", sounds)).index;
		int carCrash = ((SelectIndexUnit)findResourceByName("CarCrash", sounds)).index;
		
		RenderState.alarmSound = alarm;
		RenderState.crashSound = carCrash;
		
		// Beep1 through Beep4 fill slots 0 through 3, so code that reads beepSounds can index it
		// from 0 to 3.
		RenderState.beepSounds = new int[4];
		RenderState.beepSounds[0] = ((SelectIndexUnit)findResourceByName("Beep1", sounds)).index;
		RenderState.beepSounds[1] = ((SelectIndexUnit)findResourceByName("Beep2", sounds)).index;
		RenderState.beepSounds[2] = ((SelectIndexUnit)findResourceByName("Beep3", sounds)).index;
		RenderState.beepSounds[3] = ((SelectIndexUnit)findResourceByName("Beep4", sounds)).index;
		
		RenderState.achievementSound = ((SelectIndexUnit)findResourceByName("Achievement", sounds)).index;
		RenderState.finishSound = ((SelectIndexUnit)findResourceByName("Finish", sounds)).index;
	}
	
	/**
	 * All lookups run before any Textures field is written, so a name missing from createTextures
	 * throws before Textures is changed at all, rather than leaving it half updated.
	 */
	private void loadTextures(TextureUnitOfWork[] textures) {
		int checkBoxChecked = ((TextureUnitOfWork)findResourceByName("CheckBoxChecked", textures)).textureId;
		int checkBoxUnchecked = ((TextureUnitOfWork)findResourceByName("CheckBoxUnchecked", textures)).textureId;
		int gridLineVertical = ((TextureUnitOfWork)findResourceByName("GridLineVertical", textures)).textureId;
		int gridLineHorizontal = ((TextureUnitOfWork)findResourceByName("GridLineHorizontal", textures)).textureId;
		int movementArrow = ((TextureUnitOfWork)findResourceByName("MovementArrow", textures)).textureId;
		
		int background = ((TextureUnitOfWork)findResourceByName("Background", textures)).textureId;
		
		int backButton = ((TextureUnitOfWork)findResourceByName("BackButton", textures)).textureId;
		int nextButton = ((TextureUnitOfWork)findResourceByName("NextButton", textures)).textureId;
		int startButton = ((TextureUnitOfWork)findResourceByName("StartButton", textures)).textureId;
		int hideButton = ((TextureUnitOfWork)findResourceByName("HideButton", textures)).textureId;
		int showButton = ((TextureUnitOfWork)findResourceByName("ShowButton", textures)).textureId;
		int nextCarButton = ((TextureUnitOfWork)findResourceByName("NextCarButton", textures)).textureId;
		int prevCarButton = ((TextureUnitOfWork)findResourceByName("PrevCarButton", textures)).textureId;
		int greenButton = ((TextureUnitOfWork)findResourceByName("GreenButton", textures)).textureId;
		int redButton = ((TextureUnitOfWork)findResourceByName("RedButton", textures)).textureId;
		int selectSeasonMenuBackground = ((TextureUnitOfWork)findResourceByName("SelectSeasonMenuBackground", textures)).textureId;
		int selectCarMenuBackground = ((TextureUnitOfWork)findResourceByName("SelectCarMenuBackground", textures)).textureId;
		int mainMenuBackground = ((TextureUnitOfWork)findResourceByName("MainMenuBackground", textures)).textureId;
		int menuBackground = ((TextureUnitOfWork)findResourceByName("MenuBackground", textures)).textureId;
		int multiplayerBackground = ((TextureUnitOfWork)findResourceByName("MultiplayerBackground", textures)).textureId;
		int blackMenuBackground = ((TextureUnitOfWork)findResourceByName("BlackMenuBackground", textures)).textureId;
		int wanOptionBackground = ((TextureUnitOfWork)findResourceByName("WANOptionBackground", textures)).textureId;
		int loadingScreenBackground = ((TextureUnitOfWork)findResourceByName("LoadingScreenBackground", textures)).textureId;
		
		// Ten player sprites, Player_1 to Player_10, land in slots 0 to 9.
		int[] playerSprites = new int[10];
		playerSprites[0] = ((TextureUnitOfWork)findResourceByName("Player_1", textures)).textureId;
		playerSprites[1] = ((TextureUnitOfWork)findResourceByName("Player_2", textures)).textureId;
		playerSprites[2] = ((TextureUnitOfWork)findResourceByName("Player_3", textures)).textureId;
		playerSprites[3] = ((TextureUnitOfWork)findResourceByName("Player_4", textures)).textureId;
		playerSprites[4] = ((TextureUnitOfWork)findResourceByName("Player_5", textures)).textureId;
		playerSprites[5] = ((TextureUnitOfWork)findResourceByName("Player_6", textures)).textureId;
		playerSprites[6] = ((TextureUnitOfWork)findResourceByName("Player_7", textures)).textureId;
		playerSprites[7] = ((TextureUnitOfWork)findResourceByName("Player_8", textures)).textureId;
		playerSprites[8] = ((TextureUnitOfWork)findResourceByName("Player_9", textures)).textureId;
		playerSprites[9] = ((TextureUnitOfWork)findResourceByName("Player_10", textures)).textureId;
		
		int aiPlayerSlot = ((TextureUnitOfWork)findResourceByName("AIPlayerSlot", textures)).textureId;
		int noPlayerSlot = ((TextureUnitOfWork)findResourceByName("NoPlayerSlot", textures)).textureId;
		
		// Seven light sprites in order: Light_on at 0, Light_1 to Light_5 at 1 to 5, and Light_off
		// at 6.
		int[] lightSprites = new int[7];
		lightSprites[0] = ((TextureUnitOfWork)findResourceByName("Light_on", textures)).textureId;
		lightSprites[1] = ((TextureUnitOfWork)findResourceByName("Light_1", textures)).textureId;
		lightSprites[2] = ((TextureUnitOfWork)findResourceByName("Light_2", textures)).textureId;
		lightSprites[3] = ((TextureUnitOfWork)findResourceByName("Light_3", textures)).textureId;
		lightSprites[4] = ((TextureUnitOfWork)findResourceByName("Light_4", textures)).textureId;
		lightSprites[5] = ((TextureUnitOfWork)findResourceByName("Light_5", textures)).textureId;
		lightSprites[6] = ((TextureUnitOfWork)findResourceByName("Light_off", textures)).textureId;
		
		int crashSprite = ((TextureUnitOfWork)findResourceByName("CrashSprite", textures)).textureId;
		int crashText = ((TextureUnitOfWork)findResourceByName("CrashText", textures)).textureId;
		
		int itemLocked = ((TextureUnitOfWork)findResourceByName("ItemLocked", textures)).textureId;
		int itemLockedBuyable = ((TextureUnitOfWork)findResourceByName("ItemLockedBuyable", textures)).textureId;
		
		int noAvatar = ((TextureUnitOfWork)findResourceByName("NoAvatar", textures)).textureId;
		
		int scoreboardBackground = ((TextureUnitOfWork)findResourceByName("ScoreboardBackground", textures)).textureId;
		int achievementBackground = ((TextureUnitOfWork)findResourceByName("AchievementBackground", textures)).textureId;
		
		int aiThinkingSprite = ((TextureUnitOfWork)findResourceByName("AIThinkingSprite", textures)).textureId;
		
		// Slots 0 and 1 reuse the Light_4 and Light_on textures, so they hold the same GL ids as
		// lightSprites[4] and lightSprites[0]; only slots 2 to 5 come from Training_3 to
		// Training_6. Deleting one of those shared ids affects both arrays.
		int[] trainingSprites = new int[6];
		trainingSprites[0] = ((TextureUnitOfWork)findResourceByName("Light_4", textures)).textureId;
		trainingSprites[1] = ((TextureUnitOfWork)findResourceByName("Light_on", textures)).textureId;
		trainingSprites[2] = ((TextureUnitOfWork)findResourceByName("Training_3", textures)).textureId;
		trainingSprites[3] = ((TextureUnitOfWork)findResourceByName("Training_4", textures)).textureId;
		trainingSprites[4] = ((TextureUnitOfWork)findResourceByName("Training_5", textures)).textureId;
		trainingSprites[5] = ((TextureUnitOfWork)findResourceByName("Training_6", textures)).textureId;
		
		int twitterButton = ((TextureUnitOfWork)findResourceByName("TwitterButton", textures)).textureId;
		int vkButton = ((TextureUnitOfWork)findResourceByName("VKButton", textures)).textureId;
		int facebookButton = ((TextureUnitOfWork)findResourceByName("FacebookButton", textures)).textureId;
		int googlePlusButton = ((TextureUnitOfWork)findResourceByName("GooglePlusButton", textures)).textureId;
		int crownSprite = ((TextureUnitOfWork)findResourceByName("CrownSprite", textures)).textureId;
		int starSprite = ((TextureUnitOfWork)findResourceByName("StarSprite", textures)).textureId;
		
		int sliderBody = ((TextureUnitOfWork)findResourceByName("SliderBody", textures)).textureId;
		int scoreloopIcon = ((TextureUnitOfWork)findResourceByName("ScoreloopIcon", textures)).textureId;
		int settingsButton = ((TextureUnitOfWork)findResourceByName("SettingsButton", textures)).textureId;
		int backgroundAchievements = ((TextureUnitOfWork)findResourceByName("BackgroundAchievements", textures)).textureId;
		int achievementProgressMask = ((TextureUnitOfWork)findResourceByName("AchievementProgressMask", textures)).textureId;
		int achievementLocked = ((TextureUnitOfWork)findResourceByName("AchievementLocked", textures)).textureId;
		int achievementUnlocked = ((TextureUnitOfWork)findResourceByName("AchievementUnlocked", textures)).textureId;
		int coin = ((TextureUnitOfWork)findResourceByName("Coin", textures)).textureId;
		int addFriend = ((TextureUnitOfWork)findResourceByName("AddFriend", textures)).textureId;
		int circle = ((TextureUnitOfWork)findResourceByName("Circle", textures)).textureId;
		
		Textures.checkBoxChecked = checkBoxChecked;
		Textures.checkBoxUnchecked = checkBoxUnchecked;
		Textures.gridLineVertical = gridLineVertical;
		Textures.gridLineHorizontal = gridLineHorizontal;
		Textures.movementArrow = movementArrow;
		
		Textures.background = background;
		Textures.backButton = backButton;
		Textures.nextButton = nextButton;
		Textures.startButton = startButton;
		Textures.hideButton = hideButton;
		Textures.showButton = showButton;
		Textures.nextCarButton = nextCarButton;
		Textures.prevCarButton = prevCarButton;
		Textures.greenButton = greenButton;
		Textures.redButton = redButton;
		Textures.selectSeasonMenuBackground = selectSeasonMenuBackground;
		Textures.selectCarMenuBackground = selectCarMenuBackground;
		Textures.mainMenuBackground = mainMenuBackground;
		Textures.menuBackground = menuBackground;
		Textures.multiplayerBackground = multiplayerBackground;
		Textures.blackMenuBackground = blackMenuBackground;
		Textures.wanOptionBackground = wanOptionBackground;
		Textures.loadingScreenBackground = loadingScreenBackground;
		
		// The local arrays are handed over by reference, so Textures ends up holding the very
		// arrays built above.
		Textures.playerSprites = playerSprites;
		Textures.aiPlayerSlot = aiPlayerSlot;
		Textures.noPlayerSlot = noPlayerSlot;
		
		Textures.lightSprites = lightSprites;
		Textures.crashSprite = crashSprite;
		Textures.crashText = crashText;
		
		Textures.itemLocked = itemLocked;
		Textures.itemLockedBuyable = itemLockedBuyable;
		
		Textures.noAvatar = noAvatar;
		
		Textures.scoreboardBackground = scoreboardBackground;
		Textures.achievementBackground = achievementBackground;
		
		Textures.aiThinkingSprite = aiThinkingSprite;
		Textures.trainingSprites =  trainingSprites;
		Textures.twitterButton = twitterButton;
		Textures.vkButton = vkButton;
		Textures.facebookButton = facebookButton;
		Textures.googlePlusButton = googlePlusButton;
		Textures.crownSprite = crownSprite;
		Textures.starSprite = starSprite;
		Textures.sliderBody = sliderBody;
		Textures.scoreloopIcon = scoreloopIcon;
		Textures.settingsButton = settingsButton;
		Textures.backgroundAchievements = backgroundAchievements;
		Textures.achievementProgressMask = achievementProgressMask;
		Textures.achievementLocked = achievementLocked;
		Textures.achievementUnlocked = achievementUnlocked;
		Textures.coin = coin;		
		Textures.addFriend = addFriend;
		Textures.circle = circle;
	}
	
	/**
	 * Gives each program an attribute map built with this manager and then links it, one pair per
	 * program, so every map is set before link is called on its program. VertexAttributeMap, used
	 * for the test program, binds pos to 0 and texPos to 1.
	 */
	private void initShaders() {
		ShaderPrograms.shaderProgram2.setAttribLocations(new VertexAttributeMap(this));
		
		ShaderPrograms.shaderProgram2.link();
		ShaderPrograms.shaderProgram4.setAttribLocations(new FirstVertexAttribMap(this));
		ShaderPrograms.shaderProgram4.link();
		ShaderPrograms.shaderProgram1.setAttribLocations(new SecondVertexAttribMap(this));
		ShaderPrograms.shaderProgram1.link();
		ShaderPrograms.shaderProgram5.setAttribLocations(new ThirdVertexAttribMap(this));
		ShaderPrograms.shaderProgram5.link();
		ShaderPrograms.shaderProgram3.setAttribLocations(new FourthVertexAttribMap(this));
		ShaderPrograms.shaderProgram3.link();
		ShaderPrograms.shaderProgram6.setAttribLocations(new LengthVertexAttribMap(this));
		ShaderPrograms.shaderProgram6.link();
		ShaderPrograms.shaderProgram7.setAttribLocations(new SixthVertexAttribMap(this));
		ShaderPrograms.shaderProgram7.link();
		ShaderPrograms.shaderProgram8.setAttribLocations(new SeventhVertexAttribMap(this));
		ShaderPrograms.shaderProgram8.link();
	}
	
	/**
	 * Builds the per-kind arrays, then copies them one after another into resources. With 70
	 * textures, 8 sounds, 1 font and 8 shaders, the offsets are 0 to 69 for textures, 70 to 77 for
	 * sounds, 78 for the font, 79 to 86 for shaders, and 87 onward for level packs.
	 */
	private void createResources() {
		textures = createTextures();
		
		sounds = createSounds();
		
		fonts = createFonts();
		
		shaders = createShaders();
		
		levelPacks = createLevelPacks();
		
		// The size is the sum of the five lengths, so every arraycopy below fits exactly and no
		// slot is left null.
		resources = new UnitOfWork[
		                            textures.length + 
		                            sounds.length +
		                            fonts.length +
		                            shaders.length +
		                            levelPacks.length
		                        ];
		
		int currentIndex = 0;
		
		System.arraycopy(textures, 0, resources, currentIndex, textures.length);
		currentIndex += textures.length;
		System.arraycopy(sounds, 0, resources, currentIndex, sounds.length);
		currentIndex += sounds.length;
		System.arraycopy(fonts, 0, resources, currentIndex, fonts.length);
		currentIndex += fonts.length;
		System.arraycopy(shaders, 0, resources, currentIndex, shaders.length);
		currentIndex += shaders.length;
		System.arraycopy(levelPacks, 0, resources, currentIndex, levelPacks.length);
		currentIndex += levelPacks.length;
	}
	
	/**
	 * Reads the levelpacks raw resource one line per pack, keeping file order. Each line needs at
	 * least four fields separated by semicolons; fewer fields throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private AddComicUnitOfWork[] createLevelPacks() {
		Vector<AddComicUnitOfWork> newLevelPacks = new Vector<AddComicUnitOfWork>();
		
		// getResources() on a null gameContext would throw here, which is why setGameContext must
		// come first.
		Scanner s = new Scanner(gameContext.context.getResources().openRawResource(R.raw.levelpacks));
					
		// hasNext looks for a token, so trailing blank lines end the loop; a blank line between
		// entries is still read by nextLine, splits into one empty field, and throws at
		// parameters[1].
		while (s.hasNext()) {
			String[] parameters = s.nextLine().split(";");
			
			String linkName = parameters[0];
			String name = parameters[1];
			String tableName = parameters[2];
			// Boolean.parseBoolean gives true only for the text true in any letter case; any other
			// value, including True with spaces around it, gives false.
			boolean isPreloaded = Boolean.parseBoolean(parameters[3]);
			
			// For example, the line a;b;c;true passes table c, a twice as link name, name b and
			// preloaded true, in the constructor's argument order shown here.
			newLevelPacks.add(new AddComicUnitOfWork(tableName, linkName, linkName, name, isPreloaded));
		}
		
		// Closing the Scanner also closes the raw resource stream it wraps.
		s.close();
		
		// Copies the Vector into an array that is exactly the right size, so toArray fills it in
		// place and returns that same array.
		AddComicUnitOfWork[] levelPacks = new AddComicUnitOfWork[newLevelPacks.size()];		
		newLevelPacks.toArray(levelPacks);
		
		return levelPacks;
	}
	
	/**
	 * Each entry pairs a lookup name with a drawable resource and two flags, which sit in the same
	 * positions as the animated and clampToEdge arguments of createTexture; in every entry here
	 * both flags have the same value. Names must match those in loadTextures exactly.
	 */
	private TextureUnitOfWork[] createTextures() {
		TextureUnitOfWork[] textures =
		new TextureUnitOfWork[] {
				new TextureFromResourceUnitOfWork("CheckBoxChecked", R.drawable.checked, false, false), 
				new TextureFromResourceUnitOfWork("CheckBoxUnchecked", R.drawable.unchecked, false, false), 
				new TextureFromResourceUnitOfWork("Background", R.drawable.background, false, false),
				new TextureFromResourceUnitOfWork("GridLineVertical", R.drawable.grid_vertical, false, false),
				new TextureFromResourceUnitOfWork("GridLineHorizontal", R.drawable.grid_horizontal, false, false),
				new TextureFromResourceUnitOfWork("MovementArrow", R.drawable.arrow, false, false),
				new TextureFromResourceUnitOfWork("BackButton", R.drawable.back, false, false),
				new TextureFromResourceUnitOfWork("NextButton", R.drawable.next, false, false),
				new TextureFromResourceUnitOfWork("StartButton", R.drawable.start, false, false),
				new TextureFromResourceUnitOfWork("HideButton", R.drawable.hide, false, false),
				new TextureFromResourceUnitOfWork("ShowButton", R.drawable.show, false, false),
				new TextureFromResourceUnitOfWork("NextCarButton", R.drawable.car_next, true, true),
				new TextureFromResourceUnitOfWork("PrevCarButton", R.drawable.car_prev, true, true),
				new TextureFromResourceUnitOfWork("GreenButton", R.drawable.flag_green, true, true),
				new TextureFromResourceUnitOfWork("RedButton", R.drawable.flag_red, true, true),
				new TextureFromResourceUnitOfWork("MainMenuBackground", R.drawable.main_menu, false, false),
				new TextureFromResourceUnitOfWork("SelectSeasonMenuBackground", R.drawable.select_season_menu, false, false),
				new TextureFromResourceUnitOfWork("SelectCarMenuBackground", R.drawable.car_select_menu, false, false),
				new TextureFromResourceUnitOfWork("MenuBackground", R.drawable.menu_background, false, false),
				new TextureFromResourceUnitOfWork("MultiplayerBackground", R.drawable.menu_mult, false, false),
				new TextureFromResourceUnitOfWork("BlackMenuBackground", R.drawable.menu_blank, false, false),
				new TextureFromResourceUnitOfWork("WANOptionBackground", R.drawable.multiplayer_mode, false, false),
				new TextureFromResourceUnitOfWork("LoadingScreenBackground", R.drawable.loading_screen, false, false),
				new TextureFromResourceUnitOfWork("Player_1", R.drawable.player_1, true, true),
				new TextureFromResourceUnitOfWork("Player_2", R.drawable.player_2, true, true),
				new TextureFromResourceUnitOfWork("Player_3", R.drawable.player_3, true, true),
				new TextureFromResourceUnitOfWork("Player_4", R.drawable.player_4, true, true),
				new TextureFromResourceUnitOfWork("Player_5", R.drawable.player_5, true, true),
				new TextureFromResourceUnitOfWork("Player_6", R.drawable.player_6, true, true),
				new TextureFromResourceUnitOfWork("Player_7", R.drawable.player_7, true, true),
				new TextureFromResourceUnitOfWork("Player_8", R.drawable.player_8, true, true),
				new TextureFromResourceUnitOfWork("Player_9", R.drawable.player_9, true, true),
				new TextureFromResourceUnitOfWork("Player_10", R.drawable.player_10, true, true),
				new TextureFromResourceUnitOfWork("AIPlayerSlot", R.drawable.player_ai, true, true),
				new TextureFromResourceUnitOfWork("NoPlayerSlot", R.drawable.slot_disabled, true, true),
				new TextureFromResourceUnitOfWork("Light_on", R.drawable.light_on, true, true),
				new TextureFromResourceUnitOfWork("Light_1", R.drawable.light_1, true, true),
				new TextureFromResourceUnitOfWork("Light_2", R.drawable.light_2, true, true),
				new TextureFromResourceUnitOfWork("Light_3", R.drawable.light_3, true, true),
				new TextureFromResourceUnitOfWork("Light_4", R.drawable.light_4, true, true),
				new TextureFromResourceUnitOfWork("Light_5", R.drawable.light_5, true, true),
				new TextureFromResourceUnitOfWork("Light_off", R.drawable.light_off, true, true),
				new TextureFromResourceUnitOfWork("CrashSprite", R.drawable.crash_sprite, true, true),
				new TextureFromResourceUnitOfWork("CrashText", R.drawable.crash_text, true, true),
				new TextureFromResourceUnitOfWork("ItemLocked", R.drawable.locked, false, false),
				new TextureFromResourceUnitOfWork("ItemLockedBuyable", R.drawable.locked_buyable, true, true),
				new TextureFromResourceUnitOfWork("NoAvatar", R.drawable.no_img, false, false),
				new TextureFromResourceUnitOfWork("ScoreboardBackground", R.drawable.scoreboard_background, true, true),
				new TextureFromResourceUnitOfWork("AchievementBackground", R.drawable.achievement_background, true, true),
				new TextureFromResourceUnitOfWork("AIThinkingSprite", R.drawable.ai_thinking_sprite, true, true),
				new TextureFromResourceUnitOfWork("Training_3", R.drawable.training_3, true, true),
				new TextureFromResourceUnitOfWork("Training_4", R.drawable.training_4, true, true),
				new TextureFromResourceUnitOfWork("Training_5", R.drawable.training_5, true, true),
				new TextureFromResourceUnitOfWork("Training_6", R.drawable.training_6, true, true),
				new TextureFromResourceUnitOfWork("TwitterButton", R.drawable.twitter, false, false),
				new TextureFromResourceUnitOfWork("VKButton", R.drawable.vk, false, false),
				new TextureFromResourceUnitOfWork("FacebookButton", R.drawable.facebook, false, false),
				new TextureFromResourceUnitOfWork("GooglePlusButton", R.drawable.plus, false, false),
				new TextureFromResourceUnitOfWork("CrownSprite", R.drawable.crown_sprite, true, true),
				new TextureFromResourceUnitOfWork("StarSprite", R.drawable.star_sprite, true, true),
				new TextureFromResourceUnitOfWork("SliderBody", R.drawable.slider_body, true, true),
				new TextureFromResourceUnitOfWork("ScoreloopIcon", R.drawable.scoreloop_icon, true, true),
				new TextureFromResourceUnitOfWork("SettingsButton", R.drawable.button_settings, true, true),
				new TextureFromResourceUnitOfWork("BackgroundAchievements", R.drawable.background_achievements, false, false),
				new TextureFromResourceUnitOfWork("AchievementProgressMask", R.drawable.achievement_progress_mask, true, true),
				new TextureFromResourceUnitOfWork("AchievementLocked", R.drawable.achievement_locked, true, true),
				new TextureFromResourceUnitOfWork("AchievementUnlocked", R.drawable.achievement_unlock, true, true),
				new TextureFromResourceUnitOfWork("Coin", R.drawable.coin, true, true),
				new TextureFromResourceUnitOfWork("AddFriend", R.drawable.add_friend, true, true),
				new TextureFromResourceUnitOfWork("Circle", R.drawable.circle, true, true)
													};
		
		return textures;
	}
	
	/**
	 * Each sound unit pairs a lookup name with a raw resource id; the names must match those read
	 * in loadSounds.
	 */
	private SelectIndexUnit[] createSounds() {
		SelectIndexUnit[] sounds = 
		new SelectIndexUnit[] {
				new SelectIndexUnit("Alarm", R.raw.alarm),
				new SelectIndexUnit("CarCrash", R.raw.car_crash),
				new SelectIndexUnit("Beep1", R.raw.beep1),
				new SelectIndexUnit("Beep2", R.raw.beep2),
				new SelectIndexUnit("Beep3", R.raw.beep3),
				new SelectIndexUnit("Beep4", R.raw.beep4),
				new SelectIndexUnit("Achievement", R.raw.achievement),
				new SelectIndexUnit("Finish", R.raw.finish)
		};
		
		return sounds;
	}

	/**
	 * The single font unit pairs the MainFont key with a file name string.
	 */
	private ConnectUnitOfWork[] createFonts() {
		ConnectUnitOfWork[] fonts = 
			new ConnectUnitOfWork[] {
				new ConnectUnitOfWork("MainFont", "Sylfaen.bff"), 
				};
		
		return fonts;
	}
	
	/**
	 * Each shader unit takes a name and two raw resource ids, a vertex and a fragment resource
	 * going by their names; the names are the keys read in loadShaders.
	 */
	private RawTextLoadUnit[] createShaders() {
		RawTextLoadUnit[] shaders = 
			new RawTextLoadUnit[] {
				new RawTextLoadUnit("test", R.raw.test_vertex, R.raw.test_fragment),
				new RawTextLoadUnit("font", R.raw.font_vertex, R.raw.font_fragment),
				new RawTextLoadUnit("fade", R.raw.fade_vertex, R.raw.fade_fragment),
				new RawTextLoadUnit("colored", R.raw.colored_vertex, R.raw.colored_fragment),
				new RawTextLoadUnit("tiled", R.raw.tiled_vertex, R.raw.tiled_fragment),
				new RawTextLoadUnit("track", R.raw.track_vertex, R.raw.track_fragment),
				new RawTextLoadUnit("scroll", R.raw.scroll_vertex, R.raw.scroll_fragment),	
				new RawTextLoadUnit("progress", R.raw.progress_vertex, R.raw.progress_fragment),	
				};
		
		return shaders;
	}
	
	/**
	 * Must be called before loadWithProgress, since createLevelPacks reads the context through
	 * this field.
	 */
	public void setGameContext(AppServices gameContext) {
		this.gameContext = gameContext;
	}
	
	/**
	 * Builds one texture from a drawable id outside the batch: it is loaded and applied
	 * immediately on the calling thread, and its GL id is returned. The unit is never added to
	 * resources, so findResourceByName cannot find it and initialize does not touch it; the caller
	 * owns the id and can release it with deleteTexture.
	 */
	public int createTexture(int resourceId, boolean animated, boolean clampToEdge){
		TextureUnitOfWork texture = new TextureFromResourceUnitOfWork("", resourceId, animated, clampToEdge);
				
		texture.load();
		texture.apply();
		
		return texture.textureId;
	}
	
	/**
	 * Same as createTexture, except the image comes from an asset path instead of a resource id.
	 */
	public int createAssetTexture(String path, boolean animated, boolean clampToEdge){
		TextureUnitOfWork texture = new TextureFromAssetsUnitOfWork("", path, animated, clampToEdge);
				
		texture.load();
		texture.apply();
		
		return texture.textureId;
	}
	
	/**
	 * Releases one GL texture id, for example one returned by createTexture or createAssetTexture.
	 * Like any GLES20 call, it needs a current GL context on the calling thread.
	 */
	public void deleteTexture(int textureId) {
		IntBuffer buffer = IntBuffer.allocate(1);
		buffer.put(textureId);
		// put moves the buffer position to 1; rewind moves it back to 0, so glDeleteTextures reads
		// the id from the start of the buffer.
		buffer.rewind();
		GLES20.glDeleteTextures(1, buffer);
	}
}
