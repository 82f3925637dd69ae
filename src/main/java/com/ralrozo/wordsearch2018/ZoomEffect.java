/*
 * Plays a three-phase zoom on one image, drawing it every frame. It starts at three times its rest
 * size and shrinks to rest size. It then grows 10% past rest and shrinks back. bounds.bottom and
 * bounds.padding give the rest width and height. reset must be called before draw, because draw
 * reads bounds. When the last phase ends, finished is set and WordSearchBoard.canUnlock is
 * cleared.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Scroller;

import ui.transition.Bounds;
import ui.transition.PageAnimator;
import com.ralrozo.commonlibrary.BitmapCache;

public class ZoomEffect {

	private Bounds bounds;
	private float scaledWidth;
	private float scaledHeight;
	public boolean shrunk;
	public boolean expanded;
	public boolean finished;
	Scroller scroller2;
	
	public ZoomEffect(Context ctx)
	{
		scroller2 = new Scroller(ctx); 
	}
	
	public void reset(Bounds imageBounds)
	{
		bounds = imageBounds;

		
		// Starts at three times the rest size.
		scaledWidth = bounds.bottom*3.0f;
		scaledHeight = bounds.padding*3.0f;
		finished = false;
		expanded = false;
		shrunk = false;
	}
	
	public void draw(Canvas c)
	{	

	    // Half the current size is subtracted, so the image stays centred on the same point while
	    // it scales.
	    BitmapCache.drawImageAt(c, bounds.left, (bounds.top-(scaledWidth/2)),
	    		(bounds.right-(scaledHeight/2)), scaledWidth, scaledHeight, true);
	    
		if(!shrunk && !expanded && !finished){
		    // With rest width 100, the first frame has width 300 and timetomove 350, so a delta of
		    // 16 removes about 4.6. Near rest, timetomove falls toward 50, so the shrink speeds
		    // up.
		    float timetomove = (Math.abs(((scaledWidth-bounds.bottom)*(300))/(bounds.bottom*2))) + 50;
	    	scaledWidth -= (bounds.bottom*PageAnimator.getFrameDelta()/(timetomove));
	    	scaledHeight -= (bounds.padding*PageAnimator.getFrameDelta()/(timetomove));

	    	// Snaps both sides to rest as soon as either passes it.
	    	if(scaledWidth<bounds.bottom || scaledHeight < bounds.padding){
	    		shrunk = true;
	    		scaledWidth = bounds.bottom;
	    		scaledHeight = bounds.padding;
	    	}
		}
		else if(shrunk && !expanded)
		{
			float widthOvershoot = bounds.bottom*0.1f;
			float heightOvershoot = bounds.padding*0.1f;
	    	// Grows by 10% of rest size per 150 of frame delta.
	    	scaledWidth += (PageAnimator.getFrameDelta()*widthOvershoot)/(150);
	    	scaledHeight += (PageAnimator.getFrameDelta()*heightOvershoot)/(150);
	    	
	    	if(scaledWidth>bounds.bottom+widthOvershoot || scaledHeight>heightOvershoot+bounds.padding){
	    		expanded =true;
	    		scaledWidth = bounds.bottom+widthOvershoot;
	    		scaledHeight = bounds.padding+heightOvershoot;
	    		// Starts scroller2 at x 320, moving -160 over 500 ms.
	    		scroller2.startScroll(320, 0, -160, 0, 500);
	    	}			
		}
		else if(shrunk && expanded && !finished)
		{
			float widthOvershoot = bounds.bottom*0.1f;
			float heightOvershoot = bounds.padding*0.1f;
	    	// Shrinks the 10% overshoot away at the same rate.
	    	scaledWidth -= (widthOvershoot*PageAnimator.getFrameDelta())/(150);
	    	scaledHeight -= (heightOvershoot*PageAnimator.getFrameDelta())/(150);
	    	
	    	if(scaledWidth<bounds.bottom || scaledHeight<bounds.padding){
	    		finished = true;
	    		scaledWidth = bounds.bottom;
	    		scaledHeight= bounds.padding;
	    		// Both sides snap back to rest, and canUnlock is cleared when the effect ends.
	    		WordSearchBoard.canUnlock = false;
	    	}			
		}
	}
	
}
