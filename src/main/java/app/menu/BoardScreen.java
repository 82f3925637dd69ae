/*
 * Draws and scrolls a help page, and an about panel whose credits scroll by themselves, using
 * layout read from a '~'-separated config. loadConfig fills the Bounds fields in a fixed order and
 * then calls init, which sets the drag limit, the text style and the close button. loadConfig must
 * therefore run before drawScreen or onTouch, which use scrollBounds and closeButton. drawSprites
 * and drawScreen render each frame, onTouch drags both scroll positions, and handleInput forwards
 * touches to the close button. scrollOffset and scrollY are static, so every instance shares them.
 */
package app.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.NinePatchCache;
import com.ralrozo.commonlibrary.StrokedText;

import java.io.BufferedReader;
import java.io.IOException;

import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageInfo;
import ui.transition.PageView;

public class BoardScreen
{
	/**
	 * Vertical position of the help page in design units; onTouch keeps it between maxScroll and
	 * 0.
	 */
	static int scrollOffset;
	/**
	 * Filled by loadConfig: left holds a drawable resource id, top the x position, and bottom and
	 * padding the size passed to BitmapCache.
	 */
	public static Bounds helpPage = new Bounds();
	public static Bounds creditsPage = new Bounds();
	Bounds closeImage = new Bounds();
	
	/**
	 * Vertical position of the credits page. drawScreen moves it up every frame, and the close
	 * button resets it to 280.
	 */
	static float scrollY;
	Bounds headerRegion = new Bounds();
	Bounds bottomRegion = new Bounds();
	Bounds aboutPanel = new Bounds();
	FloatBounds topAnim = new FloatBounds();
	FloatBounds bottomAnim = new FloatBounds();
	/**
	 * maxScroll is the lowest allowed scrollOffset and topLimit the highest (0).
	 */
	int maxScroll, topLimit;	
	PageView closeButton;
	/**
	 * Held in screen pixels (loadConfig converts with toPixelX/Y), unlike the other bounds.
	 * onTouch converts its bottom back to design units.
	 */
	RectF scrollBounds;
	
	public void init(Context context)
	{
		// Only carries the text style values into the StrokedText constructor below.
		PageInfo i = new PageInfo();		
		i.offsetX = 16;		
		i.scale = 1.5f;
		i.label = "Nunito-Bold.ttf";
		i.index = Color.RED;
		i.count = Color.BLACK;		
		
		new StrokedText(context, i.label, i.offsetX, i.index, i.scale, i.count, 1);
		
		// Equals screen height minus help page height in design units. A page of 800 on a 480
		// screen gives -320, so scrollOffset ranges from -320 to 0. A page shorter than the
		// screen pins it at 0.
		maxScroll = (helpPage.padding - (int)BitmapCache.toDesignY(BitmapCache.getScreenHeight())) * -1;		
		topLimit = 0;		
		
		// Built from closeImage: left is the drawable id, and the other four values set its
		// bounds.
		closeButton = new PageView(context, closeImage.left, 0);
		closeButton.setEnabled(true);
		closeButton.setBounds(closeImage.top, closeImage.right, closeImage.bottom, closeImage.padding);
		closeButton.startAnimation(PageAnimator.Direction.ZOOM_IN);
		closeButton.setPressOffset(50, 50);
		// A click requests screen 6 and resets scrollY to 280, so the credits start again the next
		// time this screen opens.
		closeButton.setClickListener(new PageView.OnPageClickListener()
		{
			@Override
			public void onPageClick(PageView page) {
				GameView.requestScreen(6);
				scrollY = 280;
				Ad_Handler.ad_ints_displayAd();
			}
		});
				
		NinePatchCache.load(aboutPanel.left);
		
		new RectF();
		
		// Starting credits position. With aboutPanel.right 100 and padding 300, it is 100 + 150 =
		// 250.
		scrollY = aboutPanel.right + aboutPanel.padding / 2.0f;
		int cx = (aboutPanel.right + aboutPanel.padding) / 2;
		Bounds b = PackScreen.helpAboutPanel;
		int cx2 = (b.right + b.padding) / 2;
		int cy = (aboutPanel.top + aboutPanel.bottom) / 2;
		int cy2 = (b.bottom + b.top) / 2;
	}
	
	public void drawSprites(Canvas c)
	{
		// scrollOffset is passed as the help page's second coordinate, so dragging in onTouch moves
		// it.
		BitmapCache.drawImageAt(c, helpPage.left, helpPage.top, scrollOffset, helpPage.bottom, helpPage.padding, true);
		

		// Draws part of the help page's bitmap (same resource id) at headerRegion's position and
		// size; topAnim supplies the four source values.
		BitmapCache.drawSubImage(c, 
				helpPage.left, 
				headerRegion.top, 
				headerRegion.right, 
				headerRegion.bottom, 
				headerRegion.padding, 
				topAnim.left, topAnim.top, topAnim.right, topAnim.bottom, true);

		BitmapCache.drawSubImage(c, 
				helpPage.left, 
				bottomRegion.top, 
				bottomRegion.right, 
				bottomRegion.bottom, 
				bottomRegion.padding, 
				bottomAnim.left, bottomAnim.top, bottomAnim.right, bottomAnim.bottom, true);
		
	}
	
	public void drawScreen(Canvas c)
	{
		NinePatchCache.draw(c, aboutPanel.left, aboutPanel.top, aboutPanel.right, aboutPanel.bottom, aboutPanel.padding);		
		
		// save and restore keep the clip to the panel area, so the close button still draws in full.
		c.save();
		
		c.clipRect(scrollBounds);
		// Centres the credits page on x = 160. A width of 200 gives 160 - 100 = 60.
		BitmapCache.drawImageAt(c, creditsPage.left, 160.0f - creditsPage.bottom / 2.0f, scrollY, creditsPage.bottom, creditsPage.padding, true);
		
		c.restore();
		
		// Moves up 0.03 units per frame-delta unit. Once scrollY plus the credits page's padding
		// reaches aboutPanel.right, it jumps back near the lower limit, so the credits loop.
		scrollY -= .03 * PageAnimator.getFrameDelta();
		float cy = scrollY + creditsPage.padding;

		// With padding 400 and aboutPanel.right 100, the jump happens once scrollY falls to -300
		// or below.
		if (cy <= aboutPanel.right) {
			scrollY = aboutPanel.right + aboutPanel.padding - 5;
		}

		// Catches scrollY pushed past the range by a drag and puts it just inside the range.
		if (scrollY > aboutPanel.right + aboutPanel.padding) {
			scrollY = aboutPanel.right + aboutPanel.padding - 4;
		}
		
		closeButton.draw(c);
	}
	
	public void onTouch(MotionEvent e)
	{
		// Raw pixel y; every use converts it to design units.
		int y = (int)e.getY();
		
		switch (e.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Both trackers start at the touch point, so the first MOVE adds only the distance
			// moved since DOWN.
			lastTouchY = (int) BitmapCache.toDesignY(y);
			touchAnchorY = (int) BitmapCache.toDesignY(y);
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Adds the drag since the last event. With lastTouchY 100, y 130 and scrollOffset -50,
			// the result is -20, then it is clamped.
			scrollOffset = scrollOffset + (int)BitmapCache.toDesignY(y) - lastTouchY;
			lastTouchY = (int)BitmapCache.toDesignY(y);				
			if (scrollOffset < maxScroll) {
				scrollOffset = maxScroll;
			}
			
			if (scrollOffset > topLimit) {
				scrollOffset = 0;				
			}

			// The credits follow the finger only while scrollY is above the clip's bottom edge.
			// touchAnchorY is updated only then, so a later drag back counts from the last anchor.
			if (scrollY < BitmapCache.toDesignY(scrollBounds.bottom)) {
				scrollY = scrollY + (int)BitmapCache.toDesignY(y) - touchAnchorY;
				touchAnchorY = (int)BitmapCache.toDesignY(y);
			}
			if (scrollY > BitmapCache.toDesignY(scrollBounds.bottom))
				scrollY = BitmapCache.toDesignY(scrollBounds.bottom);
			break;
		}
	}
	/**
	 * Anchor for dragging the credits (scrollY), kept separate from lastTouchY, which drives the
	 * help page.
	 */
	int touchAnchorY;
	public void handleInput(int touchX, int touchY, int type)
	{
		// The close button gets touches only while getCurrentScreen returns 7.
		if (GameView.getCurrentScreen() == 7)
			closeButton.onTouch(touchX, touchY, type);
	}
	
	int lastTouchY;
	/**
	 * Reads seven '~' lines in fixed order: help page, headerRegion, bottomRegion, about panel,
	 * credits page, scrollBounds, close button. Blank lines and lines starting with "//" in the
	 * first column are skipped. Running out of lines, a sprite name without '.', or a bad number
	 * throws an unchecked exception that is not caught here.
	 */
	public void loadConfig(BufferedReader br, Context context)
	{
		String line = null;				
		String delimiter = new String("~");
		
		try {

			do
			{
				line = br.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

			// The first field is a file name such as "help.png". The part before '.' is looked up
			// as a drawable in the app's own package, and getIdentifier gives 0 when no such
			// drawable exists.
			String s[] = line.split(delimiter);
			helpPage.left = context.getResources().getIdentifier(s[0].substring(0, s[0].indexOf('.')), "drawable", context.getPackageName());
			helpPage.top = Integer.parseInt(s[1]);
			helpPage.right = Integer.parseInt(s[2]);
			helpPage.bottom = Integer.parseInt(s[3]);
			helpPage.padding = Integer.parseInt(s[4]);

			do
			{
				line = br.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			s = line.split(delimiter);
			headerRegion.top = Integer.parseInt(s[0]);
			headerRegion.right = Integer.parseInt(s[1]);
			headerRegion.bottom = Integer.parseInt(s[2]);
			headerRegion.padding = Integer.parseInt(s[3]);
			topAnim.left = Float.parseFloat(s[4]);
			topAnim.top = Float.parseFloat(s[5]);
			topAnim.right = Float.parseFloat(s[6]);
			topAnim.bottom = Float.parseFloat(s[7]);

			do
			{
				line = br.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			s = line.split(delimiter);
			bottomRegion.top = Integer.parseInt(s[0]);
			bottomRegion.right = Integer.parseInt(s[1]);
			bottomRegion.bottom = Integer.parseInt(s[2]);
			bottomRegion.padding = Integer.parseInt(s[3]);
			bottomAnim.left = Float.parseFloat(s[4]);
			bottomAnim.top = Float.parseFloat(s[5]);
			bottomAnim.right = Float.parseFloat(s[6]);
			bottomAnim.bottom = Float.parseFloat(s[7]);

			do {
				line = br.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			s = line.split(delimiter);
			aboutPanel.left = context.getResources().getIdentifier(s[0].substring(0, s[0].indexOf('.')), "drawable", context.getPackageName());
			aboutPanel.top = Integer.parseInt(s[1]);
			aboutPanel.right = Integer.parseInt(s[2]);
			aboutPanel.bottom = Integer.parseInt(s[3]);
			aboutPanel.padding = Integer.parseInt(s[4]);
			
			do
			{
				line = br.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			s = line.split(delimiter);
			creditsPage.left = context.getResources().getIdentifier(s[0].substring(0, s[0].indexOf('.')), "drawable", context.getPackageName());
			creditsPage.top = Integer.parseInt(s[1]);
			creditsPage.right = Integer.parseInt(s[2]);
			creditsPage.bottom = Integer.parseInt(s[3]);
			creditsPage.padding = Integer.parseInt(s[4]);
			
			do {
				line = br.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			s = line.split(delimiter);
			// A new RectF on each load. Its values are stored in pixels because drawScreen uses it
			// directly as the clip.
			scrollBounds = new RectF();
			scrollBounds.left = BitmapCache.toPixelX(Integer.parseInt(s[0]));
			scrollBounds.top = BitmapCache.toPixelY(Integer.parseInt(s[1]));
			scrollBounds.right = BitmapCache.toPixelX(Integer.parseInt(s[2]));
			scrollBounds.bottom = BitmapCache.toPixelY(Integer.parseInt(s[3]));
			
			do
			{
				line = br.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			s = line.split(delimiter);
			closeImage.left = context.getResources().getIdentifier(s[0].substring(0, s[0].indexOf('.')), "drawable", context.getPackageName());
			closeImage.top = Integer.parseInt(s[1]);
			closeImage.right = Integer.parseInt(s[2]);
			closeImage.bottom = Integer.parseInt(s[3]);
			closeImage.padding = Integer.parseInt(s[4]);
			
			// Runs last because init reads helpPage, closeImage and aboutPanel.
			init(context);
		} catch (IOException e) {
			// On an IOException the fields stay partly filled and init is not run.
			e.printStackTrace();
		}
	}
	
	public void loadImages()
	{
		// Loads the help page and close button bitmaps at their configured sizes; init loads the
		// about panel through NinePatchCache.
		BitmapCache.loadBitmap(helpPage.left, helpPage.bottom, helpPage.padding, false);
		BitmapCache.loadBitmap(closeImage.left, closeImage.bottom, closeImage.padding, false);
	}
}
