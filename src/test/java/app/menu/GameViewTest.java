/*
 * Drives the menu as the game would. buildMenu sets up the bitmap cache, sounds and preferences
 * and loads the images; show requests a screen; tap sends a down and an up. Canvas subclasses
 * record what the menu draws. The tests share static menu state, so each one sets the pack, level,
 * quests or screen it relies on.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.wordsearch2018.R;
import com.talrolin.slib.IGT_Preference;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import ui.transition.Bounds;
import ui.transition.PageAnimator;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	// Built the way the game's initGame builds the menu, on a 320x480 screen so that pixels and
	// design units are the same.
	static GameView buildMenu() {
		Context context = RuntimeEnvironment.getApplication();
		BitmapCache.init(context, 320, 480, R.drawable.noimage, 7.0f, false);
		SoundManager.init(context, 8);
		PackScreen.gamePrefs = new IGT_Preference(context);
		GameView menu = new GameView(context,
				IGT_Ad_IntsDataHelper.serverUrl("https://ads.example/mobileads/php/intadinfo_wordsearch.php"));
		menu.loadImages();
		return menu;
	}

	private static void show(int screen) {
		// The tests call updateAdBanner after each screen request, tap or Back, before reading
		// getCurrentScreen.
		GameView.requestScreen(screen);
		GameView.updateAdBanner();
	}

	static void tap(GameView menu, float x, float y) {
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void playOnTheMainMenuOpensThePackScreen() {
		GameView menu = buildMenu();
		show(0);
		Bounds play = menu.playFrame;
		// The tap lands at the middle of playFrame, taking top and right as the corner and bottom
		// and padding as the size, the way the star-bar test reads Bounds.
		tap(menu, play.top + play.bottom / 2, play.right + play.padding / 2);
		GameView.updateAdBanner();
		assertEquals(1, GameView.getCurrentScreen());
	}

	@Test
	public void theSoundToggleIsKeptByANewSettingsMenu() {
		GameView menu = buildMenu();
		// The current value is read first, so the test holds whatever state earlier tests left.
		boolean soundOn = SettingsMenu.items[0].checked;
		show(2);
		SettingsMenu settings = menu.packScreen.sceneLayer;
		// Row 0 is the sound check box, centred on the option column and on the row's text.
		float x = settings.optionImage.top + settings.optionImage.bottom / 2;
		float y = SettingsMenu.menuLayout.listY + SettingsMenu.menuLayout.spacing
				- settings.titleText.measureHeight("I") / 2;
		tap(menu, x, y);
		assertNotEquals(soundOn, SettingsMenu.items[0].checked);

		// A fresh menu must read the toggled value back from the stored preferences, not reset it.
		buildMenu();
		assertEquals(!soundOn, SettingsMenu.items[0].checked);
	}

	@Test
	public void theResultScreenCountsTheScoreAndShowsItsStars() {
		GameView menu = buildMenu();
		PackScreen.setCurrentPackIndex(0);
		PackScreen.setCurrentLevel(0);
		// The star thresholds as the board sets them when the level is played; 1500 is worth two
		// of the three stars.
		PackScreen.packs[0].options[0].starThresholds = new int[] { 1000, 2000 };
		// 1500 lies between the thresholds 1000 and 2000, so the bar is drawn two thirds full.
		int score = 1500;
		LevelScreen.setScreenState(1);
		LevelScreen.setScoreTarget(score);
		show(4);

		// The star bar is drawn at its record's x and y, one third of its width per star.
		final Bounds bar = menu.levelScreen.progressRegion;
		final float[] barWidth = {-1};
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				// Only the draw at the bar's corner is recorded, and each such draw overwrites the
				// last, so the width from the final frame is checked.
				if (dst.left == bar.top && dst.top == bar.right)
					barWidth[0] = dst.width();
			}
		};
		// Allows up to 300 frames of 16 ms, 4.8 s of animation, for the shown score to count up to
		// 1500.
		for (int frame = 0; frame < 300 && LevelScreen.scoreShown < score; frame++) {
			PageAnimator.advanceFrame(16);
			menu.onDraw(canvas);
		}
		assertEquals(score, LevelScreen.scoreShown);
		assertEquals(bar.bottom * 2 / 3f, barWidth[0], 0.01f);
	}

	@Test
	public void backFromTheMenuScreensGoesWhereTheCodeSays() {
		GameView menu = buildMenu();
		// Each pair is a screen and the screen Back leads to: 5 to 1, 6 to 5, 7 to 6 and 8 to 6.
		int[][] backs = { { 5, 1 }, { 6, 5 }, { 7, 6 }, { 8, 6 } };
		for (int[] back : backs) {
			show(back[0]);
			menu.onBackPressed();
			GameView.updateAdBanner();
			assertEquals("back from " + back[0], back[1], GameView.getCurrentScreen());
		}
		assertEquals(280f, BoardScreen.scrollY, 0f);
	}

	@Test
	public void theQuestsPanelHasARowForEveryRowItDraws() {
		final GameView menu = buildMenu();
		PackScreen.achievedQuests.clear();
		PackScreen.achievedQuests.add(0);
		// Four words, each too wide to share a row with another: four rows.
		String word = new String(new char[120]).replace('\0', 'w');
		PackScreen.quests[0].achievedText = word + " " + word + " " + word + " " + word;
		final Set<Float> rows = new HashSet<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Only body text is counted, and the set keeps each y once, so a row drawn on
				// several frames counts once.
				if (paint == menu.levelScreen.bodyText.getFillPaint())
					rows.add(y);
			}
		};
		// The panel scrolls in for 1.5 s; the text is drawn on the frames after that.
		for (int frame = 0; frame < 4; frame++) {
			menu.levelScreen.drawAchievementsList(canvas);
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		}
		// Each distinct baseline is one row, so the count must equal the panel's lineCount.
		assertEquals(menu.levelScreen.lineCount, rows.size());
	}
}
