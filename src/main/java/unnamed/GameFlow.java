/*
 * Drives a MIDlet's screens by a state number: startup loading, splash screens, menus and
 * gameplay. update is called each frame with the elapsed milliseconds, and render draws the screen
 * that matches the current state. State 0 resets and moves to 1, where each update runs one
 * loading step; state 2 plays splash sheets and then returns to the saved previous state; states 3
 * and 5 feed keys to the menu, and state 4 runs the GameScreen. Menu pages carry int-array
 * actions, which runAction dispatches by their first element. Settings and high scores persist as
 * fixed-order binary records through GameScreen2, in one instance made by create plus static
 * fields that staticSuperCleaningRoutine clears.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public final class GameFlow {

	/**
	 * Set only by the first create call and used for every resource load and app-property lookup.
	 */
	private static FakeMIDlet midlet;
	private static GameFlow instance;
	/**
	 * Static so GameScreen-side code paths share it; written through setState except where a
	 * return to previousState assigns it directly.
	 */
	private static int state;
	/**
	 * The state that was current before the last setState; the end of the splash sequence and
	 * action 22 with a negative argument jump back to it.
	 */
	private int previousState;
	/**
	 * While true, update only decides whether to resume, and render draws only in state 4 (game
	 * plus menu on top).
	 */
	private boolean paused;
	/**
	 * Stays true until loadSettings reads a full record; it gates the language choice and default
	 * vibration during startup.
	 */
	private boolean firstLaunch;
	private boolean settingsLoaded;
	/**
	 * Last delta passed to update, reused by the scroll actions 20 and 21.
	 */
	private int frameDelta;
	/**
	 * Index picked in the language list (action 9), passed to loadText for both string tables and
	 * stored in the settings record.
	 */
	private int progress;
	/**
	 * Index of the next startup step run in state 1.
	 */
	private int loadStep;
	private int splashIndex;
	private int splashAnimation;
	private int splashFrame;
	private int splashElapsed;
	private int frameElapsed;
	/**
	 * The four cursors are set together by action 32 and restored by renderMenu; a negative value
	 * leaves the page selection as it is.
	 */
	private int menuCursor;
	private int listCursor;
	private int pausedMenuCursor;
	private int pausedListCursor;
	private int ticks;
	/**
	 * Milliseconds since the last tick; cleared rather than carrying the remainder, so ticks are
	 * counted per frame, not per exact 100 ms.
	 */
	private int tickAccumulator;
	/**
	 * Stepped by 20 between 0 and 100 by actions 14 and 15; savedVolume is what the settings
	 * record holds and what sound-on restores.
	 */
	public byte volume;
	private byte savedVolume;
	/**
	 * Count of startup steps done; render scales the visible height of the loading bar by it.
	 */
	private int loadProgress;
	public Menu menu;
	private TextRenderer menuStrings;
	private TextRenderer gameStrings;
	public static SpriteSheet font;
	public static SpriteSheet softLabels;
	private SpriteSheet currentSplash;
	private SpriteSheet splashSheet;
	private FrameImages loadingBar;
	private static GameScreen gameScreen;
	private static String[] defaultNames;
	public static char[][] highScoreTable;
	private static int[] defaultScores;
	public static int[] scores;
	public boolean musicStarted;
	/**
	 * Bit 1 is set when the purchase property mentions MENU, bit 2 when it mentions EXIT;
	 * readBuyProperties clears both when no URL is configured.
	 */
	private static byte buySetupFlags;
	private static String exitUrl;
	/**
	 * Milliseconds of a countdown started by action 36; while positive, game and menu painting
	 * stop and renderOverlay shows the splash, and when it reaches zero update deactivates the
	 * app.
	 */
	private static int timeLeft;
	/**
	 * Toggled by action 34 and stored as the last field of the settings record.
	 */
	public boolean musicOption;

	static {
		CalraRel.classLoaded("ad");
		state = 0;
		font = null;
		softLabels = null;
		// Ten default entries, highest score first; they fill the high-score table whenever no
		// stored record replaces them.
		defaultNames = new String[] { "Capone", "Gambi", "Albert", "Costel", "Frank", "Harry", "Erlana", "Barker", "Nelson",
				"George" };
		defaultScores = new int[] { 1000000, 750000, 500000, 400000, 350000, 250000, 150000, 100000, 50000, 25000 };
	}

	private GameFlow() {
		GameScreen2.getAppVersion();
		GameScreen2.getAppName();
		this.paused = false;
		this.firstLaunch = true;
		this.settingsLoaded = true;
		this.loadProgress = 0;
		this.menu = new Menu();
		this.menuStrings = null;
		this.gameStrings = null;
		this.currentSplash = null;
		this.splashSheet = null;
		this.loadingBar = null;
		this.musicStarted = false;
		this.musicOption = true;
	}

	public final int getProgress() {
		return progress;
	}

	/**
	 * Always record the outgoing state so a later return via previousState has a target.
	 */
	private void setState(int state) {
		this.previousState = GameFlow.state;
		GameFlow.state = state;
	}

	public final int getTicks() {
		return ticks;
	}

	public final void update(int delta) {
		// The countdown ends on the frame that takes it to zero or below, which stops the app with
		// no store name set; no other work runs that frame.
		if (timeLeft > 0 && (timeLeft -= delta) <= 0) {
			GameScreen2.active = false;
			GameScreen2.setStoreName(null);
			return;
		}

		this.frameDelta = delta;
		this.tickAccumulator += delta;
		// With 60 ms frames the accumulator reaches 120 on the second frame, so one tick is
		// counted and the 20 ms excess is dropped.
		if (this.tickAccumulator > 100) {
			this.ticks++;
			this.tickAccumulator ^= this.tickAccumulator;
		}

		if (!this.paused) {
			switch (state) {
			case 0:
				this.volume = 0;
				this.loadStep ^= this.loadStep;
				this.setState(1);
				return;
			case 1:
				// Each loading step performs one part of the startup work.
				switch (this.loadStep) {
				// Switching to state 2 saves 1 as previousState, and loadStep is incremented below
				// before returning, so after the splashes loading resumes at step 1.
				case 0:
					this.splashIndex ^= this.splashIndex;
					this.splashAnimation ^= this.splashAnimation;
					this.splashFrame ^= this.splashFrame;
					this.frameElapsed ^= this.frameElapsed;
					this.splashElapsed = 2200;
					this.splashElapsed ^= this.splashElapsed;
					this.currentSplash = null;
					this.splashSheet = null;
					this.setState(2);
					break;
				case 1:
					this.menu = new Menu();
					this.menu.load(midlet, "Menu.smi");
					break;
				case 2:
					// Page 0 is shown while loading so its entry and focus actions have run before
					// the loading bar is drawn.
					this.menu.setMenu(0);
					this.processMenu(this.menu);
					if (this.loadingBar == null) {
						this.loadingBar = new FrameImages(midlet, "LoadingBar.sgs", 0, null);
					}
					break;
				case 3:
					// Soft-key labels are optional; without the resource softLabels stays null and
					// renderOverlay draws no soft keys.
					if (GameUtils.resourceExists("SoftLabels.sai")) {
						softLabels = new SpriteSheet(midlet, "SoftLabels.sai", "SoftLabels.sgs",
								GameScreen2.screenWidth, GameScreen2.screenHeight, null, null, GameScreen2.isScaled());
					}
					break;
				case 4:
					font = new SpriteSheet(midlet, "Font00.sai", "Font00.sgs",
							GameScreen2.screenWidth, GameScreen2.screenHeight, null, null, false);
					break;
				// Empty steps still raise loadProgress, so the bar keeps filling at a steady pace.
				case 5:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
					break;
				case 6:
					this.menuStrings = new TextRenderer(midlet, "Menu.sts");
					this.menuStrings.setFont(font);
					this.menu.setTextRenderer(this.menuStrings);
					break;
				case 7:
					this.gameStrings = new TextRenderer(midlet, "Game.sts");
					this.gameStrings.setFont(font);
					break;
				case 8:
					if (GameUtils.resourceExists("Menu.sai")) {
						this.menu.setSpriteSheet(new SpriteSheet(midlet, "Menu.sai", "Menu.sgs", 176, 220, null, null,
								GameScreen2.isScaled()));
					}
					break;
				case 9:
					// Settings load first so firstLaunch is known before the vibration default and
					// the language step below.
					this.loadSettings();
					loadHighScores();
					if (this.firstLaunch) {
						GameScreen2.setVibrateEnabled(true);
					}
					break;
				case 10:
					// Enables menu item 5 only when a stored game record starts with a positive
					// byte.
					this.loadGameState();
					break;
				case 11:
					SoundManager.getInstance().init(midlet, (byte) 13, (byte) 3);
					SoundManager.getInstance().playResource("sing.mid", (byte) 0);
					break;
				case 24:
					// With several text blocks on first launch, state 3 and page 6 take over, so
					// step 25 does not run from here; with one block, index 0 is used directly.
					if (this.firstLaunch) {
						// On first launch with several languages, let the player choose one.
						if (this.menuStrings.getBlockCount() > 1) {
							this.loadProgress = 0;
							this.setState(3);
							this.menu.setMenu(6);
							this.processMenu(this.menu);
							GameScreen2.resetKeyState();
							break;
						}
						this.progress = 0;
						this.readBuyProperties();
						break;
					}
					this.readBuyProperties();
					break;
				case 25:
					// Item 3 is enabled only when there is more than one language block to choose
					// from.
					this.menu.setItemEnabled(0, true);
					this.menu.setItemEnabled(2, true);
					this.menu.setItemEnabled(4, true);
					this.menu.setItemEnabled(3, this.menuStrings.getBlockCount() > 1);
					this.menu.setItemEnabled(6, true);
					this.setState(3);
					this.menu.setMenu(8);
					this.processMenu(this.menu);
					GameScreen2.resetKeyState();
					break;
				default:
					this.setState(3);
					break;
				}
				// These increments run even after a step has left state 1.
				this.loadStep++;
				this.loadProgress++;
				return;
			// A sheet stays up until 2200 ms have passed and its current animation has reached its
			// last frame; a frame advances on the update after frameElapsed exceeds 100 ms.
			case 2:
				if (this.currentSplash != null
						&& (this.splashElapsed < 2200 || this.splashFrame < this.currentSplash.animations[this.splashAnimation].length - 1)) {
					this.splashElapsed += delta;
					if (this.splashFrame < this.currentSplash.animations[this.splashAnimation].length - 1) {
						if (this.frameElapsed > 100) {
							this.frameElapsed ^= this.frameElapsed;
							this.splashFrame = this.currentSplash.nextFrame(this.splashAnimation, this.splashFrame, 1);
						} else {
							this.frameElapsed += delta;
						}
					}
					return;
				}
				// Moving to the next animation of the same sheet blocks the calling thread for one
				// second first.
				this.splashElapsed ^= this.splashElapsed;
				this.splashFrame ^= this.splashFrame;
				this.frameElapsed ^= this.frameElapsed;
				if (this.currentSplash != null && this.splashAnimation < this.currentSplash.animations.length - 1) {
					this.splashAnimation++;
					try {
						Thread.sleep(1000L);
					} catch (Exception e) {
					}
					return;
				}
				// When a sheet runs out of animations, or none is loaded yet, the next sheet is
				// tried by its index padded by GameUtils.padLeft to width 2; the first missing
				// pair of files ends the sequence.
				String name = "Splash" + GameUtils.padLeft(this.splashIndex, 2);
				this.splashIndex++;
				if (GameUtils.resourceExists(name + ".sai") && GameUtils.resourceExists(name + ".sgs")) {
					this.splashSheet = new SpriteSheet(midlet, name + ".sai", name + ".sgs",
							GameScreen2.screenWidth, GameScreen2.screenHeight, 0, null, GameScreen2.isScaled());
					this.currentSplash = this.splashSheet;
					return;
				}
				this.splashSheet = null;
				this.currentSplash = null;
				GameScreen2.collectGarbage();
				// Returns without setState, so previousState keeps its value.
				state = this.previousState;
				return;
			case 3:
			case 5:
				handleInput(delta, this.menu);
				return;
			case 4:
				gameScreen.update(delta);
				return;
			default:
				return;
			}
		}
		// Paused handling: states 0 to 3 resume at once, state 4 keeps feeding the pause menu
		// while GameScreen.isRunning, and any other state resumes on a key press.
		switch (state) {
		case 0:
		case 1:
		case 2:
		case 3:
			this.resume();
			return;
		case 4:
			if (GameScreen.isRunning()) {
				this.handleInput(delta, this.menu);
				return;
			}
			this.resume();
			return;
		default:
			if (GameScreen2.getKeyState() != 0) {
				this.resume();
			}
			break;
		}
	}

	public final void render(Graphics g) {
		if (!this.paused) {
			switch (state) {
			case 0:
			case 1:
				// The bar is revealed from the bottom up: with a 100 px bar on a 220 px screen,
				// the clip top is 160 - 4 * loadProgress, reaching the bar top of 60 after 25
				// steps.
				g.setColor(0);
				g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
				if (this.loadingBar == null) {
					this.loadingBar = new FrameImages(midlet, "LoadingBar.sgs", 0, null);
				}
				// The visible part of the loading bar grows with the loading progress.
				g.setClip(0, (GameScreen2.screenHeight >> 1) + (this.loadingBar.frames[0][0].getHeight() >> 1)
						- this.loadingBar.frames[0][0].getHeight() / 25 * this.loadProgress, GameScreen2.screenWidth,
						GameScreen2.screenHeight);
				this.loadingBar.drawFrame(g, 0, (GameScreen2.screenWidth >> 1) - (this.loadingBar.frames[0][0].getWidth() >> 1),
						(GameScreen2.screenHeight >> 1) - (this.loadingBar.frames[0][0].getHeight() >> 1));
				return;
			case 2:
				if (this.currentSplash != null) {
					if (this.splashIndex == 1 && this.splashAnimation == 1) {
						g.setColor(0x4C4E54);
					} else if (this.splashAnimation == 3) {
						g.setColor(0);
					} else {
						g.setColor(0xFFFFFF);
					}
					g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
					this.currentSplash.drawFrame(g, this.splashAnimation, this.splashFrame, GameScreen2.screenWidth >> 1,
							GameScreen2.screenHeight >> 1, 0);
				}
				return;
			case 3:
			case 5:
				renderMenu(g, this.menu);
				return;
			case 4:
				// Game painting is skipped while the countdown runs, leaving renderOverlay to draw
				// the splash.
				if (timeLeft == 0) {
					gameScreen.paint(g);
				}
				break;
			default:
				break;
			}
			return;
		}
		// When paused only state 4 draws, with the menu painted over the game frame.
		switch (state) {
		case 4:
			if (timeLeft == 0) {
				gameScreen.paint(g);
			}
			renderMenu(g, this.menu);
			break;
		default:
			break;
		}
	}

	/**
	 * Lazy single instance; later calls return it and ignore their argument.
	 */
	public static GameFlow create(final FakeMIDlet midlet) {
		if (instance == null) {
			instance = new GameFlow();
			GameFlow.midlet = midlet;
			GameUtils.seedRandom((int) System.currentTimeMillis());
			state = 0;
		}
		return instance;
	}

	public static GameFlow getInstance() {
		return instance;
	}

	public final int getDelta() {
		return frameDelta;
	}

	public final void pause() {
		paused = true;
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Turns the current key state into a menu event and runs that event's actions, with repeat
	 * rules chosen by the page's input mode.
	 */
	private void handleInput(final int delta, final Menu menu) {
		// Key state 1024 is cleared outright, so it never reaches the event mapping.
		if (GameScreen2.getKeyState() == 1024) {
			GameScreen2.resetKeyState();
		}
		if (GameScreen2.getKeyState() == 0) {
			Rules.release();
			return;
		}
		// Mode 0 fires once per press: after an event Rules.hold is set, and nothing fires until a
		// frame with no keys calls Rules.release.
		if (menu.getPage().getInputMode() == 0 && !Rules.isReleased()) {
			return;
		}
		// Modes 1 and 2 ignore keys 16, 64 and 128 while they stay held unchanged.
		if (menu.getPage().getInputMode() == 1) {
			if (!GameScreen2.hasKeysChanged()
					&& (GameScreen2.isKeyDown(16) || GameScreen2.isKeyDown(64) || GameScreen2.isKeyDown(128))) {
				return;
			}
		} else if (menu.getPage().getInputMode() == 2) {
			if (!GameScreen2.hasKeysChanged()
					&& (GameScreen2.isKeyDown(16) || GameScreen2.isKeyDown(64) || GameScreen2.isKeyDown(128))) {
				return;
			}
			// In mode 2 the first press starts a hold timer; after 400 ms of accumulated delta the
			// key fires again on every frame while held.
			if (Rules.isReleased()) {
				Rules.hold();
				Rules.resetHoldTime();
			} else if (Rules.getHoldTime() < 400) {
				Rules.addHoldTime(delta);
				return;
			}
		}
		int event = -1;
		// Only exact single-key values are mapped; a combined key state leaves event at -1.
		switch (GameScreen2.getKeyState()) {
		case 0:
			return;
		case 1:
			event = 4;
			break;
		case 2:
			event = 5;
			break;
		case 4:
			event = 2;
			break;
		case 8:
			event = 3;
			break;
		case 16:
			event = 6;
			break;
		case 64:
			event = 0;
			break;
		case 128:
			event = 1;
			break;
		default:
			break;
		}
		if (menu.getPage().getInputMode() == 0) {
			Rules.hold();
		}
		if (menu.getActionCount(event) > 0) {
			Vector v = menu.getActions(event);
			for (int i = 0; i < v.size(); i++) {
				runAction(menu, (int[]) v.elementAt(i));
			}
		}
	}

	/**
	 * Runs the page's entry actions, then its focus actions if the page has items; every page
	 * change in runAction goes through here.
	 */
	private void processMenu(final Menu menu) {
		if (menu.getEntryActionCount() > 0) {
			Vector v = menu.getEntryActions(7);
			for (int i = 0; i < v.size(); i++) {
				runAction(menu, (int[]) v.elementAt(i));
			}
		}
		if (menu.getPage().getItemCount() > 0) {
			runFocusActions(menu);
		}
	}

	private void runFocusActions(final Menu menu) {
		if (menu.getFocusActionCount() > 0) {
			Vector v = menu.getFocusActions(7);
			for (int i = 0; i < v.size(); i++) {
				runAction(menu, (int[]) v.elementAt(i));
			}
		}
	}

	/**
	 * Outside state 4 the screen is cleared to black; in state 4 the menu is drawn over the game
	 * instead.
	 */
	private void renderMenu(final Graphics g, final Menu menu) {
		if (state != 4) {
			g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		}
		if (menu == null || menu.getPage() == null) {
			return;
		}
		// Only the main menu restores a saved cursor, picking list or menu and paused or normal by
		// page type and paused flag.
		if (menu == this.menu) {
			if (menu.getPage().getType() == 1) {
				if (this.paused) {
					if (pausedListCursor >= 0) {
						menu.setSelection(pausedListCursor);
					}
				} else if (listCursor >= 0) {
					menu.setSelection(listCursor);
				}
			} else if (this.paused) {
				if (pausedMenuCursor >= 0) {
					menu.setSelection(pausedMenuCursor);
				}
			} else if (menuCursor >= 0) {
				menu.setSelection(menuCursor);
			}
		}
		if (timeLeft == 0) {
			menu.paint(g);
		}
		this.renderOverlay(g, menu.getPage().getLeftSoftKey(), menu.getPage().getRightSoftKey());
	}

	/**
	 * Also refreshes the volume, vibration and music rows, then builds the table text set as text
	 * 14.
	 */
	public final void buildHighScores() {
		this.menu.setText(this.buildVolumeLine(this.menu.text.getRow(10), this.volume), 11);
		this.menu.setText(this.buildVibrationLine(), 13);
		int n = 0;
		final char[][] scoreText = new char[highScoreTable.length][Constants.SCORE_DIGITS];
		for (int i = 0; i < highScoreTable.length; i++) {
			int j = 0;
			int value;
			// Scores are capped at 9999999 and written from the millions digit down with leading
			// zeros skipped: 750000 yields 7, 5, 0, 0, 0, 0.
			if ((value = scores[i]) > 0) {
				if (value > 9999999) {
					value = 9999999;
				}
				int leading = 1;
				for (int divisor = 1000000; divisor > 0; divisor /= 10) {
					final int digit = value / divisor;
					value -= digit * divisor;
					if (digit != 0 || leading == 0) {
						scoreText[i][j++] = (char) (digit + 48);
						leading = 0;
					}
				}
			} else {
				scoreText[i][0] = ' ';
			}
			while (j < Constants.SCORE_DIGITS) {
				scoreText[i][j++] = ' ';
			}
			// First pass only sums lengths; the second pass must compute the same widths, or the
			// writes would overrun the array.
			n += highScoreTable[i].length
					+ (Constants.NAME_COLUMN_WIDTH - this.menu.text.measureText(highScoreTable[i]))
					/ this.menu.text.charWidth(' ');
			n += scores.length
					+ (Constants.SCORE_COLUMN_WIDTH - this.menu.text.measureText(scoreText[i]))
					/ this.menu.text.charWidth(' ');
			n += 2;
		}
		final char[] table = new char[n];
		int o = 0;
		for (int i = 0; i < highScoreTable.length; i++) {
			// Padding in characters is the pixel gap to the column width divided by the width of a
			// space, so cells line up under a proportional font.
			final int nameWidth = highScoreTable[i].length
					+ (Constants.NAME_COLUMN_WIDTH - this.menu.text.measureText(highScoreTable[i]))
					/ this.menu.text.charWidth(' ');
			final int scoreWidth = scores.length
					+ (Constants.SCORE_COLUMN_WIDTH - this.menu.text.measureText(scoreText[i]))
					/ this.menu.text.charWidth(' ');
			for (int k = 0; k < nameWidth; k++) {
				if (k < highScoreTable[i].length) {
					table[o] = highScoreTable[i][k];
				} else {
					table[o] = ' ';
				}
				o++;
			}
			// Scores are right-aligned: spaces first, then the digit characters.
			for (int k = 0; k < scoreWidth; k++) {
				if (k < scoreWidth - scoreText[i].length) {
					table[o] = ' ';
				} else {
					table[o] = scoreText[i][k - (scoreWidth - scoreText[i].length)];
				}
				o++;
			}
			// Each row ends with two newlines, counted by the n += 2 above.
			table[o] = '\n';
			o++;
			table[o] = '\n';
			o++;
		}
		this.menu.setText(table, 14);
		this.menu.setText(this.buildMusicLine(this.menu.text.getRow(33)), 33);
	}

	/**
	 * array[0] selects the action and the following elements are its arguments.
	 */
	private void runAction(final Menu menu, final int[] array) {
		switch (array[0]) {
		case 0:
			GameScreen2.resetKeyState();
			menu.setMenu(array[1]);
			this.processMenu(menu);
			return;
		case 1:
			GameScreen2.resetKeyState();
			// Picks page array[2] when item array[1] is enabled, else page array[3].
			if (menu.isItemEnabled(array[1])) {
				menu.setMenu(array[2]);
			} else {
				menu.setMenu(array[3]);
			}
			this.processMenu(menu);
			return;
		case 2:
			this.processMenu(menu);
			return;
		case 3:
			this.processMenu(menu);
			return;
		case 4:
			menu.getPage().setCursor(array[1]);
			this.runFocusActions(menu);
			return;
		case 5:
			// Focus actions run only when the cursor actually moved.
			if (menu.getPage().moveUp()) {
				this.runFocusActions(menu);
				return;
			}
			break;
		case 6:
			if (menu.getPage().moveDown()) {
				this.runFocusActions(menu);
				return;
			}
			break;
		case 7:
			if (menu.getPage().confirm()) {
				this.runFocusActions(menu);
				return;
			}
			break;
		case 8:
			// Builds the language selection list from the menu texts.
			if (menu.text != null) {
				for (int j = 0; j < menu.text.getBlockCount(); j++) {
					menu.setText(menu.text.getBlockName(j), j);
				}
			}
			menu.getPage().clear();
			menu.getPage().setScroll(0);
			if (this.settingsLoaded) {
				menu.getPage().setHighlight(1);
			}
			for (int j = 0; j < menu.text.getBlockCount(); j++) {
				final TileBuckets item = new TileBuckets();
				item.enabled = true;
				item.setTextId(j);
				final int[] selectAction = Menu.createAction(9, 1);
				selectAction[1] = j;
				final int[] nextAction;
				// A negative target becomes action 22, returning to the previous state; otherwise
				// action 0 opens page array[1].
				if (array[1] < 0) {
					nextAction = Menu.createAction(22, 1);
				} else {
					nextAction = Menu.createAction(0, 1);
				}
				nextAction[1] = array[1];
				final int[] saveAction = Menu.createAction(24, 0);
				// Every item gets select, navigate and save on both events 6 and 0, in that order,
				// so the chosen index is applied before the page changes and saved last.
				item.addEntry(6, selectAction);
				item.addEntry(6, nextAction);
				item.addEntry(6, saveAction);
				item.addEntry(0, selectAction);
				item.addEntry(0, nextAction);
				item.addEntry(0, saveAction);
				menu.getPage().addItem(item);
			}
			menu.getPage().setCursor(0);
			return;
		case 9:
			// The chosen index reloads both string tables for that block and re-reads the purchase
			// labels in that language.
			this.progress = array[1];
			this.readBuyProperties();
			this.settingsLoaded = true;
			menu.getPage().clear();
			return;
		case 10:
			// Shows page 9, stops music, clears the first menu sprite frame reference and enters
			// state 4 with a fresh GameScreen; action 11 does the same but loads a saved game.
			menu.setMenu(9);
			GameScreen2.engine.stopPlayer();
			this.menu.spriteSheet.frames.frames[0][0] = null;
			this.setState(4);
			gameScreen = new GameScreen(midlet);
			gameScreen.setTexts(this.gameStrings);
			gameScreen.initGame();
			return;
		case 11:
			menu.setMenu(9);
			this.menu.spriteSheet.frames.frames[0][0] = null;
			GameScreen2.engine.stopPlayer();
			this.setState(4);
			gameScreen = new GameScreen(midlet);
			gameScreen.setTexts(this.gameStrings);
			gameScreen.loadGame();
			return;
		case 12:
			this.resume();
			this.setState(4);
			return;
		case 13:
			this.showMenu(1);
			return;
		case 14: {
			// Past 100 wraps to 0 (100 + 20 = 120 gives 0); action 15 wraps below 0 to 100. The
			// engine's return value becomes both volume and savedVolume.
			final byte louder = (byte) (this.volume + 20);
			this.volume = this.savedVolume = GameScreen2.engine.setVolume(louder > 100 ? 0 : louder);
			this.playVolumeSound();
			this.menu.setText(this.buildVolumeLine(this.menu.text.getRow(10), this.volume), 11);
			return;
		}
		case 15: {
			final byte quieter = (byte) (this.volume - 20);
			this.volume = this.savedVolume = GameScreen2.engine.setVolume(quieter < 0 ? 100 : quieter);
			this.playVolumeSound();
			this.menu.setText(this.buildVolumeLine(this.menu.text.getRow(10), this.volume), 11);
			return;
		}
		case 18:
			// Vibrates once after toggling so the player feels the new setting.
			GameScreen2.setVibrateEnabled(!GameScreen2.isVibrateEnabled());
			menu.setText(this.buildVibrationLine(), 13);
			GameScreen2.vibrate();
			return;
		case 19:
			if (menu == this.menu && this.listCursor >= 0) {
				menu.setSelection(this.listCursor);
			}
			menu.reset();
			menu.openSubmenu(array[1], array[2] != 0);
			menu.getPage().setLayout(1);
			menu.getPage().setScrolling(1);
			return;
		case 20:
			menu.getScroller().scrollForward(102400, this.frameDelta);
			return;
		case 21:
			// Both scroll actions pass a fixed 102400 with the frame delta.
			menu.getScroller().scrollBackward(102400, this.frameDelta);
			return;
		case 22:
			// A negative argument restores previousState without recording the current one.
			if (array[1] < 0) {
				GameFlow.state = this.previousState;
				return;
			}
			this.setState(array[1]);
			return;
		case 23:
			this.loadSettings();
			return;
		case 24:
			this.saveSettings();
			return;
		case 25:
			// Resets every entry to its default, saves, and rebuilds the table text.
			for (int j = 0; j < defaultNames.length; j++) {
				int l;
				for (l = 0; l < defaultNames[j].length(); l++) {
					highScoreTable[j][l] = defaultNames[j].charAt(l);
				}
				for (; l < Constants.NAME_LENGTH; l++) {
					highScoreTable[j][l] = ' ';
				}
				scores[j] = defaultScores[j];
			}
			saveHighScores(highScoreTable, scores);
			this.buildHighScores();
			return;
		case 26:
			// Sound off stores 0 in both fields; sound on restores the saved level, or 60 when
			// none was saved, then persists and shows page 1.
			if (array[1] == 0) {
				GameScreen2.engine.setVolume((byte) 0);
				this.volume = 0;
				this.savedVolume = 0;
			} else {
				if (this.savedVolume != 0) {
					this.volume = this.savedVolume;
				} else {
					this.volume = 60;
					this.savedVolume = 60;
				}
				GameScreen2.engine.setVolume(this.savedVolume);
			}
			this.saveSettings();
			this.menu.setText(this.buildVolumeLine(this.menu.text.getRow(10), this.volume), 11);
			this.menu.setMenu(1);
			this.setState(3);
			this.processMenu(this.menu);
			GameScreen2.resetKeyState();
			return;
		case 27:
			// With no countdown and the EXIT bit set, Splash00 is kept in currentSplash for
			// renderOverlay and page 20 is shown; otherwise the app deactivates.
			if (timeLeft == 0 && (buySetupFlags & 2) != 0) {
				gameScreen = null;
				this.currentSplash = new SpriteSheet(midlet, "Splash00.sai", "Splash00.sgs", GameScreen2.screenWidth,
						GameScreen2.screenHeight, 0, null, GameScreen2.isScaled());
				menu.setMenu(20);
				this.processMenu(menu);
				GameScreen2.resetKeyState();
				return;
			}
			GameScreen2.active = false;
			return;
		case 28:
			return;
		case 29:
			return;
		case 30: {
			final ConfigPanel panel = new ConfigPanel();
			// Reads array[1] through array[37], so this action's array needs 38 elements.
			panel.configure(array[1], array[2], array[3], array[4], array[5],
					array[6], array[7], array[8], array[9], array[10], array[11],
					array[12], array[13], array[14], array[15], array[16],
					array[17], array[18], array[19], array[20], array[21],
					array[22], array[23], array[24], array[25], array[26],
					array[27], array[28], array[29], array[30], array[31],
					array[32], array[33], array[34], array[35], array[36], array[37]);
			this.menu.addPanel(panel, true, true);
			return;
		}
		case 31:
			this.menu.setSelection(array[1]);
			return;
		case 32:
			menuCursor = array[1];
			listCursor = array[2];
			pausedMenuCursor = array[3];
			pausedListCursor = array[4];
			return;
		case 33:
			if (this.musicStarted) {
				SoundManager.getInstance().stopPlayer();
			}
			if (!SoundManager.getInstance().isStarted()) {
				if (this.musicStarted) {
					playTrack(0);
					this.musicStarted = false;
				}
				SoundManager.getInstance().playTrack(0, this.volume);
				return;
			}
			break;
		case 34:
			this.musicOption = !this.musicOption;
			menu.setText(this.buildMusicLine(this.menu.text.getRow(33)), 33);
			return;
		case 35:
			GameScreen2.active = false;
			// Deactivates with exitUrl as the store name, unlike the countdown end, which passes
			// null.
			GameScreen2.setStoreName(exitUrl);
			return;
		case 36:
			// Starts the 5000 ms countdown that update and the render methods check.
			timeLeft = 5000;
			break;
		default:
			break;
		}
	}

	/**
	 * Builds "label: value" from row 12 and row 14 when vibration is on, else row 13; a 9-char
	 * label and 2-char value give 13 chars.
	 */
	private char[] buildVibrationLine() {
		final char[] label = this.menu.text.getRow(12);
		final int n = 2 + label.length;
		final char[] value = GameScreen2.isVibrateEnabled() ? this.menu.text.getRow(14) : this.menu.text.getRow(13);
		final char[] line = new char[n + value.length];
		int pos;
		for (pos = 0; pos < label.length; pos++) {
			line[pos] = label[pos];
		}
		line[pos++] = ':';
		line[pos++] = ' ';
		for (int i = 0; i < value.length; i++) {
			line[pos++] = value[i];
		}
		return line;
	}

	/**
	 * Level 0 or below shows row 13, 100 or above shows row 16, otherwise one digit level / 20, so
	 * 60 shows '3'.
	 */
	private char[] buildVolumeLine(final char[] label, final int level) {
		int n = 2 + label.length;
		if (level <= 0) {
			n += this.menu.text.getRow(13).length;
		} else if (level >= 100) {
			n += this.menu.text.getRow(16).length;
		} else {
			n++;
		}
		final char[] line = new char[n];
		int pos;
		for (pos = 0; pos < label.length; pos++) {
			line[pos] = label[pos];
		}
		line[pos++] = ':';
		line[pos++] = ' ';
		if (level <= 0) {
			for (int i = 0; i < this.menu.text.getRow(13).length; i++) {
				line[pos++] = this.menu.text.getRow(13)[i];
			}
		} else if (level >= 100) {
			final char[] row = this.menu.text.getRow(16);
			for (int i = 0; i < row.length; i++) {
				line[pos++] = row[i];
			}
		} else {
			line[pos] = (char) (level / 20 + 48);
		}
		return line;
	}

	/**
	 * Same "label: value" shape as the vibration line, keyed on musicOption.
	 */
	private char[] buildMusicLine(final char[] label) {
		final int n = 2 + label.length;
		int pos = 0;
		final char[] value = this.musicOption ? this.menu.text.getRow(14) : this.menu.text.getRow(13);
		final char[] line = new char[n + value.length];
		for (int i = 0; i < label.length; i++) {
			line[pos++] = label[i];
		}
		line[pos++] = ':';
		line[pos++] = ' ';
		for (int i = 0; i < value.length; i++) {
			line[pos++] = value[i];
		}
		return line;
	}

	/**
	 * The record holds the volume byte, vibrate boolean, progress int and music boolean.
	 * saveSettings writes them in the same order, so both must change together. Any read failure,
	 * including a null stream, marks a first launch.
	 */
	private boolean loadSettings() {
		final DataInputStream loadRecord = GameScreen2.loadRecord("Settings");
		try {
			this.savedVolume = loadRecord.readByte();
			GameScreen2.setVibrateEnabled(loadRecord.readBoolean());
			this.progress = loadRecord.readInt();
			this.musicOption = loadRecord.readBoolean();
			// Reached only after all four fields were read, so a partial record still counts as a
			// first launch.
			this.firstLaunch = false;
			this.settingsLoaded = true;
		} catch (Exception ex) {
			this.firstLaunch = true;
			this.settingsLoaded = false;
			return false;
		} finally {
			// The store is closed before the stream.
			if (loadRecord != null) {
				try {
					GameScreen2.closeStore();
					loadRecord.close();
				} catch (Exception ex2) {
				}
			}
		}
		return true;
	}

	/**
	 * Writes the fields in the order loadSettings reads them; any failure leaves the stored record
	 * unchanged, with no error reported.
	 */
	private void saveSettings() {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try {
			dataOutputStream.writeByte(this.savedVolume);
			dataOutputStream.writeBoolean(GameScreen2.isVibrateEnabled());
			dataOutputStream.writeInt(this.progress);
			dataOutputStream.writeBoolean(this.musicOption);
			GameScreen2.saveRecord("Settings", byteArrayOutputStream);
		} catch (Exception ex) {
		} finally {
			try {
				byteArrayOutputStream.close();
			} catch (Exception ex2) {
			}
			try {
				dataOutputStream.close();
			} catch (Exception ex3) {
			}
		}
	}

	/**
	 * Reloads both string tables for the current index, rebuilds the score texts, then reads the
	 * purchase setup from app properties.
	 */
	private void readBuyProperties() {
		this.menuStrings.loadText(midlet, "Menu.sts", this.progress);
		this.gameStrings.loadText(midlet, "Game.sts", this.progress);
		this.buildHighScores();
		final String buySetup = midlet.getAppProperty("HO-BuySetup");
		if (buySetup != null) {
			// Matching is done on an upper-cased copy, so "menu,exit" sets both bits; bits are
			// only added here, never cleared by the property.
			final String upperCase = buySetup.trim().toUpperCase();
			if (upperCase.indexOf("MENU") > -1) {
				buySetupFlags |= 1;
			}
			if (upperCase.indexOf("EXIT") > -1) {
				buySetupFlags |= 2;
			}
		}
		if (buySetupFlags != 0) {
			// Row 38 of the menu strings supplies the suffix for the per-language label and URL
			// property keys.
			final String language = new String(this.menuStrings.getRow(38));
			final char[] labelKey = ("HO-Label-" + language).trim().toCharArray();
			final String labelValue;
			final String label;
			if ((labelValue = midlet.getAppProperty(new String(labelKey))) != null
					&& (label = decodeUnicode(labelValue.trim())) != null) {
				char[] text = label.toCharArray();
				// Labels longer than 16 characters are cut to their first 16 before becoming
				// fallback text 37.
				if (text.length > 16) {
					text = new String(text).substring(0, 16).toCharArray();
				}
				this.menuStrings.setFallbackText(text, 37);
			}
			final char[] urlKey = ("HO-URL-" + language).trim().toCharArray();
			final String url;
			if ((url = midlet.getAppProperty(new String(urlKey))) != null) {
				exitUrl = url.trim();
			} else {
				// Without a URL for this language all purchase features are turned off, which
				// disables menu item 7 below.
				buySetupFlags = 0;
			}
		}
		this.menu.setItemEnabled(7, (buySetupFlags & 1) != 0);
	}

	// Turns \\uXXXX escapes into the characters they stand for.
	private static String decodeUnicode(final String s) {
		// An escape needs six characters, hence i < length - 5; its four hex digits form two bytes
		// decoded as UTF-16, so an escape of 0041 yields "A". A non-hex digit makes
		// Integer.parseInt throw a NumberFormatException that is not caught here.
		final StringBuffer sb = new StringBuffer();
		final byte[] array = new byte[2];
		for (int i = 0; i < s.length(); i++) {
			if (i < s.length() - 5 && s.charAt(i) == '\\' && s.charAt(i + 1) == 'u') {
				array[0] = (byte) ((Integer.parseInt("" + s.charAt(i + 2), 16) << 4)
						+ Integer.parseInt("" + s.charAt(i + 3), 16));
				array[1] = (byte) ((Integer.parseInt("" + s.charAt(i + 4), 16) << 4)
						+ Integer.parseInt("" + s.charAt(i + 5), 16));
				try {
					sb.append(new String(array, "UTF-16"));
				} catch (Exception ex) {
				}
				i += 5;
			} else {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns from play to page n: clears pause, refreshes the continue item, drops the game
	 * screen and reloads the menu sprites.
	 */
	public final void showMenu(final int n) {
		this.resume();
		this.loadGameState();
		gameScreen = null;
		if (GameUtils.resourceExists("Menu.sai")) {
			this.menu.setSpriteSheet(new SpriteSheet(midlet, "Menu.sai", "Menu.sgs", 176, 220, null, null,
					GameScreen2.isScaled()));
		}
		this.setState(3);
		this.menu.setMenu(n);
		this.processMenu(this.menu);
		GameScreen2.resetKeyState();
	}

	private void resume() {
		GameScreen2.resetKeyState();
		this.paused = false;
	}

	/**
	 * During the countdown draws the held splash on a white 176x220 area with a black strip twice
	 * the soft-label height at the bottom, then text 37 just above the bottom edge.
	 */
	public final void renderOverlay(final Graphics graphics, final int leftSoftKey, final int rightSoftKey) {
		if (timeLeft > 0 && this.currentSplash != null) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, 176, 220);
			this.currentSplash.drawFrame(graphics, 0, 0, 88, 110, 0);
			if (softLabels != null) {
				graphics.setColor(0);
				graphics.fillRect(0, 220 - (softLabels.getFrameHeight(0, 0) << 1), 176, softLabels.getFrameHeight(0, 0) << 1);
			}
		}
		if (softLabels == null) {
			return;
		}
		// A negative index means no label for that soft key.
		if (leftSoftKey >= 0) {
			softLabels.drawFrame(graphics, leftSoftKey, 0, 0, GameScreen2.screenHeight - 1, 0);
		}
		if (rightSoftKey >= 0) {
			softLabels.drawFrame(graphics, rightSoftKey, 0, GameScreen2.screenWidth - 1, GameScreen2.screenHeight - 1, 0);
		}
		if (timeLeft > 0) {
			this.menuStrings.drawText(graphics, 37, 2, 220 - this.menuStrings.getFont().getLineHeight() - 3, 0);
		}
	}

	/**
	 * Plays a preview after a volume change: track 1 in game when GameScreen.canOpenMenu allows
	 * it, otherwise track 0 if the volume is above 0, only when no track is already started.
	 */
	private void playVolumeSound() {
		if (state == 4) {
			if (!SoundManager.getInstance().isStarted() && GameScreen.canOpenMenu()) {
				SoundManager.getInstance().stopPlayer();
				playTrack(1);
				SoundManager.getInstance().playTrack(1, this.volume);
			}
		} else if (!SoundManager.getInstance().isStarted() && this.volume > 0) {
			SoundManager.getInstance().stopPlayer();
			playTrack(0);
			SoundManager.getInstance().playTrack(0, this.volume);
		}
	}

	/**
	 * Each known track loads its MIDI resource and blocks the caller for 500 ms; other values do
	 * nothing.
	 */
	public static void playTrack(final int n) {
		switch (n) {
		case 0:
			SoundManager.getInstance().playResource("sing.mid", (byte) 0);
			try {
				Thread.sleep(500L);
			} catch (Exception ex) {
			}
			break;
		case 1:
			SoundManager.getInstance().playResource("smen.mid", (byte) 0);
			try {
				Thread.sleep(500L);
			} catch (Exception ex2) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called to restart music that has stopped; outside play it restarts track 0 whenever the
	 * volume is above 0.
	 */
	public final void updateMusic() {
		if (state == 4) {
			// During play, music restarts only in game mode 1, with the volume up, and when the game
			// screen allows the menu.
			if (GameScreen.getGameMode() == 1 && this.volume > 0 && !SoundManager.getInstance().isStarted() && GameScreen.canOpenMenu()) {
				SoundManager.getInstance().stopPlayer();
				playTrack(1);
				SoundManager.getInstance().playTrack(1, this.volume);
			}
		} else if (this.volume > 0 && !SoundManager.getInstance().isStarted()) {
			SoundManager.getInstance().stopPlayer();
			playTrack(0);
			SoundManager.getInstance().playTrack(0, this.volume);
		}
	}

	/**
	 * Defaults are filled first, so a missing or short record keeps default entries for everything
	 * not read; a null stream fails on the first read and keeps all defaults.
	 */
	private static void loadHighScores() {
		final DataInputStream loadRecord = GameScreen2.loadRecord(Constants.SCORES_RECORD);
		highScoreTable = new char[defaultNames.length][Constants.NAME_LENGTH];
		scores = new int[defaultScores.length];
		for (int i = 0; i < defaultNames.length; i++) {
			int j;
			for (j = 0; j < defaultNames[i].length(); j++) {
				highScoreTable[i][j] = defaultNames[i].charAt(j);
			}
			for (; j < Constants.NAME_LENGTH; j++) {
				highScoreTable[i][j] = ' ';
			}
			scores[i] = defaultScores[i];
		}
		try {
			// Each entry is NAME_LENGTH chars followed by an int, the layout saveHighScores
			// writes.
			for (int k = 0; k < defaultNames.length; k++) {
				int j;
				for (j = 0; j < Constants.NAME_LENGTH; j++) {
					highScoreTable[k][j] = loadRecord.readChar();
				}
				for (; j < Constants.NAME_LENGTH; j++) {
					highScoreTable[k][j] = ' ';
				}
				scores[k] = loadRecord.readInt();
			}
		} catch (Exception ex) {
		} finally {
			if (loadRecord != null) {
				try {
					GameScreen2.closeStore();
					loadRecord.close();
				} catch (Exception ex2) {
				}
			}
		}
	}

	/**
	 * The row count comes from highScoreTable, so names and values need at least that many rows.
	 */
	public static void saveHighScores(final char[][] names, final int[] values) {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
		try {
			for (int i = 0; i < highScoreTable.length; i++) {
				for (int j = 0; j < highScoreTable[i].length; j++) {
					dataOutputStream.writeChar(names[i][j]);
				}
				dataOutputStream.writeInt(values[i]);
			}
			GameScreen2.saveRecord(Constants.SCORES_RECORD, byteArrayOutputStream);
		} catch (Exception ex) {
		} finally {
			try {
				dataOutputStream.close();
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Enables the continue item 5 only when the first byte of the game record is positive; a
	 * missing record also enables item 7.
	 */
	private void loadGameState() {
		final DataInputStream loadRecord = GameScreen2.loadRecord("Game");
		try {
			if (loadRecord.readByte() > 0) {
				this.menu.setItemEnabled(5, true);
			} else {
				this.menu.setItemEnabled(5, false);
			}
		} catch (Exception ex) {
			this.menu.setItemEnabled(5, false);
			this.menu.setItemEnabled(7, true);
		} finally {
			if (loadRecord != null) {
				try {
					GameScreen2.closeStore();
					loadRecord.close();
				} catch (Exception ex2) {
				}
			}
		}
	}

	/**
	 * Puts the statics back to the values the static initializer sets.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ad");
		state = 0;
		font = null;
		softLabels = null;
		defaultNames = new String[] { "Capone", "Gambi", "Albert", "Costel", "Frank", "Harry", "Erlana", "Barker", "Nelson",
				"George" };
		defaultScores = new int[] { 1000000, 750000, 500000, 400000, 350000, 250000, 150000, 100000, 50000, 25000 };
	}

	/**
	 * After this, create builds a new instance, but loadHighScores needs defaultNames and
	 * defaultScores, so staticClinitSuperClone must run before another startup.
	 */
	public static void staticSuperCleaningRoutine() {
		midlet = null;
		instance = null;
		state = 0;
		font = null;
		softLabels = null;
		gameScreen = null;
		defaultNames = null;
		highScoreTable = null;
		defaultScores = null;
		scores = null;
		buySetupFlags = 0;
		exitUrl = null;
		timeLeft = 0;
	}
}
