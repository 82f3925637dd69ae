/*
 * Checks that the music pauses and resumes with the activity, and that music switched off in the
 * settings stays off after a resume.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrozo.commonlibrary.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.menu.SettingsMenu;

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {
	@Test
	public void musicPausesWithTheGameAndStaysOffOnceTurnedOff() throws InterruptedException {
		GameViewTest.musicService();
		// As in a new process: no block left by an earlier game that started with music off.
		MusicService.enablePlayback();
		ActivityController<WordSearchActivity> game = Robolectric.buildActivity(WordSearchActivity.class).setup();
		// Message 5 makes the activity load the game, which starts the music. idle() runs the
		// queued message before the first assertion.
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MusicService.isPlaying());

		game.pause();
		assertFalse(MusicService.isPlaying());
		game.resume();
		assertTrue(MusicService.isPlaying());

		// Turned off in the settings, it fades out and stays off when the game comes back.
		SettingsMenu.setMusic(false);
		// Half a second of real time gives the fade-out room to run before pause and resume are
		// tried again.
		Thread.sleep(500);
		game.pause().resume();
		assertFalse(MusicService.isPlaying());
	}
}
