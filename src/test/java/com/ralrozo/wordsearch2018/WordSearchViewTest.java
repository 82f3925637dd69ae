/*
 * Each test starts from startLevel(). It hands over a bound music service, loads the game, selects
 * level index 1 of pack 0, requests screen 3, and runs frames until the bonus panel can be
 * dismissed and the grid is idle. frame() advances the looper and PageAnimator by 40 ms and draws
 * once, and touch() sends pixel-coordinate events straight to the load screen. tap() and drag()
 * convert design units and cells into pixels, and openWordBoard() finds every word to reach the
 * result board. The game's state lives in statics such as WordSearchBoard, WordSearchView,
 * ScoreCounter and CountdownTimer, and startLevel() sets them up again for each test.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.menu.PackScreen;
import app.menu.SettingsMenu;
import ui.transition.PageAnimator;

/**
 * Plays level 2 of the first pack the way the game runs it: the Activity loads the game (message 5),
 * screen 3 starts the level, and frames and touches go through GameView2 to the WordSearchView.
 */
@RunWith(RobolectricTestRunner.class)
public class WordSearchViewTest {

	WordSearchActivity activity;
	Canvas canvas;

	@Before
	public void startLevel() {
		// the bound music service, as the system hands it over
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		activity = Robolectric.buildActivity(WordSearchActivity.class).create().get();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		PackScreen.setCurrentPackIndex(0);
		PackScreen.setCurrentLevel(1);
		app.menu.GameView.requestScreen(3);
		app.menu.GameView.setNextScene(2);
		app.menu.GameView.updateAdBanner();
		activity.gameView.updateLoadState();
		// The canvas has the game's own screen size, so what is drawn lines up with the pixel
		// coordinates that touch() sends.
		canvas = new Canvas(Bitmap.createBitmap(BitmapCache.getScreenWidth(), BitmapCache.getScreenHeight(), Bitmap.Config.ARGB_8888));

		// the bonus-word panel slides in, a tap sends it away, and the grid is revealed
		for (int i = 0; i < 200 && !WordListPanel.readyForDismiss; i++)
			frame();
		touch(MotionEvent.ACTION_DOWN, 160, 240);
		touch(MotionEvent.ACTION_UP, 160, 240);
		// Both waits are bounded. The assertion that follows makes every test start from an idle,
		// revealed grid and fail here instead of hanging.
		for (int i = 0; i < 500 && (WordSearchView.showInfoDialog || GameBoardView.isAnimating); i++)
			frame();
		assertFalse(WordSearchView.showInfoDialog || GameBoardView.isAnimating);
	}

	@Test
	public void dragOverAPlacedWordFindsAndScoresIt() {
		// The first placed word is enough: dragging it must mark it found, raise the score and
		// draw exactly one line.
		WordEntry entry = WordSearchBoard.wordEntries.get(0);
		drag(entry);

		assertTrue(entry.found);
		assertTrue(ScoreCounter.targetScore > 0);
		assertEquals(1, WordSearchView.lines.size());
	}

	@Test
	public void findingEveryWordCompletesTheLevelAndSavesScoreAndStars() throws InterruptedException {
		// These are the thresholds of the same level that startLevel() selects.
		int[] thresholds = PackScreen.packs[0].options[1].starThresholds;
		assertNotNull(thresholds);
		openWordBoard();
		int score = ScoreCounter.targetScore;

		assertTrue(GameBoardView.isFinished);
		assertEquals(score, PackScreen.packs[0].options[1].bestScore);
		// With a delta of 0 the saved stars must equal starRating of the final score exactly.
		assertEquals(PackScreen.starRating(score, thresholds), PackScreen.packs[0].options[1].stars, 0f);
	}

	@Test
	public void findingTheBonusWordsInTimeAddsTheBonusToTheScore() {
		List<WordEntry> entries = new ArrayList<>(WordSearchBoard.wordEntries);
		// the bonus words last, each found while the score still counts up to the word before
		entries.sort(Comparator.comparing(e -> WordSearchBoard.targetWords.contains(e.word)));
		int before = 0;
		for (WordEntry entry : entries) {
			before = ScoreCounter.targetScore;
			drag(entry);
		}

		// before is the score just before the last drag. The final score minus the last word's
		// points must be exactly 10000 above it: with before = 500 and 120 points for the last
		// word, the score must be 10620.
		assertEquals(before + 10000, ScoreCounter.targetScore - ScoreCounter.lastWordPoints);
	}

	@Test
	public void aTapBesideTheWordBoardsShortListLeavesItInPlace() throws InterruptedException {
		// the 5x5 level lists 7 words or so, which fit the board's window
		WordDefinitionView board = openWordBoard();
		// Design point 40,250 lies beside the word list. With a list that fits its window, the tap
		// must not scroll it away from topScrollY.
		tap(40, 250);
		for (int i = 0; i < 30; i++)
			frame();

		assertEquals(board.topScrollY, board.scrollY, 0f);
	}

	/**
	 * On the 480x800 screen, design units and pixels differ, which is why tap() converts them.
	 */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onAScaledScreenATapOnlyOnAWordOpensItsMeaning() throws InterruptedException {
		WordDefinitionView board = openWordBoard();
		// just under the first word, above the second word's letters
		tap(160, board.scrollY + 5);
		assertNull(ShadowDialog.getLatestDialog());
		tap(160, board.scrollY + board.lineHeight - 4);
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theHintButtonSpendsOneOfTheDaysHints() {
		// Design point 293,466 is converted to pixels here because touch() takes pixels.
		float x = BitmapCache.toPixelX(293), y = BitmapCache.toPixelY(466);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);

		assertTrue(WordSearchView.hintPending);
		// From the default of 3, one tap leaves 2 both in memory and in the saved preference. The
		// 3 in getInt is only what is returned if the key had never been saved.
		assertEquals(2, WordSearchView.hintCount);
		assertEquals(2, activity.getSharedPreferences("commonHintPref", Context.MODE_PRIVATE).getInt("igt_key_common_hint", 3));
	}

	@Test
	public void retryAfterAThemeChangeRestartsTheLevel() {
		tap(26, 466);
		app.menu.GameView.updateAdBanner();
		// the menu opens and its buttons slide in
		for (int i = 0; i < 60; i++)
			frame();
		// the second theme, then Retry
		tap(160, 150);
		tap(260, 332);
		// nextScene returning to 2 is taken as the level restarting. The wait is capped at 200
		// frames, 8 s.
		for (int i = 0; i < 200 && app.menu.GameView.nextScene != 2; i++)
			frame();

		assertEquals(2, app.menu.GameView.nextScene);
		// Item 4 of the settings must now have its second choice, index 1, selected.
		assertEquals(1, SettingsMenu.items[4].selected);
	}

	@Test
	public void theSecondsTheTimerIsPausedAreNotCountedOnResume() throws InterruptedException {
		// One frame starts the timer before its remaining time is read.
		frame();
		int remaining = CountdownTimer.getRemaining();
		CountdownTimer.paused = true;
		// Reading the timer while paused lets it see the pause. The 1.1 s real sleep would cost at
		// least one second if the paused time were counted.
		CountdownTimer.getRemaining();
		Thread.sleep(1100);
		CountdownTimer.paused = false;

		assertEquals(remaining, CountdownTimer.getRemaining());
	}

	/**
	 * Finds every word, waits out the last word's glow (2.2 s) and the grid's hide, and taps: the
	 * level is recorded and the word board opens.
	 */
	private WordDefinitionView openWordBoard() throws InterruptedException {
		for (WordEntry entry : WordSearchBoard.wordEntries.toArray(new WordEntry[0]))
			drag(entry);
		assertTrue(WordSearchView.levelFinished);
		// Real time is used because the 2.2 s glow is waited out on the wall clock. 2300 ms leaves
		// a margin over it.
		Thread.sleep(2300);
		GameBoardView board = GameView.loadScreen.getRenderer().game;
		// This wait is capped at 1000 frames, 40 s of game time.
		for (int i = 0; i < 1000 && !(board.done && !GameBoardView.isAnimating); i++)
			frame();
		touch(MotionEvent.ACTION_DOWN, 160, 240);
		touch(MotionEvent.ACTION_UP, 160, 240);
		for (int i = 0; i < 200 && !board.resultOverlay.wikiVisible; i++)
			frame();
		return board.resultOverlay;
	}

	/** A tap at a design-unit point. */
	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, BitmapCache.toPixelX(x), BitmapCache.toPixelY(y));
		touch(MotionEvent.ACTION_UP, BitmapCache.toPixelX(x), BitmapCache.toPixelY(y));
	}

	private void frame() {
		// The looper and PageAnimator are advanced by the same 40 ms before drawing, so one frame
		// moves both clocks together.
		shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.MILLISECONDS);
		PageAnimator.advanceFrame(40);
		GameView.loadScreen.onDraw(canvas);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same here, unlike StartGameTest, which keeps each
		// gesture's down time.
		GameView.loadScreen.onTouch(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags from the centre of the word's first cell to the centre of its last, with one frame between. */
	private void drag(WordEntry e) {
		// startY and endY are columns, so they give x, and startX and endX are rows, so they give
		// y. The +0.5 aims at the cell's centre: column 2 with cellWidth 30 gives x = 75.
		float x0 = (e.startY + 0.5f) * WordSearchView.cellWidth, y0 = WordSearchView.boardTop + (e.startX + 0.5f) * WordSearchView.cellHeight;
		float x1 = (e.endY + 0.5f) * WordSearchView.cellWidth, y1 = WordSearchView.boardTop + (e.endX + 0.5f) * WordSearchView.cellHeight;
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		// One frame between MOVE and UP lets the view register the selection before the release.
		frame();
		touch(MotionEvent.ACTION_UP, x1, y1);
	}
}
