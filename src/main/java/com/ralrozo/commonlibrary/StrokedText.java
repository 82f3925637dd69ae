package com.ralrozo.commonlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * This class encapsulates two Paints (fill and stroke) to draw text
 * with a stroke around it
 */
public class StrokedText {
	protected Paint fillPaint;
	protected Paint strokePaint;
	protected float textSize;
	protected boolean strokeEnabled=true;
	//reused by the measuring methods
	Rect textBounds;
	
	/**
	 * Alignment 0 is left, 1 is centre and 2 is right. Any other value keeps the Paint default
	 * alignment. A stroke colour with zero alpha turns the stroke pass off.
	 */
	public StrokedText(Context context, String textAssetName,float textSize,int fillColor,float strokeWidth,int strokeColor, int alignment) {
		
		fillPaint=new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setTextSize(BitmapCache.toPixelXFloat(textSize));
		// Keeps the size as passed in, before scaling. The setTextSize methods do not update it,
		// so getTextSize always returns the constructor value.
		this.textSize=textSize;
		fillPaint.setColor(fillColor);
		
		strokePaint=new Paint();
		strokePaint.setAntiAlias(true);
		// Copies the fill paint's already scaled size, so both passes draw the same glyphs at the
		// same size.
		strokePaint.setTextSize(fillPaint.getTextSize());
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(BitmapCache.toPixelXFloat(strokeWidth));
		
		// A fully transparent outline would draw nothing, so the stroke pass is skipped.
		if (Color.alpha(strokeColor)==0) {
			strokeEnabled=false;
		}
		
		if (textAssetName!=null&&textAssetName.length()>0) {
			// If the font asset is missing or cannot be read, the exception is swallowed and both
			// paints keep the default typeface.
			try {
				Typeface tf=Typeface.createFromAsset(context.getAssets(), textAssetName);
				fillPaint.setTypeface(tf);
				strokePaint.setTypeface(tf);
			} catch (Exception ex) {}
		}
		
		switch(alignment) {
			case 0:
				fillPaint.setTextAlign(Paint.Align.LEFT);
				strokePaint.setTextAlign(Paint.Align.LEFT);
				break;
			case 1:
				fillPaint.setTextAlign(Paint.Align.CENTER);
				strokePaint.setTextAlign(Paint.Align.CENTER);
				break;
			case 2:
				fillPaint.setTextAlign(Paint.Align.RIGHT);
				strokePaint.setTextAlign(Paint.Align.RIGHT);
				break;
		}
		
		textBounds = new Rect();
	}
	

	/**
	 * Draw text at a certain position.
	 * the position is multiplied by screen scaling factors
	 * @param canvas The canvas to draw this text onto
	 * @param text The text to be drawn
	 * @param x X position
	 * @param y position of the bottom of the text
	 * */
	public void drawText(Canvas canvas,String text,float x,float y) {
		x=BitmapCache.toPixelX(x);
		y=BitmapCache.toPixelY(y);
	
		if (text==null) return;
		// The stroke is drawn first so the fill covers the inner half of the centred stroke. Only
		// the outer outline is left visible.
		if (strokeEnabled) 
			canvas.drawText(text, x, y, strokePaint);
		canvas.drawText(text, x, y, fillPaint);
	}
	
	/**
	 * Does the same as setTextSize.
	 */
	public void setTextSize2(float size) {
		fillPaint.setTextSize(BitmapCache.toPixelXFloat(size));
		strokePaint.setTextSize(fillPaint.getTextSize());
	}
	
	public Paint getFillPaint() {
		return fillPaint;
	}
	
	public float getTextSize() {
		return textSize;
	}
	
	/**
	 * Draw text at a certain position.
	 * the position is NOT multiplied by screen scaling factors
	 * @param canvas The canvas to draw this text onto
	 * @param text The text to be drawn
	 * @param x X position
	 * @param y position of the bottom of the text
	 * */
	public void drawTextAt(Canvas canvas,String text,float x,float y) {
	
		if (text==null) return;
		if (strokeEnabled) 
			canvas.drawText(text, x, y, strokePaint);
		canvas.drawText(text, x, y, fillPaint);
	}
	
	/**
	 * Draw text at a certain position.
	 * the position is multiplied by screen scaling factors
	 * @param canvas The canvas to draw this text onto
	 * @param text The text to be drawn
	 * @param x X position
	 * @param y position of the bottom of the text
	 * @param alpha transparency of the text (0 - transparent, 255 - opaque)
	 * */
	public void drawTextWithAlpha(Canvas canvas,String text,float x,float y,int alpha) {
		x=BitmapCache.toPixelX(x);
		y=BitmapCache.toPixelY(y);
	
		if (text==null) return;
		// The alpha stays on both paints and also applies to later calls of the other draw
		// methods.
		fillPaint.setAlpha(alpha);
		strokePaint.setAlpha(alpha);
		if (strokeEnabled) 
			canvas.drawText(text, x, y, strokePaint);
		canvas.drawText(text, x, y, fillPaint);
	}
	
	/**
	 * Measures with the stroke paint while the stroke is enabled. A null text throws.
	 */
	public float measureWidth(String text) {
		if (strokeEnabled)
			strokePaint.getTextBounds(text, 0, text.length(), textBounds);
		else fillPaint.getTextBounds(text, 0, text.length(), textBounds);
		return Math.abs(textBounds.width());
	}
	
	/**
	 * Draw text at a certain position.
	 * the position IS multiplied by screen scaling factors
	 * @param size the new text size
	 * @param canvas The canvas to draw this text onto
	 * @param text The text to be drawn
	 * @param x X position
	 * @param y position of the bottom of the text
	 * */
	public void drawTextWithSize(Canvas canvas,float x,float y,float size,String text) {
		x=BitmapCache.toPixelX(x);
		y=BitmapCache.toPixelY(y);
		
		if (text==null) return;
		// The new size stays on the paints after this call. The stroke paint's size is updated
		// only while the stroke is enabled.
		fillPaint.setTextSize(BitmapCache.toPixelXFloat(size));
		if (strokeEnabled) {
			strokePaint.setTextSize(fillPaint.getTextSize());
			canvas.drawText(text, x, y, strokePaint);
		}
		canvas.drawText(text, x, y, fillPaint);
	}
	
	public void drawMultilineText(Canvas canvas,String text,float x,float y,float lineSpacing) {
		x=BitmapCache.toPixelX(x);
		y=BitmapCache.toPixelY(y);
		// Split drops trailing empty lines. Each line moves y down by the fill-paint height of
		// "AA" plus the scaled lineSpacing. A null text throws.
		String[] tokens=text.split("\n");
		for(String s:tokens) {
			if (strokeEnabled)
				canvas.drawText(s, x, y, strokePaint);
			canvas.drawText(s, x, y, fillPaint);
			y+=measureHeight("AA")+ BitmapCache.toPixelXFloat(lineSpacing);
		}
		
	}
	
	public float measureHeight(String theText) {
		// Always measures with the fill paint, so the stroke width is not included.
		fillPaint.getTextBounds(theText, 0, theText.length(), textBounds);
		return Math.abs(textBounds.height());
	}

	public int getAlpha() {
		return fillPaint.getAlpha();
	}
	
	public void setShadow(int color,float blurRadius,float xOffset,float yOffset) {
		// The shadow goes only on the stroke paint, so no shadow is drawn while the stroke is
		// disabled.
		strokePaint.setShadowLayer(BitmapCache.toPixelXFloat(blurRadius), BitmapCache.toPixelXFloat(xOffset), BitmapCache.toPixelYFloat(yOffset), color);
	}

	public void setTextSize(float size) {
		fillPaint.setTextSize(BitmapCache.toPixelXFloat(size));
		strokePaint.setTextSize(fillPaint.getTextSize());
	}

	public void setStrokeEnabled(boolean strokeEnabled) {
		this.strokeEnabled = strokeEnabled;
	}
}
