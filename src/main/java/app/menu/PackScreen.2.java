package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Scroller;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.talrolin.slib.IGT_Preference;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.GestureHandler;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * PackScreen - pack and level selection screen.
 */
@SuppressLint({"DefaultLocale", "SdCardPath"})
public class PackScreen {
    // ======== Fields ========

    public static int activeScrollMode;
    private int pageIndex;

    static long rateItLastShown;
    static int rateItCount;
    public static int levelTotal, activePanelState;

    public static ItemSpec[] packs; // Packs with their levels

    static int flingMaxX, flingMinX;
    static FloatBounds sharedBounds = new FloatBounds();
    static int listScrollY, itemHeight, cellHeight;
    static int infoTop, boardY, levelBaseY, itemOffset, footerTop;

    /*--------------------
    Scroller Variables
    --------------------*/
    public static BounceScroller packListView, bannerAnimator;
    public static Scroller levelScroller, gridScroller;
    static Scroller listScroller;
    static int scrollState;

    public static boolean colorBarsEnabled, bonusEnabled, bonusAvailable;
    public static int bonusItemId;
    public static boolean currentPack;

    static List<Integer> achievedQuests;
    public static boolean bonusOpened;

    public static boolean rateClicked, rateItPending, dismissPending;
    static boolean needsRedraw, inputLocked2, autoScrolling;
    public static boolean animating;

    public static SharedPreferences prefs, packPrefs;
    public static SharedPreferences.Editor prefsEditor, prefsEditor2;
    public static IGT_Preference gamePrefs;

    public static ButtonSpec2[] quests;

    // Quest texts by quest id
    static HashMap<String, String> questTexts;

    Locale locale;
    int langIndex, currentColorIndex;

    StrokedText adBanner;
    int gapSize, panelIndex;
    PageView backgroundArt, dialogView;
    int boardWidth, barHeight;
    Bounds backButton, helpButton, backRect, buttonL, starIcon, buttonP, bannerRect,
            arrowLeft, arrowRight, buttonV, badgeRect, buttonX, buttonY, arrowRect,
            adSlot, buttonD, lifeIcon, arrowBox;
    FloatBounds hudLeft, hudRight;
    int frameIndex;
    Paint fillPaint2, borderPaint, strokePaint2;
    Rect centerBounds, menuRect, iconBounds;
    RectF adRect, bonusRect, iconRectF;
    boolean isDragging, isSpinning;
    long startTime;
    float scrollOffset = 0;
    private float scrollVelocity = 0;
    BounceScroller questPanel;
    GestureHandler gestureDetector2;
    static int flingMaxXPanel;
    static int bonusCount;
    static Rect listArea, listBounds;

    public static void loadPackPurchases() {
        for (int i = 0; i < packs.length; i++) {
            // Purchase keys use the selected value or the selected text depending on tilesEnabled.
            // For pack 2 the key is "SINGLE_PACK_PURCHASED_" + that string + "pack2".
            if (GameView.tilesEnabled)
                packs[i].pinned = packPrefs.getBoolean("SINGLE_PACK_PURCHASED_"
                        + SettingsMenu.getSelectedValue() + "pack" + i, false);
            else
                packs[i].pinned = packPrefs.getBoolean("SINGLE_PACK_PURCHASED_"
                        + SettingsMenu.getSelectedText() + "pack" + i, false);
        }
    }

    // ======== Data Loading ========

    public static void loadLevelProgress() {
        // One-time copy of the saved best scores into gamePrefs
        if (!gamePrefs.getBoolean(108, false, true)) {
            int savedBest = 0;
            for (int i1 = 0, len1 = packs.length; i1 < len1; i1++) {
                for (int i2 = 0, len2 = packs[i1].options.length; i2 < len2; i2++) {
                    if (GameView.tilesEnabled) {
                        savedBest = prefs.getInt(SettingsMenu.getSelectedValue() + "pack" + i1 + "level" + i2, 0);
                    } else {
                        savedBest = prefs.getInt(SettingsMenu.getSelectedText() + "pack" + i1 + "level" + i2, 0);
                    }
                    // The first level with no saved score ends the copy for this pack, and the
                    // outer loop moves on to the next pack.
                    if (savedBest == 0) {
                        break;
                    } else {
                        if (GameView.tilesEnabled) {
                            gamePrefs.getInt(SettingsMenu.getSelectedValue() + "pack" + i1 + "level" + i2, savedBest, false);
                        } else {
                            gamePrefs.getInt(SettingsMenu.getSelectedText() + "pack" + i1 + "level" + i2, savedBest, false);
                        }
                    }
                }
            }
        }

        // Flag 108 is set only after the copy above, so later launches skip the copy.
        if (!gamePrefs.getBoolean(108, false, true)) {
            gamePrefs.setBoolean(108, true, false);
            gamePrefs.commitEditor();
        }
        for (int i1 = 0, len1 = packs.length; i1 < len1; i1++) {
            for (int i2 = 0, len2 = packs[i1].options.length; i2 < len2; i2++) {
                if (GameView.tilesEnabled) {
                    packs[i1].options[i2].index = gamePrefs.getInt(SettingsMenu.getSelectedValue() + "pack" + i1 + "level" + i2, 0, false);
                    packs[i1].options[i2].weight = prefs.getFloat(SettingsMenu.getSelectedValue() + "pack" + i1 + "level" + i2 + "_Stars", 0);
                    packs[i1].options[i2].checked = prefs.getBoolean(SettingsMenu.getSelectedValue() + "pack" + i1 + "level" + i2 + "_Played", false);
                } else {
                    packs[i1].options[i2].index = gamePrefs.getInt(SettingsMenu.getSelectedText() + "pack" + i1 + "level" + i2, 0, false);
                    packs[i1].options[i2].weight = prefs.getFloat(SettingsMenu.getSelectedValue() + "pack" + i1 + "level" + i2 + "_Stars", 0);
                }
            }
            // This is computed after this pack's options have been read, so it sees the loaded
            // values.
            packs[i1].height = sumCounts(packs[i1].options);
            if (!LevelScreen.timedMode) {
                updatePackAverageStars(i1);
            }
        }

        // A pack whose levels are all open and whose last level has a score is selectable
        for (int i = 0, len = packs.length; i < len; i++) {
            for (int j = 0, len2 = packs[i].options.length; j < len2; j++) {
                // visible tracks the per-level lock that unlockNextLevel clears, so the first
                // locked level ends the check for this pack. This loop only ever sets selectable
                // and never clears it.
                if (packs[i].options[j].visible) {
                    break;
                }
                if (j == packs[i].options.length - 1) {
                    if (packs[i].options[j].index > 0) {
                        packs[i].selectable = true;
                    }
                }
            }
        }
    }

    public static void resetScrollPositions() {
        if (packs == null) return;
        // If the current pack index is out of range, the previous value is kept. For example,
        // design height 800, width 20 and cellHeight 60 give 800 - 95 - 1200 = -495.
        if (getCurrentPackIndex() < packs.length)
            flingMinX = BitmapCache.getDesignHeight() - 95
                    - packs[getCurrentPackIndex()].width * cellHeight;
        flingMaxX = BitmapCache.getDesignHeight() - 95 - packs.length
                * itemHeight;
        flingMaxXPanel = BitmapCache.getDesignHeight() - 95 - quests.length
                * bonusCount;
        scrollState = 2;
        packListView.start(true);
        inputLocked2 = false;
        if (!listScroller.isFinished()) {
            listScroller.forceFinished(true);
        }

        // Every list starts back at the top of its area.
        boardY = listScrollY = listBounds.top;
        infoTop = levelBaseY = listArea.top;
        itemOffset = footerTop = listBounds.top;
    }

    public static void loadLevelStars() {
        String packValue = "";
        if (GameView.tilesEnabled) {
            // The selection prefix is added to the star keys only when musicEnabled is set.
            if (MenuItem.musicEnabled)
                packValue = SettingsMenu.getSelectedValue();
        } else {
            if (MenuItem.musicEnabled)
                packValue = SettingsMenu.getSelectedText();
        }

        for (int i = 0, len = packs.length; i < len; i++) {
            for (int j = 0, len2 = packs[i].options.length; j < len2; j++) {
                int bestStars = prefs.getInt(
                        packValue + "star_pack" + i + "level" + j, 0);
                packs[i].options[j].weight = bestStars;
            }
        }
        computeLevelAverages();
    }

    // ======== Rate It Dialog ========

    private static boolean shouldShowRateDialog() {
        // Once the player has pressed rate, the dialog is never shown again.
        if (rateClicked)
            return false;
        // The pending request is consumed here, so it forces a single showing. Later calls go
        // through the day check.
        if (rateItPending) {
            rateItPending = false;
            prefsEditor2.putLong("RATE_IT_SHOWN", System.currentTimeMillis());
            return true;
        }
        // The gap grows from 2 to 3 days once the dialog has been shown more than five times.
        // Three days is 259,200,000 ms.
        int waitDays = rateItCount > 5 ? 3 : 2;
        rateItLastShown = prefs.getLong("RATE_IT_SHOWN", 0);
        if (System.currentTimeMillis() - rateItLastShown >= waitDays
                * 86400000L) {
            rateItCount++;
            prefsEditor2.putLong("RATE_IT_SHOWN", System.currentTimeMillis());
            prefsEditor2.putInt("RATE_IT_COUNT", rateItCount);
            prefsEditor2.commit();
            return true;
        }
        return false;
    }

    public static void scrollToCurrentLevel() {
        int topY = levelBaseY - packs[getCurrentPackIndex()].width
                * cellHeight;
        // Scrolling stops two rows above the current level, clamped at the first row. For example,
        // priority 5 and cellHeight 60 end the scroll 180 pixels above levelBaseY.
        int startAt = packs[getCurrentPackIndex()].priority - 2;
        if (startAt < 0)
            startAt = 0;
        int distYpix = levelBaseY - startAt * cellHeight - topY;
        autoScrolling = false;
        float endPosition = topY + distYpix
                + packs[getCurrentPackIndex()].priority * cellHeight;
        int skipped = packs[getCurrentPackIndex()].width - packs[getCurrentPackIndex()].priority;
        // A pack shorter than the list area scrolls all the way to levelBaseY.
        if (packs[getCurrentPackIndex()].width * cellHeight < listArea.height()) {
            topY = levelBaseY - packs[getCurrentPackIndex()].width
                    * cellHeight;
            distYpix = levelBaseY - topY;
            levelScroller.startScroll(0, topY, 0, distYpix, 2000);
            return;
        }
        if (endPosition + skipped * cellHeight > listArea.bottom) {
            levelScroller.startScroll(0, topY, 0, distYpix, 2000);
            return;
        } else {
            // If either comparison is exactly equal, no scroll starts.
            if (packs[getCurrentPackIndex()].width * cellHeight > listArea.height()
                    && endPosition + skipped * cellHeight < listArea.bottom) {
                topY = levelBaseY - packs[getCurrentPackIndex()].width
                        * cellHeight;
                distYpix = listArea.bottom
                        - packs[getCurrentPackIndex()].width * cellHeight
                        - topY;
                levelScroller.startScroll(0, topY, 0, distYpix, 2000);
                return;
            } else {
                return;
            }
        }
    }

    // ======== Level Selection ========

    public static void resetPackLocks() {
        for (int i = 0, len = packs.length; i < len; i++) {
            packs[i].enabled = false;
            if (GameView.tilesEnabled)
                prefsEditor.putBoolean(SettingsMenu.getSelectedValue()
                        + "packLock" + i, false);
            else
                prefsEditor.putBoolean(SettingsMenu.getSelectedText()
                        + "packLock" + i, false);
            // This commits once per pack, so each reset is saved as it is made.
            prefsEditor.commit();
        }
    }

    public static void unlockNextLevel() {
        // The last level of a pack has no next level to unlock.
        if (getCurrentLevel() < packs[getCurrentPackIndex()].width - 1) {
            if (GameView.tilesEnabled)
                prefsEditor.putBoolean(SettingsMenu.getSelectedValue()
                                + "lockpack" + getCurrentPackIndex() + "level"
                                + (getCurrentLevel() + 1),
                        false);
            else
                prefsEditor.putBoolean(SettingsMenu.getSelectedText()
                                + "lockpack" + getCurrentPackIndex() + "level"
                                + (getCurrentLevel() + 1),
                        false);
            prefsEditor.commit();
            packs[getCurrentPackIndex()].options[getCurrentLevel() + 1].visible = false;
        }
    }

    public static void setSelectedPack(int pack) {
        levelTotal = pack;
    }

    private void initGestureDetector(Context context) {
        gestureDetector2 = new GestureHandler(context,
                new GestureHandler.TapListener() {
                    @Override
                    public void onSingleTapUp(MotionEvent event) {
                        // Hit rects are in design coordinates, so the raw screen point is
                        // converted first.
                        int touchX = (int) BitmapCache.toDesignX(event.getX());
                        int touchY = (int) BitmapCache.toDesignY(event.getY());
                        // Taps are dropped while a redraw is pending or this screen's input is
                        // locked.
                        if (needsRedraw || inputLocked2) {
                            return;
                        }
                        // The icon tap returns early, so the same tap never also reaches the
                        // regions tested below.
                        if (PackScreen.this.iconBounds.contains(touchX, touchY)) {
                            inputLocked2 = true;
                            PackScreen.this.isSpinning = true;
                            dismissPending = false;
                            scrollState = 1;
                            packListView.start(false);
                            bannerAnimator.start(false);
                            GameView.setAdMode(5);
                            SoundManager.play(PageView.soundId, 2);
                            return;
                        }
                        if (PackScreen.this.centerBounds.contains(touchX, touchY)) {
                            PackScreen.this.isDragging = true;
                        }
                        if (PackScreen.this.adRect.contains(touchX, touchY)) {
                            LivesCounter.resetParticles(false);
                            GameView.inputLocked = true;
                            IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
                            GameView.loaded = true;
                            SoundManager.play(PageView.soundId, 2);
                        }
                        if (PackScreen.this.menuRect.contains(touchX, touchY)) {
                            activePanelState = 2;
                            GameView.setLevel(3);
                            if (PackScreen.this.isDragging) {
                                int limit = footerTop - quests.length * bonusCount;
                                gridScroller.startScroll(0, limit, 0, footerTop - limit, 1500);
                                PackScreen.this.isDragging = false;
                            }
                        }
                        if (bonusAvailable || bonusEnabled) {
                            if (PackScreen.this.bonusRect.contains(touchX, touchY)) {
                                bonusOpened = true;
                                SoundManager.play(PageView.soundId, 2);
                                SoundManager.play(bonusItemId, 1);
                            }
                        }
                        if (activePanelState == 2 && listBounds.contains(touchX, touchY)) {
                            if (quests.length == 0) {
                                return;
                            }
                            // For example, itemOffset 200, bonusCount 80 and touchY 370 give row
                            // 2. Integer division rounds toward zero, so a touch up to 79 pixels
                            // above itemOffset still gives row 0. Only touches farther up come out
                            // negative.
                            int questIndex = (touchY - itemOffset) / bonusCount;
                            if (questIndex > quests.length - 1) {
                                return;
                            }
                            if (questIndex < 0) {
                                return;
                            }
                            if (!colorBarsEnabled) {
                                if (quests[questIndex].active) {
                                    MessageBanner.show(quests[questIndex].iconName, 2500);
                                } else {
                                    MessageBanner.show(quests[questIndex].label, 2500);
                                }
                            } else if (Integer.parseInt(SettingsMenu.getSelectedValue()) == 0) {
                                if (quests[questIndex].active) {
                                    MessageBanner.show(quests[questIndex].iconName, 2500);
                                } else {
                                    MessageBanner.show(quests[questIndex].label, 2500);
                                }
                            }
                        }
                        switch (activeScrollMode) {
                            case 2:
                                if (animating) {
                                    // While currentPack is true the life icon is in flight, so
                                    // further board taps are ignored.
                                    if (!currentPack) {
                                        if (listArea.contains(touchX, touchY)) {
                                            if (PackScreen.this.handleTap(event)) {
                                                if (achievedQuests != null) {
                                                    achievedQuests.clear();
                                                }
                                                if (LivesCounter.currentLives() <= 0) {
                                                    GameView.inputLocked = true;
                                                    GameView.loaded = true;
                                                    IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
                                                } else {
                                                    // This is the end y of the flight drawn by
                                                    // drawDragAnimation.
                                                    PackScreen.this.currentColorIndex = touchY - PackScreen.this.lifeIcon.padding / 2;
                                                    currentPack = true;
                                                }
                                                // With one life left the video is cached ahead. At
                                                // zero lives this repeats the call made above.
                                                if (LivesCounter.currentLives() <= 1) {
                                                    IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
                                                }
                                            }
                                        } else if (PackScreen.this.iconRectF.contains(touchX, touchY)) {
                                            activePanelState = 1;
                                            activeScrollMode = 1;
                                            SoundManager.play(PageView.soundId, 2);
                                        }
                                    }
                                } else {
                                    if (listArea.contains(touchX, touchY)) // inside board area
                                    {
                                        if (PackScreen.this.handleTap(event)) {
                                            if (achievedQuests != null) {
                                                achievedQuests.clear();
                                            }
                                            GameView.nextScene = 2;
                                            GameView.setAdMode(3);
                                            SoundManager.play(PageView.soundId, 2);
                                        }
                                    } else if (PackScreen.this.iconRectF.contains(touchX, touchY)) {
                                        activePanelState = 1;
                                        activeScrollMode = 1;
                                        SoundManager.play(PageView.soundId, 2);
                                    }
                                }
                                break;
                            case 1:
                                if (listBounds.contains(touchX, touchY)) {
                                    if (PackScreen.this.handleLevelTap(event)) {
                                        // With swipe on, the list moves to the next pack, wrapping
                                        // from the last pack to the first. With 4 packs, pack 3
                                        // goes to 0.
                                        int jump = getCurrentPackIndex();
                                        if (GameView.swipeEnabled) {
                                            jump++;
                                            jump %= packs.length;
                                        }
                                        int targetY = listScrollY + jump * itemHeight - boardY;
                                        // A running scroll is stopped first so the new one starts
                                        // from listScrollY.
                                        if (!listScroller.isFinished()) {
                                            listScroller.forceFinished(true);
                                        }
                                        listScroller.startScroll(0, listScrollY, 0,
                                                targetY * -1, 1000);
                                        autoScrolling = true;
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    // ======== Animations ========

    private void drawDragAnimation(Canvas canvas) {
        float delta = PageAnimator.getFrameDelta() / 1000.0f;
        // Quadratic Bezier path from the icon's position to its target
        final float v = scrollVelocity;
        final float omv = 1.0f - v;
        final float startPos = lifeIcon.top;
        final float cpos = 280;
        final float endPos = 142;
        // This is a quadratic Bezier in v, which runs from 0 to 1. At v = 0.5, x is 0.25 * start +
        // 0.5 * 280 + 0.25 * 142. x starts from lifeIcon.top, and y starts from lifeIcon.right and
        // ends at currentColorIndex.
        final float xPos = omv * omv * startPos + 2.0f * omv * v * cpos + v
                * v * endPos;
        final float ystartPos = lifeIcon.right;
        final float ycpos = 140;
        final float yendPos = currentColorIndex;
        final float yPos = omv * omv * ystartPos + 2.0f * omv * v * ycpos + v
                * v * yendPos;
        BitmapCache.drawImageAt(canvas, lifeIcon.left, xPos, yPos,
                lifeIcon.bottom, lifeIcon.padding, true);
        // Progress grows by the frame time in seconds, so the flight lasts about one second
        // whatever the frame rate.
        scrollVelocity += delta;
        // At the end one life is spent and the level scene starts. Clearing currentPack lets board
        // taps through again.
        if (scrollVelocity >= 1.0f) {
            scrollVelocity = 0;
            currentPack = false;
            LivesCounter.consumeLife(1);
            GameView.nextScene = 2;
            GameView.setAdMode(3);
        }
    }

    public static void loadQuests(final Context context) {
        // split takes a regular expression. "~" has no special meaning there, so lines split on
        // the literal tilde.
        final String test = new String("~");
        final List<ButtonSpec2> temp = new ArrayList<ButtonSpec2>();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream;
            InputStreamReader inputStreamReader;
            BufferedReader bufferedReader;
            inputStream = assetManager.open("quest.txt");
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String reference = bufferedReader.readLine();
                // Because && binds tighter than ||, this reads as "end of file, or a line that is
                // neither blank nor a // comment". Blank and comment lines fall to the else and
                // are skipped.
                if (reference == null || reference.trim().length() != 0
                        && !reference.startsWith("//")) {
                    if (reference == null)
                        break;
                    String[] segments = reference.split(test);
                    ButtonSpec2 button = new ButtonSpec2();
                    button.imageName = segments[0];
                    button.hint = segments[1];
                    button.label = segments[2];
                    button.iconName = segments[3];
                    questTexts.put(segments[0], segments[2]);
                    // Each quest spans two data lines. The first holds
                    // imageName~hint~label~iconName. The next non-blank, non-comment line holds a
                    // drawable file name and four padding floats.
                    do {
                        reference = bufferedReader.readLine();
                    } while (reference != null
                            && (reference.trim().length() == 0 || reference
                            .startsWith("//")));
                    segments = reference.split(test);
                    // The resource name is the file name up to its first dot, so "quest1.png"
                    // looks up drawable "quest1".
                    button.left = context.getResources().getIdentifier(
                            segments[0].substring(0, segments[0].indexOf('.')),
                            "drawable", context.getPackageName());
                    button.padding.left = Float.parseFloat(segments[1]);
                    button.padding.top = Float.parseFloat(segments[2]);
                    button.padding.right = Float.parseFloat(segments[3]);
                    button.padding.bottom = Float.parseFloat(segments[4]);
                    temp.add(button);
                    continue;
                } else
                    continue;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs even after an IOException. quests therefore always ends up non-null,
            // holding every quest parsed before the failure, possibly none.
            quests = new ButtonSpec2[temp.size()];
            temp.toArray(quests);
        }
    }

    public void applyLanguage(Context context) {
        String lang = languageCode(langIndex);
        // An empty code leaves the current locale and strings untouched.
        if (lang.equalsIgnoreCase(""))
            return;
        locale = new Locale(lang);
        // The locale and resource configuration change before loadStrings, so the strings are read
        // in the new language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
        loadStrings(context);
        clearState();
    }

}
