package app.menu;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Scroller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageView;

// Pack/category selection screen.
@SuppressLint({"DefaultLocale", "SdCardPath"})
public class PackScreen
{

	public static boolean colorBarsEnabled;
	static Context appContext;
	public static HashMap<String, String> categoryInfo;
	static String creditsText;
	static String columnLabel2;
	public static String columnLabel1;
	public static String lockedLabel;
	public static int extraRowCount;
	static int cellHeight;
	static int itemOffset;
	static int infoTop;
	static int rateItCount;
	public static String displayText;
	static int footerTop;
	public static MenuScreen menuScreen;
	static int scrollLimit;
	public static String currentLabel;
	public static ButtonSpec2[] buttonSpecs;
	public static int categoryCount;
	public static ItemSpec[] packs;
	static Scroller listScrollerBack;
	public static Scroller levelScroller;
	static float creditsX;
	public static Scroller gridScroller;
	static float creditsOffset;
	static float creditsGap;
	static Rect listBounds;
	public static boolean dismissPending;
	static Rect listArea;
	static StrokedText creditsFont;
	public static boolean rateInProgress;
	public static int animatedColor2;
	public static SharedPreferences.Editor prefsEditor;
	static ValueAnimator colorAnimator;
	public static SharedPreferences.Editor listPrefsEditor;
	static Bounds dialogBounds = new Bounds();
	static Bounds barBounds = new Bounds();
	static FloatBounds barFloatBounds = new FloatBounds();
	static FloatBounds barFrameRegion = new FloatBounds();
	public static boolean firstShow = true;

	int primaryIconY;
	int secondaryIconY;
	int valueX;
	int valueY;
	int titleX;
	int titleY;
	int indexX;
	int indexY;
	ButtonSpec[] colors;
	int subtitleX;
	int subtitleY;
	int descX;
	int rowLeft;
	StrokedText recordFont;
	StrokedText captionFont;
	StrokedText scoreFont;
	StrokedText indexFont;
	public String moreLevels1Text;
	public String bottomNote;
	int iconWidth;
	StrokedText fadedDescText;
	int iconHeight;
	int iconX;
	int iconY;
	int descY;
	int rowTopOffset;
	BlinkingText fadedNameText;
	int rowRight;
	StrokedText descText;
	int contentTop;
	BlinkingText nameText;
	int bonusCount2;
	private int bonusCount;
	StrokedText hintText;
	StrokedText adBanner;
	int rowBottom2;
	int cellHeight1;
	PageView headerView;
	int barX;
	PageView footerView;
	int barHeight;
	int barHeight2;
	int rowBottom;
	int toggleX;
	PageView panelView;
	int badgeX;
	PageView bannerView;
	int primaryIconX;
	PageView dialogView;
	int secondaryIconX;
	int badgeY;
	float scrollOffset = 0.0F;
	private float scrollVelocity = 0.0F;
	Bounds backgroundImage;
	Bounds helpButton;
	Bounds titleImage;
	Bounds headerImage;
	Bounds footerImage;
	Bounds frameImage;
	Bounds rowBackground;
	Bounds arrowRect;
	Bounds inactiveToggle;
	Bounds badgeImage;
	Bounds primaryIcon;
	Bounds secondaryIcon;
	Bounds rateOverlay;
	Bounds moreLevelsBackground;
	int currentColorIndex;
	int pageIndex;
	Paint fillPaint2;
	Paint borderPaint;
	Paint listPaint2;
	Paint strokePaint2;
	Rect rowBounds;
	long startTime;

	public void drawCategories(Canvas canvas)
	{
		// While the scroller runs, it drives the list origin in footerTop.
		if (gridScroller.computeScrollOffset())
		{
			PackScreen.footerTop = gridScroller.getCurrY();
		}
		float offsetY = PackScreen.footerTop; // vertical draw origin for the first row

		int iconCenterY = iconY; // icon offset within a row

		for (int i = 0; i < PackScreen.buttonSpecs.length; i++)
		{
			// skip rows outside the visible list area
			if ((offsetY > listBounds.bottom) || (PackScreen.itemOffset + offsetY < listBounds.top))
			{
				offsetY += PackScreen.itemOffset;
				continue;
			}
			rowBounds.left = rowLeft;
			// Only the top is offset by the row position; left, right and bottom stay fixed for
			// every row.
			rowBounds.top = BitmapCache.toPixelY(offsetY) + BitmapCache.toPixelY(rowTopOffset);
			rowBounds.right = rowRight;
			rowBounds.bottom = BitmapCache.toPixelY(rowBottom);

			if (PackScreen.buttonSpecs[i].active) // active entry
			{
				BitmapCache.drawImageAt(canvas, arrowRect.image, toggleX, offsetY, arrowRect.width, arrowRect.height,
						false);
				BitmapCache.drawCentered(canvas, primaryIcon.image, primaryIconX + (primaryIcon.width / 2), primaryIconY + offsetY + (primaryIcon.height / 2), primaryIcon.width,
						primaryIcon.height, true);
				Bounds badgeButton = badgeImage;
				BitmapCache.drawImageAt(canvas, badgeButton.image, badgeX, badgeY + offsetY, badgeButton.width, badgeButton.height, true);
				BitmapCache.drawRegionCentered(canvas, PackScreen.buttonSpecs[i].left, iconX + (iconWidth / 2),
						iconCenterY + offsetY + (iconHeight / 2), iconWidth, iconHeight, PackScreen.buttonSpecs[i].padding.left,
						PackScreen.buttonSpecs[i].padding.top, PackScreen.buttonSpecs[i].padding.right, PackScreen.buttonSpecs[i].padding.bottom, true);
				descText.drawText(canvas, PackScreen.buttonSpecs[i].hint, descX, descY + offsetY);
				nameText.drawWrappedText(canvas, rowBounds, PackScreen.buttonSpecs[i].iconName, 1);
			}
			else // inactive entry, drawn faded
			{
				// The inactive toggle image is drawn at the active arrow's size.
				BitmapCache.drawImageAt(canvas, inactiveToggle.image, toggleX, offsetY, arrowRect.width, arrowRect.height, false);
				BitmapCache.drawCentered(canvas, secondaryIcon.image, secondaryIconX + (secondaryIcon.width / 2), secondaryIconY + offsetY + (secondaryIcon.height / 2), secondaryIcon.width,
						secondaryIcon.height, true);
				BitmapCache.drawRegionCenteredPaint(canvas, PackScreen.buttonSpecs[i].left, iconX + (iconWidth / 2),
						iconCenterY + offsetY + (iconHeight / 2), iconWidth, iconHeight, PackScreen.buttonSpecs[i].padding.left,
						PackScreen.buttonSpecs[i].padding.top, PackScreen.buttonSpecs[i].padding.right, PackScreen.buttonSpecs[i].padding.bottom,
						strokePaint2);
				// Faded entries use alpha bonusCount2 and strokePaint2 in place of the normal
				// paints.
				fadedDescText.drawTextWithAlpha(canvas, PackScreen.buttonSpecs[i].hint, descX, descY + offsetY, bonusCount2);
				fadedNameText.drawWrappedTextAlpha(canvas, rowBounds, PackScreen.buttonSpecs[i].fadedName, 1, bonusCount2);
			}

			offsetY += PackScreen.itemOffset;
		}
	}

	/**
	 * Advances the two scrolling copies of the credits text and wraps them around.
	 */
	public void drawCredits(Canvas canvas)
	{
		if (PackScreen.creditsText == null)
		{
			return;
		}
		float textWidth = BitmapCache.toDesignX(PackScreen.creditsFont.measureWidth(PackScreen.creditsText));
		// Empty text leaves both positions unchanged. Both copies move 0.02 design units per unit
		// of PageAnimator.getFrameDelta(), so they keep their spacing.
		if ((PackScreen.creditsText != null) && (PackScreen.creditsText.length() != 0))
		{
			PackScreen.creditsX -= 0.02f * PageAnimator.getFrameDelta();
			PackScreen.creditsOffset -= 0.02f * PageAnimator.getFrameDelta();
			// When one copy has scrolled fully off the left edge, it is put back just behind the
			// other copy plus creditsGap. If the other copy already ends before the 320-unit
			// design width, it is put at the right edge instead, so the ticker never shows a gap
			// wider than the screen.
			if ((PackScreen.creditsX < 0.0f - textWidth))
			{
				if ((PackScreen.creditsOffset + textWidth) < 320.0f)
				{
					PackScreen.creditsX = 320.0f;
				}
				else
				{
					PackScreen.creditsX = PackScreen.creditsOffset + textWidth + PackScreen.creditsGap;
				}
			}
			if ((PackScreen.creditsOffset < 0.0f - textWidth))
			{
				if ((PackScreen.creditsX + textWidth) < 320.0f)
				{
					PackScreen.creditsOffset = 320.0f;
				}
				else
				{
					PackScreen.creditsOffset = PackScreen.creditsX + textWidth + PackScreen.creditsGap;
				}
			}
		}
	}

	public static void unlockPack(int pack)
	{

		// The key prefix comes from the selected settings value when tiles are enabled, and from
		// its text otherwise. It must match the prefix used when the lock is read.
		if (GameView.tilesEnabled)
			prefsEditor.putBoolean(SettingsMenu.getSelectedValue() + "packLock" + (pack), false).commit();
		else
			prefsEditor.putBoolean(SettingsMenu.getSelectedText() + "packLock" + (pack), false).commit();
		// The preference is committed before this array access, so an out-of-range pack still
		// writes the key before throwing.
		packs[pack].enabled = false;
	}

	public void drawPackList2(Canvas canvas)
	{

		float fixedTop = 0;
		// While the scroller runs, it moves the list origin; after it finishes, infoTop keeps its
		// last value.
		if (levelScroller.computeScrollOffset())
		{
			PackScreen.infoTop = levelScroller.getCurrY();
		}
		int screenY = PackScreen.infoTop;

		float lineBottom = 0;

		barHeight = rowBackground.width;
		barHeight2 = rowBackground.height;

		String recordLabel = PackScreen.columnLabel1;
		String captionLabel = PackScreen.columnLabel2;
		String lockText = PackScreen.lockedLabel;

		for (int i = 0; i < packs[PackScreen.getCurrentPackIndex()].width; i++)
		{
			// The row is drawn if any part of it lies between listArea.top and listArea.bottom.
			// screenY still advances for hidden rows so the later rows keep their positions.
			if (screenY <= listArea.bottom && ((screenY + cellHeight) >= listArea.top))
			{
				// Dimmed rows draw the empty bar frame and all text at alpha bonusCount. They
				// never draw the star fill.
				if (packs[PackScreen.getCurrentPackIndex()].levels[i].dimmed == true)
				{
					if (PackScreen.colorBarsEnabled)
					{
						// lineBottom and fixedTop are reused here as the bar's x and width.
						lineBottom = barX;
						fixedTop = barHeight;
						// The colour bar is inset 6 from the row top and 6 from the bottom (height
						// minus 12).
						strokeRoundRect(canvas,lineBottom, screenY+6, fixedTop, barHeight2 - 12, 1.0f, 1.0f, Color.rgb(255, 255, 0),1.3f,  bonusCount);

						fillHighlightRoundRect(canvas,lineBottom, screenY + 6, fixedTop, barHeight2 - 12, 1.0f, 1.0f, Color.rgb(colors[currentColorIndex].red, colors[currentColorIndex].green
								, colors[currentColorIndex].blue), bonusCount, 1);
					}
					else
					{
						BitmapCache.drawImagePaint(canvas, rowBackground.image, barX, screenY, barHeight, barHeight2, borderPaint);
					}
					recordFont.drawTextWithAlpha(canvas, recordLabel, valueX, valueY + screenY, bonusCount);
					indexFont.drawTextWithAlpha(canvas, (i + 1) + "", indexX, indexY + screenY, bonusCount);
					captionFont.drawTextWithAlpha(canvas, captionLabel, subtitleX, subtitleY + screenY, bonusCount);
					scoreFont.drawTextWithAlpha(canvas, "" + packs[PackScreen.getCurrentPackIndex()].levels[i].score, titleX, titleY + screenY, bonusCount);

					BitmapCache.drawSubImagePaint(canvas, helpButton.image, barX + helpButton.x, screenY + helpButton.y, helpButton.width, helpButton.height, PackScreen.barFrameRegion.left, PackScreen.barFrameRegion.top,
							PackScreen.barFrameRegion.right, PackScreen.barFrameRegion.bottom, borderPaint);

				}
				else
				{
					// A score of 0 marks a level not yet reached. It shows the lock text instead
					// of the star bar, caption and score.
					boolean isUnlocked = (packs[PackScreen.getCurrentPackIndex()].levels[i].score == 0) ? false : true;

					if (PackScreen.colorBarsEnabled)
					{
						lineBottom = barX;
						fixedTop = barHeight;
						strokeRoundRect(canvas,lineBottom, screenY+6, fixedTop, barHeight2 - 12, 1.0f, 1.0f, Color.rgb(255, 255, 0),1.3f,  255);

						fillHighlightRoundRect(canvas,lineBottom, screenY + 6, fixedTop, barHeight2 - 12, 1.0f, 1.0f, Color.rgb(colors[currentColorIndex].red, colors[currentColorIndex].green
								, colors[currentColorIndex].blue), 255, 1);
					}
					else
					{
						BitmapCache.drawImageAt(canvas, rowBackground.image, barX, screenY, barHeight, barHeight2, true);
					}
					// filled part of the star bar, a third per star
					lineBottom = ((barBounds.width / 3.0f) * packs[PackScreen.getCurrentPackIndex()].levels[i].stars);
					fixedTop = 0 + (((barFloatBounds.right - barFloatBounds.left) / 3.0f) * packs[PackScreen.getCurrentPackIndex()].levels[i].stars);
					if (isUnlocked)
					{
						BitmapCache.drawSubImage(canvas, helpButton.image, barX + helpButton.x, screenY + helpButton.y, helpButton.width, helpButton.height, PackScreen.barFrameRegion.left,
								PackScreen.barFrameRegion.top, PackScreen.barFrameRegion.right, PackScreen.barFrameRegion.bottom, true);
						BitmapCache.drawSubImage(canvas, helpButton.image, barX + helpButton.x, screenY + helpButton.y, lineBottom, helpButton.height, 0, barFloatBounds.top,
								fixedTop, barFloatBounds.bottom, true);
					}
					recordFont.drawTextWithAlpha(canvas, recordLabel, valueX, valueY + screenY, 255);
					indexFont.drawTextWithAlpha(canvas, (i + 1) + "", indexX, indexY + screenY, 255);
					if (isUnlocked)
					{
						captionFont.drawTextWithAlpha(canvas, captionLabel, subtitleX, subtitleY + screenY, 255);
						scoreFont.drawTextWithAlpha(canvas, "" + packs[PackScreen.getCurrentPackIndex()].levels[i].score, titleX, titleY + screenY, 255);
					} 
					else
					{
						scoreFont.drawTextWithAlpha(canvas, lockText, titleX + 8, titleY * 0.8f + screenY, 255);
					}
				}
			}

			screenY += PackScreen.cellHeight;

		}

		// Extra rows shown after the pack's levels
		if (MenuItem.isAdReady())
		{
			// Extra rows are numbered after the pack's levels. For example, width 20 with
			// extraRowCount 3 gives 21, 22 and 23. They always show a score of "0" and are drawn
			// faded.
			for (int j = 1; j < PackScreen.extraRowCount + 1; j++)
			{
				if (screenY <= listArea.bottom && ((screenY + cellHeight) >= listArea.top))
				{
					if (PackScreen.colorBarsEnabled)
					{
						lineBottom = barX;
						fixedTop = barHeight;
						strokeRoundRect(canvas,lineBottom, screenY+6, fixedTop, barHeight2 - 12, 1.0f, 1.0f, Color.rgb(255, 255, 0),1.3f,  bonusCount);

						fillHighlightRoundRect(canvas,lineBottom, screenY + 6, fixedTop, barHeight2 - 12, 1.0f, 1.0f, Color.rgb(colors[currentColorIndex].red, colors[currentColorIndex].green
								, colors[currentColorIndex].blue), bonusCount, 1);
					}
					else
					{
						BitmapCache.drawImagePaint(canvas, rowBackground.image, barX, screenY, barHeight, barHeight2, borderPaint);
					}
					BitmapCache.drawSubImagePaint(canvas, helpButton.image, barX + helpButton.x, screenY + helpButton.y, helpButton.width, helpButton.height, PackScreen.barFrameRegion.left, PackScreen.barFrameRegion.top,
							PackScreen.barFrameRegion.right, PackScreen.barFrameRegion.bottom, borderPaint);

					recordFont.drawTextWithAlpha(canvas, recordLabel, valueX, valueY + screenY, bonusCount);
					indexFont.drawTextWithAlpha(canvas, (packs[PackScreen.getCurrentPackIndex()].width + j)
							+ "", indexX, indexY + screenY, bonusCount);
					captionFont.drawTextWithAlpha(canvas, captionLabel, subtitleX, subtitleY + screenY, bonusCount);
					scoreFont.drawTextWithAlpha(canvas, "0", titleX, titleY + screenY, bonusCount);
				}

				screenY += PackScreen.cellHeight;
			}
		}

		String rowLabel1, rowLabel2;

		rowLabel1 = moreLevels1Text;
		rowLabel2 = bottomNote;
		// The closing row is drawn after the last row without a visibility check. Its two lines
		// are centred on x 160, 22 and 39 units below its top.
		BitmapCache.drawImageAt(canvas, moreLevelsBackground.image, barX, screenY, barHeight, barHeight2, true);
		adBanner.drawTextWithAlpha(canvas, rowLabel1, 160, 22 + screenY, 255);
		adBanner.drawTextWithAlpha(canvas, rowLabel2, 160, 22 + 17 + screenY, 255);
	}

	/**
	 * Loads the category list from the assets and stores it in the
	 * categoryInfo map.
	 */
	public static void loadCategoryInfo(Context c)
	{
		String separator = new String("~");
		String categoryName = "";

		try
		{
			// With music disabled, the file depends on swipeEnabled. Otherwise it is the per-level
			// file named from the selected settings item's subtitle.
			InputStream is = appContext.getAssets().open((!MenuItem.isMusicEnabled()) ? (!GameView.swipeEnabled)? "Categories/catinfo.txt" :"Categories/catinfoads.txt"  : "Categories/L"+ SettingsMenu.items[ MenuItem.selectedIndex].subtitle +"_catInfo.txt");
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader reader = new BufferedReader(isr);
			String strLine;
			// skip blank lines and "//" comment lines
			do
			{ 
				strLine = reader.readLine();
			}while(strLine != null && (strLine.trim().length() == 0 || strLine.startsWith("//")));

			// The first line that is neither blank nor starting with "//" holds the count in its
			// first "~" field. A "//" line indented with spaces is not skipped. If the file has no
			// such line, strLine is null and the exception here is not an IOException, so it is
			// not caught.
			categoryCount = Integer.parseInt(strLine.split(separator)[0]);
			// The map is cleared only after the count parses. A failure before this point leaves
			// the previous entries in place; a failure inside the loop leaves a partial map.
			categoryInfo.clear();

			for (int i = 0; i < categoryCount; i++)
			{
				do
				{
					strLine = reader.readLine();
				} while (strLine!= null && (strLine.trim().length() == 0 || strLine.startsWith("//")));
				// Each entry needs at least two "~" fields; extra fields are ignored. A repeated
				// name keeps the later value.
				String[] categoryInfoStr = strLine.split(separator);
				categoryName = categoryInfoStr[0];
				categoryInfo.put(categoryName, categoryInfoStr[1]);
			}
		}
		catch (IOException e1)
		{
		}
	}

	public static void savePackInfo(Context c)
	{
		String spaceChacter = "~";
		String textToBeSaved;
		ArrayList<String> packInfoList = new ArrayList<String>();

		for (int i = 0; i < PackScreen.packs.length; i++)
		{
			ItemSpec thisPack = PackScreen.packs[i];
			// Record layout:
			// pack<maxValue>~caption~width~kind~title~colors[0]~colors[1]~enabled~tag. A field
			// containing "~" would shift every later field when split.
			textToBeSaved = "pack";
			textToBeSaved += thisPack.maxValue;
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.caption;
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.width;
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.kind;
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.title;
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.colors[0];
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.colors[1];
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.enabled;
			textToBeSaved += spaceChacter;
			textToBeSaved += thisPack.tag;
			packInfoList.add(textToBeSaved);
		}
		for (int j = 0; j < packInfoList.size(); j++)
		{
			// The key is the first field, "pack" plus maxValue, suffixed with "_L" and the
			// selected subtitle. Two packs with the same maxValue write the same key, and the
			// later one wins.
			String packCategory = packInfoList.get(j).split("~")[0];
			listPrefsEditor.putString(packCategory + "_L"+ SettingsMenu.items[ MenuItem.selectedIndex].subtitle, packInfoList.get(j));
		}
		// One synchronous commit after all puts.
		listPrefsEditor.commit();
	}

	public void drawHeaderFooter(Canvas canvas)
	{
		headerView.draw(canvas);
		footerView.draw(canvas);
	}

	public void drawOverlay(Canvas canvas)
	{
		// Darkens everything behind the dialog with black at alpha 200 of 255.
		canvas.drawColor(Color.argb(200, 0, 0, 0)); 
		// The first call advances the slide and moves the dialog. The second returns false only
		// once the slide is done.
		if (PackScreen.listScrollerBack.computeScrollOffset())
		{
			PackScreen.dialogBounds.x = listScrollerBack.getCurrX();
		}
		BitmapCache.drawImageAt(canvas, PackScreen.dialogBounds.image, PackScreen.dialogBounds.x, PackScreen.dialogBounds.y, PackScreen.dialogBounds.width, PackScreen.dialogBounds.height, true);
		// buttons appear once the dialog has finished sliding in
		if (!PackScreen.listScrollerBack.computeScrollOffset())
		{
			panelView.draw(canvas);
			bannerView.draw(canvas);
			dialogView.draw(canvas);
			if (PackScreen.rateInProgress)
			{
				BitmapCache.drawImageAt(canvas, rateOverlay.image, rateOverlay.x, rateOverlay.y, rateOverlay.width, rateOverlay.height, true);
			}
		}
	}

	/**
	 * Starts the looping background colour animation.
	 */
	public static void startColorAnimation(int duration)
	{
		int startColor0 = Color.rgb(68, 97, 125);
		int endColor3 = Color.rgb(57, 80, 106);
		int nextColor = Color.rgb(57, 80, 106);
		int lastColor = Color.rgb(58, 81, 118);
		int initialColor = Color.rgb(58, 81, 118);
		int firstColor = Color.rgb(85, 61, 116);
		int tailColor = Color.rgb(85, 61, 116);
		int tiemporaryColor = Color.rgb(129, 48, 104);
		// Eight values give seven equal-time segments. Three of them (endColor3→nextColor,
		// lastColor→initialColor, firstColor→tailColor) join equal colours, so the colour holds
		// still for those parts of the cycle.
		PackScreen.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor0, endColor3, nextColor, lastColor, initialColor, firstColor, tailColor, tiemporaryColor);
		PackScreen.colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// animatedColor2 is the only output of this animation; readers take the latest
				// value from it.
				PackScreen.animatedColor2 = (Integer) animation.getAnimatedValue();
			}
		});
		// A negative duration keeps ValueAnimator's default duration.
		if (duration >= 0)
		{
			PackScreen.colorAnimator.setDuration(duration);
		}
		PackScreen.colorAnimator.start();
		// REVERSE with INFINITE makes the colour run forward, then back from the last value to the
		// first, repeatedly.
		PackScreen.colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
		PackScreen.colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
	}

}
