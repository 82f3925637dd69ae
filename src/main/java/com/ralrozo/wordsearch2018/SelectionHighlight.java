/*
 * Draws a temporary highlighted line between two points: a black outline under a dashed stroke
 * whose green channel pulses and whose alpha fades. start stores the endpoints, resets the colour,
 * fade and pulse direction, and records the start time. draw is then called once per frame and
 * advances the pulse by the frame delta. After 2200 ms, draw lowers alpha until it reaches 0 and
 * clears active.
 */
package com.ralrozo.wordsearch2018;

import static com.ralrozo.commonlibrary.BitmapCache.toPixelX;
import static com.ralrozo.commonlibrary.BitmapCache.toPixelXFloat;
import static ui.transition.PageAnimator.getFrameDelta;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class SelectionHighlight {
	
	// Highlighted line effect
	boolean active = false;
	Paint glowPaint;
	int glowGreen;
	int alpha;
	/**
	 * Grows by one for each applyDashEffect call, so once per draw, which makes the dashes crawl
	 * along the line.
	 */
	float dashPhase;
	
	// Selection line
	int startX, startY, endX, endY;
	
	Paint outlinePaint;
	
	boolean brightening;

	private long startMillis;
	
	public SelectionHighlight() 
	{
		// Prepare animated dashed paint
		glowPaint = new Paint();
		glowPaint.setStyle(Paint.Style.STROKE);
		glowPaint.setAntiAlias(true);
		glowPaint.setStrokeWidth(toPixelXFloat(2));
		
		glowGreen = 100;
		
		dashPhase = 0;
		
		// Prepare line outline paint
		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStrokeWidth(toPixelXFloat(2));
		outlinePaint.setColor(Color.BLACK);
		
	}
	
	public void start(int startX, int startY, int endX, int endY) 
	{	
		// Initiate dashed highlighted line
		active = true;
		
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		
		// Reset glow
		glowGreen = 100;
		
		brightening = true;
		// The colour matches the reset green of 100, so the first frame starts from the dim end of
		// the pulse.
		glowPaint.setColor(Color.rgb(200, 100, 100));
		
		// Reset fade
		alpha = 255;
		
		glowPaint.setAlpha(255);
		
		startMillis = System.currentTimeMillis();
	
	}
	
	public void draw(Canvas canvas) 
	{
		// === Animate the dashed highlight here ===
		
		WordSearchView.drawPath(canvas, startX, startY, endX, endY, outlinePaint);
		
		applyDashEffect(glowPaint);
		WordSearchView.drawPath(canvas, startX,startY,endX,endY,glowPaint);
		
		
		// Pulse the highlight colour
		if (brightening){
			// With a frame delta of 16 the step is 19, so green climbs from 100 to 255 in about 9
			// frames before it turns and falls back.
			glowGreen += Math.round((getFrameDelta()*30)/25);
			if (glowGreen > 255) {
				glowGreen = 255;
				brightening = false;
			}
		} else {
			glowGreen -= Math.round((getFrameDelta()*30)/25);
			if (glowGreen < 100) {
				glowGreen = 100;
				brightening = true;
			}
		}
		
		// The colour is rebuilt every frame from alpha and glowGreen, which combines the fade with
		// the pulse. The outline paint is never faded and stays opaque black.
		glowPaint.setColor(Color.argb(alpha,200,glowGreen,100));
		
		long elapsed = System.currentTimeMillis() - startMillis;
		if (elapsed > 2200) {
			// With a frame delta of 16 each frame takes 8 from alpha, so 255 reaches 0 in about 32
			// frames.
			alpha -= Math.round((getFrameDelta()*6)/12);
			if (alpha <= 0) {
				alpha = 0;
				active = false;
			}
		}
		
	}
	
	private void applyDashEffect(Paint dashedPaint) 
	{
		// New path effects are built each frame because dashPhase changes. Dashes of 4 on and 2
		// off are scaled to screen pixels, and a 1-pixel corner effect is composed in.
		PathEffect dashEffect = new DashPathEffect( new float[]{ toPixelXFloat(4), toPixelXFloat(2), toPixelXFloat(4), toPixelXFloat(2) }, dashPhase);
		PathEffect strokeEffect = new CornerPathEffect( toPixelX(1) );
		PathEffect pathEffect = new ComposePathEffect(dashEffect,strokeEffect);
		dashedPaint.setPathEffect(pathEffect);
		
		// Animate the dash phase here
		dashPhase++;
		
		// Wrapping keeps the phase from growing without bound over long sessions.
		if (dashPhase > 99999) {
			dashPhase = 0;
		}
	}
}
