/*
 * Runs the rate-the-app prompt: a static scheduler decides from stored preferences when it is due,
 * and an instance draws a panel that slides up, takes a one-to-five star tap and slides out again.
 * The constructor, shouldShowRateIt and closeRateDialog share static flags with the per-frame draw
 * and touch methods, so the host builds the dialog, calls draw every frame and forwards touches to
 * onTouch. Four or more stars lead to a thanks panel or the store page, and fewer open an email
 * screen. The choice is acted on only after the panel has left the screen.
 */
package com.ralrozo.wordsearch2018;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.menu.PackScreen;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.PageAnimator;
import ui.transition.PageView;

public class RateItDialog
{

	List<String> textLines = new ArrayList<String>();

	private int lineGap = 0;
	
	/**
	 * Current panel height in design units; drawAlert grows it per extra wrapped line and resets
	 * it to baseHeight after each slide-out.
	 */
	private float dialogHeight;
	private float baseHeight = 0;
	private float lineOffset = 0;
	private int lineCount = 0;
	private float animTime;
	private float offsetY;
	private boolean animStarted;
	/**
	 * 1 to 5 after a star tap and 0 otherwise; also read by the filled-star overlay in drawAlert.
	 */
	private int starsSelected  = 0;
	Context context;
	private PageView[] starButtons;
	private PageView closeButton;
	/**
	 * Static so closeRateDialog can dismiss without an instance; touchEnabled gates onStarTouch
	 * and is set only while the panel rests.
	 */
	private static boolean alertHidden, touchEnabled;
	private static boolean textLaidOut;
	private static boolean dismissPending;

	StrokedText textPaint;
	Paint strokePaint;
	private static long lastTimeShown;

	/**
	 * Times the prompt was scheduled; loaded by the constructor, so shouldShowRateIt sees 0 until
	 * an instance exists.
	 */
	private static int rateCount;

	/**
	 * Set by the star timer; tells drawAlert to act on starsSelected once the panel has slid out.
	 */
	private static boolean pendingAfterClose;

	public static boolean showRateItAlert;

	private static boolean firstShowPending;
	
	static boolean showStarAlert;
	static boolean showThanksAlert;
	static boolean rateItClickedSaved;
	static boolean rateItClicked;
	static boolean playStoreClicked;
	
	
	RateDialog thanksPanel;
	
	/**
	 * Returns true and sets showRateItAlert when the prompt is due; returns false for good once
	 * both clicks are recorded or rateCount passes 13.
	 */
	public static boolean shouldShowRateIt()
	{
		if (rateItClicked && playStoreClicked)
		{
			return false;
		}
		if (firstShowPending)
		{
			firstShowPending = false;
			
			// Record when the rate it dialog was shown.
			GameView.igtPreference.setLong("rate_it_last_time_shown", System.currentTimeMillis(), true);
			
			showRateItAlert = true;
			
			return true;
		}
		else if (rateCount<=13)
		{
			// Days to wait before showing the dialog again, depending on how often it was shown.
			int daysToWait = 14;
			// Counts 0-3 wait 2 days, 4-6 wait 7, 7-9 wait 3, and 10-13 keep the default 14. E.g.
			// count 5 with 8 days elapsed: 8 is at least 7, so it shows and the count becomes 6.
			switch (rateCount)
			{
			case 0:
			case 1:
			case 2:
			case 3:
				daysToWait=2;
				break;
			case 4:
			case 5:
			case 6:
				daysToWait=7;
				break;
			case 7:
			case 8:
			case 9:
				daysToWait=3;
				break;
			}
			
			
			lastTimeShown = GameView.igtPreference.getLong("rate_it_last_time_shown", 0L, false);
			if (lastTimeShown==0)
			{
				// Nothing stored yet, so start counting from now.
				lastTimeShown=System.currentTimeMillis();
				GameView.igtPreference.setLong("rate_it_last_time_shown", lastTimeShown, true);
			}
			
			// Right after a fresh timestamp this is about 0, so a call with nothing stored returns
			// false.
			long elapsedMillis = System.currentTimeMillis()-lastTimeShown;
			
			if (elapsedMillis >= daysToWait*86400000L) // 86400000 ms = 1 day
			{
				// Bumped before saving so the next call uses the next wait; both writes pass false
				// and are committed together by commitEditor.
				rateCount++;
				GameView.igtPreference.setLong("rate_it_last_time_shown", System.currentTimeMillis(), false);
				GameView.igtPreference.setInt("rate_it_count", rateCount, false);
				GameView.igtPreference.commitEditor();
				showRateItAlert = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Dismisses whichever panel is up: the thanks panel through RateDialog's static flags, the
	 * star panel the same way its close button does.
	 */
	public static void closeRateDialog()
	{
		if(showThanksAlert)
		{
			RateDialog.buttonsActive = false;
			RateDialog.dismissed = true;
			RateDialog.closeRequested = true;
		}
		else if(showStarAlert)
		{
			touchEnabled = false;
			alertHidden = true;
			dismissPending = true;
		}
	}
	/**
	 * Loads the stored rating state and picks a panel: no rating shows stars, a rating without a
	 * store click shows thanks, both clicked shows neither.
	 */
	public RateItDialog(Context cntx, float height)
	{
		context = cntx;
		dialogHeight = height;
		baseHeight = dialogHeight;
		textLaidOut = false;
		lineCount = 0;
		dismissPending = false;
		showRateItAlert=false;
		rateItClicked = GameView.igtPreference.getBoolean("rate_it_clicked", false, false);
		rateCount = GameView.igtPreference.getInt("rate_it_count", 0, false);
		lastTimeShown =GameView.igtPreference.getLong("rate_it_last_time_shown", 0L, false);
				
		textLines = new ArrayList<String>();
		
		thanksPanel = new RateDialog(cntx,dialogHeight+25);
		showStarAlert = true;
		showThanksAlert =false;
		playStoreClicked=GameView.igtPreference.getBoolean("rate_it_playstore_clicked", false, false);
		
		// Copy the Play Store click flag into the shared preferences once.
		if(!PackScreen.prefs.getBoolean("click_stored", false)){
			PackScreen.prefsEditor2.putBoolean("rate_it_playstore_clicked_stored", playStoreClicked);
			PackScreen.prefsEditor2.putBoolean("click_stored",true);
			PackScreen.prefsEditor2.commit();
		}
		// From here the PackScreen.prefs copy wins, so a store click must update that key too, as
		// drawAlert does.
		playStoreClicked=PackScreen.prefs.getBoolean("rate_it_playstore_clicked_stored", false);
		
		rateItClickedSaved = rateItClicked;
		
		new StrokedText(context, "Aclonica.ttf", 13, Color.rgb(255, 255, 255), 2f, Color.rgb(0, 0, 0), 1);
		new StrokedText(context, "Aclonica.ttf", 11, Color.rgb(255, 255, 255), 2f, Color.rgb(0, 0, 0), 1);
		textPaint = new StrokedText(context, "Aclonica.ttf", 13, Color.rgb(255, 255, 255), 2f, Color.argb(255,0,0,0), 1);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(BitmapCache.toPixelXFloat(2));
		strokePaint.setAntiAlias(true);
		
		
		if(rateItClicked){
			showStarAlert=false;
			if(playStoreClicked){
				showThanksAlert = false;
			}
			else{
				showThanksAlert = true;
			}
		}
		else{
			showStarAlert=true;
			showThanksAlert = false;
		}
		
		System.out.println("outsbool bthanksalert = "+showThanksAlert+"--bstarAlert = "+showStarAlert+"--starrateclicked = "+rateItClicked+"--ThanksrateClick = "+playStoreClicked);
		initButtons();
	}

	/**
	 * Builds the close button and five gray stars 30 apart at x 90, 120, 150, 180 and 210, then
	 * lets the thanks panel build its buttons.
	 */
	public void initButtons()
	{ 
		
		closeButton = new PageView(context, R.drawable.btn_close, 0);
		closeButton.setEnabled(true);
		closeButton.startAnimation(PageAnimator.Direction.ZOOM_IN);
		closeButton.setClickListener(new PageView.OnPageClickListener() 
    	{
    			@Override
    			public void onPageClick(PageView button)
    			{
    				// Close only flags a dismissal; drawAlert lets the panel slide out, then
    				// clears showRateItAlert.
    				touchEnabled = false;
    				alertHidden = true;
    				dismissPending = true;
    			}
    		});
    	
    		
		starButtons = new PageView[5];
		for (int i=0; i<5; i++)
		{
			starButtons[i] = new PageView(context, R.drawable.star_gray, 0);
			
			starButtons[i].setBounds(90+(i*30), 320, 20, 20);
			starButtons[i].setEnabled(true);
		}
		for (int i=0; i<5; i++)
		{
			// Copied to a final local so each listener keeps its own index.
			final int buttonIndex = i; 
			starButtons[i].setClickListener(new PageView.OnPageClickListener() 
			{
	 			@Override
	 			public void onPageClick(PageView button)
	 			{
     
	 				touchEnabled = false;
	 				// Stored 1-based, so the first star gives 1.
	 				starsSelected = buttonIndex + 1;

					// Close the dialog a second after a star was picked.
					new Timer().schedule(new TimerTask()
					{          
						@Override
						public void run()
						{
							// Runs on the Timer's thread and only sets static flags, which
							// drawAlert picks up on a later frame.
							alertHidden = true;
							pendingAfterClose = true;
						}
					}, 1000);

	 			}
			});
		}
		
		for (int i=0; i<5; i++)
		{
			// drawAlert recomputes this y every frame with the slide offset added.
			starButtons[i].setBounds(90+(i*30), (int)((480+dialogHeight)/2.0f-40), 20, 20);
			starButtons[i].setEnabled(true);
		}
		
		thanksPanel.initButtons();
		
		System.out.println("outsbool bshowrateitalert = "+showRateItAlert);
		    
		
	}

	/**
	 * Greedy wrap: sums each word's width plus a space in design units and starts a new line,
	 * seeded with that word's width, when the sum passes width. E.g. widths 100, 90, 80 with width
	 * 240: 190 fits, 270 does not, giving two lines. A first word wider than width yields an empty
	 * first line.
	 */
	private List<String> wrapText(String text, float width, StrokedText paint)
	{
		String[] words = text.split(" ");
		List<String> stringList = new ArrayList<String>();
		float lineWidth = 0;
		String currentLine = "";
		float wordWidth;
		for (int i = 0; i < words.length; i++)
		{
			wordWidth =  BitmapCache.toDesignX(paint.measureWidth(words[i] + " "));
			lineWidth += wordWidth;
			if (lineWidth > width)
			{
				stringList.add(currentLine.trim());
				currentLine="";
				lineWidth = wordWidth;
			}
			currentLine = currentLine + words[i] + " ";
		}
		// The last line is always added, so empty text gives one empty line.
		stringList.add(currentLine.trim());
		return stringList;
	}

	
	/**
	 * Forwards taps to the close button and all five stars while touchEnabled, passing 6 on press
	 * and 5 on release; always consumes the event.
	 */
	public boolean onStarTouch(MotionEvent event) {
		if (touchEnabled)
		{
			
			if (event.getAction()==MotionEvent.ACTION_DOWN)
			{
				closeButton.onTouch((int)event.getX(), (int)event.getY(), 6);
				for (int i=0; i<5; i++)
				{
					starButtons[i].onTouch((int)event.getX(), (int)event.getY(), 6);
				}
				
			}
			if (event.getAction()==MotionEvent.ACTION_UP)
			{
				closeButton.onTouch((int) event.getX(), (int)event.getY(), 5);
				for (int i=0; i<5; i++)
				{
					starButtons[i].onTouch((int) event.getX(), (int)event.getY(), 5);
				}
			}
			
	
		}
		
		return true;
	}

	/**
	 * The star panel takes precedence over the thanks panel.
	 */
	public boolean onTouch(MotionEvent event)
	{
		if(showStarAlert){ 
			onStarTouch(event);
		}
		else if(showThanksAlert){
			thanksPanel.onTouch(event);
		}
		return true;
	}

	public void drawAlert(Canvas canvas){
	
		canvas.drawColor(Color.argb(180, 0, 0, 0));
		
		// Layout runs once per show; textLaidOut is static and is cleared when the dialog has slid
		// out. The height grows by one text line and gap per extra wrapped line.
		if (!textLaidOut)
		{
			textLines.clear();
			lineCount = 0;
			textLines = wrapText(PackScreen.rateExpText, 240, textPaint);
			
			lineCount = textLines.size();
			textLaidOut = true;
			lineGap = 6;
			if(lineCount>1){	
				// E.g. three lines add twice the height of "A" plus 6.
				dialogHeight += (lineCount-1)*(BitmapCache.toDesignY(textPaint.measureHeight("A"))+lineGap);
			}
		}

		// Sits 32 above the panel's top edge and does not follow the slide offset.
		closeButton.layoutImage(256, (int)((480-dialogHeight)/2.0f-32), 32, 32);

		
		// First frame of a show: restart the slide from below.
		if (!animStarted){
			animTime=0;
			alertHidden = false;
			animStarted = true;
		}
		
		// At animTime 0 this gives 680, below the screen; clamped at 2.0, ts is -0.2 and the
		// offset is about -27.2, so the panel rests that far above centre. After dismissal time
		// keeps growing and the offset keeps falling.
		offsetY = easeOutBack(animTime, 480+200, 0, 2.5f);
		animTime += PageAnimator.getFrameDelta()/(float)350;
		
		BitmapCache.drawImageAt(canvas, R.drawable.nine_patch, 40, offsetY+(480-dialogHeight)/2.0f, 240, dialogHeight, true);
		for (int i=0; i<5; i++)
		{
			starButtons[i].setBounds(90+(i*30), (int)((480+dialogHeight)/2.0f-40+offsetY), 20, 20);
			starButtons[i].draw(canvas);
		}

		// Once alertHidden is set, animTime is no longer clamped, so the slide-out starts and the
		// close button disappears.
		if (animTime >= 2.0f && !alertHidden){
			touchEnabled = true;
			animTime = 2.0f;
			closeButton.draw(canvas);
			
		}
		
		// The dialog has slid out of view.
		if (offsetY<=-320){
			// Handled on the frame the panel passes -320, after which all state resets for the
			// next show.
			if (dismissPending){
				dismissPending = false;
				showRateItAlert=false;
			}
			else if (pendingAfterClose){
				pendingAfterClose = false;
				
				if (starsSelected>3)
				{
					// remoteVersion 1 shows the thanks panel instead of going straight to the
					// store.
					if(WordSearchActivity.remoteVersion == 1){
						
						rateItClicked = true;
						GameView.igtPreference.setBoolean("rate_it_clicked",rateItClicked,true);
						showStarAlert = false;
						showThanksAlert = true;
					}
					else{
						// Both clicks are recorded in both preference stores, so shouldShowRateIt
						// returns false from now on.
						rateItClicked = true;
						GameView.igtPreference.setBoolean("rate_it_clicked", rateItClicked, true);
						GameView.igtPreference.setBoolean("rate_it_playstore_clicked", true, true);
						PackScreen.prefsEditor2.putBoolean("rate_it_playstore_clicked_stored", true);
						PackScreen.prefsEditor2.putBoolean("click_stored",true);
						PackScreen.prefsEditor2.commit();
						playStoreClicked = true;
						showStarAlert = false;
						showThanksAlert = false;
						showRateItAlert = false;
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
						try {
							context.startActivity(browserIntent);
						} catch (ActivityNotFoundException e) {
							// No store app on the device: nothing opens and the dialog still closes.
						}
					}
				}
				else
				{
					// One to three stars open SendEmailActivity with the count as a string extra,
					// e.g. "2".
					showRateItAlert=false;
					Intent SendPoorRating = new Intent(context, SendEmailActivity.class);
					System.out.println("+++++OnCreate RATE ");
					SendPoorRating.putExtra("stars", "" + starsSelected);
					context.startActivity(SendPoorRating);
				}
			}
			
			// starsSelected is cleared before the overlay below, so no filled stars draw on this
			// frame.
			starsSelected = 0;
			dialogHeight = baseHeight;
			textLaidOut = false;
			alertHidden = false;
			animTime = 0;
			touchEnabled = false;
			animStarted = false;
		}

		if (starsSelected != 0)
		{
			// Filled star i lands at 60 + 30i, i.e. 90, 120 and so on, the same x as gray star
			// i-1.
			for (int i=1; i<=starsSelected; i++)
			{
				BitmapCache.drawImageAt(canvas, R.drawable.level_star, 60 + (i*30), (int)((480+dialogHeight)/2.0f-40+offsetY), 20, 20,false);
			}
		}

		for (int i=0; i<lineCount; i++)
		{
			lineOffset = i * (lineGap + BitmapCache.toDesignY(textPaint.measureHeight("A")));
			
			// x 160 is the middle of the panel, which spans 40 to 280.
			textPaint.drawText(canvas, textLines.get(i), 160, (480-dialogHeight)/2.0f+40+offsetY+lineOffset);
			
			
		}
		
	
	}
	/**
	 * Per-frame entry point; draws the thanks panel and/or the star panel as the static flags say.
	 */
	public void draw(Canvas canvas){
		System.out.println("Alert Thanks "+showThanksAlert+" Star "+showStarAlert);
		if(showThanksAlert){ 
			thanksPanel.draw(canvas);
		}
		if(showStarAlert) {
			drawAlert(canvas);
		}
		
	}
	// Back-type easing curve used for the slide animation.
	public float easeOutBack(float t,float b , float c, float d) {
		// As t goes from 0 to d, ts goes from -1 to 0 and the result from b to c; the bracket
		// exceeds 1 on the way, e.g. 1.04 at ts -0.2, so it overshoots c.
		float ts=t/d-1;
		return (c-b)*(ts*ts*(2.50158f*ts + 1.50158f) + 1)+b;
	}

}
