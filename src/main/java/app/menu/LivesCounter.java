package app.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;
import com.talrolin.slib.IGT_InappItems;

import ui.transition.Bounds;

public class LivesCounter 
{
	public static int livesMode = 1;
	public static int maxLives;
	public static IGT_InappItems inAppItems;
	
	Bounds heartSprite = new Bounds();
	Bounds iconSprite;
	
	public static long lastLifeTime;
	StrokedText titleText;
	
	float countX, countY, timerY, textX;
	StrokedText countText;
	public static long regenDuration;
	
	public LivesCounter(Context cxt)
	{
		// Lives are in-app item 20. A first start stores a full count; later starts keep the
		// stored one. The regen timer shows regenDuration (30 minutes) counted from the last life
		// spent from full.
		inAppItems = new IGT_InappItems(cxt);
		maxLives = 5;
		regenDuration = 30 * 60 * 1000;
		inAppItems.addInappItem(20, maxLives);
		inAppItems.commitAllInAppItems();

		new Bounds();
		new Bounds();
		iconSprite = new Bounds();
		new Bounds();
									
		// The lives font; the pack-screen config may replace either text with its own style.
		countText = new StrokedText(cxt, "Nunito-Bold.ttf", 20, Color.rgb(255, 255, 0), 1.5f, Color.BLACK, 1);		
		titleText = new StrokedText(cxt, "Nunito-Bold.ttf", 20, Color.rgb(255, 255, 0), 1.5f, Color.BLACK, 1);
	}
	
	/**
	 * Refuses the whole amount if it would go below zero. The regen clock starts only when the
	 * count lands exactly on maxLives - 1, so losing two lives from full does not start it.
	 */
	public static void consumeLife(int n)
	{		
		if (currentLives() - n < 0) {
			
			return;
		}
		
		inAppItems.addInAppItemCount(20, -n);
		if (currentLives() == maxLives - 1) {
			lastLifeTime = System.currentTimeMillis();
			PackScreen.gamePrefs.setDouble(130, lastLifeTime, true);
		}
	}
	
	public static int currentLives() { return inAppItems.getRemainingInAppCount(20); }
	
	public void drawLives(Canvas c)
	{
		long time = 0;
		
		if (currentLives() != maxLives) {
			// regenDuration is in milliseconds. The remainder is clamped at 0 and shown as mm:ss,
			// so 125 s shows " 02:05".
			time = regenDuration - (long)(System.currentTimeMillis() - PackScreen.gamePrefs.getDouble(130, 0.0, true));
			time /= 1000;					
		}
		
		if (time < 0) {
			time = 0;			
			// The clock has run out: the lives are back to full (lives won above full are kept).
			if (currentLives() < maxLives)
				inAppItems.addInAppItemCount(20, maxLives - currentLives());
		}

		float cy = countY + BitmapCache.toDesignY(GameView.getLivesCounter().countText.measureHeight(currentLives() + "")) / 2.0f;
		if (PackScreen.lifeInFlight) {
			countText.drawText(c, (currentLives() - 1) + "", countX, cy);
		}
		else {
			countText.drawText(c, currentLives() + "", countX, cy);
		}

		if (currentLives() < maxLives)
			titleText.drawText(c, String.format(" %02d:%02d", time / 60, time % 60), textX, timerY);
		else
			titleText.drawText(c, "Lives", textX, timerY);
	}
	
	/**
	 * A BounceScroller must be built first, or particles still holds nulls.
	 */
	static public void resetParticles(boolean swap)
	{
		for (int i=0; i<4; i++)
			BounceScroller.particles[i].update(200);
	}
	
	public void loadImages()
	{
		BitmapCache.loadBitmap(iconSprite.left, 240, 80, false);
		
		BitmapCache.loadBitmap(heartSprite.left, heartSprite.bottom, heartSprite.padding, false);
	}
}
