/*
 * Checks ad timing and visibility across Ad_Handler, the interstitial data, the reward-video
 * manager and the menu's screen switches. The interstitial test launches the game activity so that
 * its ads are set up, then controls the due time through the shared interstitial data object. The
 * reward-video test points the data helper at a local ServerStandIn and polls the manager's static
 * interval until the server's reply has been read.
 */
package com.ralrozo.an.adlibrary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.ralrozo.standin.ServerStandIn;
import com.ralrozo.wordsearch2018.WordSearchActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.menu.GameView;

@RunWith(RobolectricTestRunner.class)
public class Ad_HandlerTest {
	@Test
	public void theGamesInterstitialIsShownOnlyOnceItsIntervalHasPassed() {
		// The flag is set before the activity is created, so the ads set up during creation
		// include interstitials.
		IGT_Ad_IntsData.bShowIntsAd = true;
		// The start sets the ads up and its request loads the first interstitial.
		Robolectric.buildActivity(WordSearchActivity.class).create();
		// Running the main looper until it is idle carries out the queued load of the first
		// interstitial. Clearing the list afterwards leaves only later shows in it.
		shadowOf(Looper.getMainLooper()).idle();
		InterstitialAd.shown.clear();

		// This first call comes before timeToShowNextAdInSecs has been reached, so no interstitial
		// may be shown.
		Ad_Handler.ad_ints_displayAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), InterstitialAd.shown);
		// Setting the due time to the current second lets the next call pass the interval check.
		// The assert then expects exactly one show, of the game's interstitial unit.
		IGT_Ad_IntsData.getIntsDataObj().timeToShowNextAdInSecs = System.currentTimeMillis() / 1000;
		Ad_Handler.ad_ints_displayAd();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"), InterstitialAd.shown);
	}

	@Test
	public void theRewardVideoIntervalTakesTheMinutesTheServerSends() throws Exception {
		ServerStandIn server = new ServerStandIn().start();
		// The server sends 7 minutes, which the manager must store as 7 × 60 = 420 seconds.
		server.rewardVideoMins = 7;
		// init takes the address at once and reads the reply on its own thread.
		IGT_Ad_IntsDataHelper.serverAddress = server.address();
		IGT_Ad_RewardVideoAdManager.init(RuntimeEnvironment.getApplication(), null);
		// The address is static, so it is cleared so that later code does not contact this server.
		IGT_Ad_IntsDataHelper.serverAddress = null;
		// Polls for up to 50 × 100 ms, which is 5 s, and stops early once 420 has arrived.
		for (int i = 0; i < 50 && IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs != 420; i++)
			Thread.sleep(100);
		server.stop();
		assertEquals(420, IGT_Ad_RewardVideoAdManager.videoTimeIntervalInSecs);
	}

	@Test
	public void theBannerIsHiddenOnlyWhileALevelIsPlayed() {
		// The expected outcome is that screen 3 hides the banner and screen 4 shows it again.
		// updateAdBanner applies each request.
		GameView.requestScreen(3);
		GameView.updateAdBanner();
		assertFalse(Ad_Handler.bannerVisible);
		GameView.requestScreen(4);
		GameView.updateAdBanner();
		assertTrue(Ad_Handler.bannerVisible);
	}
}
