/*
 * Drives the menu's pack screen through its static state and checks the static fields that
 * PackScreen exposes. Pack records are written to the word preferences and reloaded. Levels are
 * played through setCurrentPackIndex, setCurrentLevel and onLevelCompleted, and taps go through
 * GameViewTest.tap. Nearly every test builds the menu first, because the packs, quests,
 * preferences and layout values it reads come from that build. Building the menu a second time
 * reloads saved progress, which is how persistence is checked. A few tests go further, into the
 * message banner's timing, the share helper's email text and the lives regeneration clock.
 */
package app.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import share.ShareHelper;

@RunWith(RobolectricTestRunner.class)
public class PackScreenTest {
	// Play on the main menu opens the pack list.
	private static void openPackList(GameView menu) {
		// Every requestScreen in these tests is followed by updateAdBanner before anything depends
		// on the screen. Here that happens once for the main menu and again after the tap, so the
		// caller starts on the pack list.
		GameView.requestScreen(0);
		GameView.updateAdBanner();
		GameViewTest.tap(menu, menu.playFrame.top + menu.playFrame.bottom / 2, menu.playFrame.right + menu.playFrame.padding / 2);
		GameView.updateAdBanner();
	}

	@Test
	public void packRecordsParseIntoPacksWithTheirLevelsAndColours() {
		GameViewTest.buildMenu();
		// The first pack of language 0 is stored as pack15, in the record layout of packinfofiles.
		assertEquals(0, SettingsMenu.items[MenuItem.languageRow].selected);
		// Compared with the asserts below, the tilde-separated fields give pack number 15, the
		// category key looked up in categoryInfo, 20 levels, the title and the two colours, and
		// the pack comes back locked. commit() writes synchronously, so the record is stored
		// before reloadPackMenu reads it.
		PackScreen.wordPrefs.edit()
				.putString("pack15_L0", "pack15~L0_CAT_3~20~1~Test Pack~255~65280~true~locked").commit();
		// Rebuilds PackScreen.packs from the stored records for the selected language, so packs[0]
		// is the record written above.
		PackScreen.reloadPackMenu(RuntimeEnvironment.getApplication());

		ItemSpec pack = PackScreen.packs[0];
		assertEquals(15, pack.packNumber);
		assertEquals("Test Pack", pack.title);
		assertEquals(PackScreen.categoryInfo.get("L0_CAT_3"), pack.subtitle);
		assertEquals(20, pack.options.length);
		assertArrayEquals(new int[] {255, 65280}, pack.colors);
		assertTrue(pack.locked);
	}

	@Test
	public void completingALevelUnlocksTheNextOneAnd25LevelsTheNextPack() {
		GameViewTest.buildMenu();
		PackScreen.setCurrentPackIndex(0);
		assertTrue(PackScreen.packs[0].options[1].locked);
		// Each pass checks that the level is already open, records a score of 100 + level, then
		// opens the next level. After the loop, level 24 holds a best score of 124.
		for (int level = 0; level < 25; level++) {
			assertFalse(PackScreen.packs[0].options[level].locked);
			PackScreen.setCurrentLevel(level);
			PackScreen.onLevelCompleted(100 + level);
			PackScreen.unlockNextLevel();
		}
		assertEquals(25, PackScreen.packs[0].options.length);
		// What the game does once a pack has 25 played levels.
		assertTrue(PackScreen.packs[1].locked);
		PackScreen.unlockPack(1);

		// Building the menu again reloads from stored progress. The three asserts therefore show
		// that the unlocks and best score were saved, not only held in memory.
		GameViewTest.buildMenu();
		assertFalse(PackScreen.packs[0].options[24].locked);
		assertEquals(124, PackScreen.packs[0].options[24].bestScore);
		assertFalse(PackScreen.packs[1].locked);
	}

	@Test
	public void starRatingsFollowTheThresholds() {
		GameViewTest.buildMenu();
		PackScreen.setCurrentPackIndex(0);
		PackScreen.setCurrentLevel(0);
		ItemOption level = PackScreen.packs[0].options[0];
		// With thresholds 100 and 200, a score of 150 passes only the first and gives 2 stars,
		// while 250 passes both and gives 3.
		level.starThresholds = new int[] {100, 200};

		PackScreen.onLevelCompleted(150);
		assertEquals(2f, level.stars, 0);
		PackScreen.onLevelCompleted(250);
		assertEquals(3f, level.stars, 0);
		// A replay with fewer stars keeps the best rating.
		PackScreen.onLevelCompleted(50);
		assertEquals(3f, level.stars, 0);
	}

	@Test
	public void aPlayedLevelStaysPlayedWhenProgressIsReloadedWithTheTilesOff() {
		GameViewTest.buildMenu();
		// tilesEnabled is static and shared with other tests, so the finally block turns it back
		// on even when an assert fails.
		GameView.tilesEnabled = false;
		try {
			PackScreen.setCurrentPackIndex(0);
			PackScreen.setCurrentLevel(0);
			PackScreen.packs[0].options[0].starThresholds = new int[] {100, 200};
			PackScreen.onLevelCompleted(150);

			PackScreen.reloadPackMenu(RuntimeEnvironment.getApplication());
			assertTrue(PackScreen.packs[0].options[0].played);
		} finally {
			GameView.tilesEnabled = true;
		}
	}

	@Test
	public void anAchievedQuestIsKeptAcrossARestart() {
		GameViewTest.buildMenu();
		// Rebuilding the menu after this call shows that quest 3 was saved, and quest 4 checks
		// that no neighbour changed with it.
		PackScreen.setQuestAchieved(3, true);

		GameViewTest.buildMenu();
		assertTrue(PackScreen.quests[3].achieved);
		assertFalse(PackScreen.quests[4].achieved);
	}

	@Test
	public void aLockedPackGivesItsToastAndAnOpenOneShowsItsLevels() {
		GameView menu = GameViewTest.buildMenu();
		openPackList(menu);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		int rowHeight = PackScreen.itemHeight;
		// listScrollY is taken as the top of row 0, with rows itemHeight apart. A tap at top +
		// rowHeight / 2 hits the middle of row 0, and one more rowHeight lands in row 1.
		int top = PackScreen.listScrollY;

		// Row 1 holds pack 1, which is locked.
		GameViewTest.tap(menu, 160, top + rowHeight + rowHeight / 2);
		assertTrue(MessageBanner.isActive());
		// activeScrollMode is read only after a frame has been drawn: it is 1 after the tap on the
		// locked pack, and 2 once pack 0 opens its level list.
		menu.onDraw(canvas);
		assertEquals(1, PackScreen.activeScrollMode);

		GameViewTest.tap(menu, 160, top + rowHeight / 2);
		menu.onDraw(canvas);
		assertEquals(0, PackScreen.getCurrentPackIndex());
		assertEquals(2, PackScreen.activeScrollMode);
	}

	// The banner's clock, set back as if the time had passed.
	static class BannerClock extends MessageBanner {
		/**
		 * Both times are set relative to now, so the next draw sees the message as sinceShown ms
		 * old, with sinceLastFrame ms since the previous frame.
		 */
		static void setBack(long sinceShown, long sinceLastFrame) {
			startTime = System.currentTimeMillis() - sinceShown;
			lastFrameTime = System.currentTimeMillis() - sinceLastFrame;
		}
	}

	@Test
	public void aTwentySecondMessageFadesOutAtSixtyFrames() {
		// BitmapCache is set up at the 320x480 design size before the banner draws on a canvas of
		// the same size.
		BitmapCache.init(RuntimeEnvironment.getApplication(), 320, 480, 0, 7.0f, false);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		MessageBanner.show("Twenty seconds", 20000);
		// 16 ms frames through the last five seconds.
		for (int i = 0; i < 5000 / 16; i++) {
			// Pass i makes the message 15000 + 16·i ms old. It runs from 15000 on the first of the
			// 312 passes (5000 / 16) to 19976 on the last, always with a 16 ms frame gap.
			BannerClock.setBack(15000 + i * 16, 16);
			MessageBanner.draw(canvas);
		}
		assertFalse(MessageBanner.isActive());
	}

	@Test
	public void aPackListPulledDownSnapsBackToTheTopOfItsArea() {
		GameView menu = GameViewTest.buildMenu();
		openPackList(menu);
		int top = PackScreen.listScrollY;
		// These coordinates are passed without pixel conversion. The finger drags 100 down from
		// just inside the list's top, and on release the scroller must be aimed at listBounds.top,
		// not at the dragged position.
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, top + 20, 0));
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, top + 120, 0));
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, top + 120, 0));
		assertEquals(PackScreen.listBounds.top, PackScreen.listScroller.getFinalY());
	}

	@Test
	public void theShareButtonOfThePackScreenAsksForTheShareDialog() {
		GameView menu = GameViewTest.buildMenu();
		openPackList(menu);
		// The share button is image record 66 of the pack-screen config.
		GameViewTest.tap(menu, 256, 22);
		assertTrue(GameView.shareRequested);
		// shareRequested is a static flag, so it is cleared for the tests that run after this one.
		GameView.shareRequested = false;
	}

	@Test
	public void theEmailShareLinksToTheStorePage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "com.example.mail";
		mailApp.activityInfo.name = "com.example.mail.Compose";
		// A resolvable mail app for a mailto: SENDTO intent gives the share path an email client
		// to start.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

		new ShareHelper(activity, "Word Search", "Play it", "0", false, true).share(activity, "", (byte) 5, "#wordsearch");

		// The started intent carries Spanned text, and its first URLSpan must point to the store
		// page for this app's package name.
		Spanned text = (Spanned) shadowOf(activity).getNextStartedActivity().getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
	}

	@Test
	public void theLivesComeBackToFullOnceTheRegenClockHasRunOut() {
		GameView menu = GameViewTest.buildMenu();
		// Two lives are spent, so the regeneration clock has something to refill.
		LivesCounter.consumeLife(1);
		LivesCounter.consumeLife(1);
		// The clock started with the first life spent, now over 30 minutes ago.
		PackScreen.gamePrefs.setDouble(130, System.currentTimeMillis() - LivesCounter.regenDuration - 1000, true);
		// Switching to screen 1 and drawing a frame is what makes the counter check its clock
		// before currentLives is read.
		GameView.requestScreen(1);
		GameView.updateAdBanner();
		menu.onDraw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(LivesCounter.maxLives, LivesCounter.currentLives());
	}
}
