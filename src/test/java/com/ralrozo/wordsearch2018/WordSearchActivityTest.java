package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.ralrozo.commonlibrary.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.menu.SettingsMenu;

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {
	@Test
	public void musicPausesWithTheGameAndStaysOffOnceTurnedOff() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.game_bg1),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		// As in a new process: no block left by an earlier game that started with music off.
		MusicService.enablePlayback();
		ActivityController<WordSearchActivity> game = Robolectric.buildActivity(WordSearchActivity.class).setup();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicService.isPlaying());

		game.pause();
		assertFalse(MusicService.isPlaying());
		game.resume();
		assertTrue(MusicService.isPlaying());

		// Turned off in the settings, it fades out and stays off when the game comes back.
		SettingsMenu.setMusic(false);
		Thread.sleep(500);
		game.pause().resume();
		assertFalse(MusicService.isPlaying());
	}
}
