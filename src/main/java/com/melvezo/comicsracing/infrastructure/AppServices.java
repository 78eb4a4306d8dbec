/*
 * Holds one shared instance of each game service and the Android Context, reached through the
 * lazily created getInstance. initialize must run once with a Context before the services are
 * used. It first constructs every service, then hands this holder to each one, so a service's
 * setup can reach any other field without meeting null, though a service wired later in the list
 * is not yet set up. Loading units and the loading screen read these fields through getInstance,
 * so the Context has to be set before they load or, for the view, before it is built.
 */
package com.melvezo.comicsracing.infrastructure;

import android.content.Context;

import com.melvezo.comicsracing.BookStore;
import com.melvezo.comicsracing.Rewards;
import com.melvezo.comicsracing.Tracker;
import com.melvezo.comicsracing.Tutorial;
import com.melvezo.comicsracing.ads.AdManager;
import com.melvezo.comicsracing.achievements.AchievementManager;
import com.melvezo.comicsracing.entity.AiNameGenerator;
import com.melvezo.comicsracing.entity.RaceView;
import com.melvezo.comicsracing.hardware.SoundManager;
import com.melvezo.comicsracing.hardware.VibrationManager;
import com.melvezo.comicsracing.infrastructure.scoreloop.ScoreloopManager;
import com.melvezo.comicsracing.infrastructure.social.PreferencesHelper;
import com.melvezo.comicsracing.infrastructure.social.SocialManager;
import com.melvezo.comicsracing.purchase.PurchaseManager;
import com.melvezo.comicsracing.render.RaceHud;
import com.melvezo.comicsracing.render.ResourceManager;

public class AppServices {

	public Context context;
	public GameConfig config;
	public SoundManager musicPlayer;
	public VibrationManager soundPlayer;
	public ComicsApiClient profile;
	public RaceHud resourceLoader;
	public RaceView touchController;
	public ResourceManager sceneManager;
	public ChapterManager chapters;
	public Tracker tracker;
	public PurchaseManager unlocks;
	public Tutorial tutorial;
	public Rewards rewards;
	public BookStore bookStore;
	public AdManager ads;
	public PreferencesHelper socialService;
	public SocialManager friends;
	public AchievementManager achievements;
	public ScoreloopManager inventory;
	public AiNameGenerator purchases;
    
    public void initialize(Context context) {
    	// Set first because config.loadOrDefault, addChapter and the loading units open files and
    	// resources through this Context.
    	this.context = context;
		config = new GameConfig();
		soundPlayer = new VibrationManager();
		musicPlayer = new SoundManager();
		resourceLoader = new RaceHud();
		profile = new ComicsApiClient();
		touchController = new RaceView();
		sceneManager = new ResourceManager();
		chapters = new ChapterManager();
		tracker = new Tracker();
		unlocks = new PurchaseManager();
		tutorial = new Tutorial();
		rewards = new Rewards();
		bookStore = new BookStore();
		ads = new AdManager();
		socialService = new PreferencesHelper();
		friends = new SocialManager();
		achievements = new AchievementManager();
		inventory = new ScoreloopManager();
		purchases = new AiNameGenerator();
		
		touchController.attachContext(this);
		soundPlayer.init(this);
		// Loads the saved settings or writes defaults; from here on config holds this holder,
		// which its saveToFile and setAutoPlay need.
		config.loadOrDefault(this);
		musicPlayer.init(this);
		sceneManager.setGameContext(this);
		chapters.setServices(this);
		tracker.init(this);
		profile.setListener(this);
		unlocks.setContext(this);
		unlocks.addPersistenceListener();
		tutorial.init(this);
		rewards.init(this);
		bookStore.init(this);
		friends.init(this);
		achievements.setup(this);
		inventory.initialize(this);
		purchases.loadNames(this);
		DebugLog.setLevel(1);
		// Runs after tracker.init, so the tracker leaves initialize disabled.
		tracker.setEnabled(false);
    }

	private static AppServices instance;
	
	protected AppServices() {
	}
	
	/**
	 * The first call creates the holder without filling it; its fields stay null until initialize
	 * runs.
	 */
	public static AppServices getInstance() {
		if (instance == null) {
			instance = new AppServices();
		}
		return instance;
	}
}
