package app.menu;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.StrokedText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import ui.transition.Bounds;
import ui.transition.PageView;

/**
 * Pack catalog: background, header, pack list, and per-pack buttons.
 */
@SuppressLint({ "DefaultLocale", "SdCardPath" })
public class PackScreen {

	public static Bounds backdrop = new Bounds();
	static Bounds badgeImage = new Bounds();
	static Bounds barBounds = new Bounds();
	static int cellHeight;
	static int infoTop;
	public static int animatedColor;
	public static int extraRowCount;
	public static ScreenState screenState;
	static PageView bannerAnimator;
	static boolean inputLocked2;
	public static int highlightTarget;
	public static int activePanelState;
	static int rateItCount;
	public static boolean showFooterShadow = true;
	public static SharedPreferences gamePrefs2;
	public static HashMap<String, String> categoryInfo;
	public static HashMap<String, ArrayList<String>> categoryCache;
	public static ItemSpec[] packs;
	public static Quest[] quests;

	// Each stored pack is a '~'-separated record: id, caption, width, kind,
	// title, two color values, hidden flag and, when hidden, a tag.
	private static void loadPacks(ArrayList<ItemSpec> packList) {
		int i, j;
		String data;
		String[] parts;
		ItemSpec pack;
		String separator = new String("~");

		// order in which the packs are listed
		int[] indices = { 15, 7, 1, 9, 19, 4, 0, 3, 8, 5, 6, 11, 12, 13, 14, 16,
				17, 18, 20, 2, 10, 21 };
		int[] indices2 = { 13, 6, 1, 8, 16, 3, 0, 2, 7, 4, 5, 9, 10, 11, 12, 14,
				15, 17, 18 };

		// Rank 0 reads 22 stored packs and every other rank reads 19, each in its own listing
		// order. The preference key is "pack<index>_L<rank>", so pack 15 at rank 0 is "pack15_L0".
		if (SettingsMenu.items[MenuItem.selectedIndex].rank == 0) {
			for (i = 0; i < 22; i++) {
				data = gamePrefs2.getString("pack" + indices[i] + "_"
						+ "L" + SettingsMenu.items[MenuItem.selectedIndex].rank, "");
				// A missing key returns the empty default, so that slot is skipped and the list
				// can hold fewer packs than the loop count.
				if (data.length() > 0) {
					pack = new ItemSpec();

					parts = data.split(separator);

					// Field 0 keeps its "pack" prefix, so "pack15" gives a maxValue of 15. A
					// non-numeric field throws NumberFormatException.
					pack.maxValue = Integer.parseInt(parts[0].replace("pack",
							""));
					pack.caption = parts[1];
					// The subtitle is null when the caption has no categoryInfo entry.
					pack.subtitle = categoryInfo.get(pack.caption);

					pack.width = Integer.parseInt(parts[2]);
					pack.kind = Integer.parseInt(parts[3]);
					pack.title = new String(parts[4]);
					pack.colors = new int[2];

					for (j = 0; j < pack.colors.length; j++) {
						pack.colors[j] = Integer.parseInt(parts[5 + j]);
					}

					// With two colors, the hidden flag is field 7 and the tag is field 8. Any text
					// other than "true", in any case, reads as not hidden. A record with too few
					// fields throws ArrayIndexOutOfBoundsException.
					pack.hidden = Boolean
							.parseBoolean(parts[5 + pack.colors.length]);
					if (pack.hidden) {
						pack.tag = parts[5 + pack.colors.length + 1];
					}

					packList.add(pack);
				}
			}
		} else {
			for (i = 0; i < 19; i++) {
				data = gamePrefs2.getString("pack" + indices2[i] + "_"
						+ "L" + SettingsMenu.items[MenuItem.selectedIndex].rank, "");
				if (data.length() > 0) {
					pack = new ItemSpec();

					parts = data.split(separator);

					pack.maxValue = Integer.parseInt(parts[0].replace("pack",
							""));
					pack.caption = parts[1];
					pack.subtitle = categoryInfo.get(pack.caption);

					pack.width = Integer.parseInt(parts[2]);
					pack.kind = Integer.parseInt(parts[3]);
					pack.title = new String(parts[4]);
					pack.colors = new int[2];

					for (j = 0; j < pack.colors.length; j++) {
						pack.colors[j] = Integer.parseInt(parts[5 + j]);
					}

					pack.hidden = Boolean
							.parseBoolean(parts[5 + pack.colors.length]);
					if (pack.hidden) {
						pack.tag = parts[5 + pack.colors.length + 1];
					}

					packList.add(pack);
				}
			}
		}
	}

	public static int sumCounts(ItemOption[] options) {
		int total = 0;
		for (int k = 0; k < options.length; k++) {
			// The index fields are summed as int, so a very large total wraps around.
			total += options[k].index;
		}
		return total;
	}

	public static float starRating(int score, int[] thresholds) {
		if (thresholds == null)
			return 3f;

		// The top threshold is checked first. With {100, 200}, a score of 250 gives 3, 150 gives
		// 2, 50 gives 1, and 0 or less gives 0. Null thresholds always give 3.
		if (score >= thresholds[1])
			return 3;
		if (score >= thresholds[0])
			return 2;
		if (score > 0)
			return 1;
		return 0;
	}

	public void recycleImages() {
		BitmapCache.release(backdrop.left);
		BitmapCache.release(badgeRect.left);
		BitmapCache.release(buttonY.left);
		BitmapCache.release(backgroundA.left);
		BitmapCache.release(backgroundB.left);
		BitmapCache.release(backgroundC.left);
		BitmapCache.release(bannerRect.left);
		BitmapCache.release(arrowLeft.left);
		BitmapCache.release(arrowRight.left);
		BitmapCache.release(buttonV.left);
		BitmapCache.release(starIcon.left);
		BitmapCache.release(buttonL.left);
		BitmapCache.release(barBounds.left);
		BitmapCache.release(arrowRect.left);
		BitmapCache.release(buttonA.left);
		BitmapCache.release(buttonB.left);
		BitmapCache.release(buttonC.left);
		BitmapCache.release(buttonD.left);
		BitmapCache.release(buttonMs.left);
		BitmapCache.release(buttonN.left);
		BitmapCache.release(buttonS2.left);
		BitmapCache.release(buttonT2.left);
		BitmapCache.release(buttonU2.left);
		BitmapCache.release(buttonV2.left);
		BitmapCache.release(buttonX.left);
		BitmapCache.release(backgroundImage.left);
		BitmapCache.release(infoBox.left);
		BitmapCache.release(badgeImage.left);
		BitmapCache.release(buttonW2.left);
		BitmapCache.release(buttonX2.left);
		BitmapCache.release(buttonZ2.left);
		BitmapCache.release(buttonY2.left);
		BitmapCache.release(arrowBox.left);
		for (int i = 0; i < iconIds.length; i++) {
			BitmapCache.release(iconIds[i]);
		}
		BitmapCache.release(buttonE0.left);
		BitmapCache.release(buttonG.left);
		BitmapCache.release(buttonH.left);
		// Requires quests and iconIds to be set. Each quest frees both its image and its icon.
		for (int j = 0; j < quests.length; j++) {
			BitmapCache.release(quests[j].imageId);
			BitmapCache.release(quests[j].iconId);
		}
	}

	Paint strokePaint2;
	long startTime;
	int frameIndex;
	int selectedRow;

	public String hintText;

	int[] iconIds;
	int barHeight;
	float scrollOffset = 0.0f;
	private float scrollVelocity = 0.0f;

	StrokedText adBanner;
	PageView headerSprite;
	PageView backgroundSprite;
	PageView headerView;
	PageView background2Layer;
	PageView footerLayer;
	PageView footerShadowLayer;
	PageView footerTextLayer;
	PageView menuLayer;

	Bounds backgroundImage;
	Bounds infoBox;
	Bounds levelBox;
	Bounds buttonL;
	Bounds starIcon;
	Bounds buttonMs;
	Bounds bannerRect;
	Bounds arrowLeft;
	Bounds arrowRight;
	Bounds buttonV;
	Bounds badgeRect;
	Bounds buttonX;
	Bounds buttonY;
	Bounds arrowRect;
	Bounds buttonA;
	Bounds buttonB;
	Bounds buttonC;
	Bounds buttonD;
	Bounds buttonG;
	Bounds buttonH;
	Bounds backgroundA;
	Bounds backgroundB;
	Bounds backgroundC;
	Bounds buttonN;
	Bounds buttonS2;
	Bounds buttonT2;
	Bounds buttonU2;
	Bounds buttonV2;
	Bounds buttonW2;
	Bounds buttonX2;
	Bounds buttonY2;
	Bounds buttonZ2;
	Bounds arrowBox;
	Bounds buttonE0;

	public static void animateColor(int fromColor, final int toColor, int duration) {
		// The target is recorded at once, before any frame runs, while animatedColor moves on each
		// update.
		highlightTarget = toColor;
		ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator animator) {
		        int animatedColor = (Integer) animator.getAnimatedValue();
		        PackScreen.animatedColor = animatedColor;
		    }
		});
		
		// A negative duration keeps ValueAnimator's default length.
		if (duration >=0)
			va.setDuration(duration);
		va.start();
	}

	// Reads the lines of an asset category file into the category cache.
	private static void loadCategory(Context ctx, String name) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			InputStream is = ctx.getAssets().open("Categories/" + name + ".txt");
			// Category files are decoded as Windows-1252.
			InputStreamReader isr = new InputStreamReader(is, "Cp1252");
			BufferedReader br = new BufferedReader(isr);
			String line;
			line = br.readLine();
			while (line != null) {
				lines.add(line);
				line = br.readLine();
			}
			// The lines are cached only when the cache map already exists. On an IOException, such
			// as a missing asset, nothing is cached and the error is only printed.
			if (categoryCache != null) {
				categoryCache.put(name, lines);
			}
		} catch (IOException e) {
			System.out.println("------pack gen exception:" + e.toString());
		}
	}
	
	private boolean handleTap(MotionEvent e) {
		int touchY = (int) BitmapCache.toDesignY(e.getY());

		if (packs[getCurrentPackIndex()].options.length == 0) {
			return false;
		}

		// rows just past the pack's list show the hint
		if (((touchY - infoTop) / cellHeight) > ((packs[getCurrentPackIndex()].width - 1) + 0)
				&& ((touchY - infoTop) / cellHeight) < (packs[getCurrentPackIndex()].width + extraRowCount)) {
				MessageBanner.show(hintText, 2500);
				return false;

		} else if (((touchY - infoTop) / cellHeight) > ((packs[getCurrentPackIndex()].width - 1) + 0)) {
			return false;
		}

		if (((touchY - infoTop) / cellHeight) < 0) {
			return false;
		}

		// A visible option is not selected; it only shows the hint.
		if (packs[getCurrentPackIndex()].options[(touchY - infoTop) / cellHeight].visible) {
			MessageBanner.show(hintText, 2500);
			return false;
		}

		// On the last pack, with swipe and sfx on, the row goes to the screen listener instead of
		// becoming the current level.
		if (GameView.swipeEnabled && getCurrentPackIndex() == (packs.length - 1) ) {
			if (GameView.sfxOn ) {
				GameView.Callback callback = GameView.screenListener;
				if (callback != null) {
					callback.onSelect((touchY - infoTop) / cellHeight);
				}
				return false;
			}
		}

		setCurrentLevel((touchY - infoTop) / cellHeight);
		return true;

	}

	public void updateLayers(int i, int x, int y) {
		// Touches reach a layer only when its screen is current, so layers on other screens never
		// see them.
		if (inputLocked2 ) {
			if (GameView.getCurrentScreen() == 5) {
				headerSprite.onTouch(i, x, y);
				backgroundSprite.onTouch(i, x, y);
				bannerAnimator.onTouch(i, x, y);
			}

		}	
		if (activePanelState == 3) {
			if (GameView.getCurrentScreen() == 1) {
				headerView.onTouch(i, x, y);
				background2Layer.onTouch(i, x, y);
			}
		}
		
		if (GameView.getCurrentScreen() == 6) {
			footerTextLayer.onTouch(i, x, y);
			// The shadow layer takes touches only while it is shown.
			if (showFooterShadow)
				footerShadowLayer.onTouch(i, x, y);
			footerLayer.onTouch(i, x, y);
		}
		
		if (GameView.getCurrentScreen() == 1) {
			menuLayer.onTouch(i, x, y);
		}
		
	}

}
