/*
 * Checks ExitOverlay's update check against a local ServerStandIn that reports version code 99.
 * Constructing the overlay starts the first check, and its answer arrives off the test thread, so
 * the test polls isUpdateAvailable. A second, explicit checkForUpdate is then expected to leave
 * the prompt off. The finally block clears the static server address and stops the server even if
 * an assert fails.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.standin.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitOverlayTest {
	@Test
	public void newerVersionShowsTheUpdatePromptOnce() throws Exception {
		ServerStandIn server = new ServerStandIn().start();
		server.versionCode = 99;
		IGT_Ad_IntsDataHelper.serverAddress = server.address();
		try {
			Context context = RuntimeEnvironment.getApplication();
			BitmapCache.init(context, 320, 480, R.drawable.noimage, 7.0f, false);
			ExitOverlay overlay = new ExitOverlay(context, 200f);
			// Polls for up to 5 s (50 × 100 ms) until the first check has marked an update as
			// available.
			for (int i = 0; i < 50 && !ExitOverlay.isUpdateAvailable(); i++)
				Thread.sleep(100);
			assertTrue(ExitOverlay.isUpdateAvailable());

			// The next check finds the same version and stays quiet.
			overlay.checkForUpdate(context);
			// Waits until the server has counted the second request. The extra 300 ms gives the
			// overlay time to handle that reply before the flag is read.
			for (int i = 0; i < 50 && server.requestCount < 2; i++)
				Thread.sleep(100);
			Thread.sleep(300);
			assertFalse(ExitOverlay.isUpdateAvailable());
		} finally {
			IGT_Ad_IntsDataHelper.serverAddress = null;
			server.stop();
		}
	}
}
