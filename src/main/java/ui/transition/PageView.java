package ui.transition;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;

import java.util.Random;

/**
 * An image element of a page, drawn with optional press, shimmer and
 * scroll-in effects
 */
public class PageView {

	/**
	 * Defines the interface for view state change callback listener
	 */
	public interface OnStateChangeListener {
		public void onStateChanged(PageView view, boolean selected);
	}

	/**
	 * Defines interface for page click callback
	 */
	public interface OnPageClickListener {
		public void onPageClick(PageView view);
	}

	/** Bitmap id of the image drawn by this view */
	private int imageId;
	Rect drawRect;
	RectF touchArea = new RectF();

	/** The bounds of the box on screen */
	RectF bounds;

	private float width, height;
	private float originX, originY;

	/** The bounds of the rectangle within the image to draw */
	RectF sourceRect;
	boolean hasCustomRegion;

	/** True while a press that started inside this view is held */
	public boolean pressed;

	/**
	 * The animator for this
	 */
	public PageAnimator animator;

	BitmapFactory.Options decodeOptions;
	public Context context;

	private boolean showingPressed;

	Paint paint = new Paint();

	/** State change callback listener */
	protected OnStateChangeListener stateListener;

	/** Listener called when pages are clicked */
	protected OnPageClickListener clickListener;

	private int eventType;

	private boolean enabled;

	int mode;

	private boolean selected;

	long lastDrawTime;

	/** Percent of width and height by which the touch area is enlarged */
	float pressOffsetX, pressOffsetY;

	/** As default, touch parameters match those of drawing */
	boolean hasPressOffset;

	/** True to shift the drawing point slightly while pressed */
	boolean raised;

	/** Static sound ID to play on clicks */
	public static int soundId;

	/** True to add a periodic shimmering effect to the view image */
	boolean shimmering;

	/** Maximum shimmer offset, computed as a percent of the view width */
	float shimmerRange;

	/** A paint used to simulate the shimmer effect */
	Paint shimmerPaint;

	/** Color matrix for the shimmer saturation */
	ColorMatrix shimmerMatrix;

	/** Current shimmer offset */
	float shimmerPos;

	/** Shimmering is progressing forwards if true */
	boolean shimmerForward;

	/**
	 * Constructor: create a view for image @a imageId with the given mode
	 */
	public PageView(Context context, int imageId, int mode) {
		// saturatedPaint is static, so the first view built creates it and every later view shares
		// it.
		if (saturatedPaint == null)
			initStatics();
		this.context = context;
		this.imageId = imageId;
		bounds = new RectF();
		sourceRect = new RectF();
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPurgeable = true;
		decodeOptions.inSampleSize = 1;
		decodeOptions.inScaled = false;
		decodeOptions.inDensity = 0;
		showingPressed = false;
		enabled = false;
		selected = false;
		this.mode = mode;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// Modes 0 and 2 start with the full-image region (0,0)-(1,1); other modes keep an empty
		// region until one is set.
		if (mode == 0 || mode == 2)
			sourceRect = new RectF(0, 0, 1, 1);
		hasPressOffset = false;
		pressOffsetX = 0;
		pressOffsetY = 0;
		// Raised by default, so pressed drawing in modes other than 1 and 2 sits 1.5 design units
		// lower.
		raised = true;

	}

	/**
	 * A random phase and direction, so views that start together do not shimmer in step.
	 */
	private void resetShimmer() {
		Random rand = new Random();
		shimmerPos = rand.nextFloat() * shimmerRange;
		shimmerForward = rand.nextBoolean();
	}

	/** Call after layoutImage to adjust image bounds slightly */
	public void enableShimmer(boolean enabled, int intensity) {
		// The range comes from the current bounds width, so layout must come first: intensity 10
		// on a 200-wide view gives 20.
		shimmerRange = intensity * (bounds.right - bounds.left) / 100.f;
		shimmering = enabled;
		if (enabled) {
			resetShimmer();
			// The paint and matrix exist only after enabling; draw uses them only while shimmering
			// is true.
			shimmerPaint = new Paint();
			shimmerPaint.setAntiAlias(true);
			shimmerPaint.setFilterBitmap(true);
			shimmerMatrix = new ColorMatrix();
		}
	}

	/**
	 * Lay out the image in the given region with width @a w, keeping the
	 * region's aspect ratio in screen pixels and centering it vertically.
	 * 
	 * @param w
	 *            width
	 */
	public void layoutImage(int originX, int originY, int w, int h) {
		this.originX = originX;
		this.originY = originY;
		width = w;
		// The height keeps the region's h/w ratio in screen pixels: w 100 and h 50 give aspect
		// 0.5, and half the pixel width is converted back to design units.
		float aspect = (1.f * h) / (1.f * w);
		float pixelWidth = BitmapCache.toPixelXFloat(w);
		height = BitmapCache.toDesignY(aspect * pixelWidth);

		// Centers the fitted height inside the h-tall region.
		this.originY = originY + (1.f * h) / 2.f - height / 2.f;
		bounds.left = this.originX;
		bounds.right = this.originX + width;
		bounds.top = this.originY;
		bounds.bottom = this.originY + height;
		drawRect = new Rect();
		drawRect.left = (int) this.originX;
		drawRect.right = (int) (this.originX + width);
		// drawRect sits the pixel size of one design unit below the origin.
		drawRect.top = (int) (this.originY + BitmapCache.toPixelY(1));
		drawRect.bottom = (int) (drawRect.top + height);

	}

	/**
	 * Enable or disable this item. Disabled items are drawn translucent and
	 * ignore touches.
	 * 
	 * @param enabled
	 *            item is enabled if this is true
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Disabled views draw at alpha 100 of 255.
		if (enabled)
			paint.setAlpha(255);
		else
			paint.setAlpha(100);
	}

	/**
	 * Set the image and the region of it to draw.
	 * 
	 * @param bitmapId
	 *            asset id of the bitmap to draw
	 * @param left
	 *            Image x-source left percent position
	 * @param top
	 *            Image y-source top percent position
	 * @param right
	 *            Image x-source right percent position
	 * @param bottom
	 *            Image y-source bottom percent position
	 */
	public void setImageRegion(int bitmapId, float left, float top, float right, float bottom) {
		imageId = bitmapId;
		// Marks the view so a recycled bitmap is reloaded for this region only.
		hasCustomRegion = true;
		sourceRect = new RectF(left, top, right, bottom);
	}

	/** Recompute this box's screen position using the given bounds rectangle */
	public void setBounds(int newLeft, int newTop, int width, int height) {
		// Unlike layoutImage, the height is taken as given, with no aspect fitting.
		originX = newLeft;
		originY = newTop;
		this.width = width;
		this.height = height;
		bounds.left = originX;
		bounds.right = originX + width;
		bounds.top = originY;
		bounds.bottom = originY + height;

		drawRect = new Rect();
		drawRect.left = newLeft;
		drawRect.right = newLeft + width;
		drawRect.top = newTop + BitmapCache.toPixelY(1);
		drawRect.bottom = drawRect.top + height;
	}

	/**
	 * Lay out the image in the given region, keeping the region's aspect ratio
	 * in screen pixels and centering it vertically, and set the region of the
	 * image to draw.
	 * 
	 * @param left
	 *            global left of the drawing image
	 * @param top
	 *            global top of image
	 * @param width
	 *            global width of image
	 * @param height
	 *            global height of image
	 * @param imgLeft
	 *            Image x-source left percent position
	 * @param imgTop
	 *            Image y-source top percent position
	 * @param imgRight
	 *            Image x-source right percent position
	 * @param imgBottom
	 *            Image y-source bottom percent position
	 */
	public void placeWithRegion(int left, int top, int width, int height, float imgLeft,
			float imgTop, float imgRight, float imgBottom) {
		hasCustomRegion = true;
		originX = left;
		originY = top;
		this.width = width;
		// Same fitting as layoutImage; drawRect below still uses the unfitted top and height.
		float fittedHeight = BitmapCache.toDesignY((1.f * height) / (1.f * width)
				* BitmapCache.toPixelXFloat(width));
		this.height = fittedHeight;
		originY = originY + (1.f * height) / 2.f - fittedHeight / 2.f;
		bounds.left = originX;
		bounds.right = originX + width;
		bounds.top = originY;
		bounds.bottom = originY + fittedHeight;

		drawRect = new Rect();
		drawRect.left = left;
		drawRect.right = left + width;
		drawRect.top = top + BitmapCache.toPixelY(1);
		drawRect.bottom = drawRect.top + height;
		sourceRect.set(imgLeft, imgTop, imgRight, imgBottom);
	}

	/**
	 * Set the top/left and size of the bounds rectangle, and set the region of
	 * the image to draw.
	 * 
	 * @param left
	 *            global left of the drawing image
	 * @param top
	 *            global top of image
	 * @param width
	 *            global width of image
	 * @param height
	 *            global height of image
	 * @param imgLeft
	 *            Image x-source left percent position
	 * @param imgTop
	 *            Image y-source top percent position
	 * @param imgRight
	 *            Image x-source right percent position
	 * @param imgBottom
	 *            Image y-source bottom percent position
	 */
	public void setPlacement(int left, int top, int width, int height, float imgLeft,
			float imgTop, float imgRight, float imgBottom) {
		hasCustomRegion = true;
		originX = left;
		originY = top;
		this.width = width;
		this.height = height;
		bounds.left = originX;
		bounds.right = originX + width;
		bounds.top = originY;
		bounds.bottom = originY + height;

		drawRect = new Rect();
		drawRect.left = left;
		drawRect.right = left + width;
		drawRect.top = top + BitmapCache.toPixelY(1);
		drawRect.bottom = drawRect.top + height;
		sourceRect.set(imgLeft, imgTop, imgRight, imgBottom);
	}

	/**
	 * Center this bitmap at the center of the animator's bounds with the given
	 * width and height.
	 * 
	 * @param i_width
	 *            design-space width of desired bounds
	 * @param i_height
	 *            design-space height of desired bounds
	 */
	private void centerInRect(float i_width, float i_height) {
		// The center comes from this view's unchanged width and height, so the box grows around
		// its final layout center and only bounds change. A width of 100 at a current size of 50
		// puts the box 25 in from each side.
		float centerX = animator.bounds.left + width / 2;
		float centerY = animator.bounds.top + height / 2;
		originX = centerX - i_width / 2;
		originY = centerY - i_height / 2;

		bounds.left = originX;
		bounds.right = originX + i_width;
		bounds.top = originY;
		bounds.bottom = originY + i_height;
	}

	/**
	 * Move this to position @a originX and @a originY in design space, normally
	 * driven by an animation scroll.
	 */
	public void setPosition(int originX, int originY) {
		// Width and height stay as laid out; only the origin moves.
		this.originX = originX;
		this.originY = originY;
		bounds.left = originX;
		bounds.right = originX + width;
		bounds.top = originY;
		bounds.bottom = originY + height;
	}

	/** Shared paint with boosted saturation */
	static Paint saturatedPaint;

	/** Create the shared paint once */
	private void initStatics() {
		saturatedPaint = new Paint();
		ColorMatrix saturation = new ColorMatrix();
		// A saturation of 1 leaves colors unchanged; 3 strengthens them for the pressed look.
		saturation.setSaturation(3);

		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(saturation);
		saturatedPaint.setColorFilter(filter);
		saturatedPaint.setFilterBitmap(true);
	}

	/**
	 * Draw method for drawing views during animation or otherwise.
	 * 
	 * @param canvas
	 *            target to draw page matter
	 */
	public void draw(Canvas canvas) {
		// A recycled bitmap is released and reloaded at the current size, using the source region
		// when one was set.
		if (BitmapCache.isRecycled(imageId)) {
			BitmapCache.release(imageId);
			if (!hasCustomRegion)
				BitmapCache.loadBitmap(imageId, (int) width, (int) height, false);
			else
				BitmapCache.loadBitmapInRect(imageId,  width, height,sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom, false);
		}
		if (scrolling) {
			// A gap of over a second between draws restarts the scroll from its start;
			// startAnimation backdates lastDrawTime so the first draw always starts it.
			if (System.currentTimeMillis() - lastDrawTime > 1000) {
				animator.prepare();
				animator.startScroll();
			}
			// Returns false once the scroll has finished, which leaves the last position in place.
			if (animator.scroller.computeScrollOffset()) {
				// For ZOOM_IN the scroller values are a width and height, not a position.
				if (animator.direction != PageAnimator.Direction.ZOOM_IN)
					setPosition(animator.scroller.getCurrX(), animator.scroller.getCurrY());
				else
					centerInRect(animator.scroller.getCurrX(),
							animator.scroller.getCurrY());
			}
		}
		/* Pressed views: mode 2 only hides, mode 1 only sets full alpha, others draw saturated */
		if (showingPressed) {
			// Modes 2 and 1 only set the paint's alpha here and draw nothing this frame; that
			// alpha stays on paint until the release.
			if (mode == 2) {
				paint.setAlpha(0);
			} else if (mode == 1) {
				paint.setAlpha(255);
			} else {
				float zOffset = raised ? 1.5f : 0f;
				if (shimmering) {
					// The vertical squeeze is capped at 40% of the range: a range of 20 allows 8,
					// so at position 10 the image is 10 wider and 4 shorter, split evenly on both
					// sides.
					float maxShimmerOffset = (40.f * shimmerRange) / 100.f; // available
																			// pixel
																			// range
																			// until
																			// we
																			// outrun
																			// the
																			// cropped
																			// rect
					if (shimmerForward) {
						// Moves one full range per 1000 ms of frame time, so a sweep takes about a
						// second at any frame rate; the ends are clamped and reverse direction.
						shimmerPos += shimmerRange * PageAnimator
								.getFrameDelta()
								/ 1000.0f;
						if (shimmerPos >= shimmerRange) {
							shimmerForward = false;
							shimmerPos = shimmerRange;
						}
					} else {
						shimmerPos -= shimmerRange * PageAnimator.getFrameDelta()
								/ 1000.0f;
						if (shimmerPos <= 0) {
							shimmerForward = true;
							shimmerPos = 0;
						}
					}
					float hZoom = (shimmerPos * maxShimmerOffset) / shimmerRange;
					BitmapCache.drawSubImagePaint(canvas, imageId, bounds.left - shimmerPos / 2,
							bounds.top + hZoom / 2 + zOffset, bounds.right - bounds.left
									+ shimmerPos, bounds.bottom - bounds.top - hZoom,
							sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom,
							saturatedPaint);
				}

				else {
					BitmapCache.drawSubImagePaint(canvas, imageId, bounds.left, bounds.top + zOffset,
							bounds.right - bounds.left, bounds.bottom - bounds.top, sourceRect.left,
							sourceRect.top, sourceRect.right, sourceRect.bottom, saturatedPaint);
				}
			}
		}

		else if (enabled) {
			if (shimmering) {
				// After a gap of over three seconds the shimmer restarts at a random phase.
				if (System.currentTimeMillis() - lastDrawTime > 3000)
					resetShimmer();
				float maxShimmerOffset = (40.f * shimmerRange) / 100.f; // available
																		// pixel
																		// range
																		// until
																		// we
																		// outrun
																		// the
																		// cropped
																		// rect
				if (shimmerForward) {
					shimmerPos += shimmerRange * PageAnimator.getFrameDelta()
							/ 1000.0f;
					if (shimmerPos >= shimmerRange) {
						shimmerForward = false;
						shimmerPos = shimmerRange;
					}
				} else {
					shimmerPos -= shimmerRange * PageAnimator.getFrameDelta()
							/ 1000.0f;
					if (shimmerPos <= 0) {
						shimmerForward = true;
						shimmerPos = 0;
					}
				}
				float hZoom = (shimmerPos * maxShimmerOffset) / shimmerRange;
				// Saturation runs from 1 at position 0 to 2 at the full range.
				shimmerMatrix.setSaturation(1.0f + shimmerPos * 1.f / shimmerRange);
				// A new filter is built each frame, since the filter keeps the matrix values it
				// was created with.
				ColorFilter cf = new ColorMatrixColorFilter(shimmerMatrix);
				shimmerPaint.setColorFilter(cf);
				BitmapCache.drawSubImagePaint(canvas, imageId, bounds.left - shimmerPos / 2,
						bounds.top + hZoom / 2, bounds.right - bounds.left + shimmerPos,
						bounds.bottom - bounds.top - hZoom, sourceRect.left, sourceRect.top,
						sourceRect.right, sourceRect.bottom, shimmerPaint);
			} else
				BitmapCache.drawSubImagePaint(canvas, imageId, bounds.left, bounds.top,
						bounds.right - bounds.left, bounds.bottom - bounds.top, sourceRect.left,
						sourceRect.top, sourceRect.right, sourceRect.bottom, paint);
		}

		else
			BitmapCache.drawSubImagePaint(canvas, imageId, bounds.left, bounds.top, bounds.right
					- bounds.left, bounds.bottom - bounds.top, sourceRect.left, sourceRect.top,
					sourceRect.right, sourceRect.bottom, paint);
		// Feeds both the scroll-restart and shimmer-reset gap checks.
		lastDrawTime = System.currentTimeMillis();

	}

	/** True to shift the drawing point slightly while pressed */
	public void setRaised(boolean raised) {
		this.raised = raised;
	}

	/**
	 * Set the listener called when this view is clicked.
	 * 
	 * @param clickListener
	 */
	public void setClickListener(OnPageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Set callback listener for state changes here
	 * 
	 * @param listener
	 */
	public void setStateListener(OnStateChangeListener listener) {
		stateListener = listener;
	}

	/**
	 * Process touch that passed through parent view
	 */
	public void onTouch(int x, int y, int eventType) {
		// Touches arrive in screen pixels, while origin and size are in design units.
		x = Math.round(BitmapCache.toDesignX(x));
		y = Math.round(BitmapCache.toDesignY(y));

		this.eventType = eventType;

		if (hasPressOffset) {
			// The outset is a percent of the size, split half per side: width 80 with 25 adds 20,
			// 10 on each side.
			float outsetWidth =  pressOffsetX * width / 100.0f;
			float outsetHeight = pressOffsetY * height / 100.0f;
			touchArea.left = originX - outsetWidth / 2.0f;
			touchArea.top = originY - outsetHeight / 2.0f;
			touchArea.right = touchArea.left + width + outsetWidth;
			touchArea.bottom = touchArea.top + height + outsetHeight;
		} else {
			touchArea.left = originX;
			touchArea.top = originY;
			touchArea.right = originX + width;
			touchArea.bottom = originY + height;
		}

		// event type 5 ends a press, 6 starts one
		if (eventType == 5) {
			// Any release clears the pressed look, inside or not, and gives back the alpha a mode 2
			// press took away.
			showingPressed = false;
			setEnabled(enabled);
			// A click needs the press to have started inside, the release to land inside, and the
			// view to be enabled.
			if (touchArea.contains(x, y) && enabled && pressed) {
				if (mode == 0
						|| mode == 2) {
					if (clickListener != null) {
						// pressed is cleared only when a listener exists; the sound plays before
						// the callback.
						pressed = false;
						
						SoundManager.play(soundId,2);
						clickListener.onPageClick(this);
					}

				} else if (mode == 1) {
					// Mode 1 toggles selection and reports the new state; it leaves pressed set.
					if (isSelected())
						setSelected(false);
					else
						setSelected(true);
					if (stateListener != null) {
						stateListener.onStateChanged(this, selected);
					}
				}
			}
		} else if (eventType == 6) {
			if (touchArea.contains(x, y) && enabled) {
				showingPressed = true;
				pressed = true;
			} else {
				// A press outside clears pressed, so a later release inside does not click.
				pressed = false;
			}
		}
	}

	/**
	 * Set the selected status here, but note this does not process selection
	 * of other views
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Test the selected state here
	 */
	public boolean isSelected() {
		return selected;
	}

	/** True once a scroll-in animation has been started */
	boolean scrolling;

	/**
	 * Begin the drawing sequence for animations here
	 * 
	 * @param direction
	 *            direction in which to animate drawing
	 */
	public void startAnimation(PageAnimator.Direction direction) {
		scrolling = true;
		// Backdated five seconds, so the first draw passes the one-second check and starts the
		// scroll.
		lastDrawTime = System.currentTimeMillis() - 5000;
		animator = new PageAnimator(context);
		// The animator copies bounds now, so layout must come first.
		animator.setup(direction, bounds);
	}

	/**
	 * When a page view can receive touches outside the drawn bounds of its
	 * image, outset the touch area
	 * 
	 * @param x
	 *            percent of the width added to the touch area
	 * @param y
	 *            percent of the height added to the touch area
	 */
	public void setPressOffset(float x, float y) {
		// Takes effect on the next onTouch, which rebuilds the touch area every time.
		hasPressOffset = true;
		pressOffsetX = x;
		pressOffsetY = y;
	}

}
