/*
 * Plays a splash animation through repeated draw calls: a rounded clip sweeps across to reveal the
 * logo, then after a delay a tagline is drawn in while a dot bounces with damped motion. Once
 * WordSearchActivity.gameLoaded is seen, the bar is pinned full and loadingDone follows a second
 * later. While ThemePaints.adScreenShowing holds, a LOADING... caption fills behind a moving wavy
 * edge. Layout is scaled from a 320 by 480 reference screen, and state moves only from 0 to 1.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.ralrozo.an.adlibrary2.Ad_Handler;

import ui.transition.PageAnimator;

public class SplashScreen
{

	Context context;
	Bitmap logoBitmap;
	Bitmap dotBitmap;
	Bitmap backgroundBitmap;
	Paint bitmapPaint;
	/**
	 * Only gates the move to state 1; no drawing reads it.
	 */
	float fadeProgress;
	static float srcLeft, srcTop, srcRight, srcBottom;
	Bitmap taglineBitmap;
	long startTime;
	/**
	 * 0 reveals the logo and waits, 1 adds the tagline and dot, and any other value draws just
	 * background and logo.
	 */
	short state;
	float barProgress;
	float dotOffset;
	float wavePhase;
	// a flag used to keep track of whether or not the splash screen has
	// finished
	boolean loadingDone;
	/**
	 * Degrees from 0 to 90; its sine sets how far the logo clip reaches.
	 */
	float sweepAngle;
	private boolean progressStarted;
	private long progressStartTime;
	Path clipPath, textClipPath;
	Paint textFillPaint, textStrokePaint;
	Rect textBounds;
	BitmapFactory.Options decodeOptions;
	Rect logoRect;
	float boxWidth, boxHeight, dotSize;
	float dotX, dotY, textBaseline;
	long fadeStartTime;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	public SplashScreen(Context ctx)
	{
		startTime = 0;
		this.context = ctx;

		// Layout here reads WordSearchActivity's static screen size, so that size must be set
		// before construction.
		this.initSourceRect();

		boxWidth = scaleWidth(160.0f);
		boxHeight = scaleWidth(100.0f);
		dotSize = scaleWidth(16.0f);
		dotX = WordSearchActivity.screenWidth / 2 - boxWidth / 2 + scaleWidth(3);
		dotY = WordSearchActivity.screenHeight / 2 - boxHeight / 2;
		progressStarted = false;
		progressStartTime = 0;
		//counters to count game launches
		prefs = ctx.getSharedPreferences("LOADING_LAUNCH_COUNT",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		int count = prefs.getInt("key_loading_launches_count", 0);

		// Each construction bumps the stored launch count by one, and commit writes it
		// synchronously.
		prefsEditor
				.putInt("key_loading_launches_count", count + 1);
		prefsEditor.commit();
		
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPurgeable = true;
		decodeOptions.inSampleSize = 1;
		// inScaled false keeps resource pixel sizes with no density scaling; draw stretches each
		// bitmap into a computed rect anyway.
		decodeOptions.inScaled = false;
		decodeOptions.inDensity = 0;
		decodeOptions.inDither = true;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		logoBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.logofinal,decodeOptions);
		backgroundBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.bluescreen,decodeOptions);
		dotBitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.dot, decodeOptions);

		bitmapPaint = new Paint();

		bitmapPaint.setDither(true);
		bitmapPaint.setAntiAlias(true);
		fadeStartTime = 0;
		startTime = 0;
		fadeProgress = 0;
		state = 0;
		barProgress = 0;
		dotOffset = 0;

		loadingDone = false;
		sweepAngle = 0;
		clipPath = new Path();
		textClipPath = new Path();
		textBounds = new Rect();

		textStrokePaint = new Paint();
		textStrokePaint.setStyle(Paint.Style.STROKE);
		textStrokePaint.setColor(Color.rgb(153, 104, 13));
		textStrokePaint.setTextSize(scaleWidth(20.0f));
		textStrokePaint.setTextAlign(Paint.Align.CENTER);
		textStrokePaint.setFilterBitmap(true);
		textStrokePaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"Aclonica.ttf"));
		textStrokePaint.setStrokeWidth(scaleWidth(0.6f));
		textStrokePaint.setAntiAlias(true);

		textFillPaint = new Paint();
		textFillPaint.setStyle(Paint.Style.FILL);
		textFillPaint.setColor(Color.rgb(238, 173, 55));
		textFillPaint.setTextSize(scaleWidth(20.0f));
		textFillPaint.setTextAlign(Paint.Align.CENTER);
		textFillPaint.setAntiAlias(true);
		textFillPaint.setFilterBitmap(true);
		textFillPaint.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
				"Aclonica.ttf"));

		// Measured once; drawProgress sizes the wave band from these bounds.
		textFillPaint.getTextBounds("LOADING...", 0, 10, textBounds);
		
		logoRect = new Rect();
		logoRect.left = (int) (WordSearchActivity.screenWidth / 2 - boxWidth / 2);
		logoRect.top = (int) (WordSearchActivity.screenHeight / 2 - boxHeight / 2 - scaleHeight(16.0f));
		logoRect.right = (int)(logoRect.left + boxWidth);
		logoRect.bottom = (int)(logoRect.top + boxHeight);
		// Five sixths of the box height below its top; draw uses it as the tagline's top edge.
		textBaseline = (int)(logoRect.top + boxHeight / 2 + boxHeight / 3);
		
	}
	
	private static float scaleWidth(float bmpWidth)
	{
		// Maps a length on a 320-wide reference screen to pixels, e.g. 160 becomes 360 on a
		// 720-wide screen.
		return bmpWidth * WordSearchActivity.screenWidth / 320f;
	}
	private static float scaleHeight(float bmpHeight)
	{
		return bmpHeight * WordSearchActivity.screenHeight / 480f;
	}

	private void drawProgress(Canvas c, float progress)
	{
		// Capped at 98, so the wave line stays at least 2% of the band height below its top.
		if (progress > 98)
		{
			progress = 98;
		}
		// The band starts at the caption centre minus width/1.8 and is scaleHeight(5) taller than
		// the text, its top one text height above the baseline.
		drawWave(scaleWidth(160) - textBounds.width() / 1.8f,scaleHeight(390) - textBounds.height(), textBounds.width(),textBounds.height() + scaleHeight(5), progress);

		// Fill is drawn only inside the wave clip, then the stroke is drawn unclipped so the whole
		// outline stays visible.
		c.save();
		c.clipPath(textClipPath);
		c.drawText("LOADING...", scaleWidth(160), scaleHeight(390), textFillPaint);
		c.restore();
		c.drawText("LOADING...", scaleWidth(160), scaleHeight(390), textStrokePaint);
	}
	
	/**
	 * The clock starts on the first call even if ThemePaints.adScreenShowing is false. Progress is
	 * time/90 percent, so 4500 ms gives 50.
	 */
	private void drawTimedProgress(Canvas c)
	{
		if(startTime == 0)
			startTime = System.currentTimeMillis();
		if(ThemePaints.adScreenShowing)
		{
		long time = System.currentTimeMillis() - startTime;
		float progress;
		progress = time * 100.0f / 9000f;
		// Past 9000 ms the flag is cleared, so later calls draw nothing, and Ad_Handler is told
		// the skip happened; this last call still draws at the 98 cap.
		if(time > 9000)
		{
			progress = 100;
			ThemePaints.adScreenShowing = false;
			Ad_Handler.ad_ints_skip_butClicked(true);
		}
		drawProgress(c,progress);
		}
	}

	public void draw(Canvas c)
	{

		// Background is cut by the src fractions from initSourceRect and stretched over the whole
		// screen.
		c.drawBitmap(backgroundBitmap,
				new Rect((int)(srcLeft * backgroundBitmap.getWidth()), (int)(srcTop*backgroundBitmap.getHeight()), 
						(int)(srcRight*backgroundBitmap.getWidth()), (int)(srcBottom*backgroundBitmap.getHeight())), new Rect(0,0,
						(int)WordSearchActivity.screenWidth, (int)WordSearchActivity.screenHeight),
				bitmapPaint);
		// Rises 90 degrees per 2000 units of frame delta and is clamped, so the logo reveal ends
		// fully open.
		sweepAngle = sweepAngle
				+ PageAnimator.getFrameDelta() * 90.0f / 2000.0f;
		if (sweepAngle > 90.0f)
		{
			sweepAngle = 90.0f;
		}
		updateClipPath();

		c.save();
		c.clipPath(clipPath);
		c.drawBitmap(logoBitmap, new Rect(0, 0, logoBitmap.getWidth(),
				logoBitmap.getHeight()), logoRect, bitmapPaint);
		c.restore();

		switch (state)
		{
		case 0:
		{
			float fadeStep = PageAnimator.getFrameDelta() / 60.0f;
			if (fadeStartTime == 0)
			{
				fadeStartTime = System.currentTimeMillis();
			}
			// fadeProgress grows only 700 ms after the first state 0 frame; at 1/60 per delta unit
			// it needs 960 units to reach 16.
			if ((System.currentTimeMillis() - fadeStartTime) > 700)
			{
				fadeProgress += fadeStep;
			}
			if (fadeProgress >= 16.0f)
			{
				fadeProgress = 15.0f;
				// The tagline is decoded only at this switch, so state 1 can draw it.
				taglineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tagline,decodeOptions);
				state = 1;
			}
		}
			break;
		case 1:
		{
			// Clamps the previous frame's increment to 96, the value where barProgress / 96
			// reaches 1 and the full tagline shows.
			if (barProgress > 96.0f)
			{
				barProgress = 96.0f;
			}
			
			// loadingDone is set only after gameLoaded has been seen for more than 1000 ms.
			if (WordSearchActivity.gameLoaded == true)
			{
				barProgress = 96.0f;
				// progressStarted pins the timestamp to the first loaded frame instead of
				// resetting it each frame.
				if(progressStarted == false)
					{
					progressStarted = true;
					progressStartTime = System.currentTimeMillis();
					}
				if(progressStarted && (System.currentTimeMillis()-progressStartTime)>1000)
				loadingDone = true;
				drawTimedProgress(c);
				}
			
			// Uses the previous frame's dotOffset; capped at 10, the damped sine is about 50/e^20,
			// so the dot settles at dotY.
			float sineOffset = scaleHeight(sineWave(dotOffset));
			dotOffset += PageAnimator.getFrameDelta() / 900.0f;
			if (dotOffset > 10)
			{
				dotOffset = 10;
			}
			c.drawBitmap(dotBitmap, 
					new Rect(0,0,dotBitmap.getWidth(), dotBitmap.getHeight()),
					new Rect((int) dotX, (int) (dotY - sineOffset),
							(int) (dotX + dotSize),
							(int) (dotY + dotSize - sineOffset)), bitmapPaint);

			// Draws the left barProgress/96 of the tagline stretched over a fixed 160 by 16
			// reference box; e.g. 48 draws the left half at double width.
			c.drawBitmap(taglineBitmap, 
					new Rect(0,0, (int)(taglineBitmap.getWidth() * (barProgress / 96)),
							taglineBitmap.getHeight()),
					new RectF(scaleWidth(80), textBaseline, scaleWidth(240), textBaseline + scaleHeight(16)),
					bitmapPaint);
			barProgress += PageAnimator.getFrameDelta() / 12.0f;
		}
			break;
		default:
		{
			/*
			 * dont draw anything
			 */
		}
			break;
		}

	}

	private void updateClipPath()
	{
		float startx, starty, endx, endy;
		startx = scaleWidth(5);
		starty = logoRect.top - boxHeight * 0.12f;
		// Clip width is scaleWidth(250) times sin(sweepAngle): 0 at start, about 177 reference
		// units at 45 degrees and 250 at 90; vertically it reaches 12% of box height past
		// logoRect.
		endx = startx + scaleWidth(250) * (float) Math.sin(Math.toRadians(sweepAngle));
		endy = logoRect.bottom + boxHeight * 0.12f;
		RectF areaRect = new RectF(startx, starty, endx, endy);
		clipPath.reset();
		clipPath.addRoundRect(areaRect, scaleWidth(35),scaleHeight(35), Path.Direction.CW);
	}

	// this function just sets the size of the src rectangle for the background
	public static void initSourceRect()
	{
		float proportionHeight = WordSearchActivity.screenHeight;
		float proportionWidth = WordSearchActivity.screenWidth;
		float[] leftTopRightBottom = cropFractions(proportionWidth, proportionHeight);

		srcLeft = leftTopRightBottom[0];
		srcTop = leftTopRightBottom[1];

		srcRight = leftTopRightBottom[2];
		srcBottom = leftTopRightBottom[3];
	}

	public float sineWave(float progressPercent)
	{
		int piMultiple = 2;

		// With dotOffset 0.125, param is 0.25, the sine is 1 and the result is 50/e^0.25, about
		// 38.9; it is zero whenever dotOffset is a multiple of 0.25, so the abs value gives a
		// bounce.
		float param = progressPercent * 2.0f;

		double wave = (50.0f * Math.sin(piMultiple * Math.PI * param));
		double dampedWave = wave / Math.exp(param);
		return (float) Math.abs(dampedWave);
	}
	
private void drawWave(float x, float y, float width, float height, float progress)
	{

	textClipPath.reset();

	float waveHeight = scaleHeight(1.8f);
	float waveWidth = scaleWidth(1.2f);

	// Wrapped to 0..360 so the loop start stays small as wavePhase keeps growing.
	wavePhase %= 360;

	// Water line: progress 0 puts it at the band bottom, 100 at its top; e.g. progress 50 with
	// height 40 puts it 20 below y.
	float currentY = (100 - progress) * height / 100 + y;

	int phase = 30;

	float currentX = x;

	// The OR keeps adding segments until the angle passes 3440 and x passes the right edge; each
	// step adds 30 degrees and two waveWidths of x.
	for (int i = (int) wavePhase; (i < 3440) || currentX <= width
			+ x; i += phase)
	{
		// The first pass only moves the pen; later quadratic segments sample the sine at i and
		// i+15 degrees.
		if (i == (int) wavePhase)
		{
			textClipPath.moveTo(currentX, currentY);
		} else
		{
			currentY = waveHeight * (float) Math.sin(Math.toRadians(i))
					+ ((100 - progress) * height / 100 + y);
			float controlX = currentX + waveWidth;
			float currentY2 = waveHeight
					* (float) Math.sin(Math.toRadians(i + phase / 2))
					+ ((100 - progress) * height / 100 + y);
			currentX = controlX + waveWidth;
			textClipPath.quadTo(controlX, currentY, currentX, currentY2);
		}
	}
	// Drops to the band bottom and back to x, closing the area below the wave that clips the fill
	// text.
	textClipPath.lineTo(currentX, y + height);
	textClipPath.lineTo(x, y+height);
	textClipPath.close();

	// Advancing the phase each frame shifts where the sine starts, so the surface appears to move.
	wavePhase += PageAnimator.getFrameDelta() * 3.0f / 25.0f;

	}

	public static float[] cropFractions(float proportionWidth,
			float proportionHeight)
	{
		float left, top, right, bottom, ratio;
		top = 0.0f;
		bottom = 1.0f;
		// Keeps a centred strip whose width fraction is width/height; e.g. 320 by 480 gives
		// 160/480/2 = 1/6, so left 0.167 and right 0.833.
		ratio = (proportionHeight - proportionWidth) / proportionHeight / 2.0f;
		left = ratio;
		right = 1.0f - ratio;

		return new float[] { left, top, right, bottom };
	}

}
