package com.ralrozo.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapGestureDetectorTest {
	@Test
	public void aTapFiresTheListenerOnce() {
		final int[] taps = {0};
		TapGestureDetector detector = new TapGestureDetector(RuntimeEnvironment.getApplication(),
				new TapGestureDetector.OnTapListener() {
					public void onSingleTapUp(MotionEvent e) {
						taps[0]++;
					}
				});
		detector.onTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 50, 60, 0));
		detector.onTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, 50, 60, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, taps[0]);
	}
}
