package com.talrolin.slib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
	private final List<String> failures = new ArrayList<>();

	private BillingManager startBilling(Activity activity) {
		BillingManager billing = new BillingManager(activity, activity, new BillingManager.BillingUpdatesListener() {
			public void onBillingClientSetupFinished() {}
			public void onPurchasesUpdated(List<Purchase> purchases) {}
			public void PurchaseStarted(String skuId) {}
			public void PurchaseStatusFailed(String errormessage) { failures.add(errormessage); }
			public void onConsumeFinished(String token, int result) {}
		});
		billing.addSkuIDs("igt.ws2018.removeads", false);
		billing.setSkuDetails("");
		shadowOf(Looper.getMainLooper()).idle();
		return billing;
	}

	@Test
	public void removeAdsPurchaseInTheUnpaidStoreLeavesTheGameUnpaidWithoutAlert() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BillingManager billing = startBilling(activity);

		billing.initiatePurchaseFlow("igt.ws2018.removeads");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("user cancelled the purchase flow", failures.get(0));
		assertFalse(billing.getisAnyPurchaseMade());
		assertEquals("$0.99", billing.getProductPrice("igt.ws2018.removeads", "$0.99"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void restoredPurchaseWhoseSignatureCannotBeCheckedIsRefused() {
		BillingClient.testPurchase(new Purchase("igt.ws2018.removeads", "token",
				Purchase.PurchaseState.PURCHASED, "{\"productId\":\"igt.ws2018.removeads\"}", "c2lnbmF0dXJl"));
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			BillingManager billing = startBilling(activity);
			billing.resumeBilling();
			shadowOf(Looper.getMainLooper()).idle();

			assertFalse(billing.getisAnyPurchaseMade());
		} finally {
			BillingClient.clearTestPurchases();
		}
	}
}
