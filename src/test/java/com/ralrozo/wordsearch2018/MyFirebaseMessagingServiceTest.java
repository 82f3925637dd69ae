package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
	@Test
	public void pushMessagePostsItsNotification() {
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

		service.onMessageReceived(new RemoteMessage("sender", "New word packs are here!"));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("wordsearch", shadowOf(notification).getContentTitle().toString());
		assertEquals("New word packs are here!", shadowOf(notification).getContentText().toString());
	}
}
