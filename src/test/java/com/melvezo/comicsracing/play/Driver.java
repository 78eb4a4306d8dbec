/*
 * Hosts the game inside Robolectric the way a device would and exposes it as something to script
 * and inspect. start points the server properties at local servers where none are set, then
 * launches MainActivity. From then on, every action advances time only through frame. Each frame
 * idles the main looper and draws once, and settle then gathers toasts, dialogs and started
 * activities into news and a stack of Android screens. The inspection methods read the game's
 * private fields by reflection to list widgets with their pixel rectangles, the racers and the
 * moves on offer, and press and chooseMove turn those back into taps. run exposes the same actions
 * as text commands.
 */
package com.melvezo.comicsracing.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.comicsracing.MainActivity;
import com.melvezo.comicsracing.achievements.Achievement;
import com.melvezo.comicsracing.collision.Collisions;
import com.melvezo.comicsracing.entity.Racer;
import com.melvezo.comicsracing.infrastructure.AppServices;
import com.melvezo.comicsracing.math.Vector2D;
import com.melvezo.comicsracing.menu.ComicShelfScreen;
import com.melvezo.comicsracing.menu.RaceScreen;
import com.melvezo.comicsracing.menu.ScreenBase;
import com.melvezo.comicsracing.render.GameView;
import com.melvezo.comicsracing.render.OrthoCamera;
import com.melvezo.comicsracing.render.OrthoViewport;
import com.melvezo.comicsracing.render.Textures;
import com.melvezo.comicsracing.server.GameServer;
import com.melvezo.comicsracing.server.ScoreloopServer;
import com.melvezo.comicsracing.widgets.BookDialog;
import com.melvezo.comicsracing.widgets.CompositeSprite;
import com.melvezo.comicsracing.widgets.Label;
import com.melvezo.comicsracing.widgets.ListButton;
import com.melvezo.comicsracing.widgets.PolygonButton;
import com.melvezo.comicsracing.widgets.Slider;
import com.melvezo.comicsracing.widgets.Sprite;
import com.melvezo.comicsracing.widgets.TextLabel;
import com.melvezo.comicsracing.widgets.ToggleButton;
import com.melvezo.comicsracing.widgets.Widget;
import com.scoreloop.client.android.core.registry.ConfigConstants;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part for the game under Robolectric, as a device would: starts MainActivity,
 * idles the main looper, calls GameRenderer's surface callbacks once and its frame callback every
 * frame with the clock advancing, sends touches and keys through GameView and the Activity, starts
 * the Android screens the game asks for, and lists what the game shows. Used by the play command
 * ({@link Play}) and by the tests.
 */
public class Driver {

	/** Screen size in pixels: the settings play.width and play.height. */
	public static final int WIDTH = Integer.getInteger("play.width", 800);
	public static final int HEIGHT = Integer.getInteger("play.height", 480);
	/** Game time per frame. */
	public static final long FRAME_MS = 33;

	/**
	 * The game's services object. The inspection methods read racers, achievements, config, ads
	 * and the HUD camera from it.
	 */
	public final AppServices app = AppServices.getInstance();
	public MainActivity activity;
	public GameView view;
	/** Stand-ins started here for addresses that were not set; null where one was set. */
	public GameServer gameServer;
	public ScoreloopServer scoreloopServer;
	/** True once the game has ended: its own exit, or MainActivity finished. */
	public boolean ended;

	/**
	 * Thrown in place of the game's System.exit while a frame runs: the host ends the game there,
	 * as the process would end on a device, and the run (or test) goes on.
	 */
	static class Exit extends SecurityException {
	}

	/**
	 * Set only while onDrawFrame runs, so only an exit made during a frame becomes Exit. It is
	 * volatile because checkExit runs on whichever thread calls exit.
	 */
	private static volatile boolean inFrame;

	static {
		try {
			// checkPermission allows everything, so installing this manager changes nothing except
			// exit inside a frame.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					// Outside a frame the exit is allowed and ends the JVM.
					if (inFrame)
						throw new Exit();
				}
			});
		} catch (UnsupportedOperationException e) {
			// a Java without security managers: the game's exit ends the JVM
		}
	}

	/**
	 * Drives MainActivity's lifecycle, and is replaced on each launch.
	 */
	private ActivityController<MainActivity> controller;
	/** Android screens started by the game, the top one last, and the intents that started them. */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Kept index for index with screens, so finishScreen can hand the right starting intent to
	 * receiveResult.
	 */
	private final List<Intent> intents = new ArrayList<Intent>();
	/** Toasts, dialogs and activities that appeared since the last show. */
	private final List<String> news = new ArrayList<String>();
	/** Dialogs before this index belong to an earlier start. */
	private int toastsSeen, dialogsSeen, dialogsFrom;

	/** Starts the game to its first scene, with stand-in servers where no address is set. */
	public static Driver start() {
		Driver d = new Driver();
		try {
			// A property already set is left alone, so a run can target another server. Otherwise
			// a local server is started and the property points at the port it reports.
			if (System.getProperty("comicsracing.server.url") == null) {
				d.gameServer = new GameServer(0);
				System.setProperty("comicsracing.server.url", "http://127.0.0.1:" + d.gameServer.getPort() + "/PlayerService.svc");
			}
			if (System.getProperty("scoreloop.server.url") == null) {
				d.scoreloopServer = new ScoreloopServer(0, "YOUR_SCORELOOP_GAME_SECRET");
				// Both Scoreloop properties share this one server's base address.
				String base = "http://127.0.0.1:" + d.scoreloopServer.getPort();
				System.setProperty("scoreloop.server.url", base + "/bayeux");
				System.setProperty("scoreloop.terms.url", base + "/user_terms");
			}
		} catch (Exception e) {
			// Checked exceptions from starting the servers are wrapped, so start throws nothing
			// checked.
			throw new RuntimeException(e);
		}
		// Taken from the property when set, otherwise kept unchanged.
		ConfigConstants.termsUrl = System.getProperty("scoreloop.terms.url", ConfigConstants.termsUrl);
		// This gives a landscape mdpi configuration of WIDTH by HEIGHT dp. At mdpi one dp is one
		// pixel, so resources match the pixel size later passed to onSurfaceChanged.
		RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-land-mdpi");
		d.launch();
		return d;
	}

	/** A new start of the game, as after the player left it: same files, same servers. */
	public void restart() {
		// close runs first, so Android screens left open and the old activity are gone before the
		// new launch.
		close();
		launch();
	}

	/** Ends the game and stops the stand-ins started here. */
	public void stop() {
		close();
		if (gameServer != null) {
			gameServer.stop();
			System.clearProperty("comicsracing.server.url");
		}
		if (scoreloopServer != null) {
			scoreloopServer.stop();
			System.clearProperty("scoreloop.server.url");
			System.clearProperty("scoreloop.terms.url");
		}
	}

	private void launch() {
		ended = false;
		// ShadowDialog's list keeps the dialogs of earlier starts. Starting both counters at its
		// size means settle reports only new dialogs and dialog() ignores the old ones.
		dialogsFrom = dialogsSeen = ShadowDialog.getShownDialogs().size();
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The loader thread loads the resources, then MainActivity puts the game view up.
		long until = System.currentTimeMillis() + 60000;
		// Polls for up to 60 real seconds, idling the looper so that what the loader thread posts
		// gets run.
		while ((view = find(activity.getWindow().getDecorView(), GameView.class)) == null) {
			if (System.currentTimeMillis() > until)
				throw new IllegalStateException("the game view did not appear");
			pause(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With no real GL surface, the renderer's surface callbacks are called once by hand, with
		// null GL objects and the configured size, before any frame is drawn.
		view.renderer.onSurfaceCreated(null, null);
		view.renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		frames(10);
	}

	private void close() {
		// Screens are finished from the top down, so each result reaches the one below it.
		while (!screens.isEmpty())
			finishScreen(screens.get(screens.size() - 1));
		// Skipped when MainActivity is already destroyed.
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
		// Answers still on their way reach the game that asked, not the next start.
		pause(300);
		// Runs what those late answers posted while the old game still receives it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---------------------------------------------------------------- time

	/** One frame: the clock advances, the main looper runs, the game draws, other threads get time. */
	public void frame() {
		// idleFor advances the shadow clock by FRAME_MS. Timers and delayed posts in the game
		// therefore see 33 ms pass each frame, however fast frames really run.
		shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
		// The GL view draws only while MainActivity is resumed.
		if (screens.isEmpty() && !ended) {
			// inFrame stays true only around the draw; finally clears it even when the draw
			// throws.
			inFrame = true;
			try {
				view.renderer.onDrawFrame(null);
			} catch (Exit e) {
				// Once ended is set, frame never draws again, because the check above guards every
				// draw.
				ended = true;
				news.add("game exited");
			} finally {
				inFrame = false;
			}
		}
		// One real millisecond lets the loader and network threads progress between frames.
		pause(1);
		settle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Frames for this long, in step with real time, as on a device. */
	public void waitSeconds(float seconds) {
		long start = System.currentTimeMillis();
		// The frame count is the duration divided by FRAME_MS, rounded: 1.2 seconds gives
		// round(1200 / 33) = 36 frames.
		for (int i = 1; i <= Math.round(seconds * 1000 / FRAME_MS); i++) {
			frame();
			// Sleeps until frame i is due in real time. When frames run slow the delay is negative
			// and pause skips it, so the loop catches up instead of drifting.
			pause(start + i * FRAME_MS - System.currentTimeMillis());
		}
	}

	/**
	 * Runs frames, as fast as they go, until the condition holds; false if it did not within this
	 * long in both game time and real time.
	 */
	public boolean waitUntil(BooleanSupplier condition, float seconds) {
		long until = System.currentTimeMillis() + (long) (seconds * 1000);
		// Both limits must run out before it gives up. For 10 seconds, i starts at round(10000 /
		// 33) = 303, and false comes only after those frames and 10 real seconds have both passed.
		// The condition is checked before each frame, so it returns true at once, with no frame,
		// when it already holds.
		for (int i = Math.round(seconds * 1000 / FRAME_MS); !condition.getAsBoolean(); i--) {
			if (i <= 0 && System.currentTimeMillis() > until)
				return false;
			frame();
		}
		return true;
	}

	private static void pause(long ms) {
		try {
			// Zero or negative waits do nothing. An interrupt ends the sleep and restores the
			// thread's interrupt flag.
			if (ms > 0)
				Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Takes in what the game started or closed on the Android side since the last look. */
	private void settle() {
		// Idling first runs what the game posted, so its toasts, dialogs and starts are in the
		// shadow lists below.
		shadowOf(Looper.getMainLooper()).idle();
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// toastsSeen walks the list of every toast shown so far, so each one reaches news only
		// once. Its text is read from the shadow's private field.
		for (; toastsSeen < toasts.size(); toastsSeen++)
			news.add("toast \"" + field(shadowOf(toasts.get(toastsSeen)), "text") + "\"");
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Dialogs are counted the same way, with the visible texts of each flattened onto one
		// line.
		for (; dialogsSeen < dialogs.size(); dialogsSeen++)
			news.add("dialog " + dialogs.get(dialogsSeen).getClass().getSimpleName() + " " + texts(dialogs.get(dialogsSeen).getWindow().getDecorView()));
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			news.add("activity " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toString()));
			// An intent with no component is only listed; no screen is built for it.
			if (intent.getComponent() == null)
				continue;
			// The current top screen is paused before the new one starts, as Android does.
			if (screens.isEmpty())
				controller.pause();
			else
				screens.get(screens.size() - 1).pause();
			try {
				// Built with the intent that started it, so the screen can read its extras, and
				// brought up to resumed by setup.
				screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
				intents.add(intent);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			// The size is checked again on each step, because finishScreen removes entries from
			// the list.
			if (i < screens.size() && screens.get(i).get().isFinishing())
				finishScreen(screens.get(i));
		}
		// When the game finishes its own activity, ended is set and the event is recorded only
		// once.
		if (!ended && activity.isFinishing()) {
			ended = true;
			news.add("game finished");
		}
	}

	/** Closes a finished Android screen, hands its result to the one below and resumes that one. */
	private void finishScreen(ActivityController<?> screen) {
		int i = screens.indexOf(screen);
		Activity done = screen.get();
		screen.pause().stop().destroy();
		screens.remove(i);
		Intent intent = intents.remove(i);
		// The screen below is MainActivity when the closed screen was the first one started.
		Activity below = i == 0 ? activity : screens.get(i - 1).get();
		news.add("activity closed " + done.getClass().getName());
		try {
			// Passes the closed screen's result code and data to the one below, as
			// onActivityResult would see them.
			shadowOf(below).receiveResult(intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		} catch (RuntimeException notForResult) {
			// started without a result
		}
		// Only closing the top screen resumes the one below. Closing one from the middle leaves
		// the top running.
		if (i == screens.size()) {
			if (i == 0)
				controller.resume();
			else
				screens.get(i - 1).resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---------------------------------------------------------------- input

	/** A tap at screen pixels: down, a frame, up, a frame. */
	public void tap(float x, float y) {
		// Down and up fall in separate frames, so the game sees the press before the release. Two
		// more frames let it act on the tap.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** A finger drawn from one point to another in ten steps, a frame after each. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 10; i++) {
			// Step i is i tenths of the way along: from 0,0 to 100,50, step 3 is at 30,15.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state. The event goes back to the
		// pool once dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The BACK key, to the Android screen or dialog on top, else through MainActivity's key dispatch. */
	public void back() {
		// Order matters: a showing dialog takes BACK first, then the top Android screen. Only then
		// does MainActivity get the key, as a down followed by an up.
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else if (!screens.isEmpty()) {
			screens.get(screens.size() - 1).get().onBackPressed();
		} else {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		frames(2);
	}

	/** Chooses an item of MainActivity's options menu, as Android does when MENU is pressed. */
	public boolean menu(String title) {
		// Each call builds a fresh menu through the activity's own callbacks, so the items reflect
		// its current state. Both callbacks must return true for the menu to count as shown.
		Menu menu = new RoboMenu(activity);
		if (activity.onCreateOptionsMenu(menu) && activity.onPrepareOptionsMenu(menu)) {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				// The first item whose title matches, ignoring case, is chosen.
				if (title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
					activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
					frames(2);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Taps the centre of the widget with this label, or clicks the Android button or text with it
	 * when an Android screen or dialog is on top. False if there is none.
	 */
	public boolean press(String label) {
		// While an Android view is on top, game widgets are not searched at all.
		View root = android();
		if (root != null) {
			View v = findText(root, label);
			if (v == null)
				return false;
			// A matching text may sit inside the clickable view, so the search climbs parents to
			// the first clickable one.
			while (!v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			v.performClick();
			frames(2);
			return true;
		}
		// The tap lands on the widget's tap point, entries 4 and 5 of rect.
		float[] r = rect(label);
		if (r == null)
			return false;
		tap(r[4], r[5]);
		return true;
	}

	/** Reads the book on screen (a tutorial) to its last page and closes it. False if none shows. */
	public boolean closeBook() {
		for (Widget w : widgets()) {
			if (w instanceof BookDialog) {
				Widget next = (Widget) field(w, "nextButton"), close = (Widget) field(w, "closeButton");
				// Taps next while it shows and close does not, then taps close.
				while (next.visible && !close.visible)
					tap(rect(next)[4], rect(next)[5]);
				tap(rect(close)[4], rect(close)[5]);
				return true;
			}
		}
		return false;
	}

	/** The WebView on top follows a link, as a click in its page would. False if there is none. */
	public boolean open(String url) {
		View root = android();
		WebView web = root == null ? null : find(root, WebView.class);
		if (web == null)
			return false;
		WebViewClient client = shadowOf(web).getWebViewClient();
		// When the client does not take the link itself, the page is loaded and the client gets
		// the page-started and page-finished calls a click would bring.
		if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
			if (client != null) {
				client.onPageStarted(web, url, null);
				client.onPageFinished(web, url);
			}
		}
		frames(2);
		return true;
	}

	// ---------------------------------------------------------------- looking

	public ScreenBase scene() {
		return view.renderer.scene;
	}

	/** The Android screen on top of the game, or null. */
	public Activity screen() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/** The dialog showing on top, or null. */
	public Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks newest first, down to dialogsFrom, and returns the newest dialog still showing.
		// Dismissed dialogs stay in the list.
		for (int i = dialogs.size() - 1; i >= dialogsFrom; i--)
			if (dialogs.get(i).isShowing())
				return dialogs.get(i);
		return null;
	}

	/** The view tree of the dialog or Android screen on top, or null while the game is on top. */
	private View android() {
		Dialog dialog = dialog();
		if (dialog != null)
			return dialog.getWindow().getDecorView();
		// A showing dialog wins over the top screen.
		return screens.isEmpty() ? null : screen().getWindow().getDecorView();
	}

	/**
	 * The visible widgets of the current scene in the order they are offered a touch: a menu's
	 * topmost first, in a race the HUD's layers (buttons, books) as RaceHud hit-tests them.
	 */
	public List<Widget> widgets() {
		List<Widget> list = new ArrayList<Widget>();
		if (scene() instanceof RaceScreen) {
			// In a race the widgets live in the resource loader's spriteLayers. SparseArray's
			// valueAt walks them layer by layer in ascending key order.
			android.util.SparseArray<?> layers = (android.util.SparseArray<?>) field(app.resourceLoader, "spriteLayers");
			for (int j = 0; j < layers.size(); j++)
				for (Object w : (Vector<?>) layers.valueAt(j))
					add(list, (Widget) w);
		} else {
			Vector<?> sprites = (Vector<?>) field(scene(), "sprites");
			// In menu scenes the sprites are walked from last added to first, so the topmost comes
			// first.
			for (int i = sprites.size() - 1; i >= 0; i--)
				add(list, (Widget) sprites.get(i));
		}
		return list;
	}

	private static void add(List<Widget> list, Widget w) {
		if (w.visible) {
			// A book's visible page buttons are listed before the book itself, so a label search
			// finds a button ahead of the book's background.
			if (w instanceof BookDialog) {
				for (String name : new String[] { "prevButton", "nextButton", "closeButton" }) {
					Widget b = (Widget) field(w, name);
					if (b.visible)
						list.add(b);
				}
			}
			list.add(w);
		}
	}

	/** The visible widget with this label (or texture name for a widget without one), or null. */
	public Widget widget(String label) {
		// Matching ignores case, and the first match in widgets() order wins, which is the
		// topmost.
		for (Widget w : widgets())
			if (label.equalsIgnoreCase(label(w)))
				return w;
		return null;
	}

	/** A widget's label: its text, or else the name of its texture. */
	public static String label(Widget w) {
		String text = null;
		if (w instanceof ListButton)
			text = ((ListButton) w).label;
		else if (w instanceof PolygonButton)
			text = ((PolygonButton) w).label;
		else if (w instanceof ToggleButton)
			text = ((ToggleButton) w).label;
		else if (w instanceof Slider)
			text = ((Slider) w).name;
		else if (w instanceof Label)
			text = ((Label) w).text;
		else if (w instanceof TextLabel)
			text = ((TextLabel) w).text;
		// Empty text counts as none and falls back to the texture name.
		if (text != null && text.length() > 0)
			return text;
		if (w instanceof Sprite)
			return texture(((Sprite) w).textureUnit);
		// Other widgets use a textureUnit field if they declare one. When field finds none it
		// returns null, which gives the empty label.
		Object unit = field(w, "textureUnit");
		return unit == null ? "" : texture((Integer) unit);
	}

	/** The name of a texture id in Textures, e.g. "nextButton" or "playerSprites[3]". */
	static String texture(int id) {
		// int constants match by name and int arrays as name[index]. "texture N" comes back when
		// nothing matches. getFields has no fixed order, so an id found in two fields may get
		// either name.
		for (Field f : Textures.class.getFields()) {
			try {
				if (f.getType() == int.class && f.getInt(null) == id)
					return f.getName();
				if (f.getType() == int[].class && f.get(null) != null) {
					int[] ids = (int[]) f.get(null);
					for (int i = 0; i < ids.length; i++)
						if (ids[i] == id)
							return f.getName() + "[" + i + "]";
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return "texture " + id;
	}

	/** Screen rectangle {x, y, width, height, tapX, tapY} of the widget with this label, or null. */
	public float[] rect(String label) {
		Widget w = widget(label);
		return w == null ? null : rect(w);
	}

	/**
	 * Screen rectangle {x, y, width, height, tapX, tapY} of a widget: where it takes touches, in
	 * design units mapped to pixels the inverse way the scene scales a touch.
	 */
	public float[] rect(Widget w) {
		// s converts design units to pixels: getY over getAlpha of the camera the scene or race
		// HUD uses.
		OrthoViewport camera = scene() instanceof RaceScreen ? app.resourceLoader.camera : (OrthoViewport) field(scene(), "camera");
		float s = camera.getY() / camera.getAlpha();
		// A book is measured by its background.
		if (w instanceof BookDialog)
			w = (Widget) field(w, "background");
		// A TextLabel has no position: it covers the screen.
		float x = w.position == null ? 0 : w.position.x, y = w.position == null ? 0 : w.position.y, width = w.width, height = w.height;
		if (w instanceof ListButton) {
			ListButton b = (ListButton) w;
			// A screen-space list button is placed at the origin. Alignment then shifts it left by
			// contentOffset.x plus none, half or all of its width: Center with width 200 at x 400
			// and no offset gives x 300.
			if (b.screenSpace)
				x = y = 0;
			switch (b.alignment) {
			case Left: x -= b.contentOffset.x; break;
			case Center: x -= width * .5f + b.contentOffset.x; break;
			case Right: x -= width + b.contentOffset.x; break;
			}
		} else if (w instanceof PolygonButton && !((PolygonButton) w).screenSpace) {
			// A polygon button outside screen space has its position doubled here.
			x *= 2;
			y *= 2;
		} else if (w instanceof Slider) {
			// the knob
			x += -w.width * .55f + ((Slider) w).value * w.width * .9f;
			y += w.height * .25f - w.width * .1f;
			width = height = w.width * .2f;
		} else if (w instanceof Sprite) {
			// A sprite's size comes from its scale, not from width and height.
			Vector2D scale = (Vector2D) field(w, "scale");
			width = scale.x;
			height = scale.y;
		}
		// By default the tap point is the centre.
		float tx = x + width / 2, ty = y + height / 2;
		if (w instanceof PolygonButton) {
			// a point inside the polygon, the centre where it is inside
			Vector2D[] polygon = (Vector2D[]) field(w, "polygon");
			Vector2D offset = ((PolygonButton) w).screenSpace ? Vector2D.Zero : w.position;
			search:
			for (int i = 0; i <= 8; i++)
				for (int j = 0; j <= 8; j++) {
					// Tries eighths in the order 4, 3, 5, 2, 6, 1, 7, 0, 8 on each axis, moving
					// out from the centre, and takes the first point inside.
					float px = x + width * (i % 2 == 0 ? 4 + i / 2 : 4 - (i + 1) / 2) / 8f;
					float py = y + height * (j % 2 == 0 ? 4 + j / 2 : 4 - (j + 1) / 2) / 8f;
					// The polygon is in the button's own coordinates, so the position is
					// subtracted unless the button is in screen space.
					if (Collisions.isInsidePolygon(polygon, Vector2D.sub(new Vector2D(px, py), offset))) {
						tx = px;
						ty = py;
						break search;
					}
				}
		}
		// Everything is computed in design units and scaled to pixels only here.
		return new float[] { x * s, y * s, width * s, height * s, tx * s, ty * s };
	}

	/**
	 * What is on screen: the scene and its widgets (in a race the racers, whose turn it is and the
	 * points of the moves to choose from), the Android screen or dialog on top with its texts and
	 * buttons, and the toasts, dialogs and activities that appeared since the last show.
	 */
	public String show() {
		StringBuilder out = new StringBuilder();
		for (String line : news)
			out.append(line).append('\n');
		// Draining news means each event is printed by exactly one show.
		news.clear();
		// Once the game has ended, only the events are reported.
		if (ended)
			return out.toString();
		View root = android();
		// The scene is listed unless an Android screen covers it. A dialog leaves the scene listed
		// beneath its own views.
		if (screen() == null) {
			showScene(out);
			showBanner(out);
		}
		if (root != null) {
			out.append(dialog() != null ? "dialog " + dialog().getClass().getSimpleName() : "screen " + screen().getClass().getName()).append('\n');
			listViews(root, out);
		}
		return out.toString();
	}

	private void showScene(StringBuilder out) {
		out.append("scene ").append(scene().getClass().getSimpleName()).append('\n');
		for (Widget w : widgets()) {
			float[] r = rect(w);
			out.append(String.format(Locale.ROOT, "  %s \"%s\" %.0f,%.0f %.0fx%.0f", w.getClass().getSimpleName(), label(w), r[0], r[1], r[2], r[3]));
			if (w instanceof ToggleButton)
				out.append(((ToggleButton) w).checked ? " on" : " off");
			if (w instanceof Slider)
				out.append(String.format(Locale.ROOT, " value %.2f", ((Slider) w).value));
			if (!w.enabled)
				out.append(" disabled");
			if (w instanceof BookDialog) {
				Vector<?> pages = ((BookDialog) w).pages;
				// pageIndex counts from 0, so it is shown as page + 1 of the page count.
				int page = (Integer) field(w, "pageIndex");
				out.append(" page ").append(page + 1).append('/').append(pages.size());
				for (Object child : ((CompositeSprite) pages.get(page)).children)
					out.append("\n    \"").append(label((Widget) child)).append('"');
			}
			out.append('\n');
		}
		if (scene() instanceof RaceScreen)
			showRace(out);
		if (scene() instanceof ComicShelfScreen) {
			// the rows of the shelf in view, 64 design units each
			OrthoViewport camera = (OrthoViewport) field(scene(), "camera");
			// Row i sits at y = i × 64 - scroll, and a row is listed while y lies between -64 and
			// camera.getX(). With a scroll of 100, row 0 at -100 is left out and row 1 at -36 is
			// listed.
			float scroll = (Float) field(scene(), "scrollOffset"), s = camera.getY() / camera.getAlpha();
			for (int i = 0; i < app.achievements.achievements.size(); i++) {
				Achievement a = (Achievement) app.achievements.achievements.get(i);
				float y = i * 64 - scroll;
				if (y > -64 && y < camera.getX())
					out.append(String.format(Locale.ROOT, "  achievement \"%s\" %s %.0f%% at 0,%.0f: %s\n", a.title,
							a.isComplete() ? "unlocked" : "locked", a.progress, y * s, a.description));
			}
		}
	}

	/** The ad banner over the game view, while it shows: its text and its rectangle. */
	private void showBanner(StringBuilder out) {
		// The banner is read from a private field of app.ads, and its first child holds the text.
		View banner = app.ads == null ? null : (View) field(app.ads, "banner");
		if (banner == null || !banner.isShown())
			return;
		int[] at = new int[2];
		banner.getLocationOnScreen(at);
		out.append(String.format(Locale.ROOT, "banner \"%s\" %d,%d %dx%d\n", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText(), at[0], at[1],
				banner.getWidth(), banner.getHeight()));
	}

	private void showRace(StringBuilder out) {
		Racer turn = app.touchController.currentRacer();
		// "-" shows when no racer has the turn.
		out.append("race ").append(app.touchController.raceFlow.state).append(", turn ").append(turn == null ? "-" : turn.label).append('\n');
		for (Racer r : app.touchController.racers) {
			out.append(String.format(Locale.ROOT, "  racer \"%s\" %s cell %.0f,%.0f velocity %.0f,%.0f moves %d", r.label, r.controller,
					r.position.x, r.position.y, r.velocity.x, r.velocity.y, r.moveCount));
			// The place is shown only once lastIndex is above 0.
			if (r.lastIndex > 0)
				out.append(" place ").append(r.lastIndex);
			out.append('\n');
		}
		for (int[] m : moves())
			out.append(String.format(Locale.ROOT, "  move %d,%d at %d,%d\n", m[0], m[1], m[2], m[3]));
	}

	/**
	 * The moves the player on turn can choose now: {ax, ay, x, y}, the change of velocity and the
	 * screen point to tap (twice: select, then confirm). Empty while no choice is open.
	 */
	public List<int[]> moves() {
		List<int[]> list = new ArrayList<int[]>();
		Object selector = app.touchController.overlay;
		// The overlay state is compared as a string, so its type need not be visible here.
		String state = String.valueOf(field(selector, "state"));
		if (!(scene() instanceof RaceScreen) || !(state.equals("SelectDirection") || state.equals("ConfirmDirection")))
			return list;
		Racer racer = (Racer) field(selector, "racer");
		OrthoCamera camera = (OrthoCamera) field(scene(), "camera");
		OrthoViewport hud = app.resourceLoader.camera;
		float cell = app.touchController.viewport.cellSize;
		// Disabled options are never offered.
		for (Object option : (Object[]) field(selector, "options")) {
			if (!(Boolean) field(option, "enabled"))
				continue;
			Vector2D a = (Vector2D) field(option, "position");
			float x, y;
			if (app.config.isDpadEnabled()) {
				// With the d-pad the point comes from the HUD camera alone: for a = (1, 0), x is
				// (72 + 48) / ratio.
				float ratio = hud.getX() / hud.getRotation();
				x = (72 + a.x * 48) / ratio;
				y = (hud.getX() - 72 + a.y * 48) / ratio;
			} else {
				// Otherwise the target cell is position + velocity + a, scaled by cellSize and
				// mapped through the race camera to pixels. Position 1,-1, velocity (1, -1) and a
				// = (0, -1) give cell 2,-3.
				Vector2D world = Vector2D.mul(Vector2D.add(Vector2D.add(racer.position, racer.velocity), a), cell);
				x = ((world.x - camera.position.x) / camera.worldHeight + .5f) * camera.getY();
				y = ((world.y - camera.position.y) / camera.worldHeight + camera.aspectRatio * .5f) * camera.getY();
			}
			// The change of velocity is cast to int and the tap point rounded to whole pixels.
			list.add(new int[] { (int) a.x, (int) a.y, Math.round(x), Math.round(y) });
		}
		return list;
	}

	/** The player on turn chooses a move: waits for the choice, taps the move, then taps it again. */
	public boolean chooseMove(int ax, int ay) {
		// The first tap selects the move and the second confirms it. Each pass first waits up to
		// 10 seconds for the overlay to reach that stage.
		for (int pass = 0; pass < 2; pass++) {
			final String wanted = pass == 0 ? "SelectDirection" : "ConfirmDirection";
			if (!waitUntil(() -> wanted.equals(String.valueOf(field(app.touchController.overlay, "state"))), 10))
				return false;
			int[] point = null;
			for (int[] m : moves())
				if (m[0] == ax && m[1] == ay)
					point = m;
			// false when the wanted change is not offered or is disabled.
			if (point == null)
				return false;
			tap(point[2], point[3]);
		}
		return true;
	}

	private static void listViews(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof WebView)
			out.append("  web ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(v instanceof android.widget.Button ? "  button \"" : "  text \"").append(((TextView) v).getText()).append("\"\n");
		// A WebView's children are not walked; only its last URL is listed.
		if (v instanceof ViewGroup && !(v instanceof WebView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				listViews(((ViewGroup) v).getChildAt(i), out);
	}

	private static String texts(View root) {
		StringBuilder out = new StringBuilder();
		listViews(root, out);
		// Runs of whitespace around line breaks collapse to one space, giving a single line for
		// news.
		return out.toString().trim().replaceAll("\\s*\n\\s*", " ");
	}

	private static View findText(View v, String label) {
		// Invisible or disabled views are skipped together with everything inside them.
		if (v.getVisibility() != View.VISIBLE || !v.isEnabled())
			return null;
		if (v instanceof TextView && label.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A field the game keeps to itself, read as the screen would show it; null if there is none. */
	static Object field(Object o, String name) {
		// Searches the class and then its superclasses, skipping static fields, and opens private
		// ones with setAccessible.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- commands

	/**
	 * Runs commands, one a line, until the input or the game ends: tap X Y, drag X1 Y1 X2 Y2,
	 * press LABEL, back, menu TITLE, wait SECONDS, open URL, show.
	 */
	public void run(BufferedReader in, PrintStream out) throws java.io.IOException {
		String line;
		// Stops at the end of input or as soon as the game has ended.
		while (!ended && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			// The first word is the command. press, menu and open take the whole rest of the line,
			// so labels may contain spaces.
			String[] w = line.split("\\s+", 2);
			String arg = w.length > 1 ? w[1] : "";
			String[] n = arg.split("\\s+");
			out.println("> " + line);
			// done turns false only when press, menu or open finds nothing.
			boolean done = true;
			switch (w[0]) {
			case "tap": tap(Float.parseFloat(n[0]), Float.parseFloat(n[1])); break;
			case "drag": drag(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3])); break;
			case "press": done = press(arg); break;
			case "back": back(); break;
			case "menu": done = menu(arg); break;
			case "wait": waitSeconds(Float.parseFloat(arg)); break;
			case "open": done = open(arg); break;
			case "show": out.print(show()); break;
			// An unknown command is reported, but done stays true, so no "not found" follows.
			default: out.println("unknown command: " + w[0]);
			}
			if (!done)
				out.println("not found: " + arg);
			out.flush();
		}
		// Events not yet shown, such as the game exiting, are printed at the end.
		for (String event : news)
			out.println(event);
		out.flush();
	}
}
