/*
 * Wraps a GestureDetector so a caller needs only one callback: events go in through onTouchEvent,
 * and each completed single tap comes out through OnTapListener.
 */
package com.ralrozo.commonlibrary;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports single taps to its listener. Every touch event has to be fed to onTouchEvent. It must
 * be built on a thread with a Looper (the UI thread).
 */
public class TapGestureDetector {

	public interface OnTapListener {
		public void onSingleTapUp(MotionEvent e);
	}

	private GestureDetector detector;

	public TapGestureDetector(Context context, final OnTapListener listener) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				listener.onSingleTapUp(e);
				// Returning true marks the up event as handled.
				return true;
			}
		});
	}

	public boolean onTouchEvent(MotionEvent e) {
		// True when the detector handled the event, such as the up event of a single tap.
		return detector.onTouchEvent(e);
	}
}
