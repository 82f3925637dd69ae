/*
 * Asks the player to confirm quitting in a panel drawn on the game canvas, with Yes and No buttons
 * that slide in from opposite sides. draw eases the panel in and enables the buttons once it
 * settles. A click sets transitioning and the chosen flag, so the panel eases out. When it has
 * left, a confirmed quit posts message 6 to the activity's handler and the dialog state resets for
 * the next showing. The flags are static and can be read by other code.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.menu.PackScreen;
import app.menu.SettingsMenu;
import ui.transition.PageAnimator;
import ui.transition.PageView;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;

public class QuitDialog {
	
	private static PageView yesButton;
	private static PageView noButton;
	public static boolean transitioning;
	public static boolean active;
	private float animTime;
	public static boolean quitConfirmed;
	private float panelHeight;
	private boolean started;
	private Paint borderPaint;
	private Paint backgroundPaint;
	StrokedText messageFont;
	public static boolean cancelled;
	public static boolean quitting;
	
	public QuitDialog(Context c, float dialogHeight)
	{
		panelHeight = dialogHeight;
		quitting = false;
		yesButton = new PageView(c, R.drawable.btn_yes, 0);
		// Both buttons sit 52 above the panel bottom (y 288 for a 200-high panel), with 35-unit
		// margins in a 320-wide layout.
		yesButton.setBounds(35, (int) ((480-panelHeight)/2+panelHeight-52),86,44);
		yesButton.setEnabled(true);
		yesButton.startAnimation(PageAnimator.Direction.LEFT_IN);
		
		noButton = new PageView(c, R.drawable.btn_no, 0);
		noButton.setBounds(199, (int) ((480-panelHeight)/2+panelHeight-52),86,44);
		noButton.setEnabled(true);
		noButton.startAnimation(PageAnimator.Direction.RIGHT_IN);
		
	    messageFont =	new StrokedText(c,  "FredokaOne-Regular.ttf" , 16, Color.rgb(255, 255, 255), 
	    	    2, Color.BLACK, 1);
		new StrokedText(c,  "Nunito-Bold.ttf" , (float) 15, Color.WHITE, 1, Color.BLACK, 1);
		
		noButton.setClickListener(new PageView.OnPageClickListener(){

			@Override
			public void onPageClick(PageView pv) {
				cancelled = true;
				quitConfirmed = false;
				active = false;
				transitioning = true;
				SoundManager.play(R.raw.window_in, 1);
			}
		});
		
		yesButton.setClickListener(new PageView.OnPageClickListener(){

			@Override
			public void onPageClick(PageView pv) {
				active = false;
				transitioning = true;
				// The quit itself waits for the slide-out to finish in draw.
				quitConfirmed = true;
				cancelled = false;
				SoundManager.play(R.raw.window_in, 1);
			}
			
		});
		
		quitConfirmed = false;
		cancelled=false;
		started = false;
		active = false;
		borderPaint = new Paint();
		backgroundPaint = new Paint();
		borderPaint.setColor(Color.rgb(206, 198, 28));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(BitmapCache.toPixelXFloat(5));
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.rgb(255, 242, 0));
		backgroundPaint.setColor(Color.rgb(52, 55, 105));
		backgroundPaint.setAlpha(255);
	}	
	/**
	 * Every event is consumed, but only an active dialog forwards it to the buttons.
	 */
	public boolean onTouch(MotionEvent event)
	{
		if(active)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				yesButton.onTouch((int)event.getX(), (int)event.getY(), 6);
				noButton.onTouch((int)event.getX(), (int)event.getY(), 6);
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				yesButton.onTouch((int)event.getX(), (int)event.getY(), 5);
				noButton.onTouch((int)event.getX(), (int)event.getY(), 5);
			}
		}
		return true;
	}
	
	public void draw(Canvas c) {
		
		// started is cleared at the end of each slide-out, so the next showing restarts from
		// animTime 0.
		if(!started){
			animTime = 0;
			transitioning = false;
			started = true;
		}
		
		c.drawColor(Color.argb(150,0,0,0));
		// Same easing as the update prompt: animTime gains 1 per 350 of frame delta, so the
		// slide-in takes 700.
		float slideOffset = easeOutBack(animTime, 480, 0, 2);
		animTime+=PageAnimator.getFrameDelta()/350f;
		BitmapCache.drawImageAt(c,  R.drawable.nine_patch, 15, (480-panelHeight)/2+slideOffset,  290, panelHeight, true);

			// A click sets transitioning, which ends this clamp; animTime then passes 2 and the
			// panel rises.
			if(animTime>=2 && !transitioning){
				active = true;
				animTime= 2;
				yesButton.draw(c);
				noButton.draw(c);
			}				
				
					// The dialog counts as gone one panel height above rest.
					if(slideOffset <= -panelHeight) {
							if(quitConfirmed){
								quitConfirmed = false;
				        // Skipped when getHandler returns null.
				        if(WordSearchActivity.getHandler() != null)
				        	WordSearchActivity.getHandler().sendEmptyMessage(6);
							}

							if(cancelled){
								cancelled = false;
								quitting = false;
							}
							
							// Cleared whichever button was used.
							quitting = false;
						transitioning = false;
						animTime = 0;
						active = false;
						started = false;
				}
		// The title sits 10 below the panel top and moves with the slide.
		BitmapCache.drawImageAt(c,  R.drawable.title_wordsearch, 110, (480-panelHeight)/2+10+slideOffset, 105, 50, true);

		String quitText = PackScreen.quitGameText;
		// One specific quit prompt is shown with different wording.
		if(quitText.equalsIgnoreCase("Do you want to quit Current Game?"))
			quitText = "Are you sure, you want to leave?";
        
		// getSelectedValue must return a numeric string, or parseInt throws; values 3 and 4 use
		// the smaller 14-point size.
		if(Integer.parseInt(SettingsMenu.getSelectedValue()) == 3 || Integer.parseInt(SettingsMenu.getSelectedValue()) == 4)
		    messageFont.setTextSize(14);
		else
		    messageFont.setTextSize(16);
        // The message sits 90 below the panel top.
        messageFont.drawText(c, quitText, 160, (480-panelHeight)/2+90+slideOffset);
	}
	
	/**
	 * t goes from -1 to 0 over duration; the result moves from beg to end with a slight overshoot
	 * and keeps moving past end after duration.
	 */
	public float easeOutBack(float time, float beg, float end, float duration){
		float t = time / duration - 1;
		return (end - beg) * (t * t * (2.50158f * t + 1.50158f) + 1) + beg;
	  }
}
