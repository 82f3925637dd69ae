/*
 * Caches one nine-patch drawable per resource id and draws it scaled to the screen. load must run
 * before draw for an id, since draw looks the drawable up without loading it.
 */
package com.ralrozo.commonlibrary;

import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

import java.util.HashMap;

public class NinePatchCache {
	private static HashMap<Integer,NinePatchDrawable> drawables=new HashMap<Integer,NinePatchDrawable>();
	
	public static void load(int resourceId) {
		// Repeat loads of an id keep the first drawable.
		if (!drawables.containsKey(resourceId)) {
			NinePatchDrawable drawable=(NinePatchDrawable)BitmapCache.getContext().getResources().getDrawable(resourceId);
			drawables.put(resourceId,drawable);
		}
	}
	
	public static void draw(Canvas canvas,int resourceId,float x,float y,float width,float height) {
		float left,top,fullWidth,fullHeight;
		
		left=BitmapCache.toPixelX(x);
		top=BitmapCache.toPixelY(y);
		fullWidth=BitmapCache.toPixelX(width);
		fullHeight=BitmapCache.toPixelY(height);
		
		NinePatchDrawable npd=drawables.get(resourceId);
		// The cached drawable is shared, so its bounds are reset on every draw.
		npd.setBounds(Math.round(left), Math.round(top), Math.round(left+fullWidth), Math.round(top+fullHeight));
		npd.draw(canvas);
		
		
	}
}
