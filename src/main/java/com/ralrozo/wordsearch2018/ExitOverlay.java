/*
 * Shows an update prompt as an overlay panel drawn on the game canvas. The constructor loads the
 * art, builds the two buttons, fonts and paints, and starts a background version check whose
 * result callers read through isUpdateAvailable. On its first draw the panel wraps the message and
 * grows to fit. It then eases in, and its buttons are enabled once it settles. A click sets
 * transitioning, so the panel eases out; when it has left, the store page opens or the prompt
 * simply closes, and updateAvailable is cleared either way. onTouch passes touches to the buttons
 * only while active is set.
 */
package com.ralrozo.wordsearch2018;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;

import app.menu.PackScreen;
import ui.transition.PageAnimator;
import ui.transition.PageView;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ExitOverlay {

	public static PageView infoButton;
	public static PageView closeButton;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set by either click; it stops draw from holding animTime at 2, which lets the panel slide
	 * out.
	 */
	static boolean transitioning;
	public static boolean active;
	float animTime;
	/**
	 * Records which button closed the panel; draw acts on it only after the panel has left the
	 * screen.
	 */
	boolean openMarket;
	static boolean closing;
	public Paint backgroundPaint;
	public Paint borderPaint, thinBorderPaint;	
	float panelHeight; 
	boolean started;
	StrokedText messageFont, footerFont;
	/**
	 * Static, so the background thread's result can be read through isUpdateAvailable without an
	 * instance.
	 */
	private static boolean updateAvailable;
	/**
	 * Static and reset by each constructor, so a new overlay rewraps the message and resizes the
	 * panel on its first draw.
	 */
	static boolean layoutDone = false;
	String footerText;
	float lineOffset = 0;
	private int versionCode = 0;
	int lineSpacing = 0;
	List<String> lines = new ArrayList<String>();
	int lineCount = 0;
	
	public ExitOverlay(Context c, float dialogHeight)
	{
		layoutDone = false;

        // Save for later reference
        panelHeight = dialogHeight;
        
        // Set up context
        context = c; 
        
		BitmapCache.loadBitmap(R.drawable.exitbg, 320, dialogHeight, false);
        
        infoButton = new PageView(c, R.drawable.btn_blank_info, 0);
        infoButton.setEnabled(true);
        
        closeButton = new PageView(c, R.drawable.btn_close, 0);
        closeButton.setEnabled(true);
        
	    messageFont =	new StrokedText(c,  "FredokaOne-Regular.ttf" , 16, Color.rgb(255, 255, 255), 
	    	    1, Color.BLACK, 1);
	    messageFont.setStrokeEnabled(true);		
		footerFont = new StrokedText(c,  "Nunito-Bold.ttf" , (float) 15, Color.WHITE, 1, Color.BLACK, 1);
		footerText = PackScreen.updateText;
        
		closeButton.setClickListener(new PageView.OnPageClickListener(){

			@Override
			public void onPageClick(PageView pv) {
				// A plain close: draw clears updateAvailable once the slide-out ends, and nothing
				// else runs.
				closing = true;
				openMarket = false;
				active = false;
				transitioning = true;
				SoundManager.play(R.raw.window_in, 1);
				
			}});
        
        infoButton.setClickListener(new PageView.OnPageClickListener(){

			@Override
			public void onPageClick(PageView pv) {
				// Asks draw to open the store page after the slide-out finishes.
				active = false;
				transitioning = true;
				openMarket = true;
				closing = false;
				SoundManager.play(R.raw.window_in, 1);
			}
        	
        });

        openMarket = false;
        closing=false;
		started = false;
		active = false;
		
		backgroundPaint = new Paint();
		 
		 borderPaint = new Paint();
		 borderPaint.setStyle(Paint.Style.STROKE);
		 borderPaint.setStrokeWidth(BitmapCache.toPixelXFloat(5));
		 borderPaint.setAntiAlias(true);
		 borderPaint.setColor(Color.rgb(255, 242, 0));
		 
		 thinBorderPaint = new Paint();
		 thinBorderPaint.setStyle(Paint.Style.STROKE);
		 thinBorderPaint.setStrokeWidth(BitmapCache.toPixelXFloat(1));
		 thinBorderPaint.setAntiAlias(true);
		 thinBorderPaint.setColor(Color.rgb(255, 242, 0));
		 
		 backgroundPaint.setColor(Color.rgb(52, 55, 105));
		 backgroundPaint.setAlpha(255);
		 // Each new overlay runs the check again, and the check first resets updateAvailable to
		 // false.
		 checkForUpdate(c);
	}
	
	public void drawFooter(Canvas c)
	{
        footerText = PackScreen.updateText;
		// The footer button is 50 design units wider than its text, centred in a 320-wide layout;
		// text 150 wide gives a 200-wide button at x 60.
		float textWidth = BitmapCache.toDesignX(footerFont.measureWidth(footerText));
		float buttonWidth = textWidth + 50;
		float halfTextHeight = BitmapCache.toDesignY(footerFont.measureHeight("A"))/2;
		
		// The panel top is (480-panelHeight)/2, which centres the panel in a 480-high layout, and
		// the footer row sits 42 above its bottom; with panelHeight 200 the top is 140 and footerY
		// is 298.
		int footerY = (int) ((480-panelHeight)/2+panelHeight-42);
		
		// The close button sits 14 above the panel top, at y 126 for a 200-high panel.
		float closeButtonY = (480-panelHeight)/2-14;
		
		closeButton.layoutImage(281,(int) closeButtonY, 32, 32);
        infoButton.setBounds(((int)((320-buttonWidth)/2)), footerY, ((int)buttonWidth), 32);
        infoButton.draw(c);

        // The text baseline is the 32-high button's middle (footerY + 16) plus half a letter
        // height.
        footerFont.drawText(c, footerText, 160, footerY + 16 + halfTextHeight);

	}
	
	public void checkForUpdate(final Context c)
	{
		updateAvailable = false;
		// If the package lookup fails, versionCode stays 0, so any positive online version counts
		// as newer.
		versionCode = 0;
		prefs = c.getSharedPreferences("updatePref", 0);
		prefsEditor = prefs.edit();
		PackageInfo pinfo;
		try {
			pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Reads the latest published version code in the background
		Thread thread = new Thread(new Runnable(){
		    @Override
		    public void run() {
		        HttpURLConnection conn = null;
		        try {
		            URL url = new URL(IGT_Ad_IntsDataHelper.serverUrl("https://games.example/apps/android/gamever.php?src=wordsearch"));
		            conn = (HttpURLConnection)url.openConnection();
		            BufferedReader in = new BufferedReader( new InputStreamReader( conn.getInputStream()));
		            String inputLine="";
		            String str="";
		            while ((inputLine = in.readLine()) != null) 
		            {
		            	str += inputLine;
		            }
		            // Only the first space-separated token of the reply is read; a non-numeric
		            // token throws, and the catch drops the check.
		            String [] tokens = str.split(" ");
		            int onlineVersion = Integer.parseInt(tokens[0]);
		            if(versionCode < onlineVersion){
		            	// updateShown allows one offer while the installed version stays behind;
		            	// it is cleared only when a check finds the installed version current.
		            	if(prefs.getBoolean("updateShown", false) == false)
		            	{
		            		updateAvailable = true;
		            		prefsEditor.putBoolean("updateShown", true).commit();
		            	}
		            }
		            else
		            	prefsEditor.putBoolean("updateShown", false).commit();
		        }
		        catch(Exception ex)
		        {
		        	// A failed check is ignored
		        }
		        finally
		        {
		        	// Closes the socket and the reader's stream, whether the check succeeded or not.
		        	if (conn != null)
		        		conn.disconnect();
		        }
		    }
		});
		thread.start();
	}
	
	/**
	 * Greedy wrap: each word is measured with its trailing space in design units, and a word that
	 * would pass maxWidth starts a new line. Words of 80, 70 and 90 with maxWidth 200 give lines
	 * of 150 and 90. A first word wider than maxWidth yields an empty first line.
	 */
	private List<String> wrapText(String txt, float maxWidth, StrokedText font) {
		String [] words = txt.split(" ");
		List <String>wrapped = new ArrayList<String>();
		float currentWidth = 0;
		String currentLine = "";
		for(int i = 0; i < words.length; i++)
		{
			float wp = BitmapCache.toDesignX(font.measureWidth(words[i]+" "));
			currentWidth += wp;
			if(currentWidth > maxWidth)
			{
				wrapped.add(currentLine.trim());
				currentLine = "";
				currentWidth = wp;
			}
			currentLine += words[i]+" ";
		}
		wrapped.add(currentLine.trim());
		return wrapped;
	}
	
	public static boolean isUpdateAvailable()
	{
		return updateAvailable;
	}
	/**
	 * Returns true for every event, so the overlay takes all touches, even while its buttons are
	 * inactive.
	 */
	public boolean onTouch(MotionEvent event)
	{
		if(active)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				infoButton.onTouch((int)event.getX(), (int)event.getY(), 6);
				closeButton.onTouch((int)event.getX(), (int)event.getY(), 6);
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				infoButton.onTouch((int)event.getX(), (int)event.getY(), 5);
				closeButton.onTouch((int)event.getX(), (int)event.getY(), 5);
			}
		}
		return true;
	}
	
	public void draw(Canvas c) {
		
		// Runs once per instance: wraps the message to 200 design units and plays the opening
		// sound. It adds a letter height plus 8 for each line after the first, so three lines of
		// height 20 grow the panel by 56.
		if(!layoutDone)
		{
			lineCount = 0;
			lines = wrapText(PackScreen.updateAvailText, 200, messageFont);
			lineCount = lines.size();
			SoundManager.play(R.raw.window_in, 1);
			layoutDone = true;

			// Expand dialog's height if too many lines
			lineSpacing = 8;
			float extraHeight =0;
			if(lineCount>1){
				extraHeight = (lineCount-1)*(BitmapCache.toDesignY(messageFont.measureHeight("A")) + lineSpacing);
				panelHeight+=extraHeight;
			}
		}				
		
				// started is cleared when the slide-out completes, so the next draw restarts the
				// slide-in from animTime 0.
				if(!started){
					animTime = 0;
					transitioning = false;
					started = true;
				}

				c.drawColor(Color.argb(120,0,0,0));
	    		// animTime 0 places the panel 480 below rest and animTime 2 places it at rest, with a
	    		// slight overshoot before settling.
	    		float slideOffset = easeOutBack(animTime, 480, 0, 2); 

		        // animTime rises by 1 per 350 of frame delta, so the slide-in takes 700.
		        animTime+=PageAnimator.getFrameDelta()/350f;
		        BitmapCache.drawImageAt(c,  R.drawable.nine_patch, 15, (480-panelHeight)/2+slideOffset,  290, panelHeight, true);
	    		
				// Buttons draw and accept touches only after the slide-in. A click sets
				// transitioning, which stops this clamp. animTime then passes 2 and the panel
				// slides upward.
				if(animTime>=2 && !transitioning){
					active = true;
					animTime= 2;

					closeButton.draw(c);
					drawFooter(c);
				}
				
			      
					// Once the panel has risen twice its own height above rest, the state resets
					// and the chosen action runs.
					if(slideOffset <= -(panelHeight*2)) {
						transitioning = false;
						animTime = 0;
						active = false;
						started = false;
						if(openMarket){
							openMarket = false;
					        try {
					        	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName())));
					        } catch (ActivityNotFoundException e) {
					        	// No store app on the device: nothing opens and the prompt still closes.
					        }
							// Cleared even when no store app opened, so the prompt does not
							// return.
							updateAvailable = false;
						}
						if(closing)
						{
							closing=  false;
							updateAvailable = false;
						}
				}
				
				// Lines start 30 below the panel top, each one letter height plus lineSpacing
				// lower, and move with slideOffset.
				for(int i = 0; i < lineCount; i++)
				{
					lineOffset = i*(lineSpacing + BitmapCache.toDesignY(messageFont.measureHeight("A")));
					messageFont.drawText(c, lines.get(i), 160, (480-panelHeight)/2+30+slideOffset+lineOffset);
				}
	}
	
	/**
	 * t runs from -1 at time 0 to 0 at duration. The cubic is 0 at t=-1 and 1 at t=0, so the
	 * result moves from beg to end and overshoots past end in between. Past duration, t turns
	 * positive and the result keeps moving beyond end; draw uses this for the exit.
	 */
	public float easeOutBack(float time, float beg, float end, float duration){
		float t = time / duration - 1;
		return (end - beg) * (t * t * (2.50158f * t + 1.50158f) + 1) + beg;
	}
}
