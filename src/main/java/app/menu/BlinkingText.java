/*
 * Draws text with the fill and stroke paints inherited from StrokedText, adding two behaviours.
 * drawBlinking swaps the fill colour between two colours on a timer held in lastToggleTime and
 * blinkOn, so setBlink must run first to supply the colours and period. drawWrappedText and its
 * alpha variant measure words against a rectangle, count line breaks, cut the text with "..." once
 * maxLines breaks are reached, and draw the kept words in one call.
 */
package app.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;

public class BlinkingText extends StrokedText
{
	int normalColor;
	int blinkColor;
	long blinkPeriod;
	long lastToggleTime;
	boolean blinkOn;
	public BlinkingText(Context context, String textAssetName,float textSize, int fillColor, float strokeWidth, int strokeColor,int alignment) {
		super(context, textAssetName, textSize, fillColor, strokeWidth, strokeColor, alignment);
		// The blink timer starts here; setBlink does not reset it, so the first toggle can happen
		// at once if a period has already passed.
		lastToggleTime = System.currentTimeMillis();
	}
	public void setBlink(int normal,int blink,long blinkPeriod)
	{
		this.normalColor = normal;
		this.blinkColor = blink;
		this.blinkPeriod = blinkPeriod;
		this.blinkOn = false;
	}
	public void drawBlinking(Canvas canvas,String s,float x,float y)
	{
		x = BitmapCache.toPixelX(x);
		y = BitmapCache.toPixelY(y);
		// The on phase ends only after strictly more than blinkPeriod ms, while the off phase ends
		// at exactly blinkPeriod. With a period of 500, on lasts at least 501 ms and off at least
		// 500, measured only when this method is called.
		if(blinkOn && System.currentTimeMillis() - lastToggleTime > blinkPeriod)
		{
			blinkOn = false;
			lastToggleTime = System.currentTimeMillis();
		}
		else if(!blinkOn && System.currentTimeMillis() - lastToggleTime >= blinkPeriod)
		{
			blinkOn= true;
			lastToggleTime = System.currentTimeMillis();
		}
		// The chosen colour stays set on fillPaint after the call.
		if(blinkOn)
			fillPaint.setColor(blinkColor);
		else
			fillPaint.setColor(normalColor);
		if(strokeEnabled)
			canvas.drawText(s, x, y, strokePaint);
		canvas.drawText(s, x, y, fillPaint);
		
	}
	public void drawWrappedText(Canvas canvas, Rect r,String inputString,int maxLines)
	{ 
		if(inputString == null)
	    	return;
        
	    String[] strings=inputString.split(" ");
	    
	    
	    //measure the actual width of string
    	float xPos = r.left + BitmapCache.toPixelX(5);
    	float yPos = r.top;
	    int ctr=0;
	    int limit=0;
	    while(ctr<strings.length)
	    {
	    	float width = strokePaint.measureText(strings[ctr] + " ");
	    	if(width + xPos > r.right - BitmapCache.toPixelX(5))
	    	{
	    		xPos = r.left;
	    		limit = limit + 1;
	    		if(limit == 2)
	    			break;
	    	}
	    	xPos=xPos+width;
	    	ctr=ctr+1;
		  }	
	    	
	    xPos = r.left;
    	yPos = r.top;
	    	    
    	inputString="";
    	ctr=0;
	    limit = 0;
	    // Each word plus a space is measured and appended. A word that would pass r.right minus a
	    // 5-pixel margin counts a break, and the break that reaches maxLines appends "..." and
	    // drops that word and all later ones. With maxLines 1, the first overflow already ends the
	    // text.
	    while(ctr<strings.length)
	    {
	    	float width = strokePaint.measureText(strings[ctr] + " ");
	    	if(width + xPos > r.right - BitmapCache.toPixelX(5))
	    	{
	    		limit = limit + 1;
	    		if(limit >= maxLines)
	    		{
	    			inputString = inputString + "...";
	    			break;
	    		}
	    		xPos = r.left;
	    		yPos = yPos + BitmapCache.toPixelY(15);
	    	}
	    	inputString = inputString + strings[ctr] + " ";
	    	xPos=xPos+width;
	    	ctr=ctr+1;
		  }	
	    
	    if(strokeEnabled)
	    	canvas.drawText(inputString, r.left + r.width()/2, yPos, strokePaint);
	    canvas.drawText(inputString, r.left + r.width()/2, yPos, fillPaint);
		
	}
	public void drawWrappedTextAlpha(Canvas canvas, Rect r,String inputString,int maxLines,int alpha)
	{ 
		if(inputString == null)
	    	return;
        
		// Both paints keep this alpha after the call.
		fillPaint.setAlpha(alpha);
		strokePaint.setAlpha(alpha);
	    String[] strings=inputString.split(" ");

	    
	    //measure the actual width of string
    	float xPos = r.left + BitmapCache.toPixelX(5);
    	float yPos = r.top;
	    int ctr=0;
	    int limit=0;
	    while(ctr<strings.length)
	    {
	    	float width = strokePaint.measureText(strings[ctr] + " ");
	    	if(width + xPos > r.right - BitmapCache.toPixelX(5))
	    	{
	    		xPos = r.left;
	    		limit = limit + 1;
	    		if(limit == 2)
	    			break;
	    	}
	    	xPos=xPos+width;
	    	ctr=ctr+1;
		  }	
	    	
	    xPos = r.left;
    	yPos = r.top;
	    	    
    	inputString="";
    	ctr=0;
	    limit = 0;
	    while(ctr<strings.length)
	    {
	    	float width = strokePaint.measureText(strings[ctr] + " ");
	    	if(width + xPos > r.right - BitmapCache.toPixelX(5))
	    	{
	    		limit = limit + 1;
	    		if(limit >= maxLines)
	    		{
	    			inputString = inputString + "...";
	    			break;
	    		}
	    		xPos = r.left;
	    		yPos = yPos + BitmapCache.toPixelY(15);
	    	}
	    	inputString = inputString + strings[ctr] + " ";
	    	xPos=xPos+width;
	    	ctr=ctr+1;
		  }	
	    
	    if(strokeEnabled)
	    	canvas.drawText(inputString, r.left + r.width()/2, yPos, strokePaint);
	    canvas.drawText(inputString, r.left + r.width()/2, yPos, fillPaint);
		
	}
}
