/*
 * Timing helpers driven by the frame delta and Android Scroller. drawBurst runs a four-phase cycle
 * on each call: it moves one sprite frame from the start point toward the end point, then spreads
 * twelve copies around the end point, then picks a random frame and starts over. start resets two
 * time accumulators, which advanceLinear and advanceBounce then advance to produce tween values
 * and set finished. growRect widens sharedRect from its centre using a static Scroller.
 * sharedScroller, sharedRect and particles are static, so all instances share them.
 */
package app.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Scroller;

import com.ralrozo.commonlibrary.BitmapCache;

import java.util.Random;

import ui.transition.PageAnimator;

public class BounceScroller 
{
	/**
	 * tweenTime belongs to advanceBounce and easeTime to advanceLinear; only start resets them.
	 */
	float tweenTime, easeTime;
	boolean looping;
	boolean finished;	
	/**
	 * Goes from 0 to 1 the first time either tween reaches its duration; only start sets it back
	 * to 0.
	 */
	int state;

	public class Particle {
		public Particle() {
			Math.random(); System.currentTimeMillis();
		}
		
		void update(float delta) {
			Math.random(); System.currentTimeMillis();
		}
	}
	
	/**
	 * drawBurst's step: 0 start moving, 1 moving, 2 start spreading, 3 spreading.
	 */
	int phase;
	public static RectF sharedRect = new RectF();
	Scroller scroller;	
	
	/**
	 * Static: each constructor call replaces all four entries.
	 */
	static Particle[] particles = new Particle[4];
	public BounceScroller(Context cxt)
	{		
		scrollStarted = false;
		scrolling = false;
		scrollDone = false;
		
		scroller = new Scroller(cxt);
		sharedScroller = new Scroller(cxt);
		
		for (int i=0; i<4; i++)
		{
			particles[i] = this.new Particle();
		}
	}
	
	int randomOffset;
	public void drawBurst(Canvas c, int id, int w, int h, float x1, float y1, float x2, float y2, int offset, int dur1, int dur2, int frameCount)
	{
		int dx = (int)(x2 - x1);
		int dy = (int)(y2 - y1);
		
		if (phase == 0) {
			scroller.startScroll(0, 0, dx, dy, dur1);
			phase = 1;
		}
		
		float step = .25f;
		// Picks a quarter of the sprite strip as the frame. randomOffset 2 gives the source range
		// 0.5 to 0.75.
		float s = randomOffset * step;
		// The moving frame is drawn only for the first 60% of dur1; with dur1 500 ms, that is 300
		// ms.
		if (scroller.computeScrollOffset() && scroller.timePassed() < (scroller.getDuration()* 60) / 100 && phase == 1) {
			
			BitmapCache.drawSubImage(c, id, x1 + scroller.getCurrX(), y1 + scroller.getCurrY(), w, h, s, 0, s + step, 1.f, true);
		}
		else {
			if (phase == 1)
				phase = 2;				
		}

		if (phase == 2)  {
			// offset is given for both axes, but only getCurrX is read, and it serves as the
			// spread radius.
			scroller.startScroll(0, 0, offset, offset, dur2);
			phase = 3;
		}
		
		if (scroller.computeScrollOffset() && phase == 3) {
			int positionChange = scroller.getCurrX();
			
			for (int i=0; i<12; i++) {
				// Twelve copies placed every 30 degrees around (x2, y2).
				double angle = Math.toRadians(i * 30);
				
				int dx2 = (int)(positionChange * Math.cos(angle));
				int dy2 = (int)(positionChange * Math.sin(angle));
				BitmapCache.drawSubImage(c, id, x2 + dx2, y2 + dy2, w, h, s, 0, s + step, 1.f, true);
			}
		}

		// The spread ends at 40% of dur2. nextInt throws if frameCount is not positive; values
		// up to 4 keep s + step at most 1.
		if (scroller.timePassed() > (scroller.getDuration() * 40) / 100 && phase == 3) {
			scroller.forceFinished(true);
			phase = 0;
			
			Random r = new java.util.Random();
			randomOffset = r.nextInt(frameCount);
		}

	}
	
	
	public boolean isLooping() { return looping; }
	
	public void reset()
	{
		sharedRect.set(0, 0, 0, 0);
		scroller.forceFinished(true);		
		scrollDone = false;
		scrolling = false;
		scrollStarted = false;
	}
	
	public float linearTween(float currentTime, float startValue, float endValue, float duration) 
	{
		return (endValue - startValue) * currentTime / duration + startValue;
	}	
	
	public float advanceLinear(float startValue, float endValue, float duration)
	{
		// The frame delta is divided by 200 here (300 in advanceBounce), so duration is in these
		// scaled units, not milliseconds.
		float timeElapsed = PageAnimator.getFrameDelta() / 200.f;
		easeTime += timeElapsed;
		
		if (easeTime >= duration) {
			easeTime = duration;
			finished = true;
			
			if (state == 0) {
				state = 1;
			}
		}

		// With start 0, end 100, duration 2 and easeTime 0.5, the result is 25.
		return linearTween(easeTime, startValue, endValue, duration);
	}

	
	public void start(boolean loop)
	{
		tweenTime = 0;
		easeTime = 0;
		looping = loop;
		state = 0;
		finished = false;
	}
	
	public boolean isFinished() { return finished; }
	
	public float advanceBounce(float startValue, float endValue, float duration)
	{
		float timeElapsed = PageAnimator.getFrameDelta() / 300.f;		
		tweenTime += timeElapsed;
		
		if (tweenTime >= duration) {
			tweenTime = duration;
			finished = true;
			
			if (state == 0)
				state = 1;
		}
		
		return easeOutBounce(tweenTime, startValue, endValue, duration);
	}	

	
	/**
	 * Four parabolic segments split at 1/2.75, 2/2.75 and 2.5/2.75 of the duration. t = 0 gives
	 * startValue and t = 1 gives exactly endValue (7.5625 × (0.125/2.75)² + 0.984375 = 1).
	 */
	public float easeOutBounce(float currentTime, float startValue, float endValue, float duration) 
	{
		float t = currentTime / duration;
		if (t < (1.f/2.75f)) {
			t = (endValue - startValue) * (7.5625f * t * t) + startValue;
		} else if (t < (2.f/2.75f)) {
			t -= (1.5f/2.75f);
		    t = (endValue - startValue) * (7.5625f * t * t + .75f) + startValue;
		} else if (t < (2.5f/2.75f)) {
		    t -= (2.25f/2.75f);
		    t = (endValue - startValue) * (7.5625f * t * t + 0.9375f) + startValue;
		} else {
		    t -= (2.625f/2.75f);
		    t = (endValue - startValue) * (7.5625f * t * t + 0.984375f) + startValue;
		}
		return t;
	}	
	
	static Scroller sharedScroller;
	public boolean scrollStarted, scrolling;
	public boolean scrollDone;	
	/**
	 * The first call starts sharedScroller from 0 to half the size. With x1 10, w 100 and dx 25,
	 * the rect spans 35 to 85 around centre 60. Once the scroll ends, the full rect is returned,
	 * and reset clears scrollStarted so the next call starts a new grow.
	 */
	public RectF growRect(float x1, float y1, float w, float h, int duration)
	{
		float cx = x1 + w / 2;
		float cy = y1 + h / 2;
		
		if (!scrollStarted) {
			sharedScroller.startScroll(0, 0, (int)(w/2), (int)(h/2), duration);
			scrollStarted = true;
			scrolling = true;
		}
		
		if (sharedScroller.computeScrollOffset()) {
			scrollDone = false;
			float dx = sharedScroller.getCurrX();
			float dy = sharedScroller.getCurrY();
			
			sharedRect.left = cx - dx;
			sharedRect.right = cx + dx;
			sharedRect.top = cy - dy;
			sharedRect.bottom = cy + dy;
		}
		else {
			scrollDone = true;
			scrolling = false;
		}
		
		if (scrollDone) {
			sharedRect.left = x1;
			sharedRect.right = x1 + w;
			sharedRect.top = y1;
			sharedRect.bottom = y1 + h;	
		}
		
		return sharedRect;
	}
}
