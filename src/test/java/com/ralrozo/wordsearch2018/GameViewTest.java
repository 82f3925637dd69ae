package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.menu.MenuItem;
import app.menu.PackScreen;
import app.menu.SettingsMenu;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	// What the system does for the music, as in StartGameTest.
	private static void musicService() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.game_bg1),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void musicTurnedOffStaysOffWhenTheGameIsLaunchedAgainInTheSameProcess() throws Exception {
		musicService();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The earlier launch: the service bound, then the music turned off.
		MusicService.startMusic(activity, R.raw.game_bg1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		MusicService.mediaPlayer.pause();

		WordSearchActivity.screenWidth = 480;
		WordSearchActivity.screenHeight = 800;
		GameView view = new GameView(activity);
		view.drawGame(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		Thread.sleep(500);
		assertFalse(MusicService.isPlaying());
	}

	@Test
	public void theFirstThreePacksAreOpenInTheLanguageChosenOnTheTiles() {
		musicService();
		WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class).setup().get();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();

		// The ES tile of the main menu; the next frame applies the language.
		app.menu.GameView menu = activity.gameView.adInfoLoader;
		float x = BitmapCache.toPixelX(197), y = BitmapCache.toPixelY(369);
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		menu.onDraw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

		assertEquals(1, SettingsMenu.getChoice(MenuItem.selectedIndex));
		for (int i = 0; i < 3; i++)
			assertFalse("pack " + i + " locked", PackScreen.packs[i].enabled);
	}
}
