/*
 * Shows a remove-ads offer that slides up, waits for a buy or close tap, slides out again and only
 * then starts the billing purchase. draw drives the animation each frame and sets the static
 * visible flag once the panel rests. onTouch reaches the two buttons only while visible. The
 * listeners set closing plus a request flag, which draw acts on once the slide-out is complete;
 * all state then resets for the next show.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.menu.PackScreen;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.PageAnimator;
import ui.transition.PageView;

public class RemoveAdsDialog
{
	float dialogHeight;
	float animTime;
	PageView closeButton, buyButton;
	StrokedText textRenderer;
	public Paint borderPaint,fillPaint;
	
	/**
	 * The request flags record which button ended the show; closing releases the animTime clamp so
	 * the slide-out begins.
	 */
	boolean initialized, purchaseRequested;
	static boolean closing, closeRequested;
	/**
	 * Set true only by draw when the panel rests, so earlier touches are ignored.
	 */
	public static boolean visible;
	
	public RemoveAdsDialog(Context cntx, float height)
	{
		dialogHeight = height;
		
		buyButton = new PageView(cntx, R.drawable.btn_blank, 0);
		buyButton.setEnabled(true);
		buyButton.setBounds(118, 244, 86, 44);
		// Buying hides and closes first; the purchase waits until draw sees the panel off screen.
		buyButton.setClickListener(new PageView.OnPageClickListener() 
    	{
    			@Override
    			public void onPageClick(PageView button)
    			{
    				visible = false;
    				closing = true;
    				purchaseRequested = true;
    				closeRequested = false;
    				SoundManager.play(R.raw.window_in, 1); 
    			}
    		});
    	
    		
		closeButton = new PageView(cntx, R.drawable.btn_close, 0);
		closeButton.setEnabled(true);
		closeButton.layoutImage(259, 112, 32, 32);
		closeButton.setPressOffset(50, 50);
		closeButton.setClickListener(new PageView.OnPageClickListener() 
    	{
    			@Override
    			public void onPageClick(PageView button)
    			{
    				closeRequested = true;
    				purchaseRequested = false;
    				visible = false;
    				closing = true;
    				
    				SoundManager.play(R.raw.window_in, 1); 
    			}
    	});
		
		textRenderer = new StrokedText(cntx, "ariblk.TTF", 11, Color.rgb(255, 255, 255), 1.5f, Color.argb(255,0,0,0), 1);
		
		purchaseRequested = false;
		closeRequested = false;
		
		initialized = false;
		visible = false;

		
        borderPaint = new Paint();
        fillPaint=new Paint();
        
        borderPaint.setColor(Color.rgb(206,198,28));
        borderPaint.setStyle(Paint.Style.STROKE);
        
        borderPaint.setStrokeWidth(BitmapCache.toPixelXFloat(5f));
        borderPaint.setAntiAlias(true);
        
        borderPaint.setColor(Color.rgb(255,242,0));
        fillPaint.setColor(Color.rgb(52,55,105));
        fillPaint.setAlpha(255);
	
	}

	/**
	 * Forwards press (6) and release (5) to both buttons only while visible; always consumes the
	 * event.
	 */
	public boolean onTouch(MotionEvent event)
	{
		if (visible)
		{
			if (event.getAction()==MotionEvent.ACTION_DOWN)
			{
				closeButton.onTouch((int)event.getX(), (int)event.getY(), 6);
				buyButton.onTouch((int)event.getX(), (int)event.getY(), 6);
			}
			if (event.getAction()==MotionEvent.ACTION_UP)
			{
				closeButton.onTouch((int)event.getX(), (int)event.getY(), 5);
				buyButton.onTouch((int)event.getX(), (int)event.getY(), 5);
			}
		}
		return true;
	}

	// Back-type easing curve used for the slide animation.
	public float easeOutBack(float t,float b , float c, float d) {
		// With d 2.0 and the clamp at 2.0, ts is 0 and the panel rests exactly at c; once closing,
		// t passes d and the offset goes below c.
		float ts=t/d-1;
		return (c-b)*(ts*ts*(2.50158f*ts + 1.50158f) + 1)+b;
	}

	public void draw(Canvas canvas)
	{
		// First frame of a show: restart the slide from 480 below.
		if (!initialized)
		{
			animTime = 0;
			closing = false;
			initialized = true;
		}

		float offsetY = easeOutBack(animTime, 480, 0, 2.0f);
		animTime += PageAnimator.getFrameDelta()/(float)350;
		canvas.drawColor(Color.argb(180, 0, 0, 0));
		BitmapCache.drawImageAt(canvas, R.drawable.nine_patch, 45, (480-dialogHeight)/2.0f+offsetY, 235, dialogHeight, true);
		
		// Contents and close button appear only while resting; during both slides only the frame
		// is drawn.
		if (animTime >= 2.0f&& !closing)
		{
			visible = true;
			animTime = 2.0f;
			
			closeButton.draw(canvas);
		
			BitmapCache.drawImageAt(canvas, R.drawable.to_unlock_pack, 100, 175, 120, 129,true);
			textRenderer.drawText(canvas, PackScreen.removeAdsText1, 160, 210);
			textRenderer.drawText(canvas, PackScreen.removeAdsText2, 160, 225);
			buyButton.draw(canvas);
			textRenderer.drawText(canvas, ActivityHolder.getActivity().billingManager.getProductPrice("igt.ws2018.removeads","$0.99"), 161, 270);
		}
		
		
		
		// The dialog has slid out of view.
		if (offsetY<=-(dialogHeight*2)){
			PackScreen.bonusOpened = false;
			if (purchaseRequested)
			{
				purchaseRequested = false;
				GameView.purchaseFlowStarted = true;
				GameView.isLoading = false;

				// Starting here means the panel has fully left the screen before the purchase flow
				// begins.
				ActivityHolder.getActivity().billingManager.initiatePurchaseFlow("igt.ws2018.removeads");
			}
			if (closeRequested)
			{
				closeRequested = false;

			}
			closing = false;
			animTime = 0;
			visible = false;
			// Clearing initialized makes the next draw start a fresh show.
			initialized = false;
		}
	}
}
