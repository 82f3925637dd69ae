package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import app.menu.BlinkingText;
import app.menu.Screen;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;

public class TitleScreen{

	BlinkingText title;
	public static boolean pendingTap;
	
	public TitleScreen(Context context, float sf)
	{
		// The result is discarded; only the constructor runs.
		new StrokedText(context, "Aclonica.ttf", 12, 
				Color.rgb(255, 255, 255), 2, Color.BLACK,
				1);
		title = new BlinkingText(context, "Aclonica.ttf", 17,
				Color.rgb(10, 200, 200), 2,
				Color.argb(255, 0, 0, 0),
				1);
		title.setBlink(Color.rgb(255, 232, 15), Color.rgb(222, 180, 150), 350L);
	}
	// The free-life offer while out of lives: the screen is dimmed and the title blinks.
	public void draw(Canvas canvas)
	{
		canvas.drawColor(Color.argb(200, 0, 0, 0));
		title.drawBlinking(canvas, BitmapCache.getContext().getString(R.string.txt_FreeLife), 160, 240);
	}
	public boolean onTouch(MotionEvent event)
	{
		// Clears any pending tap; every event is reported as handled. A tap plays the reward video.
		if(pendingTap)
			pendingTap = false;
		if(event.getAction() == MotionEvent.ACTION_UP)
			Screen.getController().onWatchAdClicked();
		return true;
	}
}
