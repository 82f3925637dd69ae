/*
 * Drives the in-game rate dialog through its stars and the screens that follow them. The test
 * startGame launches the game, sets the last prompt two days back so that the dialog is due, and
 * draws 30 frames of its entry. tap sends down and up at design coordinates converted to pixels.
 * frame advances PageAnimator by 40 ms and draws once. Tests loop frame until showRateItAlert
 * drops, then check what the dialog started: the feedback form for two stars, or the store link
 * for five.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;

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
		WordSearchActivity activity = startGame();
		RateItDialog dialog = activity.gameView.rateItDialog;
		// The dialog leaves a second after the second star is picked.
		tap(dialog, 130, 238);
		Thread.sleep(1100);
		// After the one-second wait, frames are drawn for at most 100 passes until the dialog
		// reports that it has closed.
		for (int i = 0; i < 100 && RateItDialog.showRateItAlert; i++)
			frame(dialog);

		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendEmailActivity.class.getName(), form.getComponent().getClassName());
		SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, form).setup().get();
		assertEquals("Word Search: Rated 2 Stars", mail.subjectField.getText().toString());
		// With an empty message, send only shows a toast and starts nothing. Once text is entered,
		// the started intent carries an ACTION_SEND intent with that text in EXTRA_INTENT.
		mail.sendButton.performClick();
		assertEquals("Please provide your feedback", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mail).getNextStartedActivity());
		mail.messageField.setText("More packs, please");
		mail.sendButton.performClick();
		Intent send = shadowOf(mail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("More packs, please", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withNoStoreAppRatingStillClosesAndRecordsTheVisit() throws InterruptedException {
		WordSearchActivity activity = startGame();
		// checkActivities makes Robolectric fail any start of an activity that nothing resolves,
		// which is the situation when no store app is installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		RateItDialog dialog = activity.gameView.rateItDialog;
		// Five stars lead to the store link.
		tap(dialog, 220, 238);
		Thread.sleep(1100);
		for (int i = 0; i < 100 && RateItDialog.showRateItAlert; i++)
			frame(dialog);
		assertFalse(RateItDialog.showRateItAlert);

		// The "Like Word Search?" panel's Rate Now.
		RateItDialog.playStoreClicked = false;
		RateItDialog.showStarAlert = false;
		RateItDialog.showThanksAlert = RateItDialog.showRateItAlert = true;
		for (int i = 0; i < 30; i++)
			frame(dialog);
		tap(dialog, 160, 240);
		for (int i = 0; i < 100 && RateItDialog.showRateItAlert; i++)
			frame(dialog);
		// Even though the store could not be opened, the dialog closed and the visit was recorded.
		assertTrue(RateItDialog.playStoreClicked);
	}

	/** The game at its main menu, with the rate dialog due after a level. */
	private WordSearchActivity startGame() {
		GameViewTest.musicService();
		WordSearchActivity activity = Robolectric.buildActivity(WordSearchActivity.class).create().get();
		WordSearchActivity.messageHandler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		// A level finished two days after the last prompt brings the dialog up.
		GameView.igtPreference.setLong("rate_it_last_time_shown", System.currentTimeMillis() - 2 * 86400000L, true);
		assertTrue(RateItDialog.shouldShowRateIt());
		for (int i = 0; i < 30; i++)
			frame(activity.gameView.rateItDialog);
		return activity;
	}

	private void tap(RateItDialog dialog, float designX, float designY) {
		long now = SystemClock.uptimeMillis();
		float x = BitmapCache.toPixelX(designX), y = BitmapCache.toPixelY(designY);
		dialog.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		dialog.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * A single 480x800 canvas is reused by every frame, since only the dialog's state is checked,
	 * not its pixels.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	private void frame(RateItDialog dialog) {
		PageAnimator.advanceFrame(40);
		dialog.draw(canvas);
	}
}
