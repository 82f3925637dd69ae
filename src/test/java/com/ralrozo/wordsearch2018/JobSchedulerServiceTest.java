/*
 * Follows the game's reminders from the moment it is left to the moment it is opened again.
 * Pausing and stopping the activity schedules five jobs on the static jobDispatcher, each carrying
 * the player's progress in its extras. Running the first job through JobSchedulerService posts one
 * of four reminder notifications. Launching the game again in the same process must then empty the
 * dispatcher and remove the notification.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.ralrozo.commonlibrary.MusicService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.menu.PackScreen;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {
	@Test
	public void leavingTheGameSchedulesRemindersThatPostAndAreCancelledOnReturn() {
		// The music binding is set up first, because creating the activity starts the music
		// service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		ActivityController<WordSearchActivity> game = Robolectric.buildActivity(WordSearchActivity.class).setup();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();

		// Leaving the game schedules the jobs, which are checked in order against the five tags.
		game.pause().stop();
		List<Job> jobs = WordSearchActivity.jobDispatcher.getJobs();
		List<String> tags = new ArrayList<>();
		for (Job job : jobs)
			tags.add(job.getTag());
		assertEquals(Arrays.asList("game_notification_6hr", "game_notification_24hr", "game_notification_3d",
				"game_notification_7d", "game_notification_14d"), tags);
		// On fresh progress, the extras show pack Animals, level 0 and a quest count equal to
		// quests.length.
		Bundle extras = jobs.get(0).getExtras();
		assertEquals("Animals", extras.getString("CURRENT_PACK"));
		assertEquals(0, extras.getInt("CURRENT_LEVEL"));
		assertEquals(PackScreen.quests.length, extras.getInt("COMPELETED_QUEST"));

		// The job runs while the game is away and posts one of the four reminders.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// onStartJob returns true, meaning the work goes on after the call. The looper is then
		// made idle so that any posted result is delivered.
		assertTrue(Robolectric.setupService(JobSchedulerService.class).onStartJob(jobs.get(0)));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		String shown = shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText();
		String pack = extras.getString("PACK_NAME");
		// Which reminder the job picks is not fixed, so the shown title and text must match one of
		// the four.
		List<String> reminders = Arrays.asList(
				pack + " | Search and Learn words related to " + pack + ".",
				"Animals | Complete 1st level in Animals to open next Level.",
				"Quests | " + PackScreen.quests.length + " quests remaining, Play and achieve them!",
				"Learn Words | Search and Learn new words with meaning!");
		assertTrue(shown, reminders.contains(shown));

		// Launched again in the same process, back in the game: the reminders are cancelled.
		FirebaseJobDispatcher scheduledBy = WordSearchActivity.jobDispatcher;
		game.destroy();
		Robolectric.buildActivity(WordSearchActivity.class).setup();
		assertEquals(0, scheduledBy.getJobs().size());
		assertNull(shadowOf(manager).getNotification(0));
	}
}
