/*
 * Queues a remove-ads purchase with a signature that cannot be verified, starts the activity, and
 * checks that no purchase counts and that the ads stay shown.
 */
package com.talrolin.slib;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.wordsearch2018.WordSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
	@Test
	public void purchaseRestoredAtStartWhoseSignatureCannotBeCheckedIsRefusedAndTheAdsStay() {
		BillingClient.testPurchase(new Purchase("igt.ws2018.removeads", "token",
				Purchase.PurchaseState.PURCHASED, "{\"productId\":\"igt.ws2018.removeads\"}", "c2lnbmF0dXJl"));
		// The finally block empties the static test-purchase queue even when an assertion fails,
		// so the purchase cannot leak into other tests.
		try {
			WordSearchActivity game = Robolectric.buildActivity(WordSearchActivity.class).setup().get();
			// idle() runs the billing callbacks that were posted while the activity started.
			shadowOf(Looper.getMainLooper()).idle();

			assertFalse(game.billingManager.getisAnyPurchaseMade());
			assertFalse(Ad_Handler.inAppHidden);
		} finally {
			BillingClient.clearTestPurchases();
		}
	}
}
