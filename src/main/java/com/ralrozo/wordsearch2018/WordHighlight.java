package com.ralrozo.wordsearch2018;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.commonlibrary.BitmapCache;

public class WordHighlight 
{
	int startRow;
	int startCol;
	int endRow;
	int endCol;
	Paint strokePaint;
	
	/**
	 * Stores the highlight's start and end cells. The theme colour is drawn at alpha 85 of 255, so letters show
	 * through the stroke.
	 */
	public WordHighlight(int startRow, int startCol, int endRow, int endCol , ColorTheme theme)
	{
		this.startRow = startRow;
		this.startCol = startCol;
		this.endRow = endRow;
		this.endCol = endCol;
		strokePaint = new Paint();
		strokePaint.setStrokeWidth(BitmapCache.toPixelX(20.0f));
		strokePaint.setColor(Color.rgb(theme.red , theme.green , theme.blue));
		strokePaint.setAlpha(85);
	}
}
