/*
 * Walks the remove-ads dialog through a purchase that the store cancels. One launch is run to
 * completion and a second activity is created, as when the game is started again in the same
 * process. Setting PackScreen.bonusOpened brings the dialog up, and a tap on its buy button starts
 * the billing flow. The checks are that exactly one flow was launched for the new activity, no
 * purchase was recorded, ads stay on and no alert dialog appeared.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;
import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.menu.PackScreen;
import ui.transition.PageAnimator;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest {
	@Test
	public void buyInTheUnpaidStoreEndsCancelledAndTheAdsStay() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		// The game was started once before in this process.
		Robolectric.buildActivity(WordSearchActivity.class).setup().pause().stop().destroy();
		WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class).create().get();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();

		// The bonus item opens the dialog; the store gave no price, so it shows the fallback.
		BillingClient.flowsLaunched.clear();
		PackScreen.bonusOpened = true;
		RemoveAdsDialog dialog = activity.gameView.removeAdsDialog;
		Canvas canvas = new Canvas(Bitmap.createBitmap(BitmapCache.getScreenWidth(), BitmapCache.getScreenHeight(), Bitmap.Config.ARGB_8888));
		// Frames are drawn for at most 50 passes until the dialog reports itself visible. Only
		// then is the tap sent.
		for (int i = 0; i < 50 && !RemoveAdsDialog.visible; i++)
			frame(dialog, canvas);
		// With no price from the store, getProductPrice returns the fallback given to it.
		assertEquals("$0.99", activity.billingManager.getProductPrice("igt.ws2018.removeads", "$0.99"));
		long now = SystemClock.uptimeMillis();
		float x = BitmapCache.toPixelX(160), y = BitmapCache.toPixelY(266);
		dialog.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		dialog.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Frames run until the dialog clears bonusOpened as it closes. The looper is then made
		// idle so the store's cancelled answer is delivered before the asserts.
		for (int i = 0; i < 100 && PackScreen.bonusOpened; i++)
			frame(dialog, canvas);
		shadowOf(Looper.getMainLooper()).idle();

		// The purchase flow went to the store over this game; its cancelled answer buys nothing.
		assertEquals(Collections.singletonList(activity), BillingClient.flowsLaunched);
		assertFalse(activity.billingManager.getisAnyPurchaseMade());
		assertFalse(Ad_Handler.inAppHidden);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Advances the page animation by 40 ms before each draw, so the dialog's show and hide
	 * animations move forward.
	 */
	private void frame(RemoveAdsDialog dialog, Canvas canvas) {
		PageAnimator.advanceFrame(40);
		dialog.draw(canvas);
	}
}
