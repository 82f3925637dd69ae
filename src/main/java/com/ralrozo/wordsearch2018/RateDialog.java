/*
 * Draws a rating prompt on a Canvas. The panel slides in from below with a back-ease, wraps its
 * message to a 260-wide column, grows to fit the text, and offers a close button and a
 * store-rating button in a footer. Button clicks only set static flags. draw() then lets the panel
 * slide up off screen and, once it is gone, either moves RateItDialog to its thanks state or opens
 * the store listing and records the click in preferences. After that it resets its state, so the
 * next call re-wraps the text and replays the slide-in.
 */
package com.ralrozo.wordsearch2018;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;

import java.util.ArrayList;
import java.util.List;

import ui.transition.PageAnimator;
import ui.transition.PageView;

class RateDialog {
    /**
     * Static, so shared by every RateDialog. buttonsActive gates onTouch, and dismissed stops the
     * buttons being drawn and lets the exit slide run. closeRequested and rateRequested choose the
     * outcome applied when the slide ends.
     */
    static boolean buttonsActive, dismissed;
    /**
     * False makes the next draw() re-wrap the text and recompute boxHeight.
     */
    private static boolean listsLoaded;
    static boolean closeRequested;
    private static boolean rateRequested;

    private float animTime;
    private boolean animStarted;
    private float slideOffset;
    /**
     * Grows with the wrapped text and goes back to baseHeight after each dismissal.
     */
    private float boxHeight;
    private float baseHeight;

    Context context;

    StrokedText textFont;
    StrokedText ratingTextFont;
    StrokedText highlightFont;
    Paint strokePaint;
    String bottomText;

    List<String> mainLines = new ArrayList<>();
    List<String> likeLines = new ArrayList<>();

    private int lineSpacing = 0;
    private float lineOffset = 0.0f;
    private int likeLineCount = 0;

    public RateDialog(Context context, float boxHeight) {
        // baseHeight keeps the starting height so draw() can undo the growth added for extra text
        // lines.
        this.baseHeight = boxHeight;
        this.context = context;
        this.boxHeight = boxHeight;
        listsLoaded = false;
        this.likeLineCount = 0;
        closeRequested = false;
        this.likeLines = new ArrayList<>();
        this.textFont = new StrokedText(context, "Aclonica.ttf", 13.0f, Color.rgb(255, 255, 255), 2.0f, Color.BLACK, 1);
        this.highlightFont = new StrokedText(context, "Aclonica.ttf", 13.0f, Color.rgb(255, 255, 0), 2.0f, Color.BLACK, 1);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(BitmapCache.toPixelXFloat(2.0f));
        this.strokePaint.setAntiAlias(true);
        BitmapCache.loadBitmap(R.drawable.pslogo, 20.0f, 20.0f, false);
        this.ratingTextFont = new StrokedText(context, "Nunito-Bold.ttf", 15.0f, Color.WHITE, 1.0f, Color.BLACK, 1);
        this.bottomText = app.menu.PackScreen.rateNowText;
        initButtons();
    }

    /**
     * Sizes a pill to the footer text plus 50 for the logo, centres it in the 320-wide layout 75
     * above the panel's bottom edge, and moves the rate button to the pill's left side. For
     * example, text 150 wide gives width 200 and remainingWidth 120, so the pill spans 60 to 260;
     * the text is centred on 170 with its left edge at logoX = 95, and the 20-wide logo sits at 71
     * to 91.
     */
    public void drawFooter(Canvas canvas) {
        this.bottomText = app.menu.PackScreen.rateNowText;
        float width = BitmapCache.toDesignX(this.ratingTextFont.measureWidth(this.bottomText)) + 50.0f;
        float height = BitmapCache.toDesignY(this.ratingTextFont.measureHeight("A")) / 2.0f;
        float remainingWidth = 320.0f - width;
        int remaining = (int) remainingWidth;
        int footerY = (int) (((480.0f + this.boxHeight) / 2.0f) - 75.0f);
        this.rateButton.setBounds(remaining / 2, footerY, 80, 30);
        BitmapCache.drawImageAt(canvas, R.drawable.nine_patch, remainingWidth / 2.0f, (int) (((480.0f + this.boxHeight) / 2.0f) - 75.0f), width, 32.0f, true);
        float logoX = 170.0f - ((width - 50.0f) / 2.0f);
        this.ratingTextFont.drawText(canvas, this.bottomText, 170.0f, (int) (((480.0f + this.boxHeight) / 2.0f) - 75.0f) + 16 + height);
        BitmapCache.drawImageAt(canvas, R.drawable.pslogo, logoX - 24.0f, ((480.0f + this.boxHeight) / 2.0f) - 75.0f + 6.0f, 20.0f, 20.0f, false);
    }

    private PageView closeButton;
    private PageView rateButton;

    /**
     * Places both buttons from the current boxHeight; draw() moves them again once the wrapped
     * text has set the real height.
     */
    public void initButtons() {
        this.closeButton = new PageView(this.context, R.drawable.btn_close, 0);
        this.closeButton.setEnabled(true);
        this.closeButton.layoutImage(286, (int) (((480.0f - this.boxHeight) / 2.0f) - 10.0f), 32, 32);
        this.closeButton.setClickListener(new PageView.OnPageClickListener() {
            // Closes without rating; the thanks state is set only after the exit slide finishes in
            // draw().
            public void onPageClick(PageView pageView) {
                RateDialog.buttonsActive = false;
                RateDialog.dismissed = true;
                RateDialog.closeRequested = true;
            }
        });
        this.rateButton = new PageView(this.context, R.drawable.btn_blank, 0);
        this.rateButton.setEnabled(true);
        this.rateButton.setBounds(120, (int) (((480.0f + this.boxHeight) / 2.0f) - 50.0f), 80, 30);
        this.rateButton.setClickListener(new PageView.OnPageClickListener() {
            // Asks for the store page, which opens only when the exit slide completes.
            public void onPageClick(PageView pageView) {
                RateDialog.buttonsActive = false;
                RateDialog.dismissed = true;
                RateDialog.rateRequested = true;
            }
        });
    }

    /**
     * Greedy word wrap. Each word is measured with its trailing space in design units; when the
     * running width passes maxWidthDp, the current line is emitted and the word starts the next
     * one. The last line is always added, so an empty text gives one empty line, and a first word
     * wider than the limit gives an empty first line.
     */
    private List<String> wrapText(String text, float maxWidthDp, StrokedText font) {
        String[] words = text.split(" ");
        List<String> lines = new ArrayList<>();
        float currentWidthDp = 0.0f;
        String currentLine = "";

        for (int i = 0; i < words.length; i++) {
            float wordWidthDp = BitmapCache.toDesignX(font.measureWidth(words[i] + " "));
            currentWidthDp += wordWidthDp;
            if (currentWidthDp > maxWidthDp) {
                lines.add(currentLine.trim());
                currentWidthDp = wordWidthDp;
                currentLine = "";
            }
            currentLine = currentLine + words[i] + " ";
        }
        lines.add(currentLine.trim());
        return lines;
    }

    /**
     * Passes press (6) and release (5) codes to both buttons, but only while buttonsActive; it
     * always returns true.
     */
    public boolean onTouch(MotionEvent event) {
        if (buttonsActive) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.closeButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                this.rateButton.onTouch((int) event.getX(), (int) event.getY(), 6);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.closeButton.onTouch((int) event.getX(), (int) event.getY(), 5);
                this.rateButton.onTouch((int) event.getX(), (int) event.getY(), 5);
            }
        }
        return true;
    }

    public void draw(Canvas canvas) {
        // Runs once per showing, after each reset.
        if (!listsLoaded) {
            this.likeLines.clear();
            this.mainLines.clear();
            this.likeLineCount = 0;
            System.out.println("outsbool bInitStarState = " + RateItDialog.rateItClickedSaved);
            this.mainLines = wrapText(app.menu.PackScreen.rateUsText, 260.0f, this.textFont);
            if (app.menu.PackScreen.likeText.equalsIgnoreCase("Like")) {
                this.likeLines = wrapText("We appreciate your Reviews and Ratings. It will help us in improving this game", 260.0f, this.textFont);
            }
            this.likeLineCount = this.likeLines.size();
            listsLoaded = true;
            this.lineSpacing = 6;
            // Each main line after the first adds one text height plus the 6 spacing. Like lines
            // count in full, but only when there are more than one. With an "A" 15 high, three
            // main lines add 42 and two like lines add another 42.
            if (this.mainLines.size() > 1) {
                this.boxHeight += (this.mainLines.size() - 1) * (BitmapCache.toDesignY(this.textFont.measureHeight("A")) + this.lineSpacing);
            }
            if (this.likeLineCount > 1) {
                this.boxHeight += this.likeLineCount * (BitmapCache.toDesignY(this.textFont.measureHeight("A")) + this.lineSpacing);
            }
            this.rateButton.setBounds(120, (int) (((this.boxHeight + 480.0f) / 2.0f) - 80.0f), 80, 30);
        }
        // Keeps the close button 32 above the panel's top edge at the current boxHeight.
        this.closeButton.layoutImage(286, (int) (((480.0f - this.boxHeight) / 2.0f) - 32.0f), 32, 32);
        if (!this.animStarted) {
            this.animTime = 0.0f;
            dismissed = false;
            this.animStarted = true;
        }
        // slideOffset runs from 680 toward 0 over d = 2.5, but animTime is held at 2 while open,
        // so the panel rests near -27 (ts = -0.2). After dismissal the clock keeps running, and
        // the offset passes -320 near animTime 3.57, which starts the end handling below.
        this.slideOffset = easeOutBack(this.animTime, 680.0f, 0.0f, 2.5f);
        this.animTime += PageAnimator.getFrameDelta() / 350.0f;
        BitmapCache.drawImageAt(canvas, R.drawable.nine_patch, 10.0f, this.slideOffset + ((480.0f - this.boxHeight) / 2.0f), 300.0f, this.boxHeight, true);
        if (this.animTime >= 2.0f && !dismissed) {
            buttonsActive = true;
            this.animTime = 2.0f;
            this.closeButton.draw(canvas);
            drawFooter(canvas);
        }
        // Runs once the panel is off the top edge: the requested outcome is applied, then all
        // state resets so the next draw() starts over.
        if (this.slideOffset <= -320.0f) {
            if (closeRequested) {
                RateItDialog.showRateItAlert = false;
                closeRequested = false;
                RateItDialog.showStarAlert = false;
                RateItDialog.showThanksAlert = true;
            } else if (rateRequested) {
                rateRequested = false;
                try {
                    // The market: URI with this app's package name opens its store listing, and
                    // startActivity throws ActivityNotFoundException when no app handles it.
                    this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No store app on the device: nothing opens, and the click is still recorded.
                }
                GameView.igtPreference.setBoolean("rate_it_playstore_clicked", true, true);
                app.menu.PackScreen.prefsEditor2.putBoolean("rate_it_playstore_clicked_stored", true);
                app.menu.PackScreen.prefsEditor2.putBoolean("click_stored", true);
                app.menu.PackScreen.prefsEditor2.commit();
                RateItDialog.playStoreClicked = true;
            }
            RateItDialog.showRateItAlert = false;
            this.boxHeight = this.baseHeight;
            listsLoaded = false;
            dismissed = false;
            this.animTime = 0.0f;
            buttonsActive = false;
            this.animStarted = false;
        }
        // Main lines start 60 below the panel's top and are spaced by text height plus
        // lineSpacing; like lines use the same spacing from 100 below, and the yellow headline
        // sits at 30.
        for (int i = 0; i < this.mainLines.size(); i++) {
            this.lineOffset = i * (this.lineSpacing + BitmapCache.toDesignY(this.textFont.measureHeight("A")));
            this.textFont.drawText(canvas, this.mainLines.get(i), 160.0f, ((480.0f - this.boxHeight) / 2.0f) + 60.0f + this.slideOffset + this.lineOffset);
        }
        // Like lines are built and drawn only when likeText is "Like", ignoring case.
        if (app.menu.PackScreen.likeText.equalsIgnoreCase("Like")) {
            for (int i = 0; i < this.likeLineCount; i++) {
                this.lineOffset = i * (this.lineSpacing + BitmapCache.toDesignY(this.textFont.measureHeight("A")));
                this.textFont.drawText(canvas, this.likeLines.get(i), 160.0f, ((480.0f - this.boxHeight) / 2.0f) + 100.0f + this.slideOffset + this.lineOffset);
            }
        }
        this.highlightFont.drawText(canvas, app.menu.PackScreen.likeText + " Word Search?", 160.0f, ((480.0f - this.boxHeight) / 2.0f) + 30.0f + this.slideOffset);
    }

    // Back-easing from b to c over duration d
    public float easeOutBack(float t, float b, float c, float d) {
        // Gives b at t = 0 and c at t = d, with the same overshoot as the pause menu's ease.
        float ts = (t / d) - 1.0f;
        return (c - b) * (ts * ts * (2.50158f * ts + 1.50158f) + 1.0f) + b;
    }
}
