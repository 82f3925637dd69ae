package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ui.transition.PageAnimator;

@RunWith(RobolectricTestRunner.class)
public class RateItDialogTest {
	@Test
	public void twoStarsOpenTheFeedbackFormWhichSendsOnlyAMessage() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class).create().get();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();

		// A level finished two days after the last prompt brings the dialog up.
		GameView.igtPreference.setLong("rate_it_last_time_shown", System.currentTimeMillis() - 2 * 86400000L, true);
		assertTrue(RateItDialog.shouldShowRateIt());
		RateItDialog dialog = activity.gameView.tutorialScreen;
		Canvas canvas = new Canvas(Bitmap.createBitmap(BitmapCache.getScreenWidth(), BitmapCache.getScreenHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++)
			frame(dialog, canvas);
		long now = SystemClock.uptimeMillis();
		float x = BitmapCache.toPixelX(130), y = BitmapCache.toPixelY(238);
		dialog.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		dialog.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// The dialog leaves a second after the second star is picked.
		Thread.sleep(1100);
		for (int i = 0; i < 100 && RateItDialog.showRateItAlert; i++)
			frame(dialog, canvas);

		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendEmailActivity.class.getName(), form.getComponent().getClassName());
		SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, form).setup().get();
		assertEquals("Word Search: Rated 2 Stars", mail.subjectField.getText().toString());
		mail.sendButton.performClick();
		assertEquals("Please provide your feedback", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mail).getNextStartedActivity());
		mail.messageField.setText("More packs, please");
		mail.sendButton.performClick();
		Intent send = shadowOf(mail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("More packs, please", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private void frame(RateItDialog dialog, Canvas canvas) {
		PageAnimator.advanceFrame(40);
		dialog.draw(canvas);
	}
}
