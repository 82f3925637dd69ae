package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Scroller;

import ui.transition.Bounds;
import ui.transition.PageAnimator;
import com.ralrozo.commonlibrary.BitmapCache;

/**
 * Three-stage pop: shrink from three times base size down to base, grow 10% past base, then settle
 * back to base.
 */
public class ZoomEffect {

	private Bounds scroller;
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
	
	public void reset(Bounds scrollValues)
	{
		scroller = scrollValues;

		
		// Starts at triple the base, e.g. a base of 40 starts at 120; bottom is the width base and
		// padding the height base.
		scaledWidth = scroller.bottom*3.0f;
		scaledHeight = scroller.padding*3.0f;
		finished = false;
		expanded = false;
		shrunk = false;
	}
	
	public void draw(Canvas c)
	{	

	    BitmapCache.drawImageAt(c, scroller.left, (scroller.top-(scaledWidth/2)),
	    		(scroller.right-(scaledHeight/2)), scaledWidth, scaledHeight, true);
	    
		if(!shrunk && !expanded && !finished){
		    // Shrink slows as it nears base. At triple size the divisor is 300+50=350; at base
		    // size it is 50.
		    float timetomove = (Math.abs(((scaledWidth-scroller.bottom)*(300))/(scroller.bottom*2))) + (float) (50);
	    	scaledWidth -= (scroller.bottom*PageAnimator.getFrameDelta()/(timetomove));
	    	scaledHeight -= (scroller.padding*PageAnimator.getFrameDelta()/(timetomove));

	    	// Clamp so the overshoot stage starts exactly at base size.
	    	if(scaledWidth<scroller.bottom || scaledHeight < scroller.padding){
	    		shrunk = true;
	    		scaledWidth = scroller.bottom;
	    		scaledHeight = scroller.padding;
	    	}
		}
		else if(shrunk && !expanded)
		{
			float inc1 = scroller.bottom*0.1f;
			float inc2 = scroller.padding*0.1f;
	    	scaledWidth += (PageAnimator.getFrameDelta()*inc1)/(150);
	    	scaledHeight += (PageAnimator.getFrameDelta()*inc2)/(150);
	    	
	    	if(scaledWidth>scroller.bottom+inc1 || scaledHeight>inc2+scroller.padding){
	    		expanded =true;
	    		scaledWidth = scroller.bottom+inc1;
	    		scaledHeight = scroller.padding+inc2;
	    		scroller2.startScroll(320, 0, -160, 0, 500);
	    	}			
		}
		else if(shrunk && expanded && !finished)
		{
			float inc1 = scroller.bottom*0.1f;
			float inc2 = scroller.padding*0.1f;
	    	scaledWidth -= (inc1*PageAnimator.getFrameDelta())/(150);
	    	scaledHeight -= (inc2*PageAnimator.getFrameDelta())/(150);
	    	
	    	if(scaledWidth<scroller.bottom || scaledHeight<scroller.padding){
	    		finished = true;
	    		scaledWidth = scroller.bottom;
	    		scaledHeight= scroller.padding;
	    		// Only the final settle clears the board's unlock flag.
	    		WordSearchBoard.canUnlock = false;
	    	}			
		}
	}
	
}
