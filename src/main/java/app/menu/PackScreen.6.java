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

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import com.ralrozo.commonlibrary.TouchHandler;
import ui.transition.Bounds;
import ui.transition.PageAnimator;
import ui.transition.PageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({"DefaultLocale", "SdCardPath"})
public class PackScreen {

    public static final int COLOR_BTN_GRID = Color.rgb(66, 145, 79);
    public static final int COLOR_BTN_LEVEL = Color.rgb(164, 73, 245);
    public static final int COLOR_BTN_OPTION = Color.rgb(215, 89, 28);
    public static final int STATE_OPTION_GRID = 3;
    public static final int STATE_LIST_VIEW = 1;
    public static final int STATE_GRID_VIEW = 2;

    public static final int TRANSITION_DURATION_MS = 500;
    public static final int SPIN_DURATION_MS = 1200;

    public static boolean altTheme;
    public static boolean showPackPrompt;
    public static boolean dismissPending;
    static Context appContext;
    public static boolean promptLockedPacks;
    public static int clickSoundId;
    public static boolean touchDisabled;
    public static int completedSoundId;
    public static int indexSoundId;
    public static int clockSoundId;
    static int flingMaxYPanel;
    static int levelScrollTop;
    static int flingMaxXPanel;
    static int flingMaxX;
    static int flingMinX;
    static int listScrollY;
    static int itemSpacing;
    public static int extraRowCount;
    static int cellHeight;
    static int questSpacing;
    static int infoTop;
    static int footerTop;
    static int boardY;
    static int scrollState;
    public static SlideAnimator slideAnimator;
    static int bonusItemCount;
    public static String currentLabel;
    static PageView backgroundSprite;
    public static int activePanelState;
    public static ButtonSpec2[] quests;
    public static ItemSpec[] packs;
    public static int activeScrollMode;
    static Scroller listScroller;
    static long rateItLastShown;
    public static Scroller levelScroller;
    public static Scroller gridScroller;
    public static Scroller optionScroller;
    static Rect listBounds;
    public static boolean panelLocked;
    static Rect listArea;
    static boolean inputLocked;
    public static SharedPreferences.Editor prefsEditor2;
    public static SharedPreferences.Editor listPrefsEditor;
    static Bounds headerImage = new Bounds();
    static Bounds footerImage = new Bounds();
    public static boolean hintVisible = true;
    public static int tabColor;
    GestureDetector gestureDetector;
    TouchHandler touchHandler;
    boolean isSpinning;
    boolean finished;
    public String lockedMessage;
    public String lockedText;
    public String lockedMessageTemplate;
    int packScrollMax;
    private int pageIndex;
    StrokedText hintText;
    int rowGap;
    StrokedText adBanner;
    int spinRadiusX;
    int spinRadiusY;
    int gridBottom;
    int listTouchY;
    int optionTouchY;
    int pageTouchY;
    int optionScrollMax;
    int gapSize;
    int gridLeft;
    PageView headerSprite;
    PageView footerLayer;
    int frameIndex;
    PageView tabSprite;
    float pulseWidth;
    float pulseHeight;
    float pulseAngle;
    PageView dialogView;
    PageView bonusButton;
    float scrollOffset = 0.0F;
    private float scrollVelocity = 0.0F;
    Bounds iconImage;
    Bounds backgroundImage;
    Bounds slideImage;
    Bounds frameImage;
    Bounds shadowImage;
    Bounds boardImage;
    Bounds listTabImage;
    Bounds optionTabImage;
    Bounds gridTabImage;
    Bounds highlightImage;
    int selectedRow;
    Paint strokePaint;
    Paint fillPaint;
    SlideAnimator tabAnimator;
    Rect leftBounds;
    Rect centerBounds;
    Rect menuRect;
    long lastTouchTime;
    boolean isDragging;
    boolean tabChanged;

    public void handleTouch(MotionEvent event) {
        if (touchDisabled) {
            return;
        }
        // Layout rects and scroll offsets are in design units, so touch coordinates are converted
        // before any comparison.
        int x = (int) BitmapCache.toDesignX(event.getX());
        int y = (int) BitmapCache.toDesignY(event.getY());
        // Lower scroll limits of the level grid, the pack list and the quest list
        if (getCurrentPackIndex() < packs.length)
            flingMinX = BitmapCache.getDesignHeight() - 85
                    - (packs[getCurrentPackIndex()].levelRows + 1 + extraRowCount) * cellHeight;

        flingMaxX = BitmapCache.getDesignHeight() - 85 - packs.length * itemSpacing;
        flingMaxXPanel = BitmapCache.getDesignHeight() - 85 - quests.length * questSpacing;
        // The detector and handler are built on first touch from tabSprite's context, so tabSprite
        // must exist before any touch arrives.
        if (gestureDetector == null)
        {
            createGestureDetector(tabSprite.context);
        }
        if (touchHandler == null)
        {
            initGestureDetector(tabSprite.context);
        }
        // Both handlers see every event even while input is locked; only the tab and scroll
        // handling below is skipped.
        touchHandler.handle(event);
        gestureDetector.onTouchEvent(event);
        if (inputLocked)
        {
            return;
        }
        switch (event.getAction())
        {
            default:
                break;

            // One down event can hit several tab rects. Each hit is handled in turn, so the last
            // matching rect decides activePanelState.
            case MotionEvent.ACTION_DOWN:
                if (leftBounds.contains(x, y)) {
                    if (MessageBanner.isActive()) {
                        MessageBanner.hide();
                    }
                    // The list tab acts only after another tab was chosen. Pressing it again skips
                    // the sound, colour fade and level change.
                    if (tabChanged) {
                        if (activePanelState != STATE_LIST_VIEW) {
                            if (altTheme) {
                                animateColor(tabColor, COLOR_BTN_LEVEL, TRANSITION_DURATION_MS);
                            }
                            SoundManager.play(PageView.soundId, 2);
                        }
                        activePanelState = STATE_LIST_VIEW;
                        GameView.setLevel(1);
                        tabChanged = false;
                    }
                    if (activeScrollMode == 2) { activeScrollMode = 1; }
                    isDragging = true;
                }
                if (centerBounds.contains(x, y)) {
                    if (MessageBanner.isActive()) {
                        MessageBanner.hide();
                    }
                    // Sound and colour fade run only when the panel really changes, not on a
                    // repeated press of the active tab.
                    if (activePanelState != STATE_OPTION_GRID) {
                        if (altTheme) {
                            animateColor(tabColor, COLOR_BTN_OPTION, TRANSITION_DURATION_MS);
                        }
                        SoundManager.play(PageView.soundId, 2);
                    }
                    activePanelState = STATE_OPTION_GRID;
                    GameView.setLevel(3);
                    tabChanged = true;
                }
                if (menuRect.contains(x, y)) {
                    if (MessageBanner.isActive()) {
                        MessageBanner.hide();
                    }
                    tabAnimator.Slide_initSlide(false);
                    if (activePanelState != STATE_GRID_VIEW) {
                        if (altTheme) {
                            animateColor(tabColor, COLOR_BTN_GRID, TRANSITION_DURATION_MS);
                        }
                        SoundManager.play(PageView.soundId, 2);
                    }
                    activePanelState = STATE_GRID_VIEW;
                    GameView.setLevel(3);
                    tabChanged = true;
                }

                // Stores the start of a drag for each scrollable area. Panel states 2 and 3 are
                // STATE_GRID_VIEW and STATE_OPTION_GRID.
                if (activeScrollMode == 1) listTouchY = y;
                if (activeScrollMode == 2) pageTouchY = y;
                if (activePanelState == 2) gapSize = y;
                if (activePanelState == 3) optionTouchY = y;
                break;

            // Each move adds the step since the previous event and moves the anchor. For example,
            // anchor 300 and y 320 add 20 to the offset. Moves outside the area leave both offset
            // and anchor unchanged.
            case MotionEvent.ACTION_MOVE:
                if (activeScrollMode == 1 && listBounds.contains(x, y)) {
                    int distance = (y - listTouchY);
                    listScrollY += distance;
                    listTouchY = y;
                }
                if (activeScrollMode == 2 && listArea.contains(x, y)) {
                    int distance = (y - pageTouchY);
                    infoTop += distance;
                    pageTouchY = y;
                }
                if (activePanelState == 2 && listBounds.contains(x, y)) {
                    int distance = (y - gapSize);
                    boardY += distance;
                    gapSize = y;
                }
                if (activePanelState == 3 && listBounds.contains(x, y)) {
                    int distance = (y - optionTouchY);
                    gridBottom += distance;
                    optionTouchY = y;
                }
                break;

            // Each scroller starts at the current offset with the distance to the limit, animating
            // to the nearest edge over TRANSITION_DURATION_MS.
            case MotionEvent.ACTION_UP:
                // Snap each list back into its allowed scroll range
                if (activeScrollMode == 1) {
                    int listBottom = listBounds.bottom - packs.length * itemSpacing;
                    if (listScrollY > flingMaxYPanel) listScroller.startScroll(0, listScrollY, 0, flingMaxYPanel - listScrollY, TRANSITION_DURATION_MS);
                    if (listScrollY < flingMaxX) {
                        // When all items fit inside the bounds, the list snaps to the top edge
                        // instead of the lower limit. For example, bounds 100..700 with 4 packs of
                        // 120 give listBottom 220, which is above 100, so the target is 100.
                        if (listBottom > listBounds.top) {
                            listScroller.startScroll(0, listScrollY, 0, listBounds.top - listScrollY, TRANSITION_DURATION_MS);
                            // This return ends handling of the whole event, so the panels below
                            // are not snapped on this release.
                            return;
                        }
                        listScroller.startScroll(0, listScrollY, 0, flingMaxX - listScrollY, TRANSITION_DURATION_MS);
                    }
                }
                if (activeScrollMode == 2) {
                    int levelBottom = listArea.bottom - (packs[getCurrentPackIndex()].levelRows + extraRowCount) * cellHeight;
                    if (infoTop > levelScrollTop) {
                        levelScroller.startScroll(0, infoTop, 0, levelScrollTop - infoTop, TRANSITION_DURATION_MS);
                        // Returning here skips the snap checks of the grid and option panels for
                        // this release.
                        return;
                    }
                    if (infoTop < flingMinX) {
                        if (levelBottom > listArea.top) {
                            levelScroller.startScroll(0, infoTop, 0, listArea.top - infoTop, TRANSITION_DURATION_MS);
                            return;
                        }
                        levelScroller.startScroll(0, infoTop, 0, flingMinX - infoTop, TRANSITION_DURATION_MS);
                    }
                }
                if (activePanelState == 2) {
                    int questBottom = listBounds.bottom - quests.length * questSpacing;
                    if (boardY > packScrollMax) gridScroller.startScroll(0, boardY, 0, packScrollMax - boardY, TRANSITION_DURATION_MS);
                    if (boardY < flingMaxXPanel) {
                        if (questBottom > listBounds.top) {
                            gridScroller.startScroll(0, boardY, 0, listBounds.top - boardY, TRANSITION_DURATION_MS);
                            return;
                        }
                        gridScroller.startScroll(0, boardY, 0, flingMaxXPanel - boardY, TRANSITION_DURATION_MS);
                    }
                }
                if (activePanelState == 3) {
                    if (gridBottom > gridLeft) optionScroller.startScroll(0, gridBottom, 0, gridLeft - gridBottom, TRANSITION_DURATION_MS);
                    if (gridBottom < optionScrollMax) {
                        if (gridLeft < 0) {
                            optionScroller.startScroll(0, gridBottom, 0, gridLeft - gridBottom, TRANSITION_DURATION_MS);
                            return;
                        }
                        optionScroller.startScroll(0, gridBottom, 0, optionScrollMax - gridBottom, TRANSITION_DURATION_MS);
                    }
                }
                break;
        }
    }

    public void loadSounds(Context context) {
        SoundManager.load(clickSoundId, context);
        SoundManager.load(PageView.soundId, context);
        SoundManager.load(completedSoundId, context);
        SoundManager.load(indexSoundId, context);
    }

    // Stores the time in milliseconds. commit writes synchronously before returning.
    public static void markRateShown() {
        dismissPending = false;
        rateItLastShown = System.currentTimeMillis();
        prefsEditor2.putLong("RATE_IT_SHOWN", rateItLastShown);
        prefsEditor2.commit();
    }

    // Each line is stored under "<first field>_L<levelId>" with the whole line as the value. For
    // example, "p3~Name~..." with levelId 2 gives key "p3_L2". If reading fails, the lines read so
    // far are still stored and the read flag is still set.
    private static void loadPackInfo(Context context) {
        String[] output = null;
        String line = null;
        List<String> packInfoList = new ArrayList<String>();

        try {
            // Open the packinfo file of the selected level set
            InputStream stream = appContext.getAssets().open("packinfofiles/L" + MenuItem.items[MenuState.selectedIndex].levelId + "_packinfo.txt");
            InputStreamReader reader = new InputStreamReader(stream, "utf-8");
            BufferedReader buffer = new BufferedReader(reader);

            // Read all pack info lines
            line = buffer.readLine();
            while (line != null) {
                packInfoList.add(line);
                line = buffer.readLine();
            }

            buffer.close();
            reader.close();
            stream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Process each pack info entry
        for (int i = 0; i < packInfoList.size(); i++) {
            // A line without "~" uses the whole line as its key.
            output = packInfoList.get(i).split("~");
            String packKey = output[0];
            listPrefsEditor.putString(packKey + "_L" + MenuItem.items[MenuState.selectedIndex].levelId, packInfoList.get(i));
        }

        // Mark that the pack file for the current level has been read
        listPrefsEditor.putBoolean("L" + MenuItem.items[MenuState.selectedIndex].levelId + "Packreaded", true);
        listPrefsEditor.commit();
    }

    // Returns true only for a tap that picks a pack needing no further handling. It returns false
    // for an empty list, a row outside the list, a pack with enabled set, or the last pack handed
    // to screenListener.
    private boolean handleLevelTap(MotionEvent motionEvent) {

        int tappedY = (int) BitmapCache.toDesignY(motionEvent.getY());

        if (packs.length == 0) {
            return false;
        }

        // Integer division truncates toward zero, so a tap up to one row above the list start
        // still gives row 0. For example, tappedY 460, listScrollY 100 and itemSpacing 120 give
        // row 3, and tappedY 50 gives (50 - 100) / 120 = 0.
        int tappedIndex = (tappedY - listScrollY) / itemSpacing;

        if (tappedIndex > packs.length - 1) {
            return false;
        }
        if (tappedIndex < 0) {
            return false;
        }

        if (GameView.swipeEnabled) {
            // With swipe on, the row shifts back by one and wraps, so row 0 maps to the last pack.
            // With 5 packs, (0 + 4) % 5 = 4 and row 3 becomes 2.
            tappedIndex = (tappedIndex + packs.length - 1) % packs.length;
        }

        // The index is stored and the click sound played before the enabled check, so a refused
        // tap still changes the current pack.
        setCurrentPackIndex(tappedIndex);

        SoundManager.play(PageView.soundId, 2);

        if (packs[tappedIndex].enabled) {
            String packName = lockedText;
            String details = lockedMessageTemplate.replace("pname", "" + packs[tappedIndex - 1].subtitle);

            if (promptLockedPacks) {
                showPackPrompt = true;
            } else if (altTheme) {
                MessageBanner.show(lockedMessage, 1500);
            } else {
                MessageBanner.show(packName + " " + details, 1500);
            }
            return false;
        }

        // With swipe and music flags both on, the last pack goes to the listener instead of
        // returning true. The listener may be null, in which case nothing happens.
        if (GameView.swipeEnabled && tappedIndex == packs.length - 1 && GameView.musicOn) {
            GameView.Callback tmpScreenListener = GameView.screenListener;
            if (tmpScreenListener != null) {
                tmpScreenListener.onChange(tappedIndex);
            }
            return false;
        }
        return true;
    }

    // Reads five definitions in a fixed order: header, list tab, option tab, highlight, grid tab.
    // Blank lines and lines starting with "//" are skipped. Each line is
    // name.ext~x~y~width~height, and the part before the first '.' is looked up as a drawable;
    // getIdentifier returns 0 when no drawable matches.
    public void loadImageDefs(BufferedReader reader, Context context) {
        String separator = new String("~");
        try {
            String line;
            String[] tokens;

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            headerImage.resId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            headerImage.x = Integer.parseInt(tokens[1]);
            headerImage.y = Integer.parseInt(tokens[2]);
            headerImage.width = Integer.parseInt(tokens[3]);
            headerImage.height = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            listTabImage.resId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            listTabImage.x = Integer.parseInt(tokens[1]);
            listTabImage.y = Integer.parseInt(tokens[2]);
            listTabImage.width = Integer.parseInt(tokens[3]);
            listTabImage.height = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            optionTabImage.resId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            optionTabImage.x = Integer.parseInt(tokens[1]);
            optionTabImage.y = Integer.parseInt(tokens[2]);
            optionTabImage.width = Integer.parseInt(tokens[3]);
            optionTabImage.height = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            highlightImage.resId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            highlightImage.x = Integer.parseInt(tokens[1]);
            highlightImage.y = Integer.parseInt(tokens[2]);
            highlightImage.width = Integer.parseInt(tokens[3]);
            highlightImage.height = Integer.parseInt(tokens[4]);

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = line.split(separator);
            gridTabImage.resId = context.getResources().getIdentifier(tokens[0].substring(0, tokens[0].indexOf('.')), "drawable", context.getPackageName());
            gridTabImage.x = Integer.parseInt(tokens[1]);
            gridTabImage.y = Integer.parseInt(tokens[2]);
            gridTabImage.width = Integer.parseInt(tokens[3]);
            gridTabImage.height = Integer.parseInt(tokens[4]);

            // Runs only after all five lines have been parsed; a read error skips it.
            applyImageDefs(context);
            return;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public void drawMenu(Canvas canvas) {
        float translateOffset;
        // Only scrollState 1 with a non-looping animator draws anything. The state 2 offset is
        // computed but not drawn here.
        if (!slideAnimator.isLooping() && scrollState == 1)
            translateOffset = slideAnimator.advanceBounce(slideImage.width, 0.0F, 3.0F);
        else if (slideAnimator.isLooping() && scrollState == 2)
            translateOffset = slideAnimator.advanceLinear(0.0F, slideImage.width, 3.0F);
        else
            translateOffset = 0.0F;

        if (!slideAnimator.isLooping() && scrollState == 1) {
            BitmapCache.drawImageAt(canvas, slideImage.resId, slideImage.x + translateOffset, 0.0F - translateOffset, slideImage.width, slideImage.height, true);

            if (slideAnimator.isFinished()) {
                headerSprite.draw(canvas);
                backgroundSprite.draw(canvas);
                footerLayer.draw(canvas);

                // Pulsing image grows and shrinks with the sine of the angle
                if (isSpinning && !finished) {
                    // Wrapping keeps the angle small. The absolute sine peaks at 90 and 270
                    // degrees, so the image grows and shrinks twice per turn. At 90 degrees the
                    // width is the base width plus spinRadiusX.
                    pulseAngle %= 360.0f;
                    pulseWidth = (float) (backgroundImage.width + Math.abs(Math.sin(Math.toRadians(pulseAngle))) * spinRadiusX);
                    pulseHeight = (float) (backgroundImage.height + Math.abs(Math.sin(Math.toRadians(pulseAngle))) * spinRadiusY);

                    BitmapCache.drawCentered(canvas, backgroundImage.resId, backgroundImage.x, backgroundImage.y, pulseWidth, pulseHeight, true);
                }
                // The angle grows 180 degrees per SPIN_DURATION_MS, giving one grow-and-shrink
                // every 1200 ms. A 16 ms frame adds 2.4 degrees. The angle keeps advancing while
                // not spinning.
                pulseAngle += PageAnimator.getFrameDelta() * 180.0F / SPIN_DURATION_MS;
            }
        }
    }

    // Reads five sound lines in order: click, PageView.soundId, completed, index and clock. Only
    // the first field is used, and its part before the first '.' is looked up in "raw".
    public void setupLayout(BufferedReader reader, Context context) {
        String separator = new String("~");

        try {
            String line = null;
            List<String> tokens = null;

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            clickSoundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            PageView.soundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            completedSoundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            indexSoundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            do {
                line = reader.readLine();
            } while (line != null && (line.trim().length() == 0 || line.startsWith("//")));

            tokens = Arrays.asList(line.split(separator));
            clockSoundId = context.getResources().getIdentifier(tokens.get(0).substring(0, tokens.get(0).indexOf('.')), "raw", context.getPackageName());

            // The ids must be resolved before loading, so this call stays after all five lines are
            // read.
            loadSounds(context);
            return;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public static void showInterstitial() {
        // The ad mode is set before the interstitial is requested.
        GameView.setAdMode(5);
        Ad_Handler.ad_ints_displayAd();
    }

    // Only the leading options with a positive id count; the first non-positive id ends the scan.
    // For example, ids 4, 7, 0, 9 with ratings 2, 4, 1, 5 give (2 + 4) / 2 = 3. A pack with no
    // leading positive id keeps its previous scale.
    public static void computeLevelAverages() {

        for (int i = 0; i < packs.length; i++) {

            float scale = 0;
            int count = 0;

            // Average the ratings of the leading entries that have a positive id
            for (int j = 0; j < packs[i].options.length; j++) {
                if (packs[i].options[j].id > 0) {
                    scale += packs[i].options[j].rating;
                    count++;
                } else { break; }
            }

            if (count != 0) {
                packs[i].scale = scale / count;
            }
        }
    }
}
