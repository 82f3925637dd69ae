/*
 * Base for screens, which implement five abstract hooks. Static helpers keep one
 * ActivityController and one ShareHelper that every screen uses.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import zenvadex.ActivityController;
import share.ShareHelper;

public abstract class Screen
{
	abstract public void onInit(Context cxt);
	abstract public void onDraw(Canvas c);
	abstract public void loadImages();
	abstract public void onBackPressed();
	abstract public void onTouch(MotionEvent e);
	
	public static ActivityController controller;
	
	/**
	 * Any exception from creating or starting the controller is only printed, so controller may
	 * stay null.
	 */
	public static void initController(Activity activity, String id)
	{
		try
		{
			controller = new ActivityController(activity);
            controller.start(false);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static ActivityController getController() { return controller; }
	
	public static boolean isModernApi() { return Build.VERSION.SDK_INT >= 9; }
		
	public static ShareHelper shareDialog;
	
	/**
	 * Builds the share texts around packName and stores a new ShareHelper in shareDialog,
	 * replacing the one from any earlier call.
	 */
	public static void openShare(Activity activity, 
			Bundle b, 
			String packName, 
			String url)
	{
		String fbTitle = "Playing '" + packName + "'..";
		String message = "Join me playing '" + packName +"', this game is very addictive and interesting. Get it FREE by tapping below link...";

		String altMessage;
		if (GameView.swipeEnabled)
			altMessage = "Join me playing " + packName +", this game is addictive. Get it FREE by tapping below link.";
		else
			altMessage = "Join me playing + #" + packName +", this game is very addictive & interesting. Get it FREE by tapping below link...";
		
	    shareDialog = new ShareHelper(activity, fbTitle, message, 
	    		url, 
	    		true, 
	    		true
	    	);		
	}
}
