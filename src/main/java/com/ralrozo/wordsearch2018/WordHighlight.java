package com.ralrozo.wordsearch2018;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.commonlibrary.BitmapCache;

public class WordHighlight 
{
	int left;
	int top;
	int right;
	int bottom;
	Paint strokePaint;
	
	/**
	 * Stores the highlight corners. The theme colour is drawn at alpha 85 of 255, so letters show
	 * through the stroke.
	 */
	public WordHighlight(int iLeft, int iTop, int iRight, int iBottom , ColorTheme theme)
	{
		this.left = iLeft;
		this.top = iTop;
		this.right = iRight;
		this.bottom = iBottom;
		strokePaint = new Paint();
		strokePaint.setStrokeWidth(BitmapCache.toPixelX(20.0f));
		strokePaint.setColor(Color.rgb(theme.red , theme.green , theme.blue));
		strokePaint.setAlpha(85);
	}
}
