/*
 * Runs the word search play screen and its pause and settings views. The constructor builds
 * paints, fonts and buttons. resetLevel then sets boardTop, calls startLevel to size the grid,
 * load the theme and generate the puzzle, and starts the countdown; it must run before the first
 * onDraw of a level. Each frame, onDraw draws the background, stored highlights, board, hint pulse
 * and hand, letters, current drag and floating label. onTouch records the drag points, and
 * drawSelection snaps them to a line, reads its letters in drawWordLabel and hands them to
 * level.onWordFound. Highlight colours come from a shared shuffled queue that addLine and
 * resetColors take from. drawFrame dispatches on screen ids 3 (play), 102 (pause menu) and 103
 * (settings).
 */
package com.ralrozo.wordsearch2018;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.menu.LevelScreen;
import app.menu.MenuItem;
import app.menu.PackScreen;
import app.menu.SettingsMenu;
import ui.transition.PageAnimator;
import ui.transition.PageInfo;
import ui.transition.PageView;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.MusicServiceConnection;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;

import com.ralrozo.an.adlibrary2.Ad_Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WordSearchView {

	/**
	 * Fields of this object are reassigned by loadTheme; drawFrame, onDraw, resetColors and
	 * addLine read it, so loadTheme must have run before the first frame or highlight.
	 */
	static BoardLayout theme;
	/**
	 * Highlights drawn by drawLines; resetLevel empties it, addLine appends to it and resetColors
	 * recolours each entry in place.
	 */
	static List<WordHighlight> lines = new ArrayList<WordHighlight>();
	/**
	 * Pixel size of one grid cell, computed in startLevel; the cell-to-pixel conversions in
	 * drawSelection, drawWordPath, drawPath and drawHintHand depend on them.
	 */
	static float cellWidth, cellHeight;
	/**
	 * Pixel Y of the grid's top edge; resetLevel sets it from 80 design units before startLevel,
	 * whose cellHeight formula subtracts it from the screen height.
	 */
	static float boardTop;
	/**
	 * Indexed [row][column] and sized [boardSize][boardColumns] in startLevel.
	 */
	static LetterSlot[][] cells;
	/**
	 * While true, the play screen is dimmed behind wordListPanel, and onTouch and onBackPressed
	 * route to that panel first; resetLevel sets it at the start of each level.
	 */
	public static boolean showInfoDialog = true;

	WordSearchBoard level;
	Paint pathOutlinePaint;
	PageView pauseButton, hintButton, closeButton;
	static SharedPreferences commonPrefs;
	static SharedPreferences.Editor commonEditor;
	static SharedPreferences difficultyPrefs;
	static SharedPreferences.Editor difficultyEditor;
	/**
	 * Refreshed at most once per second while five or fewer seconds remain and the timer is
	 * running.
	 */
	long lastTickTime;
	/**
	 * Drawn over the grid in onDraw only while its active flag is set.
	 */
	static SelectionHighlight effects;
	PageInfo textStyle;
	Context context;
	GameBoardView game;
	/**
	 * Hints left; resetLevel reloads it from the saved "igt_key_common_hint" value with 3 as the
	 * default, the hint button spends one, and both places refill it to at most 3.
	 */
	public static int hintCount = 3;
	/**
	 * Time the hint refill clock last restarted; the same value is saved under
	 * "igt_key_hint_added_time", which is what the 24-hour checks read.
	 */
	long hintAddedTime;

	/**
	 * boardSize is the row count and boardColumns the column count: cellHeight divides by boardSize
	 * and cellWidth by boardColumns.
	 */
	static int boardSize, boardColumns, difficulty;
	/**
	 * Theme index copied from SettingsMenu.items[4]; it picks the switch case in loadTheme and the
	 * highlight alpha in resetColors.
	 */
	static int currentMode;

	StrokedText letterText;
	float letterHeight;
	/**
	 * pendingLayout is set by startLevel and consumed by the next onDraw, which then calls
	 * game.startLevel once; bannerStarted marks that drawBonusBanner has reset its clocks for the
	 * current slide.
	 */
	boolean pendingLayout, bannerStarted;
	/**
	 * Banner clocks advanced by frame delta / 250 per frame; bannerTime drives the easing and is
	 * held at 2, while bannerTimer only measures how long the hold has lasted.
	 */
	float bannerTime, bannerTimer;
	public static boolean targetTimerActive = true;
	/**
	 * Reset to 0 in startLevel; the tutorial hint in onDraw shows only while it is below 1.
	 */
	static int hintTimerCount;
	TitlePanel quitPanel;
	/**
	 * When set, play-screen touches go to tabBar and skip drag handling.
	 */
	boolean settingsOpen;
	/**
	 * Recomputed in each onDraw; when false, or on screen 102, onDraw sleeps 200 ms unless a
	 * dialog or the banner is showing.
	 */
	boolean needsFrame;

	public static boolean showAlert;
	Paint strokePaint, fillPaint, wordPaint;
	Paint selectionPaint, altSelectionPaint;
	/**
	 * Selects the green selection paint instead of the red one for the drag highlight.
	 */
	static boolean highlightAlt;

	/**
	 * Score panel elapsed time after which the tutorial hint appears on pack 0, level 0;
	 * startLevel sets it to 17.
	 */
	static int hintThreshold;
	/**
	 * While set, onDraw draws the last found word and the score label rising from the touch point
	 * until labelTime reaches 40.
	 */
	static boolean labelFloating;
	/**
	 * Hand sweep state for drawHintHand: unit direction, path length and the hand's current pixel
	 * position.
	 */
	float sweepLength, sweepDirX, sweepDirY;
	float sweepX, sweepY;
	float labelX, labelY;
	/**
	 * Floating-label clock; on a frame where it is 0 the label is placed at the current touch
	 * point.
	 */
	static float labelTime;
	/**
	 * Pixel length of one cell's diagonal and its angle in degrees from horizontal, both set in
	 * startLevel and used to draw diagonal highlights as rotated bars.
	 */
	static float diagonalAngle, diagonalLength;

	/**
	 * While true, the next drawHintHand call recomputes the sweep from the hinted word's ends.
	 */
	static boolean firstHighlight;
	/**
	 * Set when the level ends or the player leaves; onDraw then hides the grid and stored
	 * highlights unless every word was found, and stops drawing hints.
	 */
	public static boolean levelFinished;
	/**
	 * Set by onTouch once time is up and the finish animation is done; the next onDraw then
	 * requests screen 4.
	 */
	static boolean pendingExit;
	PauseMenu pauseMenu;
	/**
	 * While true and time remains, onDraw pulses the next unfound word; the hint button sets it
	 * and refuses another hint while it stays set.
	 */
	public static boolean hintPending;
	/**
	 * Drag start point (set on ACTION_DOWN) and current point (set on DOWN and MOVE) in screen
	 * pixels; drawSelection turns them into cells.
	 */
	float touchDownX, touchDownY, touchX, touchY;
	/**
	 * When true, drawBonusBanner does not hold the banner at the centre; it is cleared when a
	 * slide starts and when it ends.
	 */
	static boolean hintCompleted;
	/**
	 * True while a drag is in progress; onDraw draws the selection and keeps the full frame rate
	 * only while it is set.
	 */
	boolean pointerActive;
	StrokedText wordText;
	/**
	 * While set, the play screen draws the sliding bonus banner; drawBonusBanner clears it once
	 * the banner has left the screen.
	 */
	static boolean showSlideIn;
	WordListPanel wordListPanel;
	/**
	 * levelTitle holds the difficulty option name chosen in loadDifficulty, drawn upper-cased in
	 * the header.
	 */
	static String pendingText, statusText, levelTitle;
	// The placed words' first letters and their other letters, filled by the generator for the filler.
	static String firstLetters, restLetters;
	/**
	 * Incremented on each accepted hint press.
	 */
	public static int hintsUsed;
	LevelTabBar tabBar;
	StrokedText menuTitleText, menuValueText;
	StrokedText levelText, titleText, elapsedTimeText;
	StrokedText packSubtitleText, hintCountText, bannerDrawer;
	Paint pulsePaint;
	/**
	 * Green channel of pulsePaint, moved up and down by drawHint within roughly 100 to 200.
	 */
	int pulseColor = 100;
	/**
	 * Direction of the pulse; drawHint flips it when pulseColor leaves the 100 to 200 band.
	 */
	boolean pulseUp = true;
	Paint pulseStrokePaint;

	/**
	 * Copies the selected option of the language row into PackScreen.currentWordList; while
	 * SettingsMenu.items is null nothing changes.
	 */
	public static void syncWordList() {
		int themeIndex = 0, difficultyIndex = 0;
		if (SettingsMenu.items != null) {
			PackScreen.currentWordList = SettingsMenu.items[MenuItem.languageRow].getSelectedOption();
			MenuItem[] menuItems = SettingsMenu.items;
			themeIndex = menuItems[4].selected;
			difficultyIndex = menuItems[2].selected;
		}
	}

	/**
	 * Builds each paint, font and button once. Order matters: createButtons' handlers read level
	 * and commonPrefs, checkDensity casts context to Activity, and loadDifficulty reads
	 * PackScreen.prefs, which must already be loaded.
	 */
	public WordSearchView(Context context) {
		this.context = context;

		// Two private preference files: one holds the hint count and refill time, the other the
		// per-difficulty play counters written by logPlayed.
		commonPrefs = context.getSharedPreferences("commonHintPref", Context.MODE_PRIVATE);
		commonEditor = commonPrefs.edit();
		difficultyPrefs = context.getSharedPreferences("difficultyPref", Context.MODE_PRIVATE);
		difficultyEditor = difficultyPrefs.edit();

		int blackColor = Color.rgb(0, 0, 0);
		PageInfo fontStyle = new PageInfo();
		fontStyle.offsetX = 20.0F;
		fontStyle.scale = 1.5F;
		fontStyle.label = "FredokaOne-Regular.ttf";
		fontStyle.index = blackColor;
		fontStyle.count = -1;

		// PageInfo here only carries the StrokedText arguments, passed in the order label,
		// offsetX, index, scale, count.
		GameView.fontHolder = new StrokedText(context, fontStyle.label, fontStyle.offsetX, fontStyle.index, fontStyle.scale, fontStyle.count, 1);
		commonPrefs.getInt("igt_fbpublish_action", 0);
		commonPrefs.getLong("igt_fbpublish_action_time", 0L);

		level = new WordSearchBoard(context);
		effects = new SelectionHighlight();
		theme = new BoardLayout();
		textStyle = new PageInfo();
		game = new GameBoardView(context, this);
		// Runs after the board, effects and theme objects exist and before loadDifficulty, which
		// reads SettingsMenu.items[2].
		checkDensity(context, WordSearchActivity.screenWidth, WordSearchActivity.screenHeight);
		loadDifficulty();


		// strokePaint and fillPaint outline and fill the word label box in drawWordLabel;
		// wordPaint draws its text centred on the box.
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(BitmapCache.toPixelX(3.0F));
		strokePaint.setColor(Color.BLACK);
		fillPaint = new Paint();
		fillPaint.setColor(Color.GREEN);
		fillPaint.setAntiAlias(true);

		wordPaint = new Paint();
		wordPaint.setColor(Color.BLACK);
		wordPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "ariblk.TTF"));
		wordPaint.setTextSize(BitmapCache.toPixelX(17.0F));
		wordPaint.setTextAlign(Paint.Align.CENTER);
		wordPaint.setAntiAlias(true);

		// Drag selection paints use a 20-unit stroke at alpha 77 of 255, about 30 percent, so
		// letters stay visible; pathOutlinePaint draws the outline around them.
		selectionPaint = new Paint();
		selectionPaint.setStrokeWidth(BitmapCache.toPixelX(20.0F));
		selectionPaint.setColor(Color.RED);
		selectionPaint.setAlpha(77);
		altSelectionPaint = new Paint();
		altSelectionPaint.setStrokeWidth(BitmapCache.toPixelX(20.0F));
		altSelectionPaint.setColor(Color.GREEN);
		altSelectionPaint.setAlpha(77);
		pathOutlinePaint = new Paint();
		pathOutlinePaint.setColor(Color.BLACK);
		pathOutlinePaint.setStyle(Paint.Style.STROKE);
		pathOutlinePaint.setStrokeWidth(BitmapCache.toPixelX(3.0F));
		pathOutlinePaint.setAntiAlias(true);
		pathOutlinePaint.setAlpha(120);
		// pulsePaint's green channel is rewritten each frame by drawHint; pulseStrokePaint
		// outlines the pulsing hint.
		pulsePaint = new Paint();
		pulsePaint.setColor(Color.rgb(55, pulseColor, 122));
		pulsePaint.setAlpha(90);
		pulseStrokePaint = new Paint();
		pulseStrokePaint.setColor(Color.rgb(21, 36, 60));
		pulseStrokePaint.setStyle(Paint.Style.STROKE);
		pulseStrokePaint.setStrokeWidth(BitmapCache.toPixelX(3.0F));
		pulseStrokePaint.setAntiAlias(true);
		tabBar = new LevelTabBar(context);
		int whiteColor = Color.rgb(255, 255, 255);
		PageInfo titleStyle = new PageInfo();
		titleStyle.offsetX = 13.0F;
		titleStyle.index = whiteColor;
		titleStyle.label = "Aclonica.ttf";
		titleStyle.scale = 2.0F;
		titleStyle.count = Color.argb(255, 0, 0, 0);
		menuTitleText = new StrokedText(context, titleStyle.label, titleStyle.offsetX, titleStyle.index, titleStyle.scale, titleStyle.count, 0);
		whiteColor = Color.rgb(255, 255, 255);
		PageInfo valueStyle = new PageInfo();
		valueStyle.offsetX = 11.0F;
		valueStyle.index = whiteColor;
		valueStyle.label = "Nunito-Bold.ttf";
		valueStyle.scale = 1.0F;
		valueStyle.count = Color.argb(0, 255, 255, 255);
		menuValueText = new StrokedText(context, valueStyle.label, valueStyle.offsetX, valueStyle.index, valueStyle.scale, valueStyle.count, 0);
		whiteColor = Color.rgb(255, 255, 255);
		PageInfo countStyle = new PageInfo();
		countStyle.offsetX = 13.0F;
		countStyle.index = whiteColor;
		countStyle.label = "Aclonica.ttf";
		countStyle.scale = 0.5F;
		countStyle.count = Color.argb(255, 0, 0, 0);
		hintCountText = new StrokedText(context, countStyle.label, countStyle.offsetX, countStyle.index, countStyle.scale, countStyle.count, 1);
		hintPending = false;
		// Runs after level and the preferences exist, since the click handlers created there read
		// both.
		createButtons(context);

		// The refill clock is started only on first launch; this put stays pending in commonEditor
		// until one of its later commit calls writes it.
		if (commonPrefs.getLong("igt_key_hint_added_time", 0L) == 0L) {
			commonEditor.putLong("igt_key_hint_added_time", System.currentTimeMillis());
		}

		registerDrawer();
		highlightPaint = new Paint();
		highlightPaint.setColor(Color.rgb(206, 198, 28));
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(BitmapCache.toPixelXFloat(5.0F));
		highlightPaint.setAntiAlias(true);
		bannerDrawer = new StrokedText(context, "Aclonica.ttf", 26.0F, Color.BLACK, 3.0F, Color.WHITE, 1);
		quitPanel = new TitlePanel(context, 170.0F);
		pauseMenu = new PauseMenu(context);
		showAlert = false;
		wordListPanel = new WordListPanel(context, 100.0F);
	}

	/**
	 * Moves the green channel by frame delta × 0.24, rounded, reversing above 200 or below 100,
	 * then fills the first unfound word's path. Example: at 198 with a delta of 16 it becomes
	 * round(201.84) = 202 and the direction flips to down. The word's startX, startY, endX and
	 * endY fields are passed as drawWordPath's row and column arguments.
	 */
	private void drawHint(Canvas canvas) {
		if (pulseUp) {
			pulseColor = Math.round(pulseColor + PageAnimator.getFrameDelta() * 0.24F);
		} else {
			pulseColor = Math.round(pulseColor - PageAnimator.getFrameDelta() * 0.24F);
		}

		if (pulseColor > 200 && pulseUp) {
			pulseUp = false;
		} else {
			if (pulseColor < 100 && !pulseUp) {
				pulseUp = true;
			}
		}

		pulsePaint.setColor(Color.rgb(55, pulseColor, 122));
		WordEntry hintWord = getHintWord();
		drawWordPath(canvas, hintWord.startX, hintWord.startY, hintWord.endX, hintWord.endY, pulsePaint, pulseStrokePaint);
	}

	/**
	 * Draws each stored highlight from its start cell to its end cell.
	 */
	private void drawLines(Canvas canvas) {
		for (WordHighlight l : lines) {
			drawPath(canvas, l.startRow, l.startCol, l.endRow, l.endCol, l.strokePaint);
		}
	}

	public Paint highlightPaint;

	private void registerDrawer() {
		app.menu.GameView.setOverlay(new app.menu.GameView.Overlay() {
			@Override
			public void draw(Canvas canvas) {
				app.menu.GameView.getCurrentScreen();
			}
		});
	}

	/**
	 * Marks the level finished, which makes onDraw stop drawing hints and, unless every word is
	 * found, the grid and highlights.
	 */
	public static void markDone() {
		levelFinished = true;
		CountdownTimer.getRemaining();
	}

	/**
	 * Refills and reshuffles the colour queue, then gives each stored highlight the next colour;
	 * with more highlights than colours the queue refills mid-loop, e.g. 10 highlights and 8
	 * colours reshuffle after the eighth. Alpha becomes 95 for theme 0 and 65 for themes 1 and 2;
	 * other indexes keep the full opacity that Color.rgb gives. Colours left in the queue
	 * afterwards are the ones addLine takes next.
	 */
	public static void resetColors() {
		int index;
		shuffleColors(theme.highlightColors);

		for (index = 0; index < lines.size(); ++index) {
			int red = 0;
			int green = 0;
			int blue = 0;
			WordHighlight hl = lines.get(index);
			if (colorQueue.isEmpty()) {
				shuffleColors(theme.highlightColors);
			}

			ColorTheme piece = colorQueue.get(0);
			colorQueue.remove(0);
			red = piece.red;
			green = piece.green;
			blue = piece.blue;
			hl.strokePaint.setColor(Color.rgb(red, green, blue));

			if (currentMode == 0) {
				hl.strokePaint.setAlpha(95);
			} else if (currentMode == 1) {
				hl.strokePaint.setAlpha(65);
			} else if (currentMode == 2) {
				hl.strokePaint.setAlpha(65);
			}
		}
	}

	/**
	 * Acts only on the first play of the current level: it increments the counter for difficulty 1
	 * to 4 in difficultyPrefs, committing at once, then sets played so later calls do nothing. Any
	 * other difficulty value only sets played.
	 */
	public static void logPlayed() {
		System.out.println("+++++++ IS PLAYED " + PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].played);
		if (!PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].played) {
			switch (difficulty) {
				case 1:
					int count = difficultyPrefs.getInt("igt_normal_difficulty", 0);
					++count;
					difficultyEditor.putInt("igt_normal_difficulty", count);
					difficultyEditor.commit();
					break;
				case 2:
					count = difficultyPrefs.getInt("igt_medium_difficulty", 0);
					++count;
					difficultyEditor.putInt("igt_medium_difficulty", count);
					difficultyEditor.commit();
					break;
				case 3:
					count = difficultyPrefs.getInt("igt_hard_difficulty", 0);
					++count;
					difficultyEditor.putInt("igt_hard_difficulty", count);
					difficultyEditor.commit();
					break;
				case 4:
					count = difficultyPrefs.getInt("igt_expert_difficulty", 0);
					System.out.println(" EXPERT  " + count);
					++count;
					difficultyEditor.putInt("igt_expert_difficulty", count);
					difficultyEditor.commit();
			}

			PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].played = true;
		}

	}

	/**
	 * Reads the saved difficulty index, takes that option's text as levelTitle and makes
	 * difficulty 1-based, so saved index 0 gives difficulty 1; the index is written back to
	 * settings row 2. startLevel later recomputes difficulty from the row's selected field.
	 */
	private void loadDifficulty() {
		int settingIndex = PackScreen.prefs.getInt("SETTING_CHECK_BTN_VALUE2", 0);
		levelTitle = SettingsMenu.items[2].options[settingIndex];
		difficulty = settingIndex + 1;
		SettingsMenu.items[2].setSelectedOption(2, settingIndex);
	}

	/**
	 * Dispatches on screen id: 3 draws play with its overlays, 102 redraws the background and
	 * header under the pause menu, 103 draws the settings panel; other ids draw nothing here.
	 */
	public void drawFrame(Canvas canvas) {
		switch (app.menu.GameView.getCurrentScreen()) {
			case 3:
				onDraw(canvas);

				if (showSlideIn) {
					drawBonusBanner(canvas);
				}

				// The word list panel takes precedence; the quit alert is drawn only while the
				// panel is not showing.
				if (showInfoDialog) {
					canvas.drawColor(Color.argb(200, 0, 16, 45));
					wordListPanel.drawPanel(canvas);
				} else if (showAlert) {
					canvas.drawColor(Color.argb(200, 0, 16, 45));
					quitPanel.draw(canvas);
				}
				break;
			case 102:
				BitmapCache.drawImageAt(canvas, theme.backgroundImage, 0.0F, 0.0F, 320.0F, 480.0F, false);
				packSubtitleText.drawTextAt(canvas, PackScreen.packs[PackScreen.getCurrentPackIndex()].subtitle, BitmapCache.getScreenWidth() / 2, BitmapCache.toPixelY(16.0F));
				String levelLabel = PackScreen.levelCaption + " " + (PackScreen.getCurrentLevel() + 1);
				levelText.drawTextAt(canvas, levelLabel, BitmapCache.toPixelX(5.0F), BitmapCache.toPixelY(14.0F));
				titleText.drawTextAt(canvas, levelTitle.toUpperCase(), BitmapCache.getScreenWidth() / 2, BitmapCache.toPixelY(30.0F));
				pauseMenu.draw(canvas);
				break;

			case 103:
				drawMenu(canvas);
		}

	}

	static boolean musicOnAtStart = false;

	static boolean soundOnAtStart = false;

	public void createButtons(Context context) {
		SoundManager.load(R.raw.levelcompleted_sud, context);
		SoundManager.load(R.raw.bonusword, context);
		SoundManager.load(R.raw.swipe_a_sud, context);
		SoundManager.load(R.raw.gameclose_sud, context);
		SoundManager.load(R.raw.gamestart_sud, context);
		SoundManager.load(R.raw.window_in, context);
		pauseButton = new PageView(context, R.drawable.btn_pause, 0);
		pauseButton.setBounds(2, 450, 50, 32);
		pauseButton.startAnimation(PageAnimator.Direction.ZOOM_IN);
		pauseButton.setEnabled(true);
		pauseButton.setClickListener(new PageView.OnPageClickListener() {
			@Override
			public void onPageClick(PageView button) {
				// Pause is ignored once the board is solved.
				if (!level.solved) {
					returnToMenu();
				}
			}
		});
		hintButton = new PageView(context, R.drawable.hint_btn, 0);
		hintButton.setBounds(268, 450, 50, 32);
		hintButton.startAnimation(PageAnimator.Direction.ZOOM_IN);
		hintButton.setEnabled(true);
		hintButton.setClickListener(new PageView.OnPageClickListener() {
			@Override
			public void onPageClick(PageView button) {
				// A press is ignored while a hint is still showing or the board animates, and does
				// nothing once every word is found.
				if (!hintPending && !GameBoardView.isAnimating) {
					if (level.foundCount >= WordSearchBoard.wordEntries.size()) {
						return;
					}

					String hintMsg = PackScreen.hintText3;

					// With no hints left only a 2500 ms banner shows. Because this returns first,
					// the 24-hour refill below runs here only when at least one hint remains;
					// resetLevel handles the empty case.
					if (hintCount <= 0) {
						MessageBanner.show(hintMsg, 2500);
						return;
					}

					hintPending = true;
					hintsUsed++;
					long addedTime = commonPrefs.getLong("igt_key_hint_added_time", 0L);
					long hintTime = System.currentTimeMillis() - addedTime;

					// refill hints once a day, up to three
					if (hintCount < 3 && hintTime >= 24L * 60L * 60L * 1000L) {
						// Example: 1 hint left after 25 hours becomes 4, is capped to 3, and the
						// press below leaves 2; the clock restarts at this press.
						hintCount += 3;

						if (hintCount > 3) {
							hintCount = 3;
						}

						hintAddedTime = System.currentTimeMillis();
						commonEditor.putLong("igt_key_hint_added_time", hintAddedTime);
					}

					// Spends the hint and commits the count together with any new refill time in
					// one write.
					--hintCount;
					commonEditor.putInt("igt_key_common_hint", hintCount);
					commonEditor.commit();
				}
			}
		});
		closeButton = new PageView(context, R.drawable.btn_close, 0);
		closeButton.setBounds(286, 84, 32, 32);
		closeButton.startAnimation(PageAnimator.Direction.ZOOM_IN);
		closeButton.setEnabled(true);
		closeButton.setPressOffset(50.0F, 50.0F);
		closeButton.setClickListener(new PageView.OnPageClickListener() {
			@Override
			public void onPageClick(PageView button) {
				openMenu();
			}
		});
	}

	/**
	 * Syncs the pause menu buttons and word list, switches to screen 102, marks the level finished
	 * so play drawing stops, posts message 4 to the activity handler and shows the banner ad.
	 */
	protected void returnToMenu() {
		pauseMenu.syncButtonStates();
		syncWordList();
		app.menu.GameView.requestScreen(102);
		levelFinished = true;
		CountdownTimer.getRemaining();
		WordSearchActivity.getHandler().sendEmptyMessage(4);
		Ad_Handler.ad_ban_showAdView();
	}

	/**
	 * Converts the drag's start and current pixels to cells by truncating division (x has no board
	 * offset, y is measured from boardTop), clamps both to the grid, and snaps the end so the line
	 * is horizontal, vertical or a 45-degree diagonal. Truncation turns a touch slightly above the
	 * board, such as -0.4 rows, into row 0.
	 */
	public void drawSelection(Canvas canvas) {
		int firstRow = (int) ((touchDownY - boardTop) / cellHeight);
		int firstCol = (int) (touchDownX / cellWidth);
		int lastRow = (int) ((touchY - boardTop) / cellHeight);
		int lastCol = (int) (touchX / cellWidth);

		if (firstRow < 0) {
			firstRow = 0;
		}

		if (firstRow >= boardSize) {
			firstRow = boardSize - 1;
		}

		if (lastRow < 0) {
			lastRow = 0;
		}

		if (lastRow >= boardSize) {
			lastRow = boardSize - 1;
		}

		if (firstCol < 0) {
			firstCol = 0;
		}

		if (firstCol >= boardColumns) {
			firstCol = boardColumns - 1;
		}

		if (lastCol < 0) {
			lastCol = 0;
		}

		if (lastCol >= boardColumns) {
			lastCol = boardColumns - 1;
		}

		// diff measures how far the drag is from a true diagonal. Example: from (2,1) to (4,6)
		// gives rowDelta 2, colDelta 5 and diff 3; since 2 <= 3 the line is flattened onto row 2.
		int rowDelta = lastRow - firstRow;
		int colDelta = lastCol - firstCol;
		int diff = Math.abs(Math.abs(rowDelta) - Math.abs(colDelta));

		// snap the drag to the nearest horizontal, vertical or diagonal line
		if (Math.abs(rowDelta) < Math.abs(colDelta)) {
			if (Math.abs(rowDelta) <= diff) {
				lastRow = firstRow;
			} else {
				// Otherwise the shorter axis is stretched to the longer one: from (2,1) to (5,5)
				// gives diff 1, so the end becomes (6,5), a diagonal of 4 steps.
				int length = Math.abs(colDelta);
				if (rowDelta < 0) {
					length *= -1;
				}

				lastRow = length + firstRow;
				lastCol = firstCol + colDelta;
			}
		} else if (Math.abs(colDelta) <= diff) {
			// Mostly vertical drags whose column offset is no larger than diff stay in the start
			// column; equal deltas such as 3 and 3 give diff 0 and take the diagonal branch.
			lastCol = firstCol;
		} else {
			lastRow = firstRow + rowDelta;
			int length = Math.abs(rowDelta);
			if (colDelta < 0) {
				length *= -1;
			}

			lastCol = length + firstCol;
		}

		// The second clamp is needed because stretching can push the end past the grid; clamping
		// can then break the diagonal (on a 6-row grid (6,5) becomes (5,5) from start (2,1)), and
		// drawWordLabel and drawWordPath draw nothing that frame.
		if (firstRow < 0) {
			firstRow = 0;
		}

		if (firstRow >= boardSize) {
			firstRow = boardSize - 1;
		}

		if (lastRow < 0) {
			lastRow = 0;
		}

		if (lastRow >= boardSize) {
			lastRow = boardSize - 1;
		}

		if (firstCol < 0) {
			firstCol = 0;
		}

		if (firstCol >= boardColumns) {
			firstCol = boardColumns - 1;
		}

		if (lastCol < 0) {
			lastCol = 0;
		}

		if (lastCol >= boardColumns) {
			lastCol = boardColumns - 1;
		}

		// Runs on each frame the drag is active, so the word check happens while dragging and not
		// only on release.
		drawWordLabel(canvas, firstRow, firstCol, lastRow, lastCol);

		if (!highlightAlt) {
			drawWordPath(canvas, firstRow, firstCol, lastRow, lastCol, selectionPaint, pathOutlinePaint);
		} else {
			drawWordPath(canvas, firstRow, firstCol, lastRow, lastCol, altSelectionPaint, pathOutlinePaint);
		}

	}

	/**
	 * Draws the settings panel: five rows 35 units apart starting at y 159. Toggle rows (type 0)
	 * switch between the on and off images from their checked flag, row 1's button is not drawn,
	 * and option rows show their selected option at x 196.
	 */
	public void drawMenu(Canvas canvas) {
		canvas.drawColor(Color.rgb(70, 70, 70));
		PackScreen.strokeRoundRect(canvas, 10.0F, 94, 300.0F, 240, 5.0F, 5.0F, Color.rgb(255, 242, 0), 4.0F, 255);
		PackScreen.fillRoundRect(canvas, 10.0F, 94, 300.0F, 240, 5.0F, 5.0F, Color.rgb(52, 55, 105), 255);
		int lineY = 124;
		for (int idx = 0; idx < 5; ++idx) {
			lineY += 35;
			menuTitleText.drawText(canvas, SettingsMenu.items[idx].title, 18, lineY - 10);
			if (SettingsMenu.items[idx].type == 0) {
				if (idx != 1) {
					if (SettingsMenu.items[idx].checked) {
						SettingsMenu.items[idx].button.setImageRegion(R.drawable.on_btn, 0.0F, 0.0F, 1.0F, 1.0F);
					} else {
						SettingsMenu.items[idx].button.setImageRegion(R.drawable.off_btn, 0.0F, 0.0F, 1.0F, 1.0F);
					}

					SettingsMenu.items[idx].button.draw(canvas);
				}
			} else {
				SettingsMenu.items[idx].button.draw(canvas);
				menuValueText.drawText(canvas, SettingsMenu.items[idx].getSelectedOption(), 196.0F, lineY - 11);
			}
		}

		closeButton.draw(canvas);
	}

	/**
	 * Slides the bonus text in from the left with easeOutBack, holds it centred, then lets the
	 * easing carry it off to the right. Each clock advances by frame delta / 250, so the slide-in
	 * takes 500 delta units and the hold ends about 2250 delta units after the start.
	 */
	public void drawBonusBanner(Canvas canvas) {
		if (!bannerStarted) {
			bannerTime = 0.0F;
			hintCompleted = false;
			bannerStarted = true;
			bannerTimer = 0.0F;
		}

		// At bannerTime 0 the offset is -290. At bannerTime 2 it is 0, which centres the banner.
		float offset = easeOutBack(bannerTime, -290.0F, 0.0F, 2.0F);
		// x is 160 plus the eased offset, so the banner sits at 160 when the offset is 0.
		bannerDrawer.drawText(canvas, PackScreen.bonusAchievedText, 160.0F + offset, 245.0F);
		bannerTime += PageAnimator.getFrameDelta() / 250.0F;
		bannerTimer += PageAnimator.getFrameDelta() / 250.0F;

		// The banner rests at the centre until bannerTimer passes 9. After that bannerTime keeps
		// growing and the easing runs past its end, pushing the offset beyond 320 at about
		// bannerTime 3.2.
		if (bannerTime >= 2.0F && !hintCompleted && bannerTimer <= 9.0F) {
			bannerTime = 2.0F;
		}

		// Resetting the state here makes the next showSlideIn start a fresh slide.
		if (offset >= 320.0F) {
			showSlideIn = false;
			hintCompleted = false;
			bannerTime = 0.0F;
			bannerStarted = false;
		}

	}

	/**
	 * Returns the first unfound entry in list order, or entry 0 when all are found. The list must
	 * not be empty, since get(0) runs first.
	 */
	private WordEntry getHintWord() {
		WordEntry hintWord = WordSearchBoard.wordEntries.get(0);
		if (!hintWord.found) {
			return hintWord;
		}
		for (WordEntry entry : WordSearchBoard.wordEntries) {
			if (!entry.found) {
				hintWord = entry;
				break;
			}
		}
		return hintWord;
	}

	/**
	 * Hidden once the game is done or while paused; the hint button turns grey while a
	 * MessageBanner is active, and the remaining count is drawn beside it.
	 */
	public void drawHintButton(Canvas canvas) {
		if (!game.done && !CountdownTimer.paused) {
			pauseButton.draw(canvas);

			if (MessageBanner.isActive()) {
				hintButton.setImageRegion(R.drawable.btn_hint_grey, 0.0F, 0.0F, 1.0F, 1.0F);
			} else {
				hintButton.setImageRegion(R.drawable.hint_btn, 0.0F, 0.0F, 1.0F, 1.0F);
			}

			hintButton.draw(canvas);
			hintCountText.drawTextAt(canvas, "" + hintCount, BitmapCache.toPixelX(303.0F), BitmapCache.toPixelY(469.0F));
		}
	}

	/**
	 * Loads the level data, then derives the grid geometry before the theme, because loadTheme
	 * sizes the letter font from cellWidth; boardTop must already be set by resetLevel. Example:
	 * 720 px wide with 12 columns gives cellWidth 60; with cellHeight 80 the diagonal is 100 px at
	 * atan(80/60), about 53.13 degrees.
	 */
	void startLevel() {
		level.loadLevel(this.context);
		level.rowsWidth = BitmapCache.toPixelX(19.0F);
		loadDifficulty();
		cellWidth = WordSearchActivity.screenWidth / boardColumns;
		// The grid height is the screen minus boardTop and a 35-unit bottom margin, shared among
		// boardSize rows.
		cellHeight = (WordSearchActivity.screenHeight - (boardTop + BitmapCache.toPixelYFloat(35.0F))) / boardSize;
		diagonalLength = (float) Math.sqrt(Math.pow(cellWidth, 2.0D) + Math.pow(cellHeight, 2.0D));
		diagonalAngle = (float) Math.toDegrees(Math.atan((WordSearchActivity.screenHeight - (boardTop + BitmapCache.toPixelYFloat(35.0F))) / BitmapCache.getScreenWidth()));
		diagonalAngle = (float) Math.toDegrees(Math.atan(cellHeight / cellWidth));
		loadTheme(this.context);
		// Fresh colour queue for this level's highlights.
		shuffleColors(theme.highlightColors);
		pendingLayout = true;
		hintThreshold = 17;
		hintTimerCount = 0;
		firstHighlight = true;
		// Cells are rebuilt on each call so nothing carries over from the last board; each starts
		// with counts 204, 255, 204.
		cells = new LetterSlot[boardSize][boardColumns];

		for (int i = 0; i < boardSize; ++i) {
			for (int j = 0; j < boardColumns; ++j) {
				cells[i][j] = new LetterSlot();
				cells[i][j].counts[0] = 204;
				cells[i][j].counts[1] = 255;
				cells[i][j].counts[2] = 204;
			}
		}

		difficulty = SettingsMenu.items[2].selected + 1;
		level.generator.generatePuzzle(WordSearchBoard.loadedWords);

		// regenerate the board until it holds enough words
		if (WordSearchBoard.wordEntries.size() < 4) {
			// Each retry reruns the whole method, including loadLevel, loadTheme and the cell
			// reset, and the outer call returns right after it.
			startLevel();
		}

	}

	public void onBackPressed() {
		System.out.println("===== IN back " + CountdownTimer.paused + "board " + GameBoardView.isAnimating);
		// Back is handled in priority order: a result screen finishes the level, a finished game
		// may consume it in handleBack, and a solved or paused board ignores it.
		if (game.showResult && !GameBoardView.isAnimating && !GameBoardView.isFinished) {
			game.finishLevel();
		} else if (GameBoardView.isFinished && game.handleBack(context)) {
			return;
		} else if (level.solved) {
			return;
		} else if (CountdownTimer.paused) {
			return;
		} else {
			if (app.menu.GameView.getCurrentScreen() == 3) {
				System.out.println("===== IN ALERT " + CountdownTimer.paused + "board " + GameBoardView.isAnimating);
				// On the play screen the word list panel closes first.
				if (showInfoDialog) {
					wordListPanel.closing = true;
					WordListPanel.readyForDismiss = false;
					WordListPanel.dismissed = true;
					SoundManager.play(R.raw.window_in, 1);
					return;
				}

				// Marking the level finished hides the grid and highlights behind the alert; a
				// second back press answers the alert with "no" instead of leaving.
				markDone();
				if (!showAlert) {
					SoundManager.play(R.raw.window_in, 1);
					showAlert = true;
				} else if (showAlert) {
					TitlePanel.buttonsActive = false;
					TitlePanel.exitPending = true;
					TitlePanel.noChosen = true;
					TitlePanel.yesChosen = false;
					SoundManager.play(R.raw.window_in, 1);
				}
			} else if (app.menu.GameView.getCurrentScreen() == 102) {
				// Changes are applied only while menuReady is unset, and it is set below, so
				// repeated presses do nothing until it is cleared.
				if (!PauseMenu.menuReady) {
					Ad_Handler.ad_ban_hideAdView();

					// Theme and difficulty changes are written to their settings rows and flagged;
					// a grid change only raises difficultyChanged.
					if (PauseMenu.savedTheme != PauseMenu.selectedTheme) {
						SettingsMenu.items[4].setSelectedOption(4, PauseMenu.selectedTheme);
						PauseMenu.savedTheme = PauseMenu.selectedTheme;
						PauseMenu.themeChanged = true;
					}

					if (PauseMenu.savedDifficulty != PauseMenu.selectedDifficulty) {
						SettingsMenu.items[2].setSelectedOption(2, PauseMenu.selectedDifficulty);
						PauseMenu.savedDifficulty = PauseMenu.selectedDifficulty;
						PauseMenu.difficultyChanged = true;
					}

					if (PauseMenu.savedGrid != PauseMenu.selectedGrid) {
						PauseMenu.savedGrid = PauseMenu.selectedGrid;
						PauseMenu.difficultyChanged = true;
					}

					PauseMenu.menuReady = true;
					PauseMenu.buttonsEnabled = false;
					PauseMenu.closing = true;
					PauseMenu.exitRequested = true;
					SoundManager.play(R.raw.window_in, 1);
				}
			} else {
				if (app.menu.GameView.getCurrentScreen() != 103) {
					return;
				}

				openMenu();
			}

			return;
		}
	}

	/**
	 * Sets colours, background and each theme-dependent font from the theme index in
	 * SettingsMenu.items[4]: 0 and unknown values use the paper background, 1 the black one, 2 the
	 * board one. Theme 0 has nine highlight colours, the others eight. clearColor is transparent
	 * in every branch, so letterText gets a transparent stroke colour.
	 */
	public void loadTheme(Context context) {
		currentMode = SettingsMenu.items[4].selected;
		int clearColor = 0;
		int outlineBlack = 0;
		int strikeOutline = 0;
		ColorTheme color;
		switch (currentMode) {
			default:
				theme.backgroundImage = R.drawable.bg_paper;
				theme.progressBarImage = R.drawable.progressbar_hd;
				theme.letterColor = new ColorTheme(0, 0, 0);
				theme.packSubtitleTextColor = new ColorTheme(0, 0, 0);
				theme.multiplierTextColor = new ColorTheme(82, 82, 82);
				theme.scoreTextColor = new ColorTheme(0, 21, 128);
				theme.levelTextColor = new ColorTheme(0, 21, 128);
				theme.titleTextColor = new ColorTheme(82, 82, 82);
				theme.rowTextColor = new ColorTheme(255, 245, 156);
				theme.highlightTextColor = new ColorTheme(0, 255, 0);
				theme.strikeTextColor = new ColorTheme(215, 208, 211);
				theme.elapsedTimeTextColor = new ColorTheme(82, 82, 82);
				theme.highlightColors = new ColorTheme[8];
				theme.highlightColors[0] = new ColorTheme(251, 136, 52, R.raw.swipe_a_sud);
				theme.highlightColors[1] = new ColorTheme(213, 190, 61, R.raw.swipe_a_sud);
				theme.highlightColors[2] = new ColorTheme(2, 189, 183, R.raw.swipe_a_sud);
				theme.highlightColors[3] = new ColorTheme(213, 119, 181, R.raw.swipe_a_sud);
				theme.highlightColors[4] = new ColorTheme(209, 154, 255, R.raw.swipe_a_sud);
				theme.highlightColors[5] = new ColorTheme(253, 134, 139, R.raw.swipe_a_sud);
				theme.highlightColors[6] = new ColorTheme(106, 169, 255, R.raw.swipe_a_sud);
				theme.highlightColors[7] = new ColorTheme(200, 200, 200, R.raw.swipe_a_sud);
				clearColor = Color.argb(0, 0, 0, 0);
				outlineBlack = Color.rgb(0, 0, 0);
				// Only this branch and theme 0 set strikeOutline; themes 1 and 2 outline struck
				// text with outlineBlack instead.
				strikeOutline = Color.rgb(255, 255, 255);
				theme.meaningOutlineColor = new ColorTheme(255, 255, 255);
				WordSearchBoard.fillPaint.setColor(Color.WHITE);
				WordSearchBoard.fillPaint.setAlpha(128);
				WordSearchBoard.fillPaint.setStrokeWidth(BitmapCache.toPixelX(2.0F));
				color = theme.packSubtitleTextColor;
				packSubtitleText = new StrokedText(context, "Nunito-Bold.ttf", 20.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 1);
				color = theme.levelTextColor;
				levelText = new StrokedText(context, "Nunito-Bold.ttf", 15.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 0);
				color = theme.scoreTextColor;
				level.scorePanel.scoreText = new StrokedText(context, "Nunito-Bold.ttf", 19.5F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 2);
				color = theme.titleTextColor;
				titleText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.WHITE, 1);
				color = theme.elapsedTimeTextColor;
				elapsedTimeText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.WHITE, 0);
				level.hintText = new StrokedText(context, "Nunito-Bold.ttf", 8.0F, Color.rgb(0, 0, 0), 0.0F, Color.WHITE, 1);
				color = theme.multiplierTextColor;
				level.scorePanel.multiplierText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.WHITE, 2);
				color = theme.rowTextColor;
				level.rowText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, outlineBlack, 0);
				color = theme.highlightTextColor;
				level.highlightText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, outlineBlack, 0);
				color = theme.strikeTextColor;
				level.strikeText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, strikeOutline, 0);
				break;
			case 2:
				theme.backgroundImage = R.drawable.bg_board;
				theme.progressBarImage = R.drawable.progressbar_hd;
				theme.letterColor = new ColorTheme(193, 175, 137);
				theme.packSubtitleTextColor = new ColorTheme(0, 150, 255);
				theme.multiplierTextColor = new ColorTheme(255, 255, 255);
				theme.scoreTextColor = new ColorTheme(255, 186, 0);
				theme.levelTextColor = new ColorTheme(255, 186, 0);
				theme.titleTextColor = new ColorTheme(255, 255, 255);
				theme.rowTextColor = new ColorTheme(255, 235, 97);
				theme.highlightTextColor = new ColorTheme(0, 255, 0);
				theme.strikeTextColor = new ColorTheme(170, 170, 170);
				theme.elapsedTimeTextColor = new ColorTheme(255, 255, 255);
				theme.highlightColors = new ColorTheme[8];
				theme.highlightColors[0] = new ColorTheme(251, 136, 52, R.raw.swipe_a_sud);
				theme.highlightColors[1] = new ColorTheme(213, 190, 61, R.raw.swipe_a_sud);
				theme.highlightColors[2] = new ColorTheme(2, 189, 183, R.raw.swipe_a_sud);
				theme.highlightColors[3] = new ColorTheme(213, 119, 181, R.raw.swipe_a_sud);
				theme.highlightColors[4] = new ColorTheme(209, 154, 255, R.raw.swipe_a_sud);
				theme.highlightColors[5] = new ColorTheme(253, 134, 139, R.raw.swipe_a_sud);
				theme.highlightColors[6] = new ColorTheme(106, 169, 255, R.raw.swipe_a_sud);
				theme.highlightColors[7] = new ColorTheme(200, 200, 200, R.raw.swipe_a_sud);
				clearColor = Color.argb(0, 0, 0, 0);
				outlineBlack = Color.rgb(0, 0, 0);
				theme.meaningOutlineColor = new ColorTheme(0, 0, 0);
				WordSearchBoard.fillPaint.setColor(Color.rgb(255, 255, 255));
				WordSearchBoard.fillPaint.setStrokeWidth(BitmapCache.toPixelX(2.0F));
				color = theme.packSubtitleTextColor;
				packSubtitleText = new StrokedText(context, "Nunito-Bold.ttf", 20.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 1);
				color = theme.levelTextColor;
				levelText = new StrokedText(context, "Nunito-Bold.ttf", 15.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 0);
				color = theme.scoreTextColor;
				level.scorePanel.scoreText = new StrokedText(context, "Nunito-Bold.ttf", 19.5F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 2);
				color = theme.titleTextColor;
				titleText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.BLACK, 1);
				color = theme.elapsedTimeTextColor;
				elapsedTimeText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.BLACK, 0);
				level.hintText = new StrokedText(context, "Nunito-Bold.ttf", 8.0F, Color.rgb(0, 0, 0), 0.0F, Color.BLACK, 1);
				color = theme.multiplierTextColor;
				level.scorePanel.multiplierText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.BLACK, 2);
				color = theme.rowTextColor;
				level.rowText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, Color.BLACK, 0);
				color = theme.highlightTextColor;
				level.highlightText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, Color.BLACK, 0);
				color = theme.strikeTextColor;
				level.strikeText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, outlineBlack, 0);
				break;
			case 1:
				theme.backgroundImage = R.drawable.bg_black;
				theme.progressBarImage = R.drawable.progressbar_hd;
				theme.letterColor = new ColorTheme(225, 225, 225);
				theme.packSubtitleTextColor = new ColorTheme(255, 255, 255);
				theme.multiplierTextColor = new ColorTheme(223, 223, 223);
				theme.scoreTextColor = new ColorTheme(255, 251, 150);
				theme.levelTextColor = new ColorTheme(255, 251, 150);
				theme.titleTextColor = new ColorTheme(255, 251, 150);
				theme.rowTextColor = new ColorTheme(255, 255, 0);
				theme.highlightTextColor = new ColorTheme(0, 255, 0);
				theme.strikeTextColor = new ColorTheme(178, 178, 178);
				theme.elapsedTimeTextColor = new ColorTheme(223, 223, 223);
				theme.highlightColors = new ColorTheme[8];
				theme.highlightColors[0] = new ColorTheme(255, 203, 151, R.raw.swipe_a_sud);
				theme.highlightColors[1] = new ColorTheme(251, 237, 155, R.raw.swipe_a_sud);
				theme.highlightColors[2] = new ColorTheme(158, 241, 239, R.raw.swipe_a_sud);
				theme.highlightColors[3] = new ColorTheme(188, 252, 186, R.raw.swipe_a_sud);
				theme.highlightColors[4] = new ColorTheme(245, 227, 173, R.raw.swipe_a_sud);
				theme.highlightColors[5] = new ColorTheme(236, 202, 205, R.raw.swipe_a_sud);
				theme.highlightColors[6] = new ColorTheme(179, 221, 255, R.raw.swipe_a_sud);
				theme.highlightColors[7] = new ColorTheme(210, 241, 209, R.raw.swipe_a_sud);
				clearColor = Color.argb(0, 0, 0, 0);
				outlineBlack = Color.rgb(0, 0, 0);
				theme.meaningOutlineColor = new ColorTheme(0, 0, 0);
				WordSearchBoard.fillPaint.setColor(Color.rgb(201, 201, 100));
				WordSearchBoard.fillPaint.setStrokeWidth(BitmapCache.toPixelX(2.0F));
				color = theme.packSubtitleTextColor;
				packSubtitleText = new StrokedText(context, "Nunito-Bold.ttf", 20.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 1);
				color = theme.levelTextColor;
				levelText = new StrokedText(context, "Nunito-Bold.ttf", 15.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 0);
				color = theme.scoreTextColor;
				level.scorePanel.scoreText = new StrokedText(context, "Nunito-Bold.ttf", 19.5F, Color.rgb(color.red, color.green, color.blue), 1.5F, clearColor, 2);
				color = theme.titleTextColor;
				titleText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.BLACK, 1);
				color = theme.elapsedTimeTextColor;
				elapsedTimeText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.BLACK, 0);
				level.hintText = new StrokedText(context, "Nunito-Bold.ttf", 8.0F, Color.rgb(0, 0, 0), 0.0F, Color.BLACK, 1);
				color = theme.multiplierTextColor;
				level.scorePanel.multiplierText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.BLACK, 2);
				color = theme.rowTextColor;
				level.rowText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, Color.BLACK, 0);
				color = theme.highlightTextColor;
				level.highlightText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, Color.BLACK, 0);
				color = theme.strikeTextColor;
				level.strikeText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, outlineBlack, 0);
				break;
			case 0:
				theme.backgroundImage = R.drawable.bg_paper;
				theme.progressBarImage = R.drawable.progressbar_hd;
				theme.letterColor = new ColorTheme(90, 90, 90);
				theme.packSubtitleTextColor = new ColorTheme(255, 255, 255);
				theme.multiplierTextColor = new ColorTheme(22, 90, 107);
				theme.scoreTextColor = new ColorTheme(0, 0, 127);
				theme.levelTextColor = new ColorTheme(0, 0, 127);
				theme.titleTextColor = new ColorTheme(22, 90, 107);
				theme.rowTextColor = new ColorTheme(255, 255, 0);
				theme.highlightTextColor = new ColorTheme(0, 255, 0);
				theme.strikeTextColor = new ColorTheme(188, 194, 199);
				theme.elapsedTimeTextColor = new ColorTheme(22, 90, 107);
				theme.highlightColors = new ColorTheme[9];
				theme.highlightColors[0] = new ColorTheme(179, 166, 17, R.raw.swipe_a_sud);
				theme.highlightColors[1] = new ColorTheme(21, 198, 163, R.raw.swipe_a_sud);
				theme.highlightColors[2] = new ColorTheme(234, 191, 20, R.raw.swipe_a_sud);
				theme.highlightColors[3] = new ColorTheme(153, 134, 134, R.raw.swipe_a_sud);
				theme.highlightColors[4] = new ColorTheme(184, 72, 231, R.raw.swipe_a_sud);
				theme.highlightColors[5] = new ColorTheme(236, 100, 86, R.raw.swipe_a_sud);
				theme.highlightColors[6] = new ColorTheme(217, 147, 25, R.raw.swipe_a_sud);
				theme.highlightColors[7] = new ColorTheme(25, 200, 99, R.raw.swipe_a_sud);
				theme.highlightColors[8] = new ColorTheme(61, 150, 207, R.raw.swipe_a_sud);
				clearColor = Color.argb(0, 0, 0, 0);
				outlineBlack = Color.rgb(0, 0, 0);
				strikeOutline = Color.rgb(0, 0, 0);
				theme.meaningOutlineColor = new ColorTheme(255, 255, 255);
				WordSearchBoard.fillPaint.setColor(Color.rgb(235, 235, 235));
				WordSearchBoard.fillPaint.setStrokeWidth(BitmapCache.toPixelX(2.0F));
				color = theme.packSubtitleTextColor;
				packSubtitleText = new StrokedText(context, "Nunito-Bold.ttf", 20.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, Color.rgb(0, 0, 0), 1);
				color = theme.levelTextColor;
				levelText = new StrokedText(context, "Nunito-Bold.ttf", 15.0F, Color.rgb(color.red, color.green, color.blue), 1.5F, Color.argb(0, 0, 0, 0), 0);
				color = theme.scoreTextColor;
				level.scorePanel.scoreText = new StrokedText(context, "Nunito-Bold.ttf", 19.5F, Color.rgb(color.red, color.green, color.blue), 1.5F, Color.argb(0, 0, 0, 0), 2);
				color = theme.titleTextColor;
				titleText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.WHITE, 1);
				color = theme.elapsedTimeTextColor;
				elapsedTimeText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.WHITE, 0);
				level.hintText = new StrokedText(context, "Nunito-Bold.ttf", 8.0F, Color.rgb(0, 0, 0), 0.0F, Color.WHITE, 1);
				color = theme.multiplierTextColor;
				level.scorePanel.multiplierText = new StrokedText(context, "Nunito-Bold.ttf", 12.5F, Color.rgb(color.red, color.green, color.blue), 1.0F, Color.WHITE, 2);
				color = theme.rowTextColor;
				level.rowText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, outlineBlack, 0);
				color = theme.highlightTextColor;
				level.highlightText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, outlineBlack, 0);
				color = theme.strikeTextColor;
				level.strikeText = new StrokedText(context, "Nunito-Bold.ttf", 13.0F, Color.rgb(color.red, color.green, color.blue), 0.1F, strikeOutline, 0);
		}

		// Letter size is 64 percent of a cell's width in design units, e.g. 30 design units of
		// width give 30 × 0.64 = 19.2.
		textStyle.offsetX = BitmapCache.toDesignX(cellWidth * 0.64F);
		textStyle.scale = 1.5F;
		textStyle.label = "ariblk.TTF";
		ColorTheme letterColor = theme.letterColor;
		textStyle.index = Color.rgb(letterColor.red, letterColor.green, letterColor.blue);
		textStyle.count = clearColor;
		letterText = new StrokedText(context, textStyle.label, textStyle.offsetX, textStyle.index, textStyle.scale, clearColor, 1);
		letterText.setStrokeEnabled(false);
		// Letter and row heights are measured once per theme load; onDraw uses letterHeight to
		// place the first row of letters.
		letterHeight = letterText.measureHeight("A");
		level.lineHeight = level.rowText.measureHeight("I");
		PageInfo overlayStyle = new PageInfo();
		game.titlePaint.setColor(Color.rgb(theme.letterColor.red, theme.letterColor.green, theme.letterColor.blue));
		game.labelPaint.setColor(Color.rgb(theme.letterColor.red, theme.letterColor.green, theme.letterColor.blue));
		overlayStyle.offsetX = 17.0F;
		overlayStyle.scale = 2.0F;
		overlayStyle.label = "Nunito-Bold.ttf";
		overlayStyle.index = Color.rgb(220, 220, 220);
		overlayStyle.count = Color.BLACK;
		game.resultOverlay.listFont = new StrokedText(context, overlayStyle.label, overlayStyle.offsetX, overlayStyle.index, overlayStyle.scale, Color.BLACK, 1);
		overlayStyle.offsetX = 12.0F;
		overlayStyle.scale = 0.5F;
		overlayStyle.label = "Nunito-Bold.ttf";
		overlayStyle.index = Color.rgb(theme.letterColor.red, theme.letterColor.green, theme.letterColor.blue);
		overlayStyle.count = Color.BLACK;
		game.resultOverlay.noteFont = new StrokedText(context, overlayStyle.label, overlayStyle.offsetX, overlayStyle.index, overlayStyle.scale, Color.BLACK, 1);
		overlayStyle.offsetX = 17.0F;
		overlayStyle.scale = 2.0F;
		overlayStyle.label = "Nunito-Bold.ttf";
		overlayStyle.index = Color.rgb(theme.letterColor.red, theme.letterColor.green, theme.letterColor.blue);
		// Only the red channel is read, which is enough because every meaningOutlineColor in the
		// switch is a gray (0 or 255 in all channels).
		int outlineShade = theme.meaningOutlineColor.red;
		// Gives the meaning text a gray stroke from that single shade.
		overlayStyle.count = Color.rgb(outlineShade, outlineShade, outlineShade);
		game.resultOverlay.meaningFont = new StrokedText(context, overlayStyle.label, overlayStyle.offsetX, overlayStyle.index, overlayStyle.scale, overlayStyle.count, 1);
		PageInfo messageStyle = new PageInfo();
		messageStyle.label = "Nunito-Bold.ttf";
		messageStyle.offsetX = 24.0F;
		messageStyle.index = Color.rgb(theme.letterColor.red, theme.letterColor.green, theme.letterColor.blue);
		messageStyle.scale = 2.5F;
		messageStyle.count = clearColor;
		game.textRenderer = new StrokedText(context, messageStyle.label, messageStyle.offsetX, messageStyle.index, messageStyle.scale, messageStyle.count, 1);
		// Preloads the theme background at the full 320 by 480 design size used by the drawImageAt
		// calls.
		BitmapCache.loadBitmap(theme.backgroundImage, 320.0F, 480.0F, false);

	}

	/**
	 * Gives the bonus on the last two levels of a pack: with 30 levels, zero-based levels 28 and
	 * 29 qualify; a one-level pack qualifies through the second branch. Then it counts levels with
	 * a best score above 0 to decide on unlocking the next pack.
	 */
	public void awardPackRewards() {
		int length = PackScreen.packs[PackScreen.getCurrentPackIndex()].options.length;
		if (length >= 2 && PackScreen.getCurrentLevel() == length - 2) {
			LevelWordPicker.awardBonus(pauseButton.context);
		} else if (length > 0 && PackScreen.getCurrentLevel() == length - 1) {
			LevelWordPicker.awardBonus(pauseButton.context);
		}

		int completed = 0;

		for (int index = 0; index < PackScreen.packs[PackScreen.getCurrentPackIndex()].options.length; ++index) {
			if (PackScreen.packs[PackScreen.getCurrentPackIndex()].options[index].bestScore > 0) {
				++completed;
			}
		}

		// unlock the next pack once enough levels of this one are done
		if (completed >= 25) {
			int nextPack = PackScreen.getCurrentPackIndex() + 1;
			// Unlocks only when a next pack exists and its locked flag is set. The check repeats
			// on every call while the count stays at 25 or more.
			if (nextPack < PackScreen.packs.length && PackScreen.packs[PackScreen.getCurrentPackIndex() + 1].locked) {
				PackScreen.unlockPack(PackScreen.getCurrentPackIndex() + 1);
				// After unlocking, the level screen is paused and the popup dialog reset.
				LevelScreen.paused = true;
				GameView.popupDialog.reset();
			}
		}

	}

	/**
	 * Routing order on the play screen: word list panel, then quit alert, then tab bar, then drag
	 * handling; on other screens events go straight to drag handling and then to the pause menu.
	 */
	public void onTouch(MotionEvent event) {

		if (app.menu.GameView.getCurrentScreen() == 3 && showInfoDialog) {
			wordListPanel.onTouch(event);
		} else if (app.menu.GameView.getCurrentScreen() == 3 && showAlert) {
			quitPanel.onTouch(event);
		} else {
			if (app.menu.GameView.getCurrentScreen() == 3 && settingsOpen) {
				tabBar.onTouch(event);
			} else {
				// Once time is up and the finish animation is over, dragging stops and pendingExit
				// hands the screen change to onDraw.
				if (CountdownTimer.getRemaining() < 1 && game.done && !GameBoardView.isAnimating && game.scrollPanel.finished) {
					pointerActive = false;
					pendingExit = true;
				} else {
					pointerActive = true;
				}

				// The start point is also copied into the current point, so a tap selects a single
				// cell.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// onPointer receives the press before the drag points update, so the pause and
					// hint buttons see it; 6 and 5 are the action codes passed on to
					// PageView.onTouch.
					onPointer(event.getX(), event.getY(), 6);
					touchDownX = event.getX();
					touchDownY = event.getY();
					touchX = event.getX();
					touchY = event.getY();
					WordEntry.highlighted = false;
				}

				// ACTION_UP ends the selection.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					onPointer(event.getX(), event.getY(), 5);
					// Release clears pointerActive after it was set above, so onDraw stops drawing
					// the selection.
					WordEntry.highlighted = true;
					pointerActive = false;
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					touchX = event.getX();
					touchY = event.getY();
				}

				// While paused the game object also receives the event.
				if (CountdownTimer.paused) {
					game.onTouch(event);
				}

				if (app.menu.GameView.getCurrentScreen() == 3) {
					level.onTouch(event);
				} else {
					if (app.menu.GameView.getCurrentScreen() == 102) {
						pauseMenu.onTouch(event);
					}
				}
			}
		}

	}

	public void openMenu() {
		// If the chosen word list differs from the current one, a reset is flagged as pending and
		// the screen mode is not changed here.
		if (MenuItem.languageEnabled) {
			if (!PackScreen.currentWordList.equalsIgnoreCase(SettingsMenu.items[MenuItem.languageRow].getSelectedOption())) {
				SettingsMenu.resetPending = true;
			} else {
				app.menu.GameView.requestScreen(102);
			}
		} else {
			app.menu.GameView.requestScreen(102);
		}

		// The interstitial ad call runs in every case, including when the reset is only flagged.
		Ad_Handler.ad_ints_displayAd();
	}

	/**
	 * Preloads images at their design sizes; recycleImages releases the same set plus the
	 * background.
	 */
	public void loadImages() {
		BitmapCache.loadBitmap(R.drawable.progressbar_hd, 103.0F, 15.0F, false);
		BitmapCache.loadBitmap(R.drawable.g_hint_hand, 60.0F, 60.0F, false);
		BitmapCache.loadBitmap(R.drawable.g_wikiboard, 280.0F, 256.0F, false);
		BitmapCache.loadBitmap(R.drawable.btn_blank_info, 192.0F, 66.0F, false);
		BitmapCache.loadBitmap(R.drawable.g_levelcompleted_stamp_hd, 216.0F, 216.0F, false);
	}

	/**
	 * Draws one play frame in layers: background, stored highlights, buttons, score panel, board,
	 * timer, hint pulse, letters, effects, current drag, hint hand, floating label and headers,
	 * then handles the exit and frame throttling. A pending theme change and pendingLayout are
	 * handled first so the frame uses the current fonts and layout.
	 */
	@SuppressLint({"DefaultLocale"})
	public void onDraw(Canvas canvas) {
		boolean hintVisible;
		if (PauseMenu.themeChanged) {
			PauseMenu.themeChanged = false;
			loadTheme(hintButton.context);
			// The theme reload replaced the highlight palette, so existing lines are recoloured
			// from it.
			resetColors();
		}

		if (pendingLayout) {
			pendingLayout = false;
			game.startLevel();
			targetTimerActive = true;
		}

		BitmapCache.drawImageAt(canvas, theme.backgroundImage, 0.0F, 0.0F, 320.0F, 480.0F, false);

		// Stored highlights are drawn only once letters are nearly opaque (alpha above 200), and
		// are hidden after the level ends unless every word was found.
		if (letterText.getAlpha() > 200 && (!levelFinished || level.foundCount >= WordSearchBoard.wordEntries.size())) {
			drawLines(canvas);
		}

		this.drawHintButton(canvas);
		// The first row's vertical centre, shifted down by half the letter height.
		float gridTop = boardTop + cellHeight * 0.5F + letterHeight / 2.0F;
		level.drawScorePanel(canvas);
		level.drawBoard(canvas);
		elapsedTimeText.drawTextAt(canvas, formatTime(CountdownTimer.getElapsed()), BitmapCache.toPixelX(5.0F), BitmapCache.toPixelY(30.0F));

		if (hintPending && CountdownTimer.getRemaining() >= 1 && level.foundCount < WordSearchBoard.wordEntries.size() && !levelFinished && !GameBoardView.isAnimating) {
			this.drawHint(canvas);
			hintVisible = true;
		} else {
			hintVisible = false;
		}

		// show the tutorial hint on the very first level
		if (CountdownTimer.getRemaining() >= 1 && hintTimerCount < 1 && level.scorePanel.getElapsedTime() >= hintThreshold && PackScreen.getCurrentPackIndex() == 0 && PackScreen.getCurrentLevel() == 0 && !levelFinished && !GameBoardView.isAnimating) {
			this.drawHint(canvas);
			hintPending = true;
			hintVisible = true;
		}

		// foundCount is sampled before drawSelection, which may find a word this frame; a change
		// hides the hand so it does not point at a word already found.
		int foundBefore = level.foundCount;
		if (!levelFinished || foundBefore >= WordSearchBoard.wordEntries.size()) {
			if (!CountdownTimer.paused && CountdownTimer.getRemaining() >= 1) {
				// The animated grid is used only while the timer runs with time left; otherwise
				// the static grid is drawn.
				game.drawAnimatedGrid(canvas, cells, letterText, cellWidth, cellHeight, 0.0F, gridTop);
			} else {
				game.drawGrid(canvas, cells, letterText, cellWidth, cellHeight, 0.0F, gridTop);
			}
		}

		if (effects.active) {
			effects.draw(canvas);
		}

		// A drag counts only if it started between 15 units above the board and 25 units above the
		// screen bottom, so presses on the header and the bottom strip draw no selection.
		if (pointerActive && touchDownY > boardTop - BitmapCache.toPixelX(15.0F) && touchDownY < BitmapCache.getScreenHeight() - BitmapCache.toPixelY(25.0F) && !CountdownTimer.paused && CountdownTimer.getRemaining() >= 1 && !GameBoardView.isAnimating) {
			drawSelection(canvas);
		}

		if (foundBefore != level.foundCount) {
			hintVisible = false;
		}

		if (hintVisible) {
			WordEntry hintWord = getHintWord();
			drawHintHand(canvas, hintWord.startX, hintWord.startY, hintWord.endX, hintWord.endY);
		}

		if (labelFloating) {
			if (labelTime < 40.0F) {
				if (labelTime == 0.0F) {
					// The start point is taken from the touch only on the label's first frame.
					labelX = touchX;
					labelY = touchY;
				}

				// The label rises delta/8 px per frame and lives until labelTime reaches 40,
				// which is 2000 units of frame delta.
				float timeStep = PageAnimator.getFrameDelta() / 50.0F;
				float rise = PageAnimator.getFrameDelta() / 8.0F;
				labelY -= rise;
				drawFloatingLabel(canvas, labelX, labelY);
				labelTime += timeStep;
			}
		}

		packSubtitleText.drawTextAt(canvas, PackScreen.packs[PackScreen.getCurrentPackIndex()].subtitle, BitmapCache.getScreenWidth() / 2, BitmapCache.toPixelY(16.0F));
		String levelLabel = PackScreen.levelCaption + " " + (PackScreen.getCurrentLevel() + 1);
		levelText.drawTextAt(canvas, levelLabel, BitmapCache.toPixelX(5.0F), BitmapCache.toPixelY(14.0F));
		titleText.drawTextAt(canvas, levelTitle.toUpperCase(), BitmapCache.getScreenWidth() / 2, BitmapCache.toPixelY(30.0F));

		// Running out of time leads to screen state 2. Leaving with time left restores music from
		// the flags saved in resetLevel and uses state 1. Both paths then request screen 4.
		if (pendingExit) {
			if (CountdownTimer.getRemaining() <= 0) {
				LevelScreen.setScreenState(2);
				app.menu.GameView.setNextScene(1);
				app.menu.GameView.requestScreen(4);
			} else {
				if (musicOnAtStart) {
					if (soundOnAtStart) {
						if (MusicServiceConnection.getService() != null) {
							MusicServiceConnection.getService().fadeInIfNotPlaying(2000);
						}
					} else {
						SettingsMenu.items[1].setChecked(1, soundOnAtStart);
					}
				} else {
					if (soundOnAtStart && MusicServiceConnection.getService() != null) {
						SettingsMenu.setMusic(true);
					}
				}

				LevelScreen.setScreenState(1);
				app.menu.GameView.setNextScene(1);
				app.menu.GameView.requestScreen(4);
				LevelScreen.listVisible = true;
				pointerActive = false;
			}
		}

		if (!CountdownTimer.paused && CountdownTimer.getRemaining() > 0 && CountdownTimer.getRemaining() <= 5) {
			if (System.currentTimeMillis() - lastTickTime >= 1000L) {
				lastTickTime = System.currentTimeMillis();
			}
		}

		// Any drag, rising label, hint, snapping, score count-up, board animation or overlay
		// scroll keeps needsFrame set.
		if (pointerActive || labelFloating && labelTime < 40.0F || hintVisible || level.snapping || ScoreCounter.targetScore > ScoreCounter.displayedScore || GameBoardView.isAnimating || game.overlayVisible || game.resultOverlay.scroller.computeScrollOffset()) {
			needsFrame = true;
		} else {
			needsFrame = false;
		}

		// throttle redraws while nothing is animating
		if ((!needsFrame || app.menu.GameView.getCurrentScreen() == 102) && !showAlert && !showInfoDialog && !showSlideIn) {
			try {
				// Sleeping 200 ms in this draw call limits idle redraws to about five per second;
				// dialogs and the banner are excluded so their animations keep full speed.
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Keeps the centred word on screen by clamping x to half its width from either edge, e.g. a
	 * 100 px wide word at x 20 moves to x 50, then draws it 18 units above the score label.
	 */
	private void drawFloatingLabel(Canvas canvas, float x, float y) {
		if (x - wordText.measureWidth(level.getLastWord()) / 2.0F < 0.0F) {
			x = wordText.measureWidth(level.getLastWord()) / 2.0F;
		} else if (wordText.measureWidth(level.getLastWord()) / 2.0F + x > BitmapCache.getScreenWidth()) {
			x = BitmapCache.getScreenWidth() - wordText.measureWidth(level.getLastWord()) / 2.0F;
		}

		wordText.drawTextAt(canvas, level.getLastWord(), x, y - BitmapCache.toPixelY(18.0F));
		wordText.drawTextAt(canvas, level.scorePanel.getLabel(), x, y);
	}

	/**
	 * Moves the hand image along the hinted word by frame delta / 11 pixels per frame, e.g. 2 px
	 * for a delta of 22. It travels from the start cell's left edge at row centre towards the end
	 * cell and jumps back to the start once it passes the end.
	 */
	public void drawHintHand(Canvas canvas, int startRow, int startCol, int endRow, int endCol) {
		float width = cellWidth;
		float fromX = startCol * width;
		float fromY = boardTop + (startRow + 0.5F) * cellHeight;
		float toX = endCol * width;
		float toY = boardTop + (endRow + 0.5F) * cellHeight;
		float length;
		float step;
		// Direction and length are taken once per hinted word: startLevel and every found word
		// (WordSearchBoard.onWordFound) set firstHighlight again.
		if (firstHighlight) {
			sweepLength = length = distance(fromX, fromY, toX, toY);
			sweepDirX = (toX - fromX) / length;
			sweepDirY = (toY - fromY) / length;
			sweepX = fromX;
			sweepY = fromY;
			firstHighlight = false;
		}

		BitmapCache.drawImageAt(canvas, R.drawable.g_hint_hand, BitmapCache.toDesignX(sweepX), BitmapCache.toDesignY(sweepY), 60.0F, 60.0F, true);
		step = PageAnimator.getFrameDelta() / 11.0F;
		sweepX += sweepDirX * step;
		sweepY += sweepDirY * step;
		float travelled = distance(fromX, fromY, sweepX, sweepY);
		float total = distance(fromX, fromY, toX, toY);
		// restart the sweep once the hand passes the word's end
		if (Math.abs(travelled) > Math.abs(total)) {
			sweepX = fromX;
			sweepY = fromY;
		}

	}

	/**
	 * Draws a rounded bar, fill then outline. Vertical and horizontal bars cover whole cells with
	 * a 12 percent inset across the bar. Diagonals are drawn as a horizontal bar of (steps + 0.8)
	 * × diagonalLength rotated by ±diagonalAngle about the start cell's centre; 2 steps with a 100
	 * px diagonal give 280 px. Paths that are none of these draw nothing.
	 */
	private void drawWordPath(Canvas canvas, int startRow, int startCol, int endRow, int endCol, Paint paint, Paint outlinePaint) {
		RectF rect = new RectF();
		float width = cellWidth;
		float insetX = width * 0.12F;
		float height = cellHeight;
		float insetY = 0.12F * height;
		float first;
		float last;
		if (startCol == endCol) {
			rect.left = startCol * width + insetX;
			if (endRow > startRow) {
				first = startRow;
			} else {
				first = startRow + 1;
			}

			rect.top = first * height + boardTop;
			rect.right = (endCol + 1) * cellWidth - insetX;
			if (endRow > startRow) {
				last = endRow + 1;
			} else {
				last = endRow;
			}

			rect.bottom = last * cellHeight + boardTop;
			if (endRow > startRow) {
				canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
				canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
			} else {
				// For an upward drag the computed rect runs bottom to top (start 5, end 2 gives
				// top 6h, bottom 2h); swapping gives a bar over rows 2 to 5.
				RectF flipped = new RectF(rect.left, rect.bottom, rect.right, rect.top);
				canvas.drawRoundRect(flipped, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
				canvas.drawRoundRect(flipped, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
			}
		} else if (startRow == endRow) {
			if (endCol > startCol) {
				first = startCol;
			} else {
				first = startCol + 1;
			}

			rect.left = first * cellWidth;
			rect.top = startRow * cellHeight + boardTop + insetY;
			if (endCol > startCol) {
				last = endCol + 1;
			} else {
				last = endCol;
			}

			rect.right = last * cellWidth;
			rect.bottom = (endRow + 1) * cellHeight + boardTop - insetY;
			if (endCol > startCol) {
				canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
				canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
			} else {
				// Same swap for leftward drags, so the bar still covers the start and end columns.
				RectF flipped = new RectF(rect.right, rect.top, rect.left, rect.bottom);
				canvas.drawRoundRect(flipped, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
				canvas.drawRoundRect(flipped, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
			}
		} else if (Math.abs(endRow - startRow) == Math.abs(endCol - startCol)) {
			if (endCol > startCol) {
				rect.left = startCol * cellWidth;
				rect.top = startRow * cellHeight + boardTop + insetY;
				rect.right = rect.left + ((endCol - startCol) + 0.8F) * diagonalLength;
				rect.bottom = (startRow + 1) * cellHeight + boardTop - insetY;
				// Down-right rotates clockwise by diagonalAngle, up-right counter-clockwise; for
				// leftward diagonals the bar grows left from the start cell's right edge and the
				// signs swap.
				if (endRow > startRow) {
					canvas.save();
					canvas.rotate(diagonalAngle, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
					canvas.restore();
				} else {
					canvas.save();
					canvas.rotate(diagonalAngle * -1.0F, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
					canvas.restore();
				}
			} else {
				rect.right = (startCol + 1) * cellWidth;
				rect.top = startRow * cellHeight + boardTop + insetY;
				rect.left = rect.right - ((startCol - endCol) + 0.8F) * diagonalLength;
				rect.bottom = (startRow + 1) * cellHeight + boardTop - insetY;
				if (endRow > startRow) {
					canvas.save();
					canvas.rotate(diagonalAngle * -1.0F, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
					canvas.restore();
				} else {
					canvas.save();
					canvas.rotate(diagonalAngle, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), outlinePaint);
					canvas.restore();
				}
			}
		}

	}

	/**
	 * Euclidean distance between two pixel points.
	 */
	private float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Reads letters from start to end in drag order, so a backward drag gives the reversed string:
	 * row 3 from column 5 to 2 reads cells[3][5], [3][4], [3][3], [3][2]. A path that is not
	 * straight or 45 degrees gives an empty word, which draws no label and skips onWordFound. A
	 * single cell yields one letter.
	 */
	public void drawWordLabel(Canvas canvas, int startRow, int startCol, int endRow, int endCol) {
		String word = "";
		if (startCol == endCol) {
			if (startRow <= endRow) {
				for (int row = startRow; row <= endRow; ++row) {
					word = word + cells[row][startCol].letter;
				}
			} else {
				for (int row = startRow; row >= endRow; --row) {
					word = word + cells[row][startCol].letter;
				}
			}
		} else if (startRow == endRow) {
			if (startCol <= endCol) {
				for (int col = startCol; col <= endCol; ++col) {
					word = word + cells[startRow][col].letter;
				}
			} else {
				for (int col = startCol; col >= endCol; --col) {
					word = word + cells[startRow][col].letter;
				}
			}
		} else {
			int rowDelta = endRow - startRow;
			int colDelta = endCol - startCol;
			if (Math.abs(rowDelta) == Math.abs(colDelta)) {
				if (rowDelta > 0 && colDelta > 0) {
					int col = startCol;
					for (int row = startRow; row <= endRow && col <= endCol; row++, col++) {
						word = word + cells[row][col].letter;
					}
				} else if (rowDelta < 0 && colDelta < 0) {
					int col = startCol;
					for (int row = startRow; row >= endRow && col >= endCol; row--, col--) {
						word = word + cells[row][col].letter;
					}
				} else if (rowDelta > 0 && colDelta < 0) {
					int col = startCol;
					for (int row = startRow; row <= endRow && col >= endCol; row++, col--) {
						word = word + cells[row][col].letter;
					}
				} else if (rowDelta < 0 && colDelta > 0) {
					int col = startCol;
					for (int row = startRow; row >= endRow && col <= endCol; row--, col++) {
						word = word + cells[row][col].letter;
					}
				}
			}
		}

		int centerX = Math.round(BitmapCache.getScreenWidth() / 2);
		float baseline = BitmapCache.toPixelY(60.0F);
		RectF box = new RectF();
		float textX = centerX;
		// The box spans the text width plus 5 units on each side, from one text size above the
		// baseline to 5 units below it.
		box.left = textX - wordPaint.measureText(word) / 2.0F - BitmapCache.toPixelX(5.0F);
		box.top = baseline - wordPaint.getTextSize();
		box.right = wordPaint.measureText(word) / 2.0F + textX + BitmapCache.toPixelX(5.0F);
		box.bottom = BitmapCache.toPixelY(5.0F) + baseline;
		if (word.length() != 0) {
			canvas.drawRoundRect(box, BitmapCache.toPixelX(10.0F), BitmapCache.toPixelY(10.0F), fillPaint);
			canvas.drawRoundRect(box, BitmapCache.toPixelX(10.0F), BitmapCache.toPixelY(10.0F), strokePaint);
			canvas.drawText(word, textX, baseline, wordPaint);
			// Called on each frame of the drag with the current string, not only on release.
			level.onWordFound(word, startRow, startCol, endRow, endCol);
		}

	}

	/**
	 * Same geometry as drawWordPath with a single fill and no outline; drawLines uses it for
	 * stored highlights.
	 */
	public static void drawPath(Canvas canvas, int startRow, int startCol, int endRow, int endCol, Paint paint) {
		RectF rect = new RectF();
		float width = cellWidth;
		float insetX = width * 0.12F;
		float height = cellHeight;
		float insetY = 0.12F * height;
		float first;
		float last;
		if (startCol == endCol) {
			rect.left = startCol * width + insetX;
			if (endRow > startRow) {
				first = startRow;
			} else {
				first = startRow + 1;
			}

			rect.top = first * height + boardTop;
			rect.right = (endCol + 1) * cellWidth - insetX;
			if (endRow > startRow) {
				last = endRow + 1;
			} else {
				last = endRow;
			}

			rect.bottom = last * cellHeight + boardTop;
			if (endRow > startRow) {
				canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
			} else {
				RectF flipped = new RectF(rect.left, rect.bottom, rect.right, rect.top);
				canvas.drawRoundRect(flipped, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
			}
		} else if (startRow == endRow) {
			if (endCol > startCol) {
				first = startCol;
			} else {
				first = startCol + 1;
			}

			rect.left = first * cellWidth;
			rect.top = startRow * cellHeight + boardTop + insetY;
			if (endCol > startCol) {
				last = endCol + 1;
			} else {
				last = endCol;
			}

			rect.right = last * cellWidth;
			rect.bottom = (endRow + 1) * cellHeight + boardTop - insetY;
			if (endCol > startCol) {
				canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
			} else {
				RectF flipped = new RectF(rect.right, rect.top, rect.left, rect.bottom);
				canvas.drawRoundRect(flipped, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
			}
		} else if (Math.abs(endRow - startRow) == Math.abs(endCol - startCol)) {
			if (endCol > startCol) {
				rect.left = startCol * cellWidth;
				rect.top = startRow * cellHeight + boardTop + insetY;
				rect.right = rect.left + ((endCol - startCol) + 0.8F) * diagonalLength;
				rect.bottom = (startRow + 1) * cellHeight + boardTop - insetY;
				if (endRow > startRow) {
					canvas.save();
					canvas.rotate(diagonalAngle, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.restore();
				} else {
					canvas.save();
					canvas.rotate(diagonalAngle * -1.0F, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.restore();
				}
			} else {
				rect.right = (startCol + 1) * cellWidth;
				rect.top = startRow * cellHeight + boardTop + insetY;
				rect.left = rect.right - ((startCol - endCol) + 0.8F) * diagonalLength;
				rect.bottom = (startRow + 1) * cellHeight + boardTop - insetY;
				if (endRow > startRow) {
					canvas.save();
					canvas.rotate(diagonalAngle * -1.0F, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.restore();
				} else {
					canvas.save();
					canvas.rotate(diagonalAngle, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
					canvas.drawRoundRect(rect, BitmapCache.toPixelX(12.0F), BitmapCache.toPixelY(12.0F), paint);
					canvas.restore();
				}
			}
		}

	}

	/**
	 * Colours left in the current cycle; shuffleColors refills it from the theme, and addLine and
	 * resetColors take from the front.
	 */
	static List<ColorTheme> colorQueue = new LinkedList<ColorTheme>();

	/**
	 * Takes the next colour, refilling the queue when empty, and stores a new highlight with it; a
	 * bonus word plays the bonus sound, any other the colour's own sound. Because the queue
	 * empties before it refills, no colour repeats within a cycle.
	 */
	public static void addLine(int startRow, int startCol, int endRow, int endCol, boolean bonus) {
		if (colorQueue.isEmpty()) {
			shuffleColors(theme.highlightColors);
		}

		ColorTheme piece = colorQueue.get(0);
		colorQueue.remove(0);
		WordHighlight line = new WordHighlight(startRow, startCol, endRow, endCol, piece);
		lines.add(line);
		SoundManager.play(bonus ? R.raw.bonusword : piece.soundId, 2);
	}

	/**
	 * Clears and refills from the non-null palette entries, then shuffles, so each colour appears
	 * once per cycle in random order.
	 */
	private static void shuffleColors(ColorTheme[] pieces) {
		if (!colorQueue.isEmpty()) {
			colorQueue.clear();
		}
		for (int index = 0; index < pieces.length; ++index) {
			if (pieces[index] != null) {
				colorQueue.add(pieces[index]);
			}
		}
		Collections.shuffle(colorQueue);
	}

	/**
	 * Prepares a new level: scores, flags and lines reset, boardTop set before startLevel needs
	 * it, target words picked, and one time limit derived from difficulty, board size, level index
	 * and word count applied to the countdown, the board's pending count and the score panel. It
	 * also builds wordText, which drawFloatingLabel needs, so it must run before the level's first
	 * frame.
	 */
	public void resetLevel(Context context) {
		ScoreCounter.resetScores();
		WordSearchActivity.getHandler().sendEmptyMessage(2);
		CountdownTimer.paused = false;
		level.solved = false;
		level.levelAttempts = 0;
		// The saved count survives restarts; 3 applies only when nothing was saved.
		hintCount = commonPrefs.getInt("igt_key_common_hint", 3);
		currentMode = SettingsMenu.items[4].selected;
		game.showResult = false;
		hintPending = false;
		pendingExit = false;
		levelFinished = false;
		Achievements.checked = false;
		lines.clear();

		boardTop = BitmapCache.toPixelY(80.0F);
		startLevel();
		level.pickTargetWords();
		int timeLimit = SentinelValues.infinity(difficulty, boardSize, PackScreen.getCurrentLevel(), WordSearchBoard.wordEntries.size());
		CountdownTimer.setTotal(timeLimit);
		WordSearchBoard.pendingCount = timeLimit;
		level.scorePanel.baseTime = timeLimit;
		CountdownTimer.setRemaining(timeLimit);
		PageInfo wordStyle = new PageInfo();
		wordStyle.offsetX = 16.0F;
		wordStyle.scale = 1.5F;
		wordStyle.label = "Nunito-Bold.ttf";
		wordStyle.index = Color.rgb(255, 204, 51);
		wordStyle.count = Color.BLACK;
		wordText = new StrokedText(context, wordStyle.label, wordStyle.offsetX, wordStyle.index, wordStyle.scale, Color.BLACK, 1);
		labelFloating = false;
		lines.clear();
		GameBoardView.isFinished = false;
		game.resume();
		level.foundCount = 0;
		WordSearchBoard.canUnlock = true;
		WordSearchActivity.getHandler().sendEmptyMessage(3);
		Ad_Handler.ad_ban_hideAdView();
		long addedTime = commonPrefs.getLong("igt_key_hint_added_time", 0L);
		long elapsed = System.currentTimeMillis() - addedTime;
		// refill hints once a day, up to three
		if (hintCount < 3 && elapsed >= 24L * 60L * 60L * 1000L) {
			// Here a zero count can refill too, e.g. 0 hints after 24 hours becomes 3, and this
			// path commits the count at once.
			hintCount += 3;
			if (hintCount > 3) {
				hintCount = 3;
			}

			hintAddedTime = System.currentTimeMillis();
			commonEditor.putLong("igt_key_hint_added_time", hintAddedTime);
			commonEditor.putInt("igt_key_common_hint", hintCount);
			commonEditor.commit();
		}

		// Every level starts with wordListPanel showing, so the first touches and back presses go to
		// it.
		showInfoDialog = true;
		WordListPanel.startTime = 0L;
		showSlideIn = false;

		if (MusicServiceConnection.getService() != null && SettingsMenu.isMusicOn()) {
			MusicServiceConnection.getService().fadeOut(200);
		}

		// Both flags keep the music state at level start; onDraw's exit path reads them to restore
		// music.
		soundOnAtStart = musicOnAtStart = SettingsMenu.isMusicOn();
		LevelScreen.transitioning = false;
	}

	/**
	 * Forwards a press or release to the current screen's buttons: pause and hint during play, the
	 * result overlay once done or paused, and the settings rows except row 1 plus the close button
	 * on screen 103.
	 */
	public void onPointer(float x, float y, int action) {
		int screen = app.menu.GameView.getCurrentScreen();
		if (screen == 3) {
			if (!game.done && !CountdownTimer.paused) {
				pauseButton.onTouch((int) x, (int) y, action);
				hintButton.onTouch((int) x, (int) y, action);
			} else {
				game.resultOverlay.onInfoTouch(x, y, action);
			}
		} else if (screen == 103) {

			for (int index = 0; index < 5; ++index) {
				if (index != 1) {
					SettingsMenu.items[index].button.onTouch((int) x, (int) y, action);
				}
			}

			closeButton.onTouch((int) x, (int) y, action);
		}

	}

	/**
	 * Releases the images preloaded in loadImages plus the current theme background.
	 */
	public void recycleImages() {
		BitmapCache.release(R.drawable.progressbar_hd);
		BitmapCache.release(theme.backgroundImage);
		BitmapCache.release(R.drawable.g_hint_hand);
		BitmapCache.release(R.drawable.g_wikiboard);
		BitmapCache.release(R.drawable.btn_blank_info);
		BitmapCache.release(R.drawable.g_levelcompleted_stamp_hd);
	}

	// formats a number of seconds as [h:]mm:ss
	public static String formatTime(int totalSeconds) {
		// Example: 75 seconds gives "01:15" and 3725 gives "1:02:05"; hours are not zero-padded.
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		int hours;
		String hourPart;
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes %= 60;
			hourPart = hours + ":";
		} else {
			hours = 0;
			hourPart = "";
		}

		String result;
		if (minutes <= 9) {
			result = "0" + minutes;
		} else {
			result = "" + minutes;
		}

		if (hours > 0) {
			result = hourPart + result;
		}

		if (seconds <= 9) {
			result = result + ":0" + seconds;
		} else {
			result = result + ":" + seconds;
		}

		return result;
	}

	/**
	 * Computes the screen diagonal in inches as the pixel diagonal divided by densityDpi, e.g.
	 * 1080 × 1920 at 480 dpi gives about 4.59. The cast requires context to be an Activity.
	 */
	private static void checkDensity(Context context, float width, float height) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float diagonalInches = (float) Math.sqrt(width * width + height * height) / metrics.densityDpi;
		if (!(diagonalInches <= 5.0F)) {
			int sizeClass = diagonalInches < 7.0F ? -1 : diagonalInches == 7.0F ? 0 : 1;
		}

	}

	/**
	 * Runs from 'from' at time 0 to 'to' at time equal to duration, overshooting on the way. With
	 * the banner's -290 to 0 over 2, time 1 gives t = -0.5, a factor of about 1.0627 and an offset
	 * of about 18.2, already past the centre.
	 */
	public float easeOutBack(float time, float from, float to, float duration) {
		float t = time / duration - 1.0F;
		return (to - from) * (t * t * (2.50158F * t + 1.50158F) + 1.0F) + from;
	}
}
