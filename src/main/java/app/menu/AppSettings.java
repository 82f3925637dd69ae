package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import com.ralrozo.commonlibrary.AdManager;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.NinePatchCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageView;

// Builds the views, bounds and paints of the menu scene, and draws its footer and rate panels.
@SuppressLint({"DefaultLocale", "SdCardPath"})
public class AppSettings {

    public static SharedPreferences.Editor prefsEditor2;
    public static SharedPreferences prefs;
    public static SharedPreferences questPrefs;


    public static boolean rateClicked;
    public static boolean rateInProgress;
    public static int bonusItemId;
    public static boolean inputLocked;


    public static boolean colorBarsEnabled;
    public static boolean dismissPending;

    public static boolean flagS5=true;
    public static ButtonSpec2[] quests;

    float scrollOffset = 0.0f;

    private float scrollVelocity = 0.0f;

    private int pageIndex;
    int textAlpha;
    private int fillAlpha;
    int reminderDays;

    public static String currentWordList;


    static Rect listBounds;
    static Rect listArea;
    static Bounds panelBounds=new Bounds();
    static boolean needsRedraw;
    static DecimalFormat decimalFormat = new DecimalFormat();
    static float frameRate;

    static int buttonTop;
    static int levelBaseY;
    static int listScrollY;
    static int flingMaxYPanel;
    static int boardY;
    static int counterTop;
    static int itemOffset;
    static int packScrollMax;

    static PageView backgroundSprite;

    boolean finished;
    String helpButtonText;
    String aboutButtonText;
    StrokedText labelFont;
    long moreGamesLastSeen;

    int footerTop;
    int gridLeft;
    int gridBottom;
    int marginX;
    int marginY;
    int spacing;
    int boardX;
    int boardWidth;
    int boardHeight;
    int rowBottom;

    PageView headerSprite;
    PageView backgroundArt;
    PageView headerView;
    PageView footerView;
    PageView footerLayer;
    PageView footerShadowLayer;
    PageView footerTextLayer;
    PageView panelView;
    PageView bannerView;
    PageView dialogView;
    PageView bonusButton;

    Bounds backButton;
    Bounds moreGamesRect;
    Bounds promoRect;
    Bounds frameRect;
    Bounds starIcon;
    Bounds contentRect;
    Bounds spacerRect;
    Bounds badgeRect;
    Bounds arrowRect;
    Bounds gridRect;
    Bounds headerViewRect;
    Bounds footerViewRect;
    Bounds headerRect;
    Bounds footerRect;
    Bounds aboutRect;
    Bounds panelRect;
    Bounds bannerRect;
    Bounds dialogRect;
    Bounds bonusRect;
    FloatBounds floatBounds;

    ColorMatrix greyMatrix;
    ColorMatrixColorFilter grayFilter;
    Paint fillPaint2;
    Paint borderPaint;
    Paint textPaint;
    Paint strokePaint2;
    Rect leftBounds;
    Rect centerBounds;
    Rect menuRect;
    Rect iconBounds;
    RectF iconRectF;

    // Every Bounds, Rect, Paint, quests, prefs, questPrefs and prefsEditor2 must already be
    // assigned, because they are read here without null checks. Several statics are also
    // overwritten, so calling this again resets shared layout state.
    public void setupLayout(Context context) {


        backgroundArt = new PageView(context, promoRect.left, 0);
        backgroundArt.setEnabled(true);
        backgroundArt.layoutImage(promoRect.top, promoRect.right, promoRect.bottom, promoRect.padding);
        backgroundArt.startAnimation(PageAnimator.Direction.ZOOM_IN);
        backgroundArt.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                needsRedraw = true;

                finished = true;
                moreGamesLastSeen = System.currentTimeMillis();
                // Saving true with a fresh timestamp keeps the animation off until reminderDays
                // pass again. Both keys go in one commit.
                prefsEditor2.putBoolean("OUTER_ANIM_SEEN", finished);
                prefsEditor2.putLong("MORE_GAMES_LAST_SEEN", moreGamesLastSeen);
                prefsEditor2.commit();
                // Show is skipped when no AdManager instance exists yet.
                if (AdManager.getInstance() != null) {
                    AdManager.show();
                }
            }
        });


        headerSprite = new PageView(context, backButton.left, 0);
        headerSprite.setEnabled(true);
        headerSprite.layoutImage(backButton.top, backButton.right, backButton.bottom, backButton.padding);
        headerSprite.startAnimation(PageAnimator.Direction.ZOOM_IN);
        headerSprite.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                GameView.setAdMode(2);
                needsRedraw = true;
                if (MenuItem.isMusicEnabled()) {
                    // The word list is read only while music is enabled; selectedIndex must be a
                    // valid index into SettingsMenu.items.
                    currentWordList = SettingsMenu.items[MenuItem.selectedIndex].getWordList();
                }
            }
        });

        backgroundSprite = new PageView(context, moreGamesRect.left, 0);
        backgroundSprite.setEnabled(true);
        backgroundSprite.layoutImage(moreGamesRect.top, moreGamesRect.right, moreGamesRect.bottom, moreGamesRect.padding);
        backgroundSprite.startAnimation(PageAnimator.Direction.ZOOM_IN);
        backgroundSprite.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                GameView.setAdMode(6);
                needsRedraw = true;
            }
        });


        headerView = new PageView(context, headerViewRect.left, 0);
        headerView.setEnabled(true);
        headerView.layoutImage(headerViewRect.top, headerViewRect.right, headerViewRect.bottom, headerViewRect.padding);
        headerView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        headerView.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                Screen.getController().handleHeaderClick();
            }
        });

        footerView = new PageView(context, footerViewRect.left, 0);
        footerView.setEnabled(true);
        footerView.layoutImage(footerViewRect.top, footerViewRect.right, footerViewRect.bottom, footerViewRect.padding);
        footerView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        footerView.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                Screen.getController().handleFooterClick();
            }
        });


        panelView = new PageView(context, panelRect.left, 0);
        panelView.setEnabled(true);
        panelView.setBounds(panelRect.top, panelRect.right, panelRect.bottom, panelRect.padding);
        panelView.startAnimation(PageAnimator.Direction.LEFT_IN);
        panelView.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pageView.context.getPackageName()));
                pageView.context.startActivity(i);
                rateClicked = true;
                // The click is saved immediately so it survives a restart.
                prefsEditor2.putBoolean("RATE_IT_CLICKED", rateClicked);
                prefsEditor2.commit();
            }
        });

        bannerView = new PageView(context, bannerRect.left, 0);
        bannerView.setEnabled(true);
        bannerView.setBounds(bannerRect.top, bannerRect.right, bannerRect.bottom, bannerRect.padding);
        bannerView.startAnimation(PageAnimator.Direction.RIGHT_IN);
        bannerView.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                markRateShown();
            }
        });

        dialogView = new PageView(context, dialogRect.left, 0);
        dialogView.setEnabled(true);
        dialogView.setBounds(dialogRect.top, dialogRect.right, dialogRect.bottom, dialogRect.padding);
        dialogView.startAnimation(PageAnimator.Direction.ZOOM_IN);
        dialogView.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                rateClicked = true;
                rateInProgress = true;
                Timer timerReset = new Timer();
                // Runs after 1000 ms on the Timer's own background thread, not the UI thread.
                // Until then rateInProgress stays true, and inputLocked is cleared only here.
                timerReset.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        inputLocked = false;
                        rateInProgress = false;
                    }
                }, 1000);
                prefsEditor2.putBoolean("RATE_IT_CLICKED", rateClicked);
                prefsEditor2.commit();
            }
        });

        bonusButton = new PageView(context, bonusRect.left, 0);
        bonusButton.setEnabled(true);
        bonusButton.setBounds(bonusRect.top, bonusRect.right, bonusRect.bottom, bonusRect.padding);
        bonusButton.setPageInfo(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView pageView) {
                GameView.exitRequested = true;
                SoundManager.play(bonusItemId, 1);
            }

        });

        boardY = listBounds.top;
        buttonTop = listBounds.top;

        listScrollY = listBounds.top;
        counterTop = listArea.top;

        itemOffset = listBounds.top;
        levelBaseY = listArea.top;
        flingMaxYPanel = listArea.top;

        footerTop = listBounds.top;
        gridLeft = gridRect.right;
        gridBottom = gridRect.right;

        rowBottom = arrowRect.padding;
        int counterbottom = arrowRect.bottom;
        packScrollMax = listBounds.top;
        frameRate = 60.0f;

        // One fraction digit, so 12.34 formats as "12.3".
        decimalFormat.setMaximumFractionDigits(1);


        // Quest state is keyed by array position ("QUEST_ACHIEVED0", "QUEST_ACHIEVED1", ...).
        // Reordering or inserting quests moves saved progress onto a different quest.
        for (int i = 0; i < quests.length; i++) {
            quests[i].active = questPrefs.getBoolean("QUEST_ACHIEVED" + i, false);
        }
        fillPaint2.setAlpha(fillAlpha);
        fillPaint2.setFilterBitmap(true);

        borderPaint.setAlpha(pageIndex);
        borderPaint.setFilterBitmap(false);

        textPaint.setAlpha(textAlpha);
        textPaint.setFilterBitmap(false);

        greyMatrix = new ColorMatrix();
        // Saturation 0 turns the filter into grayscale for anything drawn with strokePaint2.
        greyMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(greyMatrix);
        strokePaint2.setColorFilter(grayFilter);
        strokePaint2.setFilterBitmap(true);
        boardWidth = badgeRect.bottom;
        boardHeight = badgeRect.padding;

        // Each Rect is replaced by a new copy. Code still holding the earlier object does not see
        // later changes made through these fields.
        listArea=new Rect(listArea.left, listArea.top, listArea.right, listArea.bottom);
        listBounds=new Rect(listBounds.left, listBounds.top, listBounds.right, listBounds.bottom);

        leftBounds=new Rect(leftBounds.left, leftBounds.top, leftBounds.right, leftBounds.bottom);
        centerBounds=new Rect(centerBounds.left, centerBounds.top, centerBounds.right, centerBounds.bottom);
        menuRect=new Rect(menuRect.left, menuRect.top, menuRect.right, menuRect.bottom);
        // starIcon's top and right become the corner, and bottom and padding become the extent.
        // For example, (10, 20, 30, 40) gives Rect(10, 20, 40, 60).
        iconBounds=new Rect(starIcon.top, starIcon.right, starIcon.top+starIcon.bottom, starIcon.right+starIcon.padding);
        iconRectF=new RectF(boardX, boardY, boardX + boardWidth, boardY + boardHeight);


        moreGamesLastSeen = prefs.getLong("MORE_GAMES_LAST_SEEN", 0);
        // Zero means no timestamp was ever stored, so the first launch starts the reminder
        // countdown from now instead of from the epoch.
        if (moreGamesLastSeen == 0) {
            moreGamesLastSeen = System.currentTimeMillis();
            prefsEditor2.putLong("MORE_GAMES_LAST_SEEN", moreGamesLastSeen);
            prefsEditor2.commit();
        }

        long ticksSince = System.currentTimeMillis() - moreGamesLastSeen;
        // A missing key counts as already seen; the check below can still force it back to false.
        finished = prefs.getBoolean("OUTER_ANIM_SEEN", true);
        // Due when at least reminderDays whole days have passed since the last visit; 24L keeps
        // the product in long. For example, 3 days is 3 * 86,400,000 = 259,200,000 ms. With
        // reminderDays 0 this is always true, so the outer animation is reset on every setup.
        if ((reminderDays * 24L * 60 * 60 * 1000) <= ticksSince) {
            dismissPending = true;
            finished = false;
        } else {
            dismissPending = false;
        }

    }

    // Picks one of three footer layouts each frame from colorBarsEnabled and the selected setting.
    // getSelectedValue must parse as an int, or parseInt throws.
    public void drawScreen(Canvas canvas) {

        if (colorBarsEnabled) {
            if (Integer.parseInt(SettingsMenu.getSelectedValue()) != 0) {
                flagS5 = false;
                // Any non-zero selection shifts the footer layer's second coordinate by 40,
                // matching the shifted panel drawn below.
                footerLayer.layoutImage(headerRect.top,headerRect.right+40,headerRect.bottom,headerRect.padding);
            } else {
                footerLayer.layoutImage(headerRect.top,headerRect.right,headerRect.bottom,headerRect.padding);
                flagS5 = true;
            }

            if (flagS5) {
                final Bounds panel = AppSettings.panelBounds;
                final Bounds left = footerRect;
                final Bounds center = aboutRect;

                strokeRoundRect(canvas, panel.top, panel.right, panel.bottom, panel.padding, 5, 5, Color.rgb(255, 242, 0), 4, 255);
                fillRoundRect(canvas, panel.top, panel.right, panel.bottom, panel.padding, 5, 5, Color.rgb(52, 55, 105), 255);

                fillHighlightRoundRect(canvas, left.top, left.right, left.bottom, left.padding, 5, 5, Color.rgb(181, 89, 236), 255, 6);
                strokeRoundRect(canvas, left.top, left.right, left.bottom, left.padding, 5, 5, Color.rgb(255, 255, 0), 1, 255);
                fillHighlightRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(181, 89, 236), 255, 6);
                strokeRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(255, 255, 0), 1, 255);

                //draw menu text
                final Bounds right = aboutRect;
                // Half the height of "A", converted to design units, is added to the box centre so
                // the text sits vertically centred. For example, a height of 20 adds 10.
                int cachedDY = (int) (BitmapCache.toDesignY(labelFont.measureHeight("A")) / 2.0F);
                String leftText = helpButtonText;
                // Text is centred at top + bottom / 2 across and right + padding / 2 down. For
                // example, 40 and 120 give 100.
                int lx = left.top + left.bottom / 2 ;
                int ly = left.right + left.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, leftText, lx, ly, 255);
                String rightText = aboutButtonText;
                int rx = right.top + right.bottom / 2 ;
                int ry = right.right + right.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, rightText, rx, ry, 255);
            } else {
                footerLayer.layoutImage(headerRect.top,headerRect.right+40,headerRect.bottom,headerRect.padding);
                final Bounds panel = AppSettings.panelBounds;
                final Bounds left = footerRect;
                final Bounds center = aboutRect;

                // The second coordinate moves by +40 and the fourth by -40, so the far edge stays
                // put. For example, 100 and 200 become 140 and 160, and both end at 300.
                strokeRoundRect(canvas, panel.top, panel.right+40,  panel.bottom,panel.padding-40, 5, 5, Color.rgb(255, 242, 0), 4, 255);
                fillRoundRect(canvas, panel.top, panel.right+40,  panel.bottom, panel.padding-40, 5, 5, Color.rgb(52, 55, 105), 255);

                fillHighlightRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(181, 89, 236), 255, 6);
                strokeRoundRect(canvas, center.top, center.right, center.bottom, center.padding, 5, 5, Color.rgb(255, 255, 0), 1, 255);

                //draw menu text
                final Bounds right = footerRect;
                int cachedDY = (int) (BitmapCache.toDesignY(labelFont.measureHeight("A")) / 2.0F);
                String leftText = aboutButtonText;
                int lx = center.top + center.bottom / 2 ;
                int ly = center.right + center.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, leftText, lx, ly, 255);
                String rightText = helpButtonText;
                int rx = right.top + right.bottom / 2 ;
                int ry = right.right + right.padding / 2 + cachedDY;
                labelFont.drawTextWithAlpha(canvas, rightText, rx, ry, 255);

            }

        } else {
            NinePatchCache.draw(canvas, panelBounds.left, panelBounds.top, panelBounds.right, panelBounds.bottom, panelBounds.padding);
            if (Integer.parseInt(SettingsMenu.getSelectedValue()) == 1 || Integer.parseInt(SettingsMenu.getSelectedValue()) == 3) {
                // Shifting the first coordinate by -25 and the third by +50 grows the layer 25 on
                // each side. For example, 100 and 200 become 75 and 250, spanning 75 to 325
                // instead of 100 to 300.
                footerShadowLayer.setBounds(footerRect.top-25, footerRect.right, footerRect.bottom+50, footerRect.padding+5);
                footerTextLayer.setBounds(aboutRect.top-25, aboutRect.right, aboutRect.bottom+50, aboutRect.padding+5);
                footerShadowLayer.draw(canvas);
                // Each layer is drawn just before its label so the text lands on top of it. 160 is
                // the shared horizontal position for both labels.
                labelFont.drawTextWithSize(canvas, 160, footerRect.right + 24, 18.0F, helpButtonText);
                footerTextLayer.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, aboutRect.right + 24, 18.0F, aboutButtonText);
            } else if (Integer.parseInt(SettingsMenu.getSelectedValue()) == 4) {
                // Selection 4 grows the layer 30 on each side, with the same +5 on the fourth
                // value.
                footerShadowLayer.setBounds(footerRect.top-30, footerRect.right, footerRect.bottom+60, footerRect.padding+5);
                footerTextLayer.setBounds(aboutRect.top-30, aboutRect.right, aboutRect.bottom+60, aboutRect.padding+5);
                footerShadowLayer.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, footerRect.right + 24, 18.0F, helpButtonText);
                footerTextLayer.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, aboutRect.right + 24, 18.0F, aboutButtonText);
            } else {
                footerShadowLayer.setBounds(footerRect.top, footerRect.right, footerRect.bottom, footerRect.padding);
                footerTextLayer.setBounds(aboutRect.top, aboutRect.right, aboutRect.bottom, aboutRect.padding);
                footerShadowLayer.draw(canvas);
                // The unenlarged layers use a 21.5 offset instead of 24.
                labelFont.drawTextWithSize(canvas, 160, footerRect.right + 21.5f, 18.0F, helpButtonText);
                footerTextLayer.draw(canvas);
                labelFont.drawTextWithSize(canvas, 160, aboutRect.right + 21.5f, 18.0F, aboutButtonText);
            }
        }
        // Drawn last in every branch, so the footer layer covers everything drawn above.
        footerLayer.draw(canvas);
    }
}
