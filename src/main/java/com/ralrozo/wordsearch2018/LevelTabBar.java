/*
 * Keeps a row of tabs whose selection is stored in option 4 of settings item 4. A touch-down
 * hit-tests five design-space tab boxes, updates selectedTab and the setting, then forwards the
 * press to touchButton; a touch-up only forwards the release. The constructor also builds six tab
 * bounds and two stroke paints.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import app.menu.SettingsMenu;
import ui.transition.FloatBounds;
import ui.transition.PageInfo;
import ui.transition.PageView;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;

/**
 * Row of tabs; touching one stores it as the selection.
 */
public class LevelTabBar {
	/**
	 * Receives every forwarded touch; it must be assigned before the first touch arrives, because
	 * the constructor leaves it unset.
	 */
	PageView touchButton;
	
	/**
	 * Six tabs side by side, with edges at multiples of 160 out of a 960-unit width.
	 */
	FloatBounds tabs[] = new FloatBounds[6];
	int selectedTab;
	float tabStartX,tabY,tabWidth;
	RectF tabBounds;
    Paint selectedPaint;
    Paint outlinePaint;
	LevelTabBar(Context cx ) {
		
		for(int i=0;i<tabs.length;i++)
		{
			tabs[i] = new FloatBounds();
			int x = i*160;
			tabs[i].left = WordSearchBoard.divide(x,960);
			tabs[i].top = 0;
			tabs[i].right = WordSearchBoard.divide(x+160,960);
			tabs[i].bottom = 1;
		}

		selectedTab = SettingsMenu.items[4].languageRow;
		PageInfo pageInfo = new PageInfo();
		pageInfo.offsetX = 16;
		pageInfo.scale = 1.5f;
		pageInfo.label = "Nunito-Bold.ttf";
		pageInfo.index = Color.rgb(255, 255, 255);
		pageInfo.count = Color.BLACK;
		
		new StrokedText(cx, pageInfo.label, pageInfo.offsetX, pageInfo.index, pageInfo.scale, Color.BLACK, 0);
		new StrokedText(cx, pageInfo.label, pageInfo.offsetX, pageInfo.index, pageInfo.scale, pageInfo.count, 0);
		
		tabStartX = 10;
		tabY = 183;
		tabWidth = 62;
		
		tabBounds = new RectF();
        tabBounds.set(BitmapCache.toPixelXFloat(127), BitmapCache.toPixelYFloat(60), BitmapCache.toPixelXFloat(193), BitmapCache.toPixelYFloat(156));
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(Color.rgb(200, 200, 0));
        selectedPaint.setStrokeWidth(BitmapCache.toPixelXFloat(3));
        
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.rgb(0, 0, 0));
        outlinePaint.setStrokeWidth(BitmapCache.toPixelXFloat(3));
        outlinePaint.setPathEffect(new CornerPathEffect(BitmapCache.toPixelXFloat(1.5f)));
	}
	
	public void onTouch(MotionEvent me)  {
		if(me.getAction() == MotionEvent.ACTION_DOWN)
		{
			selectTab(me.getX(), me.getY());
			// State 6 is passed for a press and state 5 for a release, the same codes the share
			// dialog uses.
			dispatchTouch(me.getX(), me.getY(), 6);
		}
		if(me.getAction() == MotionEvent.ACTION_UP)
		{
			dispatchTouch(me.getX(), me.getY(), 5);
		}
		
	}
	
	private void dispatchTouch(float x, float y, int state) {
		touchButton.onTouch((int) x, (int) y, state);
	}

	
	/**
	 * Five boxes, each 62 by 68 design units, start at x 10 and y 183; a touch at design (80, 200)
	 * falls in box 1, which spans x 72 to 134.
	 */
	private void selectTab(float x, float y) {
    	float xx = BitmapCache.toDesignX(x);
    	float yy = BitmapCache.toDesignY(y);
    	Rect box = new Rect();
    	for(int i=0; i < 5;i++)
    	{
    		box.left = (int) (tabStartX + i*tabWidth);
    		box.top = (int) tabY;
    		box.right = (int) (box.left+tabWidth);
    		box.bottom = (int) (box.top + 68);
    		// Boxes skip the current tab, so they list the six tabs minus the selected one; with
    		// selectedTab 2, box 2 selects tab 3 while box 1 still selects tab 1.
    		if(box.contains((int)xx,(int)yy))
    		{
    			// tabs at or after the current selection are shifted by one
    			if(i >= selectedTab)
    				i++;
    			selectedTab = i;
    			SettingsMenu.items[4].setSelectedOption(4, i);
    			break;
    		}
    	}
    }
}
