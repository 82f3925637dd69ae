package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageView;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import com.talrolin.slib.IGT_Preference;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "DefaultLocale", "SdCardPath" })
public class PackScreen {

	public static String currentLabel;
	public static int clickSoundId;
	public static String displayText;
	public static int activePanelState;
	public static int activeScrollMode;
	public static boolean rateItPending;

	public static BounceScroller packListView;
	public static BounceScroller bannerAnimator;
	static Scroller listScroller;
	static Scroller listScrollerBack;
	public static Scroller levelScroller;
	public static Scroller gridScroller;
	public static Scroller optionScroller;

	static int buttonTop, flingMaxYPanel, flingMaxXPanel, flingMaxX, flingMinX;
	public static ItemSpec[] packs;
	float scrollVelocity = 0;

	static int listScrollY, rateItCount;

	static Rect listBounds, listArea;

	private int rowAlpha;
	private int touchState;
	public static boolean bonusAvailable;

	boolean hidePackTitles, showUnlockHints;
	static int itemHeight, itemOffset;
	static int footerTop, infoTop;
	// Slide state of the title animation (1 = slide out, 2 = slide back)
	static int titleState;

	// Data
	public static IGT_Preference gamePrefs;
	Paint rowPaint;
	Paint textPaint;
	public static SharedPreferences packLockPrefs;
	public static SharedPreferences.Editor prefsEditor2;
	public static SharedPreferences prefs;
	public static SharedPreferences gamePrefs2;
	public static boolean bonusEnabled;
	int buttonY;
	int itemWidth;
	int countY;
	int[] iconIds;
	public static boolean colorBarsEnabled;
	ButtonSpec[] colors;
	int colorCount;
	int colorIndex;
	StrokedText titleFont;
	StrokedText subtitleFont;
	StrokedText countFont;
	StrokedText descText;
	StrokedText hintText;
	StrokedText extraText;
	Bounds backButton;
	Bounds backRect;
	Bounds appLogo;
	Bounds dialogView;
	Bounds playButton;
	Bounds rightPanel;
	Bounds starIcon;
	Bounds titleRect;
	// Row background image
	Bounds badgeRect;
	Bounds lockIcon;
	Bounds bannerRect;
	Bounds hintIcon;
	Bounds bonusIcon;
	Bounds bonusIconAlt;
	Bounds arrowBox;
	Bounds barBox;
	int coinX, coinY;
	int nameX, nameY;
	int boardX, boardWidth, boardHeight, barHeight;
	int packScrollMax;
	private float scrollOffset = 0;
	int bannerY;
	int listTop;
	int selectedRow;

	public static boolean inputLocked, inputLocked2;
	static boolean autoScrolling;

	static Bounds badgeImage = new Bounds();
	static Bounds barBounds = new Bounds();
	static FloatBounds barColors = new FloatBounds();
	static FloatBounds barTrackBounds = new FloatBounds();

	static PageView mainPage;
	PageView backgroundArt;
	PageView titleArt;

	GestureDetector gestureDetector;
	BounceScroller hintAnimator;

	long startTime = 0;
	long lastHintTime = 0;

	public static HashMap<String, ArrayList<String>> categoryCache;

	@SuppressLint("DefaultLocale")
	public void drawPackList(Canvas canvas) {

		// Advance the list fling; when an automatic scroll has reached the
		// current pack, switch to the level list.
		if (listScroller.computeScrollOffset()) {
			listScrollY = listScroller.getCurrY();
			// Once an automatic scroll lands on a current pack whose enabled flag is clear, the
			// frame switches to the level list and returns without drawing any rows.
			if (autoScrolling && listScrollY == listScroller.getFinalY() && !packs[getCurrentPackIndex()].enabled) {
				activeScrollMode = 2;
				scrollToCurrentLevel();
				return;
			}
		}

		// Keep the end of the list from resting on one of the last rows.
		if (listScrollY <= listBounds.top - (packs.length - 4) * itemHeight) {
			// Exact-equality snap: when the list stops with one of the last four rows at the top
			// (shift 1 to 4), it moves down by (4 - shift) rows plus 20. With 10 packs, itemHeight
			// 100 and top 0, a scroll of -900 becomes -580. Positions between rows are left as
			// they are.
			for (int shift = 1; shift < 5; shift++) {
				if (listScrollY == listBounds.top - (packs.length - shift) * itemHeight) {
					listScrollY += (4 - shift) * itemHeight + 20;
				}
			}
		}

		// Draw each visible row
		int rowY = listScrollY;
		// rowY advances in the loop header, so rows skipped by the continue below still move it
		// down one row.
		for (int row = 0; row < packs.length; row++, rowY += itemHeight) {

			// With swiping enabled the last pack is shown first.
			int packSlot = row;
			// Rotates by one so slot len-1 comes first. With 5 packs, row 0 shows slot 4 and row 1
			// shows slot 0.
			if (GameView.swipeEnabled)
				packSlot = (row + (packs.length - 1)) % packs.length;

			// colorCount must be above 0 when color bars are enabled, or the modulo throws.
			if (colorBarsEnabled)
				colorIndex = (packSlot) % colorCount;

			String packTitle = packs[packSlot].subtitle;

			// Only render rows that overlap the visible list area.
			if (rowY > listBounds.bottom || rowY + itemHeight < listBounds.top)
				continue;

			if (packs[packSlot].enabled) {

				if (!colorBarsEnabled) {
                    BitmapCache.drawImagePaint(canvas, badgeRect.left, boardX, rowY, boardWidth, boardHeight, rowPaint);
					//
					if (!hidePackTitles)
						titleFont.drawTextWithAlpha(canvas, packs[packSlot].title.toUpperCase(), nameX, nameY + rowY, rowAlpha);
					// The subtitle is raised 5 to make room for the unlock message below it.
					if (showUnlockHints && isPackUnlocked(packSlot)) {
						subtitleFont.drawTextWithAlpha(canvas, packTitle, coinX, coinY + rowY - 5, rowAlpha);
						drawUnlockMessage(canvas, buttonY + rowY, packSlot);
					} else {
						subtitleFont.drawTextWithAlpha(canvas, packTitle, coinX, coinY + rowY, rowAlpha);
					}
				} else {
					float ch = boardHeight - 8;
					float cyf = rowY + 4;
					fillRoundRect(canvas, boardX, cyf, boardWidth, ch, 5, 5, Color.rgb(colors[colorIndex].a, colors[colorIndex].b, colors[colorIndex].c), 255, 1);
					if (!hidePackTitles)
						titleFont.drawTextWithAlpha(canvas, packs[packSlot].title.toUpperCase(), nameX, nameY + rowY, 255);
					if (showUnlockHints && isPackUnlocked(packSlot)) {
						subtitleFont.drawTextWithAlpha(canvas, packTitle, coinX, coinY + rowY - 5, 255);
						drawUnlockMessage(canvas, buttonY + rowY, packSlot);
					} else {
						subtitleFont.drawTextWithAlpha(canvas, packTitle, coinX, coinY + rowY, 255);
					}
				}
				// Pack icon, centered in its box
                BitmapCache.drawCenteredPaint(canvas, iconIds[packSlot], boardX + barBox.top + barBox.bottom / 2, rowY + barBox.right + barBox.padding / 2, barBox.bottom, barBox.padding, rowPaint);
                BitmapCache.drawCentered(canvas, lockIcon.left, lockIcon.top, rowY + lockIcon.right, lockIcon.bottom, lockIcon.padding, true);
			} else {
				if (!colorBarsEnabled) {
					BitmapCache.drawImage(canvas, badgeRect.left, boardX, rowY, boardWidth, boardHeight, false);
				} else {
					float ch = boardHeight - 8;
					float cyf = rowY + 4;
					fillRoundRect(canvas, boardX, cyf, boardWidth, ch, 5, 5, Color.rgb(colors[colorIndex].a, colors[colorIndex].b, colors[colorIndex].c), 255, 1);
				}
				// Empty star bar
				BitmapCache.drawSubImage(canvas,
						PackScreen.barBounds.left, boardX + PackScreen.barBounds.top,
						rowY + PackScreen.barBounds.right,
						PackScreen.barBounds.bottom, PackScreen.barBounds.padding,
						barTrackBounds.left, barTrackBounds.top, barTrackBounds.right, barTrackBounds.bottom,
						true);
				// Filled part of the star bar, scaled by the pack's average stars (out of 3)
				{
					// Width is a third of the bar per star. With a bar 90 wide and scale 2, 60 is
					// drawn. The source rectangle is cut the same way from barColors.
					float filledWidth = ((float) (barBounds.bottom / 3f)) * packs[packSlot].scale;
					float filledSrcRight = ((barColors.right - barColors.left) / 3f) * packs[packSlot].scale + 0;
					float srcLeft = 0;
					BitmapCache.drawSubImage(canvas, barBounds.left, boardX + barBounds.top, rowY + barBounds.right, filledWidth, barBounds.padding, srcLeft, barColors.top,
							filledSrcRight, barColors.bottom,
							true);
				}
				subtitleFont.drawTextWithAlpha(canvas, packTitle, coinX, coinY + rowY, 255);
				//
				if (!hidePackTitles)
					titleFont.drawTextWithAlpha(canvas, packs[packSlot].title.toUpperCase(), nameX, nameY + rowY, 255);
				// A pack whose height is 0 shows its icon. Otherwise an arrow and the priority
				// number are drawn.
				if ((packs[packSlot].height) == 0) {
                    if (SettingsMenu.getSelectedText().equals("English")) {
                        BitmapCache.drawCentered(canvas, iconIds[packSlot], boardX + barBox.top + barBox.bottom / 2, rowY + barBox.right + barBox.padding / 2, barBox.bottom, barBox.padding, true);
                    } else {
                        // Packs 16, 17 and 18 use other icons in non-English languages
                        int iconOffset = 0;
                        // Slots 16 and 17 read the next icon and slot 18 reads iconIds[21], so
                        // iconIds must reach index 21.
                        if(packSlot == 16 || packSlot == 17)
                            iconOffset = 1;
                        else if(packSlot == 18){
                            iconOffset = 3;
                        }
                        BitmapCache.drawCentered(canvas, iconIds[packSlot + iconOffset], boardX + barBox.top + barBox.bottom / 2, rowY + barBox.right + barBox.padding / 2, barBox.bottom, barBox.padding, true);
                    }
                } else {
					BitmapCache.drawCentered(canvas, arrowBox.left, boardX + arrowBox.top + arrowBox.bottom / 2, rowY + arrowBox.right + arrowBox.padding / 2, arrowBox.bottom, arrowBox.padding, true);
					countFont.drawTextWithAlpha(canvas, "" + packs[packSlot].priority, itemWidth - 2, rowY + countY, 255);
				}
			}
			// Stop drawing once the automatic scroll has drawn the current pack.
			boolean isTransitioning = autoScrolling && packSlot == getCurrentPackIndex() && !packs[getCurrentPackIndex()].enabled;
			if (isTransitioning)
				return;
		}
	}

	 public static void loadPackMenu(Context context) {
	        // The pack info and the optional quest file are read only while this rank's Packreaded
	        // flag is false. The quest file is loaded only if it exists under the app's data
	        // directory.
	        if(gamePrefs2.getBoolean("L"+SettingsMenu.items[MenuItem.selectedIndex].rank +"Packreaded", false) == false) {
				loadPackInfo(context);
				StringBuilder stringBuilder = new StringBuilder()
						.append("/data/data/")
						.append(context.getPackageName())
						.append("/packinfofiles/L")
						.append(SettingsMenu.items[MenuItem.selectedIndex].rank)
						.append("_packinfo.txt");
				String path = stringBuilder.toString();
				File checkLevelInfoFile = new File(path);
				if (checkLevelInfoFile.exists()) {
					loadQuestFile(path);
				}
			}
		   	ArrayList<ItemSpec> packList = new ArrayList<ItemSpec>();
		   	 categoryCache = new HashMap<String, ArrayList<String>>();
		   	
			loadPacks(packList);
			packs = new ItemSpec[packList.size()];
			packList.toArray(packs);
			for(int i = 0; i < packs.length; i++){
				// The stored maxlevels value per pack index overrides the width from loadPacks.
				// The loaded width is the default.
				packs[i].width = packLockPrefs.getInt(SettingsMenu.getSelectedValue() + "maxlevels" + i, packs[i].width);
				packs[i].enabled = packs[i].hidden;
			}
			// Rank 0 loads 22 categories and every other rank loads 19, all into the cache that
			// was just recreated.
			if(SettingsMenu.items[MenuItem.selectedIndex].rank == 0){
		        for(int i = 0 ; i < 22; i++){
		        	loadCategory(context, "L" +0 + "_CAT_"+i);
		        }
			}else {
				for(int i = 0 ; i < 19; i++){
		        	loadCategory(context, "L" +SettingsMenu.items[MenuItem.selectedIndex].rank + "_CAT_"+i);
		        }
			}		
			
			// This uses mainPage.context, not the context argument, so mainPage must already be
			// set.
			savePackInfo(mainPage.context);
	        loadLevelFailCounts();
	        loadLevelProgress();
	        updateLevelTotals();
	        if(GameView.tilesEnabled)
	        	loadPackLocks();
	        else
	        	loadPackLocksAlt();
	        loadPackPurchases();
	    }
	 
	 public static void reloadPackMenu(Context context) {
		 // Unlike loadPackMenu, this keeps the existing categoryCache. It skips the maxlevels
		 // override and the enabled copy, and does not save pack info.
		 if(gamePrefs2.getBoolean("L"+SettingsMenu.items[MenuItem.selectedIndex].rank +"Packreaded", false) == false) {
			 loadPackInfo(context);
			 StringBuilder stringBuilder = new StringBuilder()
					 .append("/data/data/")
					 .append(context.getPackageName())
					 .append("/packinfofiles/L")
					 .append(SettingsMenu.items[MenuItem.selectedIndex].rank)
					 .append("_packinfo.txt");
			 String path = stringBuilder.toString();
			 File checkLevelInfoFile = new File(path);
			 if (checkLevelInfoFile.exists()) {
				 loadQuestFile(path);
			 }
		 }
		 	ArrayList<ItemSpec> packList = new ArrayList<ItemSpec>();
			loadPacks(packList);
			packs = new ItemSpec[packList.size()];
			packList.toArray(packs);

			loadLevelFailCounts();
	        loadLevelProgress();
	        updateLevelTotals();
	        if(GameView.tilesEnabled)
	        	loadPackLocks();
	        else
	        	loadPackLocksAlt();
	        loadPackPurchases();
	    }
	 
	 
	public void drawTitleAnimations(Canvas canvas) {
		// startTime starts at 0, so the first frame triggers both animations. The timer resets
		// even while inputLocked2 blocks the restart.
		if(System.currentTimeMillis() - startTime > 5000){
			if(!inputLocked2)
				packListView.start(true);
			startTime = System.currentTimeMillis();
		}
		if(System.currentTimeMillis() - lastHintTime > 6000){
			hintAnimator.start(true);
			lastHintTime = System.currentTimeMillis();
		}
		
		
 	    float yAdvance = 0;
 	    // The logo slides 52 units out linearly in state 1 and bounces back in state 2. In any
 	    // other combination it rests at offset 0.
 	    if(packListView.isLooping() == false && titleState == 1){
 	    	yAdvance = packListView.advanceLinear(0, 52, 3);
 	    }else if(packListView.isLooping() == true && titleState == 2){
 	    	yAdvance = packListView.advanceBounce(52, 0, 3);
 	    }
 	  float hintAdvance = 0;
 	if(hintAnimator.isLooping() == false){
 		hintAdvance = hintAnimator.advanceLinear(0, 52, 3);
 	    }else if(hintAnimator.isLooping() == true){
 	    	hintAdvance = hintAnimator.advanceBounce(52, 0, 3);
 	    }
 	    BitmapCache.drawScreenImage(canvas, appLogo.left, BitmapCache.scaleX(280 + yAdvance), BitmapCache.scaleY(0 - yAdvance),
 	    		BitmapCache.scaleX(appLogo.bottom), BitmapCache.scaleX(appLogo.padding), true);
        // bonusAvailable takes precedence over bonusEnabled. Both icons move up and left by the
        // hint offset.
        if(bonusAvailable){
        	float offset = 0 - hintAdvance;
        	BitmapCache.drawScreenImage(canvas, bonusIcon.left, BitmapCache.scaleX(offset), BitmapCache.scaleY(offset),
        			BitmapCache.scaleX(bonusIcon.bottom), BitmapCache.scaleX(bonusIcon.padding), true);
         }else if(bonusEnabled){
        	float offset = 0 - hintAdvance;
        	BitmapCache.drawScreenImage(canvas, bonusIconAlt.left, BitmapCache.scaleX(offset), BitmapCache.scaleY(offset),
        			BitmapCache.scaleX(bonusIconAlt.bottom), BitmapCache.scaleX(bonusIconAlt.padding), true);
         }
	}

    // Pack 0 is never reported unlocked. Any other pack is when the previous pack's enabled flag
    // is clear.
    private boolean isPackUnlocked(int packIndex) {
        if (packIndex < 1) return false;
        return !packs[packIndex - 1].enabled;
    }

    // Average stars over the levels of a pack that have a score
    private static void updatePackAverageStars(int packIndex){
		int count = 0;
		float totalStars = 0;
		for(int i=0; i<packs[packIndex].options.length; i++){
			if(packs[packIndex].options[i].index > 0){
				totalStars += packs[packIndex].options[i].weight;
				count++;
			}
		}
		if (count != 0) {
            packs[packIndex].scale = (totalStars / count);
        }
	}

	public static void onLevelCompleted(int score){
		LevelScreen.setScoreTarget(score);
		if(GameView.tilesEnabled) {
			// Score keys use getSelectedValue when tiles are enabled and getSelectedText
			// otherwise. Star keys below always use getSelectedValue. A score is stored only when
			// it beats the saved one.
			if (score > gamePrefs.getInt(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), 0, false)) {
				packs[getCurrentPackIndex()].options[getCurrentLevel()].index = score;
				packs[getCurrentPackIndex()].height = sumCounts(packs[getCurrentPackIndex()].options);
				gamePrefs.setInt(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), score, true);
			}
		}else{
			if (score > gamePrefs.getInt(SettingsMenu.getSelectedText() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), 0, false)) {
				packs[getCurrentPackIndex()].options[getCurrentLevel()].index = score;
				packs[getCurrentPackIndex()].height = sumCounts(packs[getCurrentPackIndex()].options);
				gamePrefs.setInt(SettingsMenu.getSelectedText() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel(), score, true);
			}
		}
			
		float stars = starRating(score, packs[getCurrentPackIndex()].options[getCurrentLevel()].values);
		// Stars and the _Played flag are written only when the new rating beats the stored one, so
		// a level replayed with fewer stars keeps its old values.
		if(stars > prefs.getFloat(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel()+"_Stars", 0)){
			packs[getCurrentPackIndex()].options[getCurrentLevel()].weight = stars;
			prefsEditor2.putFloat(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel()+"_Stars", stars);
			prefsEditor2.putBoolean(SettingsMenu.getSelectedValue() + "pack" + PackScreen.getCurrentPackIndex() + "level" + PackScreen.getCurrentLevel()+"_Played", true);
			prefsEditor2.commit();
		}
			

		loadLevelProgress();
		computeLevelAverages();
		updateLevelTotals();
		updatePackCounts();
		// The rate prompt is gated by fewer than 7 counts or a pending flag. It locks input and
		// slides in from x 320 to badgeImage.top over 800 ms.
		if((rateItCount < 7 || rateItPending) && shouldShowRateDialog()){
			   inputLocked = true;
			   listScrollerBack.startScroll(320, badgeImage.right, badgeImage.top - 320, 0, 800);
		}
		
	}
	
	private void createGestureDetector(Context ctx) {
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Android may deliver a fling without its start event, so such flings are consumed
				// and ignored.
				if(e1 == null || e2 == null){
					return true;
				};
		        // The fling start point, converted to design units, decides which area receives
		        // the fling.
		        int touchX = (int) BitmapCache.toDesignX(e1.getX());
				int touchY = (int) BitmapCache.toDesignY(e1.getY());

				if ( inputLocked2) {
					return true;
				}
				
				// Pack list
				if(!listScroller.isFinished())
					listScroller.forceFinished(true);
				if(activeScrollMode == 1 && listBounds.contains(touchX, touchY)){
					SoundManager.play(clickSoundId, 1);
					// minX and maxX of 0 keep the fling vertical. The y range runs from flingMaxX
					// to buttonTop.
					listScroller.fling(0, listScrollY, (int)velocityX, (int)velocityY, 0, 0, flingMaxX, buttonTop);
				}
				//
				if(activePanelState == 3 && optionScroller.isFinished())
					optionScroller.forceFinished(true);
				// Level list
				if(!levelScroller.isFinished())
					levelScroller.forceFinished(true);
				if(( activeScrollMode == 2 ) && listArea.contains(touchX, touchY)){
					SoundManager.play(clickSoundId, 1);
					// The level fling starts from infoTop rather than the current list position.
					levelScroller.fling(0, infoTop, (int)velocityX, (int)velocityY, 0, 0, flingMinX, flingMaxYPanel);
				}
				// Grid
				if(!gridScroller.isFinished())
					gridScroller.forceFinished(true);
				if(activePanelState == 2 && listBounds.contains(touchX, touchY)){
					SoundManager.play(clickSoundId, 1);
					gridScroller.fling(0, footerTop, (int)velocityX, (int)velocityY, 0, 0, flingMaxXPanel, packScrollMax);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}
}
