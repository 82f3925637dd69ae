/*
 * Tests PageView's own touch codes. A code 6 followed by a code 5 at the same point inside the
 * bounds must call the click listener once. On a mode 2 view, drawing after the code 5 must leave
 * the paint fully opaque again.
 */
package ui.transition;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.wordsearch2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageViewTest {
	@Test
	public void aClickThroughOnTouchCallsTheListener() {
		Context context = RuntimeEnvironment.getApplication();
		// A 320x480 screen, so pixels and design units are the same.
		BitmapCache.init(context, 320, 480, 0, 7.0f, false);
		// A one-element array lets the anonymous listener count clicks, because captured locals
		// must be effectively final.
		final int[] clicks = {0};
		PageView view = new PageView(context, 0, 0);
		view.setBounds(10, 10, 100, 50);
		view.setEnabled(true);
		view.setClickListener(new PageView.OnPageClickListener() {
			public void onPageClick(PageView v) {
				clicks[0]++;
			}
		});
		// Point 20,20 lies inside the bounds set above, and no draw call is needed between the two
		// codes for the click to register.
		view.onTouch(20, 20, 6);
		view.onTouch(20, 20, 5);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void aModeTwoViewHiddenWhilePressedShowsAgainOnRelease() {
		Context context = RuntimeEnvironment.getApplication();
		BitmapCache.init(context, 320, 480, R.drawable.noimage, 7.0f, false);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		PageView view = new PageView(context, 0, 2);
		view.setBounds(10, 10, 100, 50);
		view.setEnabled(true);
		view.onTouch(20, 20, 6);
		view.draw(canvas);
		view.onTouch(20, 20, 5);
		view.draw(canvas);
		// An alpha of 255 means fully opaque, so the view is visible again after the release.
		assertEquals(255, view.paint.getAlpha());
	}
}
