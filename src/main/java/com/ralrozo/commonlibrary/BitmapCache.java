/*
 * Keeps decoded bitmaps in a static map keyed by resource id and draws them into a Canvas, mapping
 * a fixed 320x480 design space onto the real screen size. init must run first, because it creates
 * the maps, scratch rectangles and paints, sets the memory budget and pixel buffer, and loads the
 * placeholder image. loadBitmap and its variants size a resource with fitSize and decode it with
 * decodeBitmap, then record estimated and actual byte counts that release and recycleAll later
 * undo. Each draw method looks the id up and, when nothing is loaded, draws the placeholder
 * instead. The synchronized draw methods share one srcRect and dstRect.
 */
package com.ralrozo.commonlibrary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.HashMap;

public class BitmapCache {

	/**
	 * Resource id to decoded bitmap; a null lookup is how every draw method detects an id that was
	 * never loaded or was released.
	 */
	private static HashMap<Integer, Bitmap> bitmaps;
	/**
	 * Set to true for each bitmap stored by loadBitmapScaled; drawImageAt and drawImagePaint take
	 * the unscaled near-1:1 shortcut only when it is true.
	 */
	protected static HashMap<Integer, Boolean> tileFlags;

	protected static Resources resources;

	/**
	 * Scratch source and destination rectangles, overwritten by each draw call instead of
	 * allocating new ones per frame.
	 */
	private static Rect srcRect;
	private static RectF dstRect;

	protected static Paint filteredPaint;
	protected static Paint unfilteredPaint;

	public static int screenWidth;
	public static int screenHeight;

	static Context context;

	/**
	 * Scratch pixels for the pixel-buffer decode path; its length also caps the sample size chosen
	 * in calculateSampleSize.
	 */
	static int pixelBuffer[];
	/**
	 * Maximum heap in megabytes, as reported by Runtime.maxMemory.
	 */
	static float maxMemoryMb;
	private static float scaleFactor;
	private static float cacheBudget;
	/**
	 * cacheBudget divided by scaleFactor; fitSize compares a design-to-pixel area ratio against
	 * it.
	 */
	private static float maxPixels;
	/**
	 * estimatedBytes is built from design-unit target sizes and actualBytes from decoded pixel
	 * sizes; both grow on load and shrink on release.
	 */
	public static long estimatedBytes;
	public static long actualBytes;
	private static boolean pixelBufferEnabled;

	/**
	 * Per id, the {estimated, actual} byte pair added on load, kept so release can subtract
	 * exactly what was added.
	 */
	protected static HashMap<Integer, long[]> sizesByImage;
	/**
	 * Filtering, anti-aliased, dithered paint used only when decodeBitmap redraws a bitmap at a
	 * new size.
	 */
	private static Paint bitmapPaint;

	private static Bitmap missingImage;

	/**
	 * All other methods depend on state created here. screenWidth, screenHeight and
	 * pixelBufferEnabled are assigned before initMemory because initMemory reads all three.
	 */
	public static void init(Context context, int screenWidth, int screenHeight,
			int missingImageId, float scaleFactor, boolean pixelBufferEnabled) {
		BitmapCache.context = context;
		BitmapCache.pixelBufferEnabled = pixelBufferEnabled;
		BitmapCache.screenWidth = screenWidth;
		BitmapCache.screenHeight = screenHeight;
		BitmapCache.bitmaps = new HashMap<Integer, Bitmap>();
		BitmapCache.tileFlags = new HashMap<Integer, Boolean>();
		resources = context.getResources();
		srcRect = new Rect();
		dstRect = new RectF();
		filteredPaint = new Paint();
		filteredPaint.setFilterBitmap(true);
		unfilteredPaint = new Paint();
		unfilteredPaint.setFilterBitmap(false);
		sizesByImage = new HashMap<Integer, long[]>();
		// Needs screenWidth, screenHeight and pixelBufferEnabled already set; it sizes the budget
		// and the pixel buffer from them.
		initMemory(scaleFactor);
		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		// Must follow the resources assignment, since the placeholder is decoded from it.
		loadMissingImage(missingImageId);
		MessageBanner.init(context);
	}

	/**
	 * Recycles and forgets one bitmap and removes its recorded sizes from the running totals; an
	 * id that is not loaded leaves everything unchanged.
	 */
	public static void release(int imageId) {
		if (bitmaps.get(imageId) != null) {
			bitmaps.get(imageId).recycle();
			bitmaps.remove(imageId);

			if (sizesByImage.containsKey(imageId)) {
				estimatedBytes -= sizesByImage.get(imageId)[0];
				actualBytes -= sizesByImage.get(imageId)[1];
			}
		}
	}

	/**
	 * Unlike the other draw methods, x, y, width and height are screen pixels here; only the
	 * placeholder path converts them to design units, because drawMissingImage converts back to
	 * pixels.
	 */
	public static synchronized void drawImage(Canvas canvas, int imageId,
			float x, float y, float width, float height, boolean filtered) {
		Bitmap bitmap = bitmaps.get(imageId);
		if (bitmap == null) {
			drawMissingImage(imageId, canvas, toDesignX(x), toDesignY(y));
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// if the given destination - pixel-wise - is a nearly 1-to-1 mapping,
		// forget about scaling destination
		if (isNearPointWithin(bitmapWidth, bitmapHeight, width, height)) {
			// Within one pixel of the bitmap's own size, it is drawn unscaled at x, y, which
			// avoids resampling; for example, a 100x150 bitmap asked for at 100.6x149.5 takes this
			// branch.
			canvas.drawBitmap(bitmap, x, y, unfilteredPaint);
		} else {
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;
			// The destination corners are rounded to whole pixels.
			dstRect.set(Math.round(x), Math.round(y), Math.round(x + width),
					Math.round(y + height));
			if (filtered)
				canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
			else
				canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
		}
	}

	/**
	 * Scales from the 320-unit design width to screenWidth and adds 0.5 before the int cast, so
	 * non-negative results round to nearest: with screenWidth 720, x 160 gives 360.5, which
	 * becomes 360.
	 */
	public static int toPixelX(float x) {
		return (int) ((x / BitmapCache.getDesignWidth()) * BitmapCache.screenWidth + 0.5f);
	}

	/**
	 * Unrounded variant, used for sub-pixel destination rectangles.
	 */
	public static float toPixelXFloat(float x) {
		return ((x / BitmapCache.getDesignWidth()) * BitmapCache.screenWidth);
	}
	
	public static int toPixelY(float y) {
		return (int) ((y / BitmapCache.getDesignHeight()) * BitmapCache.screenHeight + 0.5f);
	}
	
	public static float toPixelYFloat(float y) {
		return ((y / BitmapCache.getDesignHeight()) * BitmapCache.screenHeight);
	}	

	public static int getScreenHeight() {
		return BitmapCache.screenHeight;
	}

	public static int getScreenWidth() {
		return BitmapCache.screenWidth;
	}
	
	/**
	 * Inverse of toPixelXFloat: with screenWidth 720, pixel 360 maps back to design x 160.
	 */
	public static float toDesignX(float pixelX) {
		return ((pixelX) * BitmapCache.getDesignWidth()) / BitmapCache.screenWidth;
	}
	
	public static float toDesignY(float pixelY) {
		return ((pixelY) * BitmapCache.getDesignHeight()) / BitmapCache.screenHeight;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * x and y give the centre in design units. Pixel height is derived from the pixel width and
	 * the width-to-height ratio, so both axes follow the horizontal scale. For example, 32x64
	 * design units on a 720-wide screen become 72x144 pixels.
	 */
	public static synchronized void drawCentered(Canvas canvas, int imageId, float x,
			float y, float width, float height, boolean filtered) {
		Bitmap bitmap = bitmaps.get(imageId);
		if (bitmap == null) {
			drawMissingImage(imageId, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = 0;
		srcRect.right = bitmapWidth;
		srcRect.top = 0;
		srcRect.bottom = bitmapHeight;

		float pixelWidth = toPixelXFloat(width);
		float pixelHeight = (height / width) * pixelWidth;
		
		dstRect.left = toPixelXFloat(x) - pixelWidth / 2.0f;
		dstRect.top = toPixelYFloat(y) - pixelHeight / 2.0f;
		dstRect.right = dstRect.left + pixelWidth;
		dstRect.bottom = dstRect.top + pixelHeight;

		if (filtered)
			canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
		else
			canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
	}

	/**
	 * Converts each edge separately from design units into the shared dstRect, so the rectangle's
	 * right and bottom edges land where x+width and y+height map.
	 */
	private static void setDestRect(float x, float y, float width, float height) {
		float left = toPixelXFloat(x);
		float top = toPixelYFloat(y);
		float right = toPixelXFloat(x + width);
		float bottom = toPixelYFloat(y + height);
		dstRect.left = left;
		dstRect.right = right;
		dstRect.top = top;
		dstRect.bottom = bottom;
	}

	/**
	 * targetWidth and targetHeight are the target size in design units; fitSize turns them into
	 * pixels.
	 */
	public static synchronized void loadBitmap(int resourceId, float targetWidth,
			float targetHeight, boolean forcePixelBuffer) {
		// Delegates with allowScaleUp false, so the decoded size never exceeds the resource's own
		// dimensions.
		loadBitmapScaled(resourceId, targetWidth, targetHeight, forcePixelBuffer, false);
	}

	/**
	 * Does nothing if the id is already cached. The pixel-buffer path is used only when both the
	 * caller and init enabled it. The decode size comes from fitSize, clamped to the source size
	 * unless allowScaleUp is set.
	 */
	public static synchronized void loadBitmapScaled(int resourceId, float targetWidth,
			float targetHeight, boolean forcePixelBuffer, boolean allowScaleUp) {
		// if this bitmap is already in our cache, just quit
		if (bitmaps.get(resourceId) != null) {
			return;
		}
		boolean usePb = forcePixelBuffer;
		if (usePb && !pixelBufferEnabled) {
			usePb = false;
		}

		// read this bitmap's dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills options.outWidth and outHeight; the
		// returned bitmap is discarded.
		Bitmap b = BitmapFactory.decodeResource(resources, resourceId, options);
		// fitSize takes ints, so fractional target sizes are truncated here.
		int[] fitSize = BitmapCache.fitSize((int) targetWidth,
				(int) targetHeight);
		// Unless scaling up is allowed, never exceed the image's own size
		if (!allowScaleUp) {
			// If either fitted side exceeds the source, both sides are reset to the source size. A
			// fit of 400x200 from a 300x300 resource therefore becomes 300x300, and the requested
			// aspect is dropped.
			if (fitSize[0] > options.outWidth || fitSize[1] > options.outHeight) {
				fitSize[0] = options.outWidth;
				fitSize[1] = options.outHeight;
			}
		} 
		
		if (usePb)
			b = decodeBitmap(resourceId, fitSize[0],
					fitSize[1], true);
		else
			b = decodeBitmap(resourceId, fitSize[0],
					fitSize[1], false);

		if (b == null) {
			return;
		}

		// Any config other than ARGB_8888 is counted at two bytes per pixel.
		int bytesPerPixel = 2;
		if (b.getConfig() == Bitmap.Config.ARGB_8888) {
			bytesPerPixel = 4;
		}

		long size[] = new long[2];
		// The estimate uses the design-unit target, so 100x50 with ARGB_8888 counts as 20000
		// bytes, whatever the screen size.
		size[0] = (long) (targetWidth * targetHeight * bytesPerPixel);
		size[1] = b.getWidth() * b.getHeight() * bytesPerPixel;

		sizesByImage.put(resourceId, size);
		estimatedBytes += size[0];
		actualBytes += size[1];

		bitmaps.put(resourceId, b);
		// Marks the bitmap as eligible for the unscaled shortcut in drawImageAt and
		// drawImagePaint.
		tileFlags.put(resourceId, true);
	}	

	/**
	 * Fixed design space; every toPixel and toDesign conversion scales against these two values.
	 */
	public static int getDesignHeight() {
		return 480;
	}
	
	public static int getDesignWidth() {
		return 320;
	}

	/**
	 * Decodes without density scaling (inScaled false, inDensity 0), so the placeholder keeps its
	 * natural pixel size when drawn.
	 */
	private static void loadMissingImage(int missingImageId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inJustDecodeBounds = false;
		options.inScaled = false;
		options.inDensity = 0;
		options.inSampleSize = 1;

		missingImage = BitmapFactory.decodeResource(resources,
				missingImageId, options);		
	}
	
	/**
	 * srcLeft to srcBottom are fractions of the bitmap, rounded to pixels; srcLeft 0.25 on a
	 * 200-wide bitmap starts the region at 50. The region is placed centred, as in drawCentered.
	 */
	public static synchronized void drawRegionCentered(Canvas canvas, int id, float x, float y,
			float width, float height, float srcLeft, float srcTop,
			float srcRight, float srcBottom, boolean filtered) {

		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			drawMissingImage(id, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = (int) (srcLeft * bitmapWidth + 0.5f);
		srcRect.top = (int) (srcTop * bitmapHeight + 0.5f);
		srcRect.right = (int) (srcRight * bitmapWidth + 0.5f);
		srcRect.bottom = (int) (srcBottom * bitmapHeight + 0.5f);

		float pixelWidth = toPixelXFloat(width);
		float pixelHeight = (height / width) * pixelWidth;
		
		dstRect.left = toPixelXFloat(x) - pixelWidth / 2.0f;
		dstRect.top = toPixelYFloat(y) - pixelHeight / 2.0f;
		dstRect.right = dstRect.left + pixelWidth;
		dstRect.bottom = dstRect.top + pixelHeight;		

		if (filtered)
			canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
		else
			canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
	}

	/**
	 * Same placement as drawCentered, but the caller's paint is used for filtering, alpha or
	 * colour effects.
	 */
	public static synchronized void drawCenteredPaint(Canvas canvas, int id, float x,
			float y, float width, float height, Paint paint) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			drawMissingImage(id, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = 0;
		srcRect.right = bitmapWidth;
		srcRect.top = 0;
		srcRect.bottom = bitmapHeight;

		float pixelWidth = toPixelXFloat(width);
		float pixelHeight = (height / width) * pixelWidth;
		
		dstRect.left = toPixelXFloat(x) - pixelWidth / 2.0f;
		dstRect.top = toPixelYFloat(y) - pixelHeight / 2.0f;
		dstRect.right = dstRect.left + pixelWidth;
		dstRect.bottom = dstRect.top + pixelHeight;		
		
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	
    /**
     * Dividing by the region's fraction gives the full image size at which the region itself is
     * targetWidth wide. A 50-unit target for a region 0.25 wide loads the image at 200 units.
     */
    public static synchronized void loadBitmapInRect(int id, float targetWidth,
			float targetHeight, float srcLeft, float srcTop, float srcRight,
			float srcBottom, boolean forcePixelBuffer) {
		loadBitmap(id, Math.round(targetWidth / (srcRight - srcLeft)), Math.round(targetHeight / (srcBottom - srcTop))
				, forcePixelBuffer);
	}

	/**
	 * Design-unit, top-left placement; loaded bitmaps within one pixel of the converted size are
	 * drawn unscaled at the rounded pixel position.
	 */
	public static synchronized void drawImageAt(Canvas canvas, int id, float x,
			float y, float width, float height, boolean filtered) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			drawMissingImage(id, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// if the given destination - pixel-wise - is a nearly 1-to-1 mapping,
		// forget about scaling destination
		if (tileFlags.get(id)) {
			// isNearPoint converts the design size to pixels before the one-pixel comparison.
			if (isNearPoint(bitmapWidth, bitmapHeight, width, height)) {
				canvas.drawBitmap(bitmap, toPixelX(x), toPixelY(y), unfilteredPaint);
			} else {
				srcRect.left = 0;
				srcRect.right = bitmapWidth;
				srcRect.top = 0;
				srcRect.bottom = bitmapHeight;
				setDestRect(x, y, width, height);
				if (filtered)
					canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
				else
					canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
			}
		} else {
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;
			setDestRect(x, y, width, height);
			if (filtered)
				canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
			else
				canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
		}
	}

	/**
	 * Centred region draw with a caller-supplied paint; the source fractions are rounded exactly
	 * as in drawRegionCentered.
	 */
	public static synchronized void drawRegionCenteredPaint(Canvas canvas, int id, float x,
			float y, float width, float height, float srcLeft, float srcTop,
			float srcRight, float srcBottom, Paint paint) {

		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			drawMissingImage(id, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = (int) (srcLeft * bitmapWidth + 0.5f);
		srcRect.top = (int) (srcTop * bitmapHeight + 0.5f);
		srcRect.right = (int) (srcRight * bitmapWidth + 0.5f);
		srcRect.bottom = (int) (srcBottom * bitmapHeight + 0.5f);

		float pixelWidth = toPixelXFloat(width);
		float pixelHeight = (height / width) * pixelWidth;
		
		float left = toPixelXFloat(x) - pixelWidth / 2.0f;
		float top = toPixelYFloat(y) - pixelHeight / 2.0f;
		float right = left + pixelWidth;
		float bottom = top + pixelHeight;
		
		dstRect.left = left;
		dstRect.top  = top; 
		dstRect.right = right;
		dstRect.bottom = bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	/**
	 * Like drawRegionCentered, but placed by its top-left corner through setDestRect instead of
	 * centred.
	 */
	public static synchronized void drawSubImage(Canvas canvas, int id, float x, float y,
			float width, float height, float left, float top, float right,
			float bottom, boolean filtered) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			drawMissingImage(id, canvas, x, y);
			return;
		}
		
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = (int) (left * bitmapWidth + 0.5f);
		srcRect.right = (int) (right * bitmapWidth + 0.5f);
		srcRect.top = (int) (top * bitmapHeight + 0.5f);
		srcRect.bottom = (int) (bottom * bitmapHeight + 0.5f);

		setDestRect(x, y, width, height);
		if (filtered)
			canvas.drawBitmap(bitmap, srcRect, dstRect, filteredPaint);
		else
			canvas.drawBitmap(bitmap, srcRect, dstRect, unfilteredPaint);
	}

	/**
	 * drawSubImage with the caller's paint.
	 */
	public static synchronized void drawSubImagePaint(Canvas canvas, int id, float x,
			float y, float width, float height, float left, float top,
			float right, float bottom, Paint paint) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			drawMissingImage(id, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = (int) (left * bitmapWidth + 0.5f);
		srcRect.right = (int) (right * bitmapWidth + 0.5f);
		srcRect.top = (int) (top * bitmapHeight + 0.5f);
		srcRect.bottom = (int) (bottom * bitmapHeight + 0.5f);

		setDestRect(x, y, width, height);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	/**
	 * True when each bitmap side is within one pixel of the design size converted to pixels; with
	 * a 720-wide screen, width 100 becomes 225, so bitmap widths 224 to 226 pass.
	 */
	private static boolean isNearPoint(float bitmapWidth, float bitmapHeight,
			float width, float height) {

		int pixelHeight = toPixelY(height);		
		int pixelWidth = toPixelX(width);

		return bitmapWidth <= (pixelWidth + 1)
				&& bitmapHeight <= (pixelHeight + 1)
				&& bitmapWidth >= (pixelWidth - 1)
				&& bitmapHeight >= (pixelHeight - 1);

	}

	/**
	 * Recycles every cached bitmap, empties the map and zeroes both byte counters.
	 */
	public static synchronized void recycleAll() {
		for (Integer key : bitmaps.keySet()) {
			bitmaps.get(key).recycle();
		}
		bitmaps.clear();
		estimatedBytes = actualBytes = 0;
	}

	/**
	 * Reports true both for ids never loaded (or released) and for bitmaps that were recycled.
	 */
	public static boolean isRecycled(int id) {
		Bitmap bitmap = bitmaps.get(id);

		if (bitmap == null) {
			return true;
		}

		if (bitmap.isRecycled()) {
			return true;
		}
		return false;
	}

	/**
	 * Reserves 3 MB plus 12 bytes per screen pixel, takes 60% of the rest, and uses at least 40%
	 * of the heap. For a 720x1280 screen and a 192 MB heap: 3 + 10.55 = 13.55 MB reserved, and
	 * (192 - 13.55) * 0.6 = 107.07 MB, which beats the 76.8 MB floor.
	 */
	static private void initMemory(float scaleFactor) {
		maxMemoryMb = Runtime.getRuntime().maxMemory() / (1024.0f * 1024.0f);
		BitmapCache.scaleFactor = scaleFactor;
		float requiredMemory = (3.0F + ((screenWidth * screenHeight * 12.0f) / (1024.0F * 1024.0F)));

		cacheBudget = (maxMemoryMb - requiredMemory) * 0.6f;
		if (cacheBudget < maxMemoryMb * 0.4f) {
			cacheBudget = maxMemoryMb * 0.4f;
		}
		
		maxPixels = cacheBudget / BitmapCache.scaleFactor;

		int megaBytesToAllocate;
		// Buffer size grows in tiers with the heap; it is counted in bytes and held as 4-byte
		// ints, so 6 MB becomes 1572864 ints.
		if (maxMemoryMb < 20) {
			megaBytesToAllocate = 1;
		} else if (maxMemoryMb < 48) {
			megaBytesToAllocate = 2;
		} else if (maxMemoryMb < 72) {
			megaBytesToAllocate = 3;
		} else if (maxMemoryMb < 128) {
			megaBytesToAllocate = 4;
		} else {
			megaBytesToAllocate = 6;
		}

		// Allocate pixel memory as appropriate
		if (pixelBufferEnabled) {
			pixelBuffer = new int[1024 * 1024 * megaBytesToAllocate / 4];
		} else {
			// An empty buffer when the pixel-buffer path is disabled; loadBitmapScaled then never
			// selects that path.
			pixelBuffer = new int[0];
		}
		estimatedBytes = actualBytes = 0;
	}

	/**
	 * Converts a design size to a pixel size within the budget; a zero side yields 4x4.
	 */
	public static synchronized int[] fitSize(int width, int height) {

		int[] size = { width, height };
		
		// can't fit if given image dimensions are zero
		if (width == 0 || height == 0) {
			size[0] = 4;
			size[1] = 4;
			return size;
		}

		// let's do the resizing
		float actualScaleFactor = toPixelX(size[0]) / (float) size[0]
				* (toPixelY(size[1]) / (float) size[1]);

		// Shrink the dimensions if the scaled size exceeds the pixel budget
		if (actualScaleFactor > maxPixels) {
			// Multiplying each side by sqrt(maxPixels) scales the area by maxPixels, capping the
			// pixel-to-design area ratio.
			size[0] = (int) Math.round(size[0]
					* Math.sqrt(maxPixels));
			size[1] = (int) Math.round(size[1]
					* Math.sqrt(maxPixels));
		} else {
			size[0] = toPixelX(size[0]);
			size[1] = toPixelY(size[1]);
		}

		// Keep both dimensions even
		while (size[0] % 2 != 0) {
			size[0]--;
		}
		while (size[1] % 2 != 0) {
			size[1]--;
		}
		return size;
	}

	/**
	 * Load the given bitmap, scale and downsize as appropriate.
	 */
	private static synchronized Bitmap decodeBitmap(int id, int width, int height,
			boolean usePixelBuffer) {
		int sw;
		int sh;

		// Normal path: subsample on decode, then redraw into an exact-size bitmap when the size or
		// config differs.
		if (!usePixelBuffer) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = true;
			Bitmap b = BitmapFactory.decodeResource(resources, id, options);

			// Load the bitmap using the smallest possible scale.
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPurgeable = true;
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inScaled = false;
			decodeOptions.inDensity = 0;

			// RGB_565 halves memory and is used only for JPEG resources, when the heap is under
			// 100 MB or no resizing is needed.
			if ((maxMemoryMb < 100 || (options.outWidth == width && options.outHeight == height))
					&& options.outMimeType != null
					&& options.outMimeType.equalsIgnoreCase("image/jpeg")) {
				// Turn off transparency
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			// Passing twice the wanted size keeps the subsampled image larger than that in both
			// dimensions where the source allows, leaving the final filtered reduction to the
			// redraw below.
			decodeOptions.inSampleSize = calculateSampleSize(options, width * 2,
					height * 2, usePixelBuffer);
			b = BitmapFactory.decodeResource(resources, id, decodeOptions);

			// No bitmap... can't do anything more!
			if (b == null) {
				return b;
			}

			// Scale the bitmap properly!
			Bitmap.Config config = Bitmap.Config.RGB_565;
			if (b.hasAlpha()) {
				config = Bitmap.Config.ARGB_8888;
			}

			int bw = b.getWidth();
			int bh = b.getHeight();
			if ((bw != width || bh != height) || !b.getConfig().equals(config)) {
				Bitmap bn;
				try {
					bn = Bitmap.createBitmap(width, height, config);
				} catch (Exception | OutOfMemoryError ex) {
					return b;
				}
				bn.setDensity(0);
				Canvas c = new Canvas(bn);
				c.drawBitmap(b,
						new Rect(0, 0, b.getWidth(), b.getHeight()),
						new RectF(0, 0, width, height), bitmapPaint);
				b = bn;
			}
			return b;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = true;
			Bitmap b = BitmapFactory.decodeResource(resources, id, options);
			sw = options.outWidth;
			sh = options.outHeight;

			// Load the bitmap using the smallest possible scale.
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPurgeable = true;
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inScaled = false;
			decodeOptions.inDensity = 0;
			decodeOptions.inSampleSize = calculateSampleSize(options, width * 2,
					height * 2, usePixelBuffer);
			
			// ARGB_8888 is used only when the heap exceeds 100 MB and the subsampled pixel count
			// fits in the buffer.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			if ((maxMemoryMb > 100)
					&& ((sw * sh) / (decodeOptions.inSampleSize * decodeOptions.inSampleSize) < BitmapCache.pixelBuffer.length)) {
				decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			}
			b = BitmapFactory.decodeResource(resources, id, decodeOptions);
			// No bitmap... can't do anything more!
			if (b == null) {
				return b;
			}

			// The lower half of the image holds the alpha values of the upper half.
			sw = b.getWidth();
			sh = b.getHeight() / 2;
			// A zero target size keeps the natural size of the upper half.
			if (width == 0 || height == 0) {
				width = sw;
				height = sh;
			}
			int size = sw * sh;
			// Copies the whole double-height image, colour half and alpha half, into pixelBuffer,
			// so the buffer must hold width times full height; calculateSampleSize sizes the
			// decode for that.
			b.getPixels(pixelBuffer, 0, b.getWidth(), 0, 0, b.getWidth(),
					b.getHeight());
			// The pixels are now in pixelBuffer, so the decoded bitmap is no longer needed.
			b.recycle();

			for (int i = 0; i < size; i++) {
				// Alpha is read from the low eight bits of the matching lower-half pixel.
				int alpha = pixelBuffer[size + i] & 255;
				int red, green, blue;
				if (alpha != 0) {
					// Divides each colour by alpha/255: red 64 with alpha 128 becomes 127. Values
					// are clamped at 255.
					red = (255 * ((pixelBuffer[i] >> 16) & 255)) / alpha;
					green = (255 * ((pixelBuffer[i] >> 8) & 255)) / alpha;
					blue = (255 * (pixelBuffer[i] & 255)) / alpha;
					if (red > 255) {
						red = 255;
					}
					if (green > 255) {
						green = 255;
					}
					if (blue > 255) {
						blue = 255;
					}
				} else {
					// Fully transparent pixels get mid grey; with alpha 0 they do not show.
					red = 127;
					green = 127;
					blue = 127;
				}
				pixelBuffer[i] = (alpha << 24) | (red << 16) | (green << 8)
						| blue;
			}
			Bitmap bn = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bn.setDensity(0);
			Canvas c = new Canvas(bn);
			// Scales the sw x sh pixel block to fill width x height; sw 200 drawn into width 100
			// uses 0.5.
			c.scale(width / (float) sw, height / (float) sh);
			c.drawBitmap(pixelBuffer, 0, sw, 0, 0, sw, sh, true, bitmapPaint);
			return bn;
		}

	}

	/**
	 * Returns a power of two, or 1. The pixel-buffer path returns 1 when the image uses under half
	 * the buffer; otherwise it halves while both halved sides stay above the target, then keeps
	 * doubling until the sampled area fits the buffer. For example, a 2048x2048 image with a
	 * 400x400 target gives 4, and 512x512 fits a 1572864-int buffer.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int targetWidth, int targetHeight, boolean usePixelBuffer) {
		int sampleSize = 1;
		int pixelBufferSize = BitmapCache.pixelBuffer.length;
		int h = options.outHeight;
		int w = options.outWidth;	
		int size = w * h;		
		if (usePixelBuffer) {
			if (size < (pixelBufferSize / 2)) {
				return 1;
			}
			if (h > targetHeight || w > targetWidth || size > pixelBufferSize) {
				int halfHeight = h / 2;
				int halfWidth = w / 2;
				while ((halfHeight / sampleSize) > targetHeight
						&& (halfWidth / sampleSize) > targetWidth) {
					sampleSize *= 2;
				}
				while ((w / sampleSize) * (h / sampleSize) > pixelBufferSize) {
					sampleSize *= 2;
				}
			}
		} else {
			if (h > targetHeight || w > targetWidth) {
				int halfHeight = h / 2;
				int halfWidth = w / 2;
				while ((halfHeight / sampleSize) > targetHeight
						&& (halfWidth / sampleSize) > targetWidth) {
					sampleSize *= 2;
				}
			}
		}
		return sampleSize;
	}

	/**
	 * drawImageAt with the caller's paint on both the unscaled and the scaled branch.
	 */
	public static void drawImagePaint(Canvas canvas, int id, float x, float y,
			float width, float height, Paint customPaint) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			drawMissingImage(id, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// if the given destination - pixel-wise - is a nearly 1-to-1 mapping,
		// forget about scaling destination
		if (tileFlags.get(id)) {
			if (isNearPoint(bitmapWidth, bitmapHeight, width, height)) {
				canvas.drawBitmap(bitmap, toPixelX(x), toPixelY(y), customPaint);
			} else {
				srcRect.left = 0;
				srcRect.right = bitmapWidth;
				srcRect.top = 0;
				srcRect.bottom = bitmapHeight;
				setDestRect(x, y, width, height);
				canvas.drawBitmap(bitmap, srcRect, dstRect, customPaint);
			}
		} else {
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;
			setDestRect(x, y, width, height);
			canvas.drawBitmap(bitmap, srcRect, dstRect, customPaint);
		}		
	}

	/**
	 * Logs the id and draws the placeholder at its natural size with its top-left at the design
	 * point, whatever size was requested.
	 */
	private static void drawMissingImage(int imageId, Canvas canvas, float x, float y) {
		Log.d("gamelib", "The given image id " + imageId + " is not found...");
		canvas.drawBitmap(missingImage, toPixelX(x), toPixelY(y), unfilteredPaint);
	}

    /**
     * Compares raw pixel sizes without design conversion, for drawImage, whose arguments are
     * already pixels.
     */
    private static boolean isNearPointWithin(float bitmapWidth, float bitmapHeight, float width,
            float height) {
        return bitmapWidth <= (width + 1)
                && bitmapHeight <= (height + 1)
                && bitmapWidth >= (width - 1)
                && bitmapHeight >=  (height - 1);        
    }	
}
