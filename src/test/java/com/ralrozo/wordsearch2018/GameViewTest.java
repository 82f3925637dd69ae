/*
 * Starts the game and its menus under Robolectric and checks the music, pack unlocking, lives, the
 * rate prompt and the render loop. The package-level helpers are shared: musicService makes
 * binding to MusicService and playing the background track work. startGame launches
 * WordSearchActivity, sends handler message 5, runs the main looper until idle and marks the
 * splash as loaded. tap converts design coordinates to pixels before sending a down and an up
 * event. Most tests then read static fields of the menu classes.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.menu.LevelScreen;
import app.menu.LivesCounter;
import app.menu.MenuItem;
import app.menu.PackScreen;
import app.menu.SettingsMenu;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	// What the system does for the music: the bound service and a playable track.
	static void musicService() {
		// Binding to MusicService returns the binder of a service created here. The background
		// track is registered as lasting 60000 ms with no preparation delay, so playback can
		// start.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.game_bg1),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	// The game started and loaded, with the splash's last second over.
	private static GameView startGame() {
		musicService();
		WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class).setup().get();
		// The message only takes effect once the main looper is idle. Setting loadingDone
		// afterwards lets the next frame go past the splash.
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		activity.gameView.splashScreen.loadingDone = true;
		return activity.gameView;
	}

	// A finger tap at design units (320x480).
	private static void tap(GameView view, float x, float y) {
		// The raw coordinates are in the 320x480 design space. BitmapCache converts them to screen
		// pixels so the view's hit tests see what a finger would produce.
		x = BitmapCache.toPixelX(x);
		y = BitmapCache.toPixelY(y);
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void musicTurnedOffStaysOffWhenTheGameIsLaunchedAgainInTheSameProcess() throws Exception {
		musicService();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The earlier launch: the service bound, then the music turned off.
		MusicService.startMusic(activity, R.raw.game_bg1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing the player directly stands for the user having turned the music off.
		MusicService.mediaPlayer.pause();

		// The screen size is static and is set before the GameView is built.
		WordSearchActivity.screenWidth = 480;
		WordSearchActivity.screenHeight = 800;
		GameView view = new GameView(activity);
		// One frame runs the view's music handling. The 500 ms sleep gives any playback it starts
		// time to show up in isPlaying.
		view.drawGame(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		Thread.sleep(500);
		assertFalse(MusicService.isPlaying());
	}

	@Test
	public void eachLaunchInTheSameProcessLeavesOneMusicBinding() {
		musicService();
		// Two launches in the same process must leave a single bound connection, not one per
		// launch.
		for (int i = 0; i < 2; i++)
			MusicService.startMusic(Robolectric.buildActivity(Activity.class).setup().get(), R.raw.game_bg1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	@Test
	public void theFirstThreePacksAreOpenInTheLanguageChosenOnTheTiles() {
		musicService();
		WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class).setup().get();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();

		// The ES tile of the main menu; the next frame applies the language.
		app.menu.GameView menu = activity.gameView.menuView;
		// These coordinates are the ES tile. The draw that follows applies the language, so choice
		// 1 and the open packs are checked after it.
		float x = BitmapCache.toPixelX(197), y = BitmapCache.toPixelY(369);
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		menu.onDraw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

		assertEquals(1, SettingsMenu.getChoice(MenuItem.languageRow));
		for (int i = 0; i < 3; i++)
			assertFalse("pack " + i + " locked", PackScreen.packs[i].locked);
	}

	@Test
	public void outOfLivesALevelTapOffersTheVideoWhichGivesALifeAndTheInputBack() {
		GameView view = startGame();
		// Lives are spent until none remain, so that tapping a level brings up the free-life offer
		// instead of starting it.
		while (LivesCounter.currentLives() > 0)
			LivesCounter.consumeLife(1);
		Canvas canvas = new Canvas(Bitmap.createBitmap((int) WordSearchActivity.screenWidth,
				(int) WordSearchActivity.screenHeight, Bitmap.Config.ARGB_8888));
		// Play, the first pack and, once its level list has slid in, its first level (the pack
		// and level list records of mmInfo.txt).
		tap(view, 160, 192);
		view.drawGame(canvas);
		tap(view, 160, 131);
		view.drawGame(canvas);
		// Advancing the looper 3 s lets the level list finish sliding in before its first level is
		// tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		view.drawGame(canvas);
		tap(view, 160, 200);
		assertTrue(app.menu.GameView.isFreeLifeOfferShown());

		// A tap on the offer plays the video.
		tap(view, 160, 240);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, LivesCounter.currentLives());
		assertFalse(app.menu.GameView.isFreeLifeOfferShown() || app.menu.GameView.inputLocked);
	}

	@Test
	public void theDueRatePromptComesAfterALevelAndLaterGivesThePackScreenItsInputBack() {
		// The prompt was last shown three days ago.
		RuntimeEnvironment.getApplication().getSharedPreferences("scorePref", 0).edit()
				.putLong("RATE_IT_SHOWN", System.currentTimeMillis() - 3 * 86400000L).commit();
		GameView view = startGame();
		PackScreen.setCurrentPackIndex(0);
		PackScreen.setCurrentLevel(0);
		// A level is completed and the level screen is switched to state 1 and screen 4, which
		// brings the rate prompt up.
		PackScreen.onLevelCompleted(1500);
		LevelScreen.setScreenState(1);
		app.menu.GameView.requestScreen(4);
		app.menu.GameView.updateAdBanner();

		// Later (image record 2 of the pack-screen config), then the Social tab on the pack screen.
		tap(view, 218, 282);
		app.menu.GameView.requestScreen(1);
		app.menu.GameView.updateAdBanner();
		// This tap on the Social tab only switches activePanelState if the prompt has given input
		// back to the pack screen.
		tap(view, 160, 66);
		assertEquals(PackScreen.STATE_SOCIAL, PackScreen.activePanelState);
	}

	@Test
	public void theDrawLoopDrawsOnceTheSurfaceGivesACanvasAfterRefusingOne() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// One-element arrays serve as counters that the proxy lambda and the anonymous subclass
		// can change.
		final int[] locks = {0}, frames = {0};
		final Canvas canvas = new Canvas(Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888));
		// a surface that is not ready at the first lock
		final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("lockCanvas") && locks[0]++ > 0 ? canvas : null);
		GameView view = new GameView(activity) {
			@Override
			public SurfaceHolder getHolder() {
				return holder;
			}

			@Override
			public void drawGame(Canvas c) {
				frames[0]++;
			}
		};
		// The render thread runs for 200 ms and is then stopped with destroyThread before frames
		// is read.
		view.renderThread.start();
		Thread.sleep(200);
		view.destroyThread();
		assertTrue(frames[0] > 0);
	}
}
