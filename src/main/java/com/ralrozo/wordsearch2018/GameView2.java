/*
 * Wraps one WordSearchView as a Screen and forwards drawing, back presses, touches, init and image
 * loading to it. start recycles the renderer's images and onInit resets its level. The renderer is
 * built in the constructor, so every forward relies on it.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.menu.Screen;

public class GameView2 extends Screen
{
	
	public boolean enabled;

	WordSearchView renderer;

	GameView2(Context c)
	{
		renderer = new WordSearchView(c);
	}
	
	@Override
	public void onDraw(Canvas c)
	{
		renderer.drawFrame(c);
	}
	
	@Override
	public void onBackPressed()
	{
		renderer.onBackPressed();
	}
	
	
	public void start()
	{
		renderer.recycleImages();
	}
	
	WordSearchView getRenderer()
	{
		if(renderer != null)
			return renderer;
		else
			return null;
	}
	
	@Override
	public void onTouch(MotionEvent ev)
	{
		renderer.onTouch(ev);
	}	
	
	@Override
	public void onInit(Context ct)
	{
		renderer.resetLevel(ct);
	}
	
	@Override
	public void loadImages()
	{
		renderer.loadImages();
	}
	
}
