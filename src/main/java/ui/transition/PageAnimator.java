package ui.transition;

import android.content.Context;
import android.graphics.RectF;
import android.widget.Scroller;

public class PageAnimator {

	public enum Direction {
		LEFT_IN, // scroll in from the left
		RIGHT_IN, // scroll from right
		TOP_IN, // scroll from top of screen
		BOTTOM_IN, // scroll from bottom of screen
		ZOOM_IN, // grow from zero size to full size
	}

	/**
	 * Shared by all views; set only by advanceFrame and read as the shimmer step.
	 */
	private static long frameDelta;
	/**
	 * Get the number of millseconds that comprised the previous drawing frame
	 * here
	 * 
	 * @return long millseconds of previous frame
	 */
	public static long getFrameDelta() {
		return frameDelta;
	}

	private static long elapsedTime = 0;
	private static long frameCount = 0;

	Direction direction;
	Scroller scroller;
	RectF bounds;
	float startX, startY;
	float deltaX, deltaY;

	public PageAnimator(Context context) {
		scroller = new Scroller(context);
		bounds = new RectF();
	}

	/**
	 * Setup the start and delta values for the scroll here
	 */
	public void prepare() {
		switch (direction) {
		case LEFT_IN:
			// Starts one width off the left edge: left 40 and width 100 give start -100 and delta
			// 140.
			startX = -(bounds.right - bounds.left);
			startY = bounds.top;
			deltaX = bounds.left - -(bounds.right - bounds.left);
			deltaY = 0;
			break;

		case RIGHT_IN:
			// Starts at X 320 and ends at bounds.left.
			startX = 320;
			startY = bounds.top;
			deltaX = bounds.left - 320;
			deltaY = 0;
			break;

		case TOP_IN:
			startX = bounds.left;
			startY = -(bounds.bottom - bounds.top);
			deltaX = 0;
			deltaY = bounds.top - -(bounds.bottom - bounds.top);
			break;

		case BOTTOM_IN:
			startX = bounds.left;
			startY = 480;
			deltaX = 0;
			deltaY = bounds.top - 480;
			break;

		case ZOOM_IN:
			// Scrolls a size, not a position: from 0,0 up to the full width and height.
			startX = 0;
			startY = 0;
			deltaX = bounds.right - bounds.left;
			deltaY = bounds.bottom - bounds.top;
			break;
		}
	}

	/**
	 * Run the animation here.
	 */
	public void startScroll() {
		// Fractions are truncated to int; the scroll runs for 800 ms.
		scroller.startScroll((int) startX, (int) startY, (int) deltaX, (int) deltaY, 800);

	}

	/** Set params for scroll */
	public void setup(Direction direction, RectF bounds) {
		this.direction = direction;
		// Copies the edges, so later changes to the caller's rect do not move the target.
		this.bounds.left = bounds.left;
		this.bounds.top = bounds.top;
		this.bounds.right = bounds.right;
		this.bounds.bottom = bounds.bottom;
	}

	/** Record the duration of the last drawn frame */
	public static void advanceFrame(long frameMillis) {
		frameDelta = frameMillis;
		elapsedTime += frameMillis;
		frameCount++;
		// The counters restart after each second of accumulated frame time.
		if (elapsedTime > 1000) {
			elapsedTime = 0;
			frameCount = 0;
		}
	}
}
