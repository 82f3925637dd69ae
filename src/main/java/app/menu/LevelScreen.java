/*
 * Runs the screen shown after a level ends: a score that counts up, a star bar, three buttons that
 * replay the level, advance to the next one, or return to screen 1 with the level list scrolled to
 * the current level, plus a wrapped achievements panel and a skip-level prompt. loadLayout must
 * run first, because it reads a "~"-separated layout description into the region, position and
 * text-style fields and then calls initLayout, which builds the PageViews from those regions.
 * drawScreen and handleTouch both branch on the static flags screenState, skipPromptShown and
 * listVisible. While the prompt or the panel is shown, drawScreen paints it in place of the normal
 * content and handleTouch sends touches only to its buttons. Clicks work through static state
 * shared with PackScreen, GameView and LivesCounter, most of them by way of advanceLevel.
 */
package app.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.Scroller;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.NinePatchCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import share.ShareHelper;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageAnimator.Direction;
import ui.transition.PageInfo;
import ui.transition.PageView;
import ui.transition.PageView.OnPageClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LevelScreen {
    /**
     * Grows the achievements panel. Its scrollDone flag decides when the panel contents are drawn
     * and when the close button receives touches. It is created in initLayout, so
     * drawAchievementsList and handleTouch need initLayout to have run.
     */
    BounceScroller listPanel;
    /**
     * Caps how many achieved quests are measured and listed. countWrappedLines and
     * drawAchievementsList both take min(list size, maxListItems), so with 8 achieved quests and a
     * cap of 5 only the first 5 appear.
     */
    public static int maxListItems = 5;
    /**
     * While true, state 1 of drawScreen draws only the achievements panel, and handleTouch feeds
     * only the panel's close button. closeAchievements clears it, and so does drawAchievementsList
     * when the list is empty.
     */
    public static boolean listVisible;
    /**
     * Every button path here that finishes a click clears this flag, and advanceLevel clears it on
     * the zero-lives path; nothing in this class sets it.
     */
    public static boolean transitioning;
    public static boolean paused;
    /**
     * initLayout gives this paint a radial gradient shader.
     */
    Paint gradientPaint;
    Bitmap icon;
    int iconResId, iconX, iconY;
    /**
     * Angle in degrees, advanced by drawScreen in state 1 and wrapped into the range 0 to 360.
     */
    private float rotationAngle;
    /**
     * Read from the first layout record. When true, drawScreen takes the star count from
     * PackScreen.timedValue instead of deriving it from the score.
     */
    public static boolean timedMode;
    int textLeft, lineHeight, headingX;
    /**
     * Each region gets a drawable resource id in left and four integers from loadLayout. These
     * three are static because the static setScreenState lays the buttons out from them.
     */
    static Bounds primaryRegion = new Bounds(), secondaryRegion = new Bounds(),
            tertiaryRegion = new Bounds();
    /**
     * Button positions for state 2, read as six integers from one layout record; state 1 uses the
     * regions' top and right instead.
     */
    static int primaryX, primaryY, secondaryX, secondaryY, tertiaryX, tertiaryY;
    /**
     * Static so that the static setScreenState can move and re-animate them. They are built in
     * initLayout, so calling setScreenState before initLayout dereferences null.
     */
    static PageView primaryButton, secondaryButton, tertiaryButton;
    /**
     * When PackScreen.colorBarsEnabled is set, compactLayout picks the two-panel layout in
     * drawScreen instead of the three-panel one with a background image.
     */
    public static boolean compactLayout, highlightOn;
    /**
     * In drawScreen, 1 shows score, stars, list and buttons, and 2 shows only the buttons at their
     * alternate positions. Any other value draws just the background and the ad buttons.
     * initLayout sets it to 1.
     */
    public static int screenState;
    /**
     * scoreTarget is the final score; scoreShown is the value drawScoreCounter displays while it
     * counts up towards scoreTarget.
     */
    static int scoreTarget, scoreShown;
    /**
     * Time of the last tick sound, compared in drawScoreCounter to space the ticks at least 75 ms
     * apart.
     */
    long lastTickMs = 0;
    /**
     * Filled by loadLayout with a drawable id in left and four integers, and drawn as the screen
     * background.
     */
    Bounds backgroundRegion = new Bounds();
    /**
     * Text styles built by loadLayout from style records. The first three are drawn as the title,
     * the score label and the score; headingText and bodyText are drawn in the achievements panel.
     */
    StrokedText headingText, bodyText, completedText, scoreLabelText, scoreText;
    /**
     * Design coordinates read from the layout. The completed, score label and score positions are
     * parsed as integers; the question and message values and messageSize are parsed as floats.
     */
    float completedX, completedY, scoreLabelX, scoreLabelY, scoreX, scoreY, questionX,
            questionY, messageX, messageY, messageSize;
    /**
     * panelRegion holds the panel drawable id in left and the panel width in bottom. That width is
     * also the right-hand limit for wrapping list text. Only top and right of counterPosition are
     * read from the layout.
     */
    Bounds counterPosition = new Bounds(), panelRegion = new Bounds(),
            achievementsRegion = new Bounds(), listItemRegion = new Bounds(),
            progressRegion = new Bounds(), hintRegion = new Bounds(),
            adRegion = new Bounds();
    /**
     * Each of these gets a drawable id in left and four integers from its own layout record; the
     * button regions are then passed into the PageViews built in initLayout.
     */
    Bounds menuRegion = new Bounds(), retryRegion = new Bounds(),
            nextRegion = new Bounds(), watchAdRegion = new Bounds(),
            skipAdRegion = new Bounds(), playRegion = new Bounds(),
            quitRegion = new Bounds(), internetRegion = new Bounds(),
            skipOverlayRegion = new Bounds(), yesRegion = new Bounds(),
            cancelRegion = new Bounds(), promptCloseRegion = new Bounds();
    private Rect measureBounds = new Rect();
    /**
     * Wrapped row count of the achievements list, recomputed on every drawAchievementsList call.
     */
    int lineCount;
    PageView achievementsButton;
    /**
     * Read from an earlier layout record and applied to timerText once timerText has been built.
     */
    int timerTextSize;
    PageView watchAdButton;
    PageView skipAdButton;
    PageView internetButton;
    /**
     * questionText and messageText draw the skip prompt's heading and body.
     */
    StrokedText questionText, messageText, timerText;
    PageView yesButton;
    PageView cancelButton;
    PageView promptCloseButton;
    /**
     * While true, drawScreen in states 1 and 2 draws only the skip prompt, and handleTouch routes
     * touches only to the yes, cancel and close buttons. initLayout resets it to false.
     */
    private static boolean skipPromptShown;
    boolean isAnimating;
    /**
     * Back on screen 4 looks at these before it leaves the result screen; nothing sets them yet.
     */
    public static boolean busy, infoShown, helpShown;
    boolean refresh;

    public LevelScreen() {
        new Bounds();
        new Bounds();
        new Bounds();
        new Bounds();
        new Bounds();
        new Bounds();
        new Bounds();
        new Bounds();
        new Bounds();
        new FloatBounds();
        new FloatBounds();
    }

    /**
     * Setting a new target also restarts the count-up from 0. For example, a target of 5000 makes
     * drawScoreCounter climb from 0 again, even if the previous count had already finished.
     */
    public static void setScoreTarget(int target) {
        scoreTarget = target;
        scoreShown = 0;
    }

    // Number of text rows the achievement list needs once wrapped to the panel width
    private int countWrappedLines() {
        // Must wrap exactly as drawAchievementsList does, or the panel height will not match the
        // rows that are drawn.
        int count = PackScreen.achievedQuests.size() <= maxListItems ? PackScreen.achievedQuests
                .size() : maxListItems, rows = 0;
        // Each quest starts a fresh row at textLeft, so each one adds at least one row even if its
        // text fits on one line.
        for (int i = 0; i < count; i++) {
            // achievedQuests holds indexes into PackScreen.quests, and each quest's text is split
            // on single spaces.
            String[] words = PackScreen.quests[PackScreen.achievedQuests.get(i)].achievedText.split(" ");
            // Words are measured in pixels with bodyText's fill paint and converted to design
            // units by toDesignX, so they can be compared with the design-unit layout numbers.
            int x = textLeft, line = 1;
            for (int j = 0; j < words.length; j++) {
                float w = BitmapCache.toDesignX(bodyText.getFillPaint()
                        .measureText(words[j] + " "));
                // A word that would push x past panelRegion.bottom goes to a new row. With
                // textLeft 20, width 200 and word widths 90, 80 and 60, x goes 20, 110, 190; then
                // 190 + 60 > 200, so the third word starts row 2 and the quest counts 2 rows.
                if (x + w > panelRegion.bottom) {
                    x = textLeft;
                    line++;
                }
                // The trailing space is part of each measured width, so it counts towards the wrap
                // test.
                x += w;
            }
            rows += line;
        }
        return rows;
    }

    /**
     * Static so that click listeners and other classes can read the prompt state without an
     * instance.
     */
    public static boolean getSkipPromptShown() {
        return skipPromptShown;
    }

    /**
     * Painted by drawScreen as the entire content in states 1 and 2 while the prompt flag is set.
     * It returns straight after, so the normal buttons and ad buttons are not drawn underneath.
     */
    public void drawSkipPrompt(Canvas canvas) {
        // Darkens everything drawn so far with black at alpha 200 of 255, so the overlay and its
        // buttons stand out.
        canvas.drawColor(Color.argb(200, 0, 0, 0));
        BitmapCache.drawImageAt(canvas, skipOverlayRegion.left,
                skipOverlayRegion.top, skipOverlayRegion.right,
                skipOverlayRegion.bottom, skipOverlayRegion.padding, true);
        // The message is split on "\n" by drawMultilineText into three lines, placed at messageX
        // and messageY with messageSize.
        questionText.drawText(canvas, "Wanna Skip It?", questionX, questionY);
        messageText.drawMultilineText(canvas, "Skip this level\n&\nplay next level?",
                messageX, messageY, messageSize);
        yesButton.draw(canvas);
        cancelButton.draw(canvas);
        promptCloseButton.draw(canvas);
    }

    /**
     * Moves the three buttons for the given state and restarts their zoom-in animation. State 1
     * places them from the regions' top and right; state 2 places them from primaryX/primaryY and
     * the matching pairs. Any other value only restarts the animation.
     */
    public static void setScreenState(int state) {
        screenState = state;
        switch (screenState) {
            // State 1 re-enables the next-level button every time, whatever the next level's
            // locked flag says.
            case 1: {
                primaryButton.layoutImage(primaryRegion.top,
                        primaryRegion.right, primaryRegion.bottom,
                        primaryRegion.padding);
                secondaryButton.layoutImage(secondaryRegion.top,
                        secondaryRegion.right, secondaryRegion.bottom,
                        secondaryRegion.padding);
                tertiaryButton.layoutImage(tertiaryRegion.top,
                        tertiaryRegion.right, tertiaryRegion.bottom,
                        tertiaryRegion.padding);
                secondaryButton.setEnabled(true);
                break;
            }
            // State 2 uses the alternate positions read from the layout record of six integers.
            case 2: {
                primaryButton.layoutImage(primaryX, primaryY, primaryRegion
                        .bottom, primaryRegion.padding);
                secondaryButton.layoutImage(secondaryX, secondaryY,
                        secondaryRegion.bottom, secondaryRegion.padding);
                tertiaryButton.layoutImage(tertiaryX, tertiaryY, tertiaryRegion
                        .bottom, tertiaryRegion.padding);
                // The next-level button is enabled only while the next level's locked flag is
                // false; advanceLevel treats a set flag as locked. On a pack's last level the
                // enabled state is left as it was.
                if (PackScreen.getCurrentLevel() + 1 < PackScreen.packs[PackScreen
                        .getCurrentPackIndex()].options.length) {
                    if (!PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen
                            .getCurrentLevel() + 1].locked)
                        secondaryButton.setEnabled(true);
                    else
                        secondaryButton.setEnabled(false);
                }
            }
        }
        // The animation is restarted for every state, so the buttons zoom in again at their new
        // positions.
        primaryButton.startAnimation(Direction.ZOOM_IN);
        secondaryButton.startAnimation(Direction.ZOOM_IN);
        tertiaryButton.startAnimation(Direction.ZOOM_IN);
    }

    /**
     * Draws the achievements panel centred on the screen and, once the panel has finished growing,
     * its close button, heading and wrapped quest texts. Each call also resets listVisible to
     * false if no quests remain.
     */
    public void drawAchievementsList(Canvas canvas) {
        // Recounted on every call, because achievedQuests can be cleared at any time by the timer
        // in closeAchievements.
        lineCount = countWrappedLines();
        float capHeight = BitmapCache.toDesignY(
                headingText.measureHeight("A"));
        // Panel height in design units. For example, lineHeight 20 and 3 rows give 20 * 3 + 50 =
        // 110.
        int height = lineHeight * lineCount + 50;
        // Centres the panel vertically. With a design height of 480 and height 110, y = 240 - 55 =
        // 185.
        float y = BitmapCache.getDesignHeight() / 2 - height / 2;
        float fontY = y + capHeight * 2;
        int lineY = (int) fontY;
        // Centres a panel of width panelRegion.bottom horizontally. With a design width of 320 and
        // a width of 200, x = 60.
        int x = (BitmapCache.getDesignWidth() - panelRegion.bottom) / 2;
        // The minimum of 2 rows is applied after height was computed, so it only raises the grow
        // target passed to growRect, not y or the drawn image height.
        if (lineCount <= 1)
            lineCount = 2;
        // With no achieved quests nothing is drawn, and the cleared flag lets drawScreen show the
        // score view on the next call.
        if (PackScreen.achievedQuests.size() == 0)
            listVisible = false;
        else {
            // Dims everything drawn before it with black at alpha 180 of 255, behind the panel.
            canvas.drawColor(Color.argb(180, 0, 0, 0));
            // The panel image is drawn at the position and width of the returned rect, so those
            // follow growRect on every call, while the drawn height stays at height.
            RectF r = listPanel.growRect(x, y, panelRegion.bottom, lineHeight
                    * lineCount + 60, 1500);
            // panelRegion.left is the drawable id that initLayout loaded as a nine-patch.
            BitmapCache.drawImageAt(canvas, panelRegion.left, r.left, r.top,
                    r.width(), height, true);
            // Contents appear only after listPanel.scrollDone. handleTouch checks the same flag
            // before it lets the close button take touches.
            if (listPanel.scrollDone) {
                // The close button is laid out again on every call, because its y follows the
                // panel top: y minus a quarter-ish share of its padding,
                // achievementsRegion.padding / 4.8.
                achievementsButton.layoutImage(achievementsRegion.top,
                        (int) (y - achievementsRegion.padding / 4.8f),
                        achievementsRegion.bottom, achievementsRegion.padding);
                achievementsButton.draw(canvas);
                // With colorBarsEnabled the heading comes from PackScreen.achievementsText;
                // otherwise the fixed English word is used.
                if (PackScreen.colorBarsEnabled)
                    headingText.drawText(canvas, PackScreen.achievementsText, headingX,
                            fontY);
                else
                    headingText.drawText(canvas, "Achievements", headingX, fontY);

            }
            // rows and lineY both start at the heading baseline and move down together. Each text
            // row is drawn at lineHeight + rows, one lineHeight below the current position, so the
            // first row sits one lineHeight under the heading.
            int count = PackScreen.achievedQuests.size() <= maxListItems ? PackScreen.achievedQuests
                    .size() : maxListItems, rows = lineY;
            String line = "";
            for (int i = 0; i < count; i++) {
                // Each quest gets a row background image at lineY + 5, placed where that quest's
                // first row begins.
                if (listPanel.scrollDone) {
                    BitmapCache.drawImageAt(canvas, listItemRegion.left,
                            listItemRegion.top, lineY + 5,
                            listItemRegion.bottom, listItemRegion.padding, true);
                }
                String[] words = PackScreen.quests[PackScreen.achievedQuests.get(i)].achievedText.split(" ");
                int drawX = textLeft;
                for (int j = 0; j < words.length; j++) {
                    float w = BitmapCache.toDesignX(bodyText.getFillPaint()
                            .measureText(words[j] + " "));
                    // The same wrap test as countWrappedLines; changing one without the other
                    // makes the drawn rows overflow or underfill the panel.
                    if (drawX + w > panelRegion.bottom) {
                        drawX = textLeft;
                        rows += lineHeight;
                        lineY += lineHeight;
                    }
                    // Word layout still runs before scrollDone, so rows and lineY advance the same
                    // way whether or not any text is drawn.
                    if (listPanel.scrollDone)
                        bodyText.drawText(canvas, words[j] + " ", drawX,
                                lineHeight + rows);
                    line += words[j] + " ";
                    drawX += w;
                }
                // Closes the quest's last row, so the next quest begins on a fresh line.
                rows += lineHeight;
                lineY += lineHeight;
            }
        }
    }

    /**
     * Moves to the next level, or to level 0 of the next pack from a pack's last level. On the
     * last level of the last pack it reloads the same level. If the next level's locked flag is
     * set, it only shows a banner and changes nothing.
     */
    private void advanceLevel() {
        // When PackScreen.livesEnabled is set, each move costs one life and zero lives blocks the
        // move. In the else branch the same moves are free.
        if (PackScreen.livesEnabled) {
            // With no lives left it sets GameView.inputLocked and GameView.freeLifeOfferShown,
            // clears transitioning and returns without moving or spending a life.
            if (LivesCounter.currentLives() <= 0) {
                GameView.inputLocked = true;
                GameView.freeLifeOfferShown = true;
                transitioning = false;
                return;
            }
            // options[current + 1] is read only below this level, so levelCount must not exceed
            // options.length.
            if (PackScreen.getCurrentLevel() == PackScreen.packs[PackScreen.getCurrentPackIndex()].levelCount - 1
                    && PackScreen.getCurrentPackIndex() + 1 < PackScreen.packs.length) {
                // Moves into the next pack: the pack index goes up by one and the level resets to
                // 0. For example, from level 9 of a 10-level pack 2 it goes to pack 3, level 0.
                PackScreen.setCurrentPackIndex(PackScreen
                        .getCurrentPackIndex() + 1);
                PackScreen.setCurrentLevel(0);
                // Every successful move issues the same requestScreen(3) and setNextScene(2) pair.
                GameView.requestScreen(3);
                GameView.setNextScene(2);
                LivesCounter.consumeLife(1);
                // The achievement list is emptied so the next result screen starts with no
                // carried-over quests; the null check allows a list that was never created.
                if (PackScreen.achievedQuests != null)
                    PackScreen.achievedQuests.clear();
            } else {
                // This branch is reached only from the last pack, whose last level has no next
                // pack to move into, or from a level index past levelCount - 1. It reloads the
                // current level and does not call consumeLife.
                if (PackScreen.getCurrentLevel() >= PackScreen.packs[PackScreen
                        .getCurrentPackIndex()].levelCount - 1) {
                    PackScreen.setCurrentLevel(PackScreen.getCurrentLevel());
                    GameView.requestScreen(3);
                    GameView.setNextScene(2);

                    if (PackScreen.achievedQuests != null)
                        PackScreen.achievedQuests.clear();
                } else {
                    // A locked next level only shows a banner for 2500 and returns without
                    // changing the level, the lives or transitioning.
                    if (PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen
                            .getCurrentLevel() + 1].locked) {
                        MessageBanner.show("Complete the current level to play next level", 2500);
                    } else {
                        // A plain move to the next level in the same pack, spending one life after
                        // the screen request.
                        PackScreen.setCurrentLevel(PackScreen.getCurrentLevel() + 1);
                        GameView.requestScreen(3);
                        GameView.setNextScene(2);
                        LivesCounter.consumeLife(1);
                        if (PackScreen.achievedQuests != null)
                            PackScreen.achievedQuests.clear();
                    }
                }
            }
        } else {
            // The same move rules as the lives branch, with no lives check and no consumeLife
            // calls.
            if (PackScreen.getCurrentLevel() == PackScreen.packs[PackScreen.getCurrentPackIndex()].levelCount - 1
                    && PackScreen.getCurrentPackIndex() + 1 < PackScreen.packs.length) {
                PackScreen.setCurrentPackIndex(PackScreen.getCurrentPackIndex() + 1);
                PackScreen.setCurrentLevel(0);
                GameView.requestScreen(3);
                GameView.setNextScene(2);
                if (PackScreen.achievedQuests != null)
                    PackScreen.achievedQuests.clear();
            } else {
                // The same reload of the current level as in the lives branch, used on the last
                // level of the last pack.
                if (PackScreen.getCurrentLevel() >= PackScreen.packs[PackScreen.getCurrentPackIndex()].levelCount - 1) {
                    PackScreen.setCurrentLevel(PackScreen.getCurrentLevel());
                    GameView.requestScreen(3);
                    GameView.setNextScene(2);
                    if (PackScreen.achievedQuests != null)
                        PackScreen.achievedQuests.clear();
                } else {
                    // The same locked check as in the lives branch; a locked next level only shows
                    // the banner.
                    if (PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel() + 1].locked) {
                        MessageBanner.show("Complete the current level to play next level", 2500);
                    } else {
                        PackScreen.setCurrentLevel(PackScreen.getCurrentLevel() + 1);
                        GameView.requestScreen(3);
                        GameView.setNextScene(2);
                        if (PackScreen.achievedQuests != null)
                            PackScreen.achievedQuests.clear();
                    }
                }
            }
        }
    }

    // Counts the displayed score up towards the target, ticking a sound at most every 75 ms
    public void drawScoreCounter(Canvas canvas) {
        // The step scales with the target, so the count takes about 2000 ms of frame time whatever
        // the score. With a target of 5000 and a 16 ms frame delta, step = round(5000 / 2000 * 16)
        // = 40, reaching 5000 in 125 calls.
        int step = Math.round((scoreTarget / 2000f) * PageAnimator
                .getFrameDelta());
        // Small targets would round to a zero step and never finish counting. For example, a
        // target of 50 at 16 ms gives round(0.4) = 0, which is raised to 1.
        if (step < 1)
            step = 1;
        // Ticks play only while the count is still rising, so a finished or zero target plays no
        // sound.
        if (scoreShown < scoreTarget) {
            scoreShown += step;
            // Limits the tick sound to one per 75 ms, however often this method is called.
            if (System.currentTimeMillis() - lastTickMs > 75) {
                SoundManager.play(PackScreen.clickSoundId, 2);
                lastTickMs = System.currentTimeMillis();
            }
        }
        // Clamps overshoot from the last step. For example, 4980 + 40 = 5020 is shown as 5000, and
        // a zero target shows 0 straight away.
        if (scoreShown >= scoreTarget)
            scoreShown = scoreTarget;
        scoreText.drawText(canvas, "" + scoreShown, scoreX, scoreY);
    }

    /**
     * Builds every button and the panel scroller from the regions that loadLayout filled, and
     * resets screenState, the prompt flag and transitioning. loadLayout calls it as its last step,
     * so the PageViews receive the freshly parsed drawable ids.
     */
    public void initLayout(Context context) {
        new ArrayList<>();
        // Clears any prompt left over from an earlier result screen.
        skipPromptShown = false;
        gradientPaint = new Paint();
        // Builds the gradient from design coordinates converted to pixels by BitmapCache; MIRROR
        // tiling reflects the two colours outward past the radius.
        gradientPaint.setShader(new RadialGradient(BitmapCache
                .toPixelXFloat(113 + 47), BitmapCache.toPixelYFloat(99 + 40),
                BitmapCache.toPixelXFloat(70 + 70), Color.rgb(176,
                204, 66), Color.rgb(99, 142, 16), Shader.TileMode.MIRROR));
        // Each PageView takes its drawable id from the region's left, starts at the state-1
        // position from top and right, and zooms in.
        primaryButton = new PageView(context, primaryRegion.left, 0);
        primaryButton.setEnabled(true);
        primaryButton.layoutImage(primaryRegion.top, primaryRegion.right,
                primaryRegion.bottom, primaryRegion.padding);
        primaryButton.startAnimation(Direction.ZOOM_IN);
        // Replays the current level: on success it requests screen 3 and next scene 2 without
        // changing the level index.
        primaryButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                // When PackScreen.livesEnabled is set, a replay costs one life; otherwise it is
                // free.
                if (PackScreen.livesEnabled) {
                    // Once one life or fewer remain, it asks the reward video manager to cache a
                    // video before deciding whether the replay can go ahead.
                    if (LivesCounter.currentLives() <= 1) {
                        IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
                    }
                    // With zero lives it stores the current screen in LivesCounter.livesMode,
                    // resets the particles, locks input and raises freeLifeOfferShown instead of
                    // replaying.
                    if (LivesCounter.currentLives() <= 0) {
                        LivesCounter.livesMode = GameView
                                .getCurrentScreen();
                        LivesCounter.resetParticles(false);
                        GameView.inputLocked = true;
                        GameView.freeLifeOfferShown = true;
                    } else {
                        // Spends one life, then sets next scene 2, empties the achievement list
                        // and requests screen 3.
                        LivesCounter.consumeLife(1);
                        GameView.setNextScene(2);
                        PackScreen.achievedQuests.clear();
                        GameView.requestScreen(3);
                    }
                } else {
                    GameView.setNextScene(2);
                    PackScreen.achievedQuests.clear();
                    GameView.requestScreen(3);
                }
                // Cleared on every path through this listener, including the zero-lives path.
                transitioning = false;
            }
        });
        // The next-level button; all its move, lock and lives rules live in advanceLevel.
        secondaryButton = new PageView(context, secondaryRegion.left, 0);
        secondaryButton.setEnabled(true);
        secondaryButton.layoutImage(secondaryRegion.top, secondaryRegion.right,
                secondaryRegion.bottom, secondaryRegion.padding);
        secondaryButton.startAnimation(Direction.ZOOM_IN);
        secondaryButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                advanceLevel();
            }
        });
        // Returns to screen 1, scrolled to the current level, and then shows an interstitial
        // through Ad_Handler.
        tertiaryButton = new PageView(context, tertiaryRegion.left, 0);
        tertiaryButton.setEnabled(true);
        tertiaryButton.layoutImage(tertiaryRegion.top, tertiaryRegion.right,
                tertiaryRegion.bottom, tertiaryRegion.padding);
        tertiaryButton.startAnimation(Direction.ZOOM_IN);
        tertiaryButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                GameView.requestScreen(1);
                // Sets scroll mode 2 after requesting screen 1 and before scrolling the list to
                // the current level.
                GameView.setScrollMode(2);
                PackScreen.scrollToCurrentLevel();
                if (PackScreen.achievedQuests != null)
                    PackScreen.achievedQuests.clear();
                Ad_Handler.ad_ints_displayAd();
                transitioning = false;
            }
        });
        // It is not laid out here, because drawAchievementsList places it above the panel top on
        // each call once the panel has finished growing.
        achievementsButton = new PageView(context, achievementsRegion.left, 0);
        achievementsButton.setEnabled(true);
        achievementsButton.startAnimation(Direction.ZOOM_IN);
        // A press offset of 50 by 50 is set on this button.
        achievementsButton.setPressOffset(50f, 50f);
        achievementsButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                closeAchievements();
            }
        });
        // Both ad buttons hand their clicks to Screen.getController() and shimmer with argument 3.
        watchAdButton = new PageView(context, watchAdRegion.left, 0);
        watchAdButton.setEnabled(true);
        watchAdButton.layoutImage(watchAdRegion.top, watchAdRegion.right,
                watchAdRegion.bottom, watchAdRegion.padding);
        watchAdButton.startAnimation(Direction.ZOOM_IN);
        watchAdButton.enableShimmer(true, 3);
        watchAdButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                Screen.getController().onWatchAdClicked();
            }
        });
        skipAdButton = new PageView(context, skipAdRegion.left, 0);
        skipAdButton.setEnabled(true);
        skipAdButton.layoutImage(skipAdRegion.top, skipAdRegion.right,
                skipAdRegion.bottom, skipAdRegion.padding);
        skipAdButton.startAnimation(Direction.ZOOM_IN);
        skipAdButton.enableShimmer(true, 3);
        skipAdButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                Screen.getController().onSkipAdClicked();
            }
        });
        // Created disabled. Its click listener shares content only when ShareHelper reports a
        // connection, and then sets GameView.shareRequested.
        internetButton = new PageView(context, internetRegion.left, 0);
        internetButton.setEnabled(false);
        internetButton.layoutImage(internetRegion.top, internetRegion.right,
                internetRegion.bottom, internetRegion.padding);
        internetButton.startAnimation(Direction.ZOOM_IN);
        internetButton.enableShimmer(true, 3);
        internetButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                // Offline, the click shows a banner and returns without setting shareRequested.
                if (!ShareHelper.isOnline(page.context)) {
                    MessageBanner.show("No Internet Connection...", 1200);
                    return;
                }
                GameView.shareRequested = true;
            }
        });
        // The prompt buttons are placed with setBounds from their regions instead of layoutImage.
        yesButton = new PageView(context, yesRegion.left, 0);
        yesButton.setEnabled(true);
        yesButton.setBounds(yesRegion.top, yesRegion.right,
                yesRegion.bottom, yesRegion.padding);
        yesButton.startAnimation(Direction.ZOOM_IN);
        yesButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                // unlockNextLevel is called before advanceLevel, which refuses to move while the
                // next level's locked flag is set.
                PackScreen.unlockNextLevel();
                advanceLevel();
                LevelScreen.setSkipPromptShown(false);
            }
        });
        // Cancel and the prompt's close button only clear the prompt flag, so the next drawScreen
        // call returns to the state's normal content without moving any level.
        cancelButton = new PageView(context, cancelRegion.left, 0);
        cancelButton.setEnabled(true);
        cancelButton.setBounds(cancelRegion.top, cancelRegion.right,
                cancelRegion.bottom, cancelRegion.padding);
        cancelButton.startAnimation(Direction.ZOOM_IN);
        cancelButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                LevelScreen.setSkipPromptShown(false);
            }
        });
        promptCloseButton = new PageView(context, promptCloseRegion.left, 0);
        promptCloseButton.setEnabled(true);
        promptCloseButton.setBounds(promptCloseRegion.top, promptCloseRegion.right,
                promptCloseRegion.bottom, promptCloseRegion.padding);
        promptCloseButton.startAnimation(Direction.ZOOM_IN);
        promptCloseButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                LevelScreen.setSkipPromptShown(false);
            }
        });
        // Loads the panel drawable as a nine-patch, which drawAchievementsList then stretches to
        // the growing panel rect.
        NinePatchCache.load(panelRegion.left);
        // Set directly instead of through setScreenState, so the buttons keep the state-1 layout
        // and the single zoom-in they were just given.
        screenState = 1;
        // The panel scroller is recreated here, so each initLayout call starts the panel afresh.
        listPanel = new BounceScroller(context);
        transitioning = false;
        new Scroller(context);
        new Scroller(context);
        int appNameID = context.getResources().getIdentifier("app_name",
                "string", context.getPackageName());
        context.getResources().getString(appNameID);
        BitmapCache.getDesignWidth();
        // The icon is both loaded into BitmapCache and decoded separately into the icon field,
        // using iconResId, iconX and iconY.
        BitmapCache.loadBitmap(iconResId, iconX, iconY, false);
        icon = BitmapFactory.decodeResource(context.getResources(), iconResId);
    }

    /**
     * Loads the drawables whose ids loadLayout stored in each region's left, passing that region's
     * bottom and padding. It only has ids to work with after loadLayout has run.
     */
    public void loadImages() {
        BitmapCache.loadBitmap(menuRegion.left, menuRegion.bottom,
                menuRegion.padding, false);
        BitmapCache.loadBitmap(backgroundRegion.left, backgroundRegion.bottom,
                backgroundRegion.padding, false);
        BitmapCache.loadBitmap(secondaryRegion.left, secondaryRegion.bottom,
                secondaryRegion.padding, false);
        BitmapCache.loadBitmap(primaryRegion.left, primaryRegion.bottom,
                primaryRegion.padding, false);
        BitmapCache.loadBitmap(tertiaryRegion.left, tertiaryRegion.bottom,
                tertiaryRegion.padding, false);
        BitmapCache.loadBitmap(panelRegion.left, panelRegion.bottom,
                panelRegion.padding, false);
        BitmapCache
                .loadBitmap(achievementsRegion.left, achievementsRegion.bottom,
                        achievementsRegion.padding, false);
        BitmapCache.loadBitmap(listItemRegion.left, listItemRegion.bottom,
                listItemRegion.padding, false);
        BitmapCache.loadBitmap(counterPosition.left, counterPosition.bottom,
                counterPosition.padding, false);
        BitmapCache.loadBitmap(progressRegion.left, progressRegion.bottom,
                progressRegion.padding, false);
        BitmapCache.loadBitmap(skipOverlayRegion.left,
                skipOverlayRegion.bottom, skipOverlayRegion.padding, false);
        BitmapCache.loadBitmap(skipOverlayRegion.left,
                skipOverlayRegion.bottom, skipOverlayRegion.padding, false);
    }

    /**
     * Hides the panel straight away, resets the scroller for the next opening, and empties the
     * quest list one second later.
     */
    public void closeAchievements() {
        listVisible = false;
        listPanel.reset();
        // Clear the list once the closing animation has had time to finish
        new Timer().schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the drawing thread, and each close
                        // creates a new Timer. Until the 1000 ms have passed, achievedQuests still
                        // holds its items.
                        if (PackScreen.achievedQuests != null) {
                            PackScreen.achievedQuests.clear();
                        }
                    }
                }, 1000);
    }

    /**
     * Paints the background, then the content for screenState, then the two ad buttons. The prompt
     * and the achievements panel return early, so the ad buttons are skipped while either is
     * shown.
     */
    public void drawScreen(Canvas canvas) {
        // Default English captions, replaced by PackScreen.scoreCaption and PackScreen.levelUpText
        // when GameView.tilesEnabled is set.
        String labelText = "Score", titleString = "Level Completed";
        if (GameView.tilesEnabled) {
            labelText = PackScreen.scoreCaption;
            titleString = PackScreen.levelUpText;
        }
        // With colorBarsEnabled the background is painted from rounded rectangles in a 320 by 480
        // design space instead of the background image.
        if (PackScreen.colorBarsEnabled) {
            PackScreen.fillRoundRect(canvas, 0f, 0f, 320f,
                    480f, 0f, 0f, Color.rgb(128, 128, 255), 255);
            // Darkens the full-screen fill with black at alpha 150 before the panels are drawn
            // over it.
            canvas.drawARGB(150, 0, 0, 0);
            // The compact layout paints two panels; the other layout paints three panels and then
            // the background image on top of them.
            if (compactLayout) {
                PackScreen.strokeRoundRect(canvas, 35f, 24f,
                        252f, 230f, 5f, 5f,
                        Color.rgb(255, 243, 41), 3f, 255);
                PackScreen.fillRoundRect(canvas, 35f, 24f,
                        252f, 230f, 5f, 5f,
                        Color.rgb(33, 130, 74), 255);
                PackScreen.strokeRoundRect(canvas, 35f, 260f,
                        252f, 58f, 5f, 5f,
                        Color.rgb(255, 243, 41), 3f, 255);
                PackScreen.fillRoundRect(canvas, 35f, 260f,
                        252f, 58f, 5f, 5f,
                        Color.rgb(189, 63, 0), 255);
            } else {
                PackScreen.strokeRoundRect(canvas, 32f, 28f,
                        256f, 217f, 5f, 5f,
                        Color.rgb(255, 243, 41), 3f, 255);
                PackScreen.fillRoundRect(canvas, 32f, 28f,
                        256f, 217f, 5f, 5f,
                        Color.rgb(148, 178, 33), 255);
                PackScreen.strokeRoundRect(canvas, 40f, 178f,
                        240f, 52f, 5f, 5f,
                        Color.rgb(255, 243, 41), 3f, 255);
                PackScreen.fillRoundRect(canvas, 40f, 178f,
                        240f, 52f, 5f, 5f,
                        Color.rgb(33, 130, 74), 255);
                PackScreen.strokeRoundRect(canvas, 30f, 258f,
                        260f, 95f, 5f, 5f,
                        Color.rgb(255, 243, 41), 3f, 255);
                PackScreen.fillRoundRect(canvas, 30f, 258f,
                        260f, 95f, 5f, 5f,
                        Color.rgb(189, 63, 0), 255);
                BitmapCache.drawImageAt(canvas, backgroundRegion.left, backgroundRegion.top,
                        backgroundRegion.right, backgroundRegion.bottom, backgroundRegion.padding,
                        false);
            }
            // A full-width strip from y 364 to y 464 is painted in both the compact and the
            // regular layout.
            PackScreen.strokeRoundRect(canvas, 0f, 364f, 320f,
                    100f, 0f, 0f, Color.rgb(255, 243, 41), 3f, 255);
            PackScreen.fillRoundRect(canvas, 0f, 364f, 320f,
                    100f, 0f, 0f, Color.rgb(206, 130, 49), 255);
        } else {
            // Without colour bars, the background image alone fills the screen.
            BitmapCache.drawImageAt(canvas, backgroundRegion.left, backgroundRegion.top,
                    backgroundRegion.right, backgroundRegion.bottom, backgroundRegion.padding, false);
        }
        // States other than 1 and 2 fall through to the ad buttons with no result content.
        switch (screenState) {
            case 2: {
                // In state 2 the prompt replaces the three buttons.
                if (getSkipPromptShown()) {
                    drawSkipPrompt(canvas);
                    return;
                }
                primaryButton.draw(canvas);
                secondaryButton.draw(canvas);
                tertiaryButton.draw(canvas);
                break;
            }
            // State 1 checks the prompt first, then the achievements panel; only when neither is
            // shown does it draw the score, stars and buttons.
            case 1: {
                // The skip prompt, opened by the skip-ad reward, takes the touches here too.
                if (getSkipPromptShown()) {
                    drawSkipPrompt(canvas);
                    return;
                }
                if (listVisible) {
                    drawAchievementsList(canvas);
                    return;
                }
                // SettingsMenu.getSelectedValue must hold an integer string, or parseInt throws. A
                // value of 5 draws the label at a fixed size of 15 instead of its style's size.
                int languageIndex = Integer.parseInt(SettingsMenu
                        .getSelectedValue());
                if (languageIndex == 5)
                    scoreLabelText.drawTextWithSize(canvas, scoreLabelX, scoreLabelY, 15f,
                            labelText);
                else
                    scoreLabelText.drawText(canvas, labelText, scoreLabelX, scoreLabelY);
                completedText.drawText(canvas, titleString,
                        completedX, completedY);
                // Advances and draws the count-up, after the title is drawn.
                drawScoreCounter(canvas);
                int starRating;
                // Timed levels take the star count from timedValue; others derive it from the
                // score target and the level's starThresholds.
                if (timedMode) {
                    starRating = PackScreen.timedValue;
                } else {
                    // starRating takes the level's starThresholds and the final score, not the
                    // animated scoreShown, so the bar shows the final star count from the first
                    // call.
                    starRating = (int) PackScreen.starRating(scoreTarget,
                            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen
                                    .getCurrentLevel()].starThresholds);
                }
                // The bar is scaled by stars / 3. With progressRegion.bottom at 150 and 2 stars,
                // the drawn size is 150 / 3 * 2 = 100 and the source fraction is 0.667; 3 stars
                // draws it whole and 0 draws nothing.
                float progressFraction = starRating / 3f;
                BitmapCache.drawSubImage(canvas, progressRegion.left,
                        progressRegion.top, progressRegion.right,
                        progressRegion.bottom / 3f * starRating,
                        progressRegion.padding, 0f, 0f, progressFraction, 1f,
                        true);
                // getFrameDelta is divided by 1000, so it is taken as milliseconds.
                float deltaSeconds = PageAnimator.getFrameDelta() / 1000f;
                float rotationSpeed = 10f;
                // At 10 degrees per second, a 16 ms frame adds 0.16 degrees; the modulo keeps the
                // angle below 360.
                rotationAngle = (rotationAngle + deltaSeconds * rotationSpeed) % 360f;
                primaryButton.draw(canvas);
                secondaryButton.draw(canvas);
                tertiaryButton.draw(canvas);
                break;
            }
        }
        // The ad buttons are drawn last, over the result content, in every state that reaches this
        // point.
        watchAdButton.draw(canvas);
        skipAdButton.draw(canvas);
    }

    /**
     * Gives the same coordinates and action to every button that is active for the current flags,
     * in drawing order. Which one reacts is left to each PageView.
     */
    public void handleTouch(int x, int y, int action) {
        // While the prompt is shown, only its three buttons get touches, whatever screenState or
        // listVisible hold.
        if (getSkipPromptShown()) {
            yesButton.onTouch(x, y, action);
            cancelButton.onTouch(x, y, action);
            promptCloseButton.onTouch(x, y, action);
        } else {
            // With the panel hidden, the three navigation buttons, both ad buttons and the share
            // button all get the touch.
            if (!listVisible) {
                primaryButton.onTouch(x, y, action);
                secondaryButton.onTouch(x, y, action);
                tertiaryButton.onTouch(x, y, action);
                watchAdButton.onTouch(x, y, action);
                skipAdButton.onTouch(x, y, action);
                internetButton.onTouch(x, y, action);
            }
            // The close button takes touches only once the panel has finished growing, matching
            // when drawAchievementsList starts drawing it.
            if (listVisible && listPanel.scrollDone)
                achievementsButton.onTouch(x, y, action);
        }
    }

    // Reads the layout description; blank lines and lines starting with "//" are skipped
    public void loadLayout(BufferedReader buffer, Context context) {
        // Each record is one line of "~"-separated fields, and records must come in a fixed order.
        // Only IOException is caught, so a missing record (a null line) or a malformed field
        // throws out of this method before initLayout runs.
        String line;
        // split treats its argument as a regular expression; the tilde has no special meaning
        // there, so it splits on literal tildes.
        String regex = new String("~");
        try {
            // Skips blank lines and lines starting with "//". Every record uses this same loop, so
            // comments may sit between any two records.
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            String[] parts = line.split(regex);
            // parseBoolean gives true only for "true" in any letter case; any other text makes the
            // level untimed.
            timedMode = Boolean.parseBoolean(parts[0]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // A drawable field is a file name: the text before its first '.' is looked up as a
            // drawable, so "panel.png" finds "panel". A name with no '.' makes substring throw,
            // and an unknown name gives Android's id 0.
            backgroundRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            // The four integers after the drawable fill top, right, bottom and padding in that
            // order; each region record follows this shape.
            backgroundRegion.top = Integer.parseInt(parts[1]);
            backgroundRegion.right = Integer.parseInt(parts[2]);
            backgroundRegion.bottom = Integer.parseInt(parts[3]);
            backgroundRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            primaryRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            primaryRegion.top = Integer.parseInt(parts[1]);
            primaryRegion.right = Integer.parseInt(parts[2]);
            primaryRegion.bottom = Integer.parseInt(parts[3]);
            primaryRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            secondaryRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            secondaryRegion.top = Integer.parseInt(parts[1]);
            secondaryRegion.right = Integer.parseInt(parts[2]);
            secondaryRegion.bottom = Integer.parseInt(parts[3]);
            secondaryRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            tertiaryRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            tertiaryRegion.top = Integer.parseInt(parts[1]);
            tertiaryRegion.right = Integer.parseInt(parts[2]);
            tertiaryRegion.bottom = Integer.parseInt(parts[3]);
            tertiaryRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // Six integers give the x and y positions that setScreenState(2) uses for the three
            // buttons.
            primaryX = Integer.parseInt(parts[0]);
            primaryY = Integer.parseInt(parts[1]);
            secondaryX = Integer.parseInt(parts[2]);
            secondaryY = Integer.parseInt(parts[3]);
            tertiaryX = Integer.parseInt(parts[4]);
            tertiaryY = Integer.parseInt(parts[5]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // Integer fields stored into float positions for the title, the score label and the
            // score.
            completedX = Integer.parseInt(parts[0]);
            completedY = Integer.parseInt(parts[1]);
            scoreLabelX = Integer.parseInt(parts[2]);
            scoreLabelY = Integer.parseInt(parts[3]);
            scoreX = Integer.parseInt(parts[4]);
            scoreY = Integer.parseInt(parts[5]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // This record supplies only two integers, stored into counterPosition's top and right.
            counterPosition.top = Integer.parseInt(parts[0]);
            counterPosition.right = Integer.parseInt(parts[1]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // The records from here to the one for menuRegion are region records of five fields
            // each, parsed in the order of these assignments.
            progressRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            progressRegion.top = Integer.parseInt(parts[1]);
            progressRegion.right = Integer.parseInt(parts[2]);
            progressRegion.bottom = Integer.parseInt(parts[3]);
            progressRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            hintRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            hintRegion.top = Integer.parseInt(parts[1]);
            hintRegion.right = Integer.parseInt(parts[2]);
            hintRegion.bottom = Integer.parseInt(parts[3]);
            hintRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            retryRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            retryRegion.top = Integer.parseInt(parts[1]);
            retryRegion.right = Integer.parseInt(parts[2]);
            retryRegion.bottom = Integer.parseInt(parts[3]);
            retryRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            nextRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            nextRegion.top = Integer.parseInt(parts[1]);
            nextRegion.right = Integer.parseInt(parts[2]);
            nextRegion.bottom = Integer.parseInt(parts[3]);
            nextRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            adRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            adRegion.top = Integer.parseInt(parts[1]);
            adRegion.right = Integer.parseInt(parts[2]);
            adRegion.bottom = Integer.parseInt(parts[3]);
            adRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            menuRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            menuRegion.top = Integer.parseInt(parts[1]);
            menuRegion.right = Integer.parseInt(parts[2]);
            menuRegion.bottom = Integer.parseInt(parts[3]);
            menuRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // This record still needs seven numeric fields, because each one is parsed and a bad
            // value throws.
            Integer.parseInt(parts[0]);
            Integer.parseInt(parts[1]);
            Integer.parseInt(parts[2]);
            Integer.parseInt(parts[3]);
            Integer.parseInt(parts[4]);
            Integer.parseInt(parts[5]);
            Integer.parseInt(parts[6]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // Region records resume here: skip ad, watch ad, play and quit, then the size record
            // and the prompt's overlay and buttons.
            skipAdRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            skipAdRegion.top = Integer.parseInt(parts[1]);
            skipAdRegion.right = Integer.parseInt(parts[2]);
            skipAdRegion.bottom = Integer.parseInt(parts[3]);
            skipAdRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            watchAdRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            watchAdRegion.top = Integer.parseInt(parts[1]);
            watchAdRegion.right = Integer.parseInt(parts[2]);
            watchAdRegion.bottom = Integer.parseInt(parts[3]);
            watchAdRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            playRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            playRegion.top = Integer.parseInt(parts[1]);
            playRegion.right = Integer.parseInt(parts[2]);
            playRegion.bottom = Integer.parseInt(parts[3]);
            playRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            quitRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            quitRegion.top = Integer.parseInt(parts[1]);
            quitRegion.right = Integer.parseInt(parts[2]);
            quitRegion.bottom = Integer.parseInt(parts[3]);
            quitRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // timerTextSize sets timerText's size below, so this record must come before the timer
            // text record.
            timerTextSize = Integer.parseInt(parts[0]);
            Integer.parseInt(parts[1]);
            Integer.parseInt(parts[2]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // The overlay image drawn behind the skip prompt, loaded twice by loadImages.
            skipOverlayRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            skipOverlayRegion.top = Integer.parseInt(parts[1]);
            skipOverlayRegion.right = Integer.parseInt(parts[2]);
            skipOverlayRegion.bottom = Integer.parseInt(parts[3]);
            skipOverlayRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            yesRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            yesRegion.top = Integer.parseInt(parts[1]);
            yesRegion.right = Integer.parseInt(parts[2]);
            yesRegion.bottom = Integer.parseInt(parts[3]);
            yesRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            cancelRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            cancelRegion.top = Integer.parseInt(parts[1]);
            cancelRegion.right = Integer.parseInt(parts[2]);
            cancelRegion.bottom = Integer.parseInt(parts[3]);
            cancelRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            promptCloseRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            promptCloseRegion.top = Integer.parseInt(parts[1]);
            promptCloseRegion.right = Integer.parseInt(parts[2]);
            promptCloseRegion.bottom = Integer.parseInt(parts[3]);
            promptCloseRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // The prompt's text positions and the message size are parsed as floats, so decimals
            // are allowed here.
            questionX = Float.parseFloat(parts[0]);
            questionY = Float.parseFloat(parts[1]);
            messageX = Float.parseFloat(parts[2]);
            messageY = Float.parseFloat(parts[3]);
            messageSize = Float.parseFloat(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // A text-style record has ten fields: a string, an integer, red, green and blue, a
            // float, then alpha, red, green and blue. In the ARGB group alpha comes first, so it
            // is parsed as parts[6].
            PageInfo info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // The seventh StrokedText argument is 1 for most styles here and 0 for bodyText and
            // one extra instance.
            completedText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // Style record for the label drawn next to the score.
            scoreLabelText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // Style record for the counting score number.
            scoreText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // This record and the next two are built into texts that are not kept, so they only
            // need to parse; the third of them also becomes timerText.
            new StrokedText(context, info.label, info.offsetX, info.index,
                    info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            new StrokedText(context, info.label, info.offsetX, info.index,
                    info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            new StrokedText(context, info.label, info.offsetX, info.index,
                    info.scale, info.count, 1);
            new StrokedText(context, info.label, info.offsetX, info.index,
                    info.scale, info.count, 0);
            // Built from the same fields as the record above, then resized to timerTextSize from
            // the earlier size record.
            timerText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 1);
            timerText.setTextSize2(timerTextSize);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // Another style record that must parse, though its text is not stored; the prompt's
            // question and message styles follow.
            new StrokedText(context, info.label, info.offsetX, info.index,
                    info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // Style used for the prompt's heading question.
            questionText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // Style used for the prompt's multi-line message.
            messageText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // The panel record has just two fields: the drawable name and the panel width.
            panelRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            // Stored in bottom and used as both the panel width and the right-hand wrap limit for
            // list text.
            panelRegion.bottom = Integer.parseInt(parts[1]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // The close button's region; its top and bottom feed the layoutImage call made while
            // the panel is drawn.
            achievementsRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            achievementsRegion.top = Integer.parseInt(parts[1]);
            achievementsRegion.right = Integer.parseInt(parts[2]);
            achievementsRegion.bottom = Integer.parseInt(parts[3]);
            achievementsRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // The row background image drawn once per listed quest.
            listItemRegion.left = context.getResources().getIdentifier(
                    parts[0].substring(0, parts[0].indexOf('.')), "drawable",
                    context.getPackageName());
            listItemRegion.top = Integer.parseInt(parts[1]);
            listItemRegion.right = Integer.parseInt(parts[2]);
            listItemRegion.bottom = Integer.parseInt(parts[3]);
            listItemRegion.padding = Integer.parseInt(parts[4]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            // textLeft is the wrap start column and lineHeight the row spacing; headingX is passed
            // as the heading's x coordinate.
            textLeft = Integer.parseInt(parts[0]);
            lineHeight = Integer.parseInt(parts[1]);
            headingX = Integer.parseInt(parts[2]);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // Style for the panel heading drawn at headingX.
            headingText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 1);
            do {
                line = buffer.readLine();
            } while (line != null && ((line.trim().length() == 0) || line.startsWith("//")));
            parts = line.split(regex);
            info = new PageInfo();
            info.label = parts[0];
            info.offsetX = Integer.parseInt(parts[1]);
            info.index = Color.rgb(Integer.parseInt(parts[2]),
                    Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
            info.scale = Float.parseFloat(parts[5]);
            info.count = Color.argb(Integer.parseInt(parts[6]),
                    Integer.parseInt(parts[7]), Integer.parseInt(parts[8]),
                    Integer.parseInt(parts[9]));
            // bodyText's fill paint measures each word during wrapping, so this style's size
            // decides where list lines break.
            bodyText = new StrokedText(context, info.label, info.offsetX,
                    info.index, info.scale, info.count, 0);
            // Runs only after every record has parsed, so the buttons are built with the regions
            // just read.
            initLayout(context);
        } catch (IOException ex) {
            // Only read errors are reported here; parsing errors thrown above are not caught by
            // this handler.
            ex.printStackTrace();
        }
    }

    /**
     * Static so click listeners and other classes can open or close the prompt. Setting it true
     * makes drawScreen and handleTouch hand states 1 and 2 over to the prompt until it is cleared
     * again.
     */
    public static void setSkipPromptShown(boolean isShowSkipPrompt) {
        LevelScreen.skipPromptShown = isShowSkipPrompt;
    }
}
