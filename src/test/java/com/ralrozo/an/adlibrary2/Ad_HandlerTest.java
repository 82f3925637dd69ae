package com.ralrozo.an.adlibrary2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ad_HandlerTest {
	@Test
	public void requestedInterstitialIsShownAndItsCloseReachesTheListener() {
		final List<String> heard = new ArrayList<>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IGT_Ad_IntsData.bShowIntsAd = true;
		j.shown.clear();
		IGT_Ad_IntsData.createIntsDataObj(activity);
		IGT_Ad_IntsData.getIntsDataObj().infoAdMobMedInts(activity, "interstitial-unit");
		Ad_Handler.ad_ints_skip_setIgtAdListener(new IGT_Ad_IntsDataHelper.IGT_IntsAdListener() {
			public void IntsAdClosed() { heard.add("closed"); }
			public void IntsAdDisplayed() { heard.add("displayed"); }
			public void IntsBgScrClose() {}
			public void IntsBgScrStart() {}
			public void IntsStartUpAdSkiped() {}
		});

		// The first request loads the ad; once the interval has passed, the next one shows it.
		Ad_Handler.ad_ints_displayAd();
		shadowOf(Looper.getMainLooper()).idle();
		IGT_Ad_IntsData.getIntsDataObj().timeToShowNextAdInSecs = System.currentTimeMillis() / 1000;
		Ad_Handler.ad_ints_displayAd();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("interstitial-unit"), j.shown);
		assertEquals(Arrays.asList("displayed", "closed"), heard);
	}
}
