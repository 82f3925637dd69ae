package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.firebase.jobdispatcher.JobParameters;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {
	@Test
	public void reminderJobPostsAReminderBuiltFromItsExtras() {
		final Bundle extras = new Bundle();
		extras.putString("PACK_NAME", "Animals");
		extras.putString("CURRENT_PACK", "Fruits");
		extras.putInt("CURRENT_LEVEL", 2);
		extras.putInt("COMPELETED_QUEST", 4);
		WordSearchActivity.isActive = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		JobSchedulerService service = Robolectric.setupService(JobSchedulerService.class);

		assertTrue(service.a(new JobParameters() {
			public Bundle e() { return extras; }
		}));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		String shown = shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText();
		List<String> reminders = Arrays.asList(
				"Animals | Search and Learn words related to Animals.",
				"Fruits | Complete 3rd level in Fruits to open next Level.",
				"Quests | 4 quests remaining, Play and achieve them!",
				"Learn Words | Search and Learn new words with meaning!");
		assertTrue(shown, reminders.contains(shown));
	}
}
