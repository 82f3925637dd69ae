package com.ralrozo.commonlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * For showing status or instructional messages. There is only one
 * message possible at a time, and a new message displayed will
 * immediately override any previous message (no queue). If you have several messages
 * in succession, you should handle the queueing and give each a duration.
 * The message deactivates itself once it has faded out.
 *
 */
public class MessageBanner {
	protected static boolean active;
	protected static Paint strokePaint;
	protected static Paint backgroundPaint;
	protected static Paint textPaint;
	protected static int lineHeight;
	protected static ArrayList<String> lines;
	protected static RectF bounds;
	protected static long startTime;
	protected static int alpha;
	protected static int duration;
	protected static long lastFrameTime;
	public static Context context;
	
	
	/**
	 * Must be called before any other method. All banner state is static and shared.
	 */
	public static void init(Context ctx) {
		context=ctx;
		strokePaint=new Paint();
		// Starts as a fill. setStyle switches it to a stroked outline.
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setStrokeWidth(BitmapCache.toPixelX(2.0f));
		strokePaint.setColor(Color.rgb(0, 0, 0));
		strokePaint.setAntiAlias(true);
		backgroundPaint=new Paint();
		backgroundPaint.setColor(Color.rgb(0,0,0));
		textPaint=new Paint();
		textPaint.setTextSize(BitmapCache.toPixelX(15.0f));
		textPaint.setShadowLayer(BitmapCache.toPixelX(1.0f), BitmapCache.toPixelX(1.0f), BitmapCache.toPixelY(1.0f), Color.BLACK);
		textPaint.setColor(Color.rgb(255, 255, 255));
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Rect bounds=new Rect();
		textPaint.getTextBounds("A",0,1,bounds);
		// Default line height from "A". show and showAt replace it with the height of the whole
		// message.
		lineHeight=Math.abs(bounds.bottom-bounds.top);
		active=false;
		lines=new ArrayList<String>();
		MessageBanner.bounds=new RectF();
		alpha=255;
		lastFrameTime=System.currentTimeMillis();
		
	}
	
	public static boolean isActive() {
		return active;
	}
	
	public static void resetAlpha() {
		backgroundPaint.setAlpha(255);
		strokePaint.setAlpha(255);
		textPaint.setAlpha(255);
		alpha=255;
	}
	
	/**
	 * backgroundcolor, stroke color, gradient color
	 * @param bgColor background fill color
	 * @param strokeColor border color
	 * @param gradientColor second border color, used when gradient is set
	 */
	public static void setStyle(int bgColor,int strokeColor,int gradientColor,int strokeWidth,
			boolean gradient,String fontAsset) {
		backgroundPaint.setColor(bgColor);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(BitmapCache.toPixelX(strokeWidth));
		if (gradient) {
			// The gradient runs vertically in screen coordinates and mirrors beyond its 50-unit
			// band. How it looks depends on where the banner sits.
			strokePaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, BitmapCache.toPixelYFloat(50.0f),
		        strokeColor, gradientColor, Shader.TileMode.MIRROR));
		}
		if (fontAsset!=null&&fontAsset.length()>0) {
			try {
				Typeface tf=Typeface.createFromAsset(context.getAssets(), fontAsset);
				textPaint.setTypeface(tf);
				
			} catch (Exception ex) {}
		}
	}
	
	public static void draw(Canvas canvas) {
		if (active) {
			long timeSinceLastFrame=System.currentTimeMillis()-lastFrameTime;
			//ideally, the last frame time is within 25 milliseconds.
			//if not, we don't want the fade out to happen at a lightning pace
			if (timeSinceLastFrame>300) {
				timeSinceLastFrame=25;
			}
			
			lastFrameTime=System.currentTimeMillis();
			// Background first, so the border is drawn on top of it.
			canvas.drawRoundRect(bounds, BitmapCache.toPixelX(6.0f), BitmapCache.toPixelY(6.0f), backgroundPaint);
			canvas.drawRoundRect(bounds, BitmapCache.toPixelX(6.0f), BitmapCache.toPixelY(6.0f), strokePaint);
			//for the first 75%, it stays opaque, then disappears quickly
			if ((System.currentTimeMillis()-startTime)>0.75*duration) {
				// Example: duration 2000 gives a 500 ms fade window. A 25 ms frame then takes
				// ceil(0.51*25)=13 off alpha. Rounded up, a frame that took any time takes at
				// least 1, so long durations fade too.
				int delta=(int)Math.ceil(((255d)/(duration*0.25d))*timeSinceLastFrame);
				alpha-=delta;
				if (alpha<0) alpha=0;
				backgroundPaint.setAlpha(alpha);
				strokePaint.setAlpha(alpha);
				textPaint.setAlpha(alpha);
			}
			// drawText takes the baseline, so the first line sits one lineHeight below the top
			// padding.
			int start=Math.round(bounds.top+BitmapCache.toPixelY(5.0f)+lineHeight);
			for(int i=0;i<lines.size();i++) {
				// Centred on the screen because textPaint uses CENTER alignment.
				canvas.drawText(lines.get(i), BitmapCache.screenWidth/2, start, textPaint);
				start+=lineHeight+BitmapCache.toPixelY(5.0f);
				
			}
			
			// The banner turns off after the frame in which alpha reaches 0.
			if (alpha <=0) active=false;
		}
	}
	
	/**
	 * Displays the message for the specified duration (in milliseconds).
	 * The message box is horizontally centred and its bottom edge sits at the
	 * vertical centre of the screen
	 * @param msg The message to display
	 * @param durationInMillis How long should the message stay up. after the elapse,
	 * the window starts to fade pretty quick
	 */
	public static void show(String msg,int durationInMillis) {
		// Runs before the blank check, so even a blank message changes lineHeight. A null msg
		// throws.
		Rect bounds=new Rect();
		textPaint.getTextBounds(msg, 0, msg.length(), bounds);
		lineHeight=Math.abs(bounds.bottom-bounds.top);
		// A blank message leaves any current banner showing.
		if (msg.trim().length()==0) return;
		lines.clear();
		active=true;
		startTime=System.currentTimeMillis();
		duration=durationInMillis;
		// Greedy wrap on single spaces at a scaled width of 275. Every line built here keeps a
		// trailing space.
		String msgTokens[]=msg.split(" ");
		String lineText="";
		for(int i=0;i<msgTokens.length;i++) {
			
			if (textPaint.measureText((lineText+msgTokens[i]))<BitmapCache.toPixelX(275.0f)) {
				lineText+=msgTokens[i]+" ";
			} else {
				lines.add(lineText);
				lineText=msgTokens[i]+" ";
			}
		}
		// If nothing wrapped, the original msg is the single line.
		if (lines.size()==0) lines.add(msg);
		else {
			// The last partial line is added unless it is blank.
			if (lineText.trim().length()==0) {
			} else lines.add(lineText);
		}
	
		int textHeight=0;
		int textWidth=0;
		for(String line:lines) {
			textHeight+=lineHeight+BitmapCache.toPixelY(5.0f);
			if (textPaint.measureText(line)>textWidth)
				textWidth=Math.round(textPaint.measureText(line));
		}
		// Adds top and bottom padding of scaleY(5) each.
		textHeight+=2*BitmapCache.toPixelY(5.0f);
		MessageBanner.bounds.left=Math.round(BitmapCache.screenWidth/2-textWidth/2f)-BitmapCache.toPixelX(5.0f);
		// The bottom edge sits at the screen's vertical centre.
		MessageBanner.bounds.top=BitmapCache.screenHeight/2-textHeight;
		MessageBanner.bounds.right=Math.round(BitmapCache.screenWidth/2+textWidth/2f)+BitmapCache.toPixelX(5.0f);
		MessageBanner.bounds.bottom=BitmapCache.screenHeight/2;
		// A new message starts opaque even if the previous one was mid-fade.
		resetAlpha();
	}
	
	/**
	 * Displays the message for the specified duration (in milliseconds).
	 * The message box is horizontally centred and vertically centred on y
	 * @param msg The message to display
	 * @param y vertical centre of the message box (scaled to the screen)
	 * @param durationInMillis How long should the message stay up. after the elapse,
	 * the window starts to fade pretty quick
	 */
	public static void showAt(String msg,int y,int durationInMillis) {
		Rect bounds=new Rect();
		textPaint.getTextBounds(msg, 0, msg.length(), bounds);
		lineHeight=bounds.height();
		int startY=BitmapCache.toPixelY(y);
		if (msg.trim().length()==0) return;
		lines.clear();
		active=true;
		startTime=System.currentTimeMillis();
		duration=durationInMillis;
		String msgTokens[]=msg.split(" ");
		String lineText="";
		for(int i=0;i<msgTokens.length;i++) {
			
			if (textPaint.measureText((lineText+msgTokens[i]))<BitmapCache.toPixelX(275.0f)) {
				lineText+=msgTokens[i]+" ";
			} else {
				lines.add(lineText);
				lineText=msgTokens[i]+" ";
			}
		}
		if (lines.size()==0) lines.add(msg);
		else {
			if (lineText.trim().length()==0) {
			} else lines.add(lineText);
		}
	
		int textHeight=0;
		int textWidth=0;
		for(String line:lines) {
			textHeight+=lineHeight+BitmapCache.toPixelY(5.0f);
			if (textPaint.measureText(line)>textWidth)
				textWidth=Math.round(textPaint.measureText(line));
		}
		textHeight+=2*BitmapCache.toPixelY(5.0f);
		MessageBanner.bounds.left=Math.round(BitmapCache.screenWidth/2-textWidth/2f)-BitmapCache.toPixelX(5.0f);
		// The box is centred vertically on the scaled y.
		MessageBanner.bounds.top=startY-textHeight/2f;
		MessageBanner.bounds.right=Math.round(BitmapCache.screenWidth/2+textWidth/2f)+BitmapCache.toPixelX(5.0f);
		MessageBanner.bounds.bottom=MessageBanner.bounds.top+textHeight;
		resetAlpha();
	}

	
	
	/**
	 * Hides at once with no fade. Alpha stays as it was until the next show.
	 */
	public static void hide() {
		active=false;
		lines.clear();
	}
}
