/*
 * The constructor builds two paints. One is an anti-aliased solid fill in rgb(63, 72, 204). The
 * other is a white anti-aliased fill-and-stroke outline whose width of 4 goes through
 * BitmapCache.toPixelXFloat. It also creates a stroked black-outlined white text object.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;

public class ThemePaints {

	Paint backgroundPaint, outlinePaint;
	static boolean adScreenShowing;
	
	public ThemePaints(Context ctx)
	{
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.rgb(63, 72, 204));
    	backgroundPaint.setAntiAlias(true);

		outlinePaint = new Paint();
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		outlinePaint.setStrokeWidth(BitmapCache.toPixelXFloat(4));
		new StrokedText(ctx, 
    			"ariblk.TTF", 18,
    			Color.rgb(255, 255, 255), 2, Color.rgb(0, 0, 0),
    			1);
		
		
	}

}
