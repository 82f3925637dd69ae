/*
 * Finds the Firebase messaging service that the manifest declares for this package and checks that
 * it turns a push message into a notification. The service class is resolved from the
 * MESSAGING_EVENT intent, not named directly, so the test follows the manifest entry. One message
 * is delivered through onMessageReceived, and the posted notification must carry the app's title
 * and the message text.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
	@Test
	public void pushMessageToTheManifestsMessagingServicePostsItsNotification() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// resolveService returns the manifest's service for the MESSAGING_EVENT action within this
		// package. The asSubclass cast fails if that class is not a MyFirebaseMessagingService.
		ResolveInfo info = app.getPackageManager().resolveService(
				new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
		MyFirebaseMessagingService service = (MyFirebaseMessagingService) Robolectric
				.setupService(Class.forName(info.serviceInfo.name).asSubclass(MyFirebaseMessagingService.class));

		// The message is handed straight to onMessageReceived, so no Firebase delivery is
		// involved.
		service.onMessageReceived(new RemoteMessage("sender", "New word packs are here!"));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		// The title is fixed to "wordsearch", while the body is the message text unchanged.
		assertEquals("wordsearch", shadowOf(notification).getContentTitle().toString());
		assertEquals("New word packs are here!", shadowOf(notification).getContentText().toString());
	}
}
