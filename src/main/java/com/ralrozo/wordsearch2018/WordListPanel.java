/*
 * Draws a popup listing WordSearchBoard.targetWords that slides up from below with an overshooting
 * ease, waits for a tap, then slides away upward. drawPanel runs every frame. Its first call after
 * a reset grows the panel by one text line for each extra word, and static flags move the panel
 * from entering to ready to closing. When the offset reaches -320, all state resets and
 * WordSearchView.showInfoDialog is cleared. onTouch acts only after readyForDismiss is set.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import app.menu.BlinkingText;
import app.menu.PackScreen;
import ui.transition.PageAnimator;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;

/**
 * displays a popup panel with a list of words and animates sliding in to show
 * the panel
 */
public class WordListPanel {
    float lineY;
    int lineGap = 0;
    /**
     * Set once the panel has fully slid in; only then does a touch start the closing slide.
     */
    public static boolean readyForDismiss;

    float initialHeight = 0;
    int wordCount = 0;
    /**
     * the scroll positions
     */
    float slideOffset, extraOffset = 0;

    float panelHeight;

    /**
     * Static, like the other state flags, so the panel's state is shared by every instance.
     */
    static boolean shown;
    float animTime;
    boolean closing;
    static boolean dismissed;
    static boolean animationStarted;

    StrokedText wordRenderer;
    BlinkingText footerLabel;
    BlinkingText headerLabel;
    Paint borderPaint;
    /**
     * Time of the last completed dismissal, stored by recordStart when a closing slide ends.
     */
    static long startTime;

    /**
     * Instantiates a new word list panel.
     * 
     * @param cx the context
     * @param height the initial panel height
     */
    public WordListPanel(Context cx, float height) {
        panelHeight = height;
        initialHeight = height;
        wordRenderer = new StrokedText(cx, "Nunito-Bold.ttf", 14, Color.rgb(255, 255, 100), 2,
                Color.BLACK, 1);

        footerLabel = new BlinkingText(cx, "Aclonica.ttf", 17, Color.rgb(10, 200, 200), 2,
                Color.argb(255, 0, 0, 0), 1);
        footerLabel.setBlink(Color.WHITE, Color.rgb(230, 230, 230), 350);
        headerLabel = new BlinkingText(cx, "NexaRustSans-Black.otf", 17, Color.WHITE, 2,
                Color.argb(255, 0, 0, 0), 1);

        closing = false;
        shown = false;
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BitmapCache.toPixelXFloat(2));
        borderPaint.setAntiAlias(true);
    }

    public static void recordStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Always consumes the touch; it starts closing only when the panel is ready, and clears
     * readyForDismiss so a second tap does nothing.
     */
    public boolean onTouch(MotionEvent me) {
        if (readyForDismiss) {
            closing = true;
            readyForDismiss = false;
            dismissed = true;
            SoundManager.play(R.raw.window_in, 1);
        }
        return true;
    }

    public void drawPanel(Canvas canvas) {
        if (!shown) {
            SoundManager.play(R.raw.window_in, 1);
            shown = true;
            lineGap = 6;
            // The height grows by one text line for each word after the first, plus one lineGap:
            // base 100, 3 words and a line height of 20 give 100 + 2*20 + 6 = 146.
            wordCount = WordSearchBoard.targetWords.size();
            if (wordCount > 1) {
                panelHeight = panelHeight + (wordCount - 1)
                        * BitmapCache.toDesignY(wordRenderer.measureHeight("A")) + lineGap;
            }

        }
        if (!animationStarted) {
            animTime = 0;
            dismissed = false;
            animationStarted = true;
        }
        // Offset 680 at animTime 0 puts the panel below the screen; 0 at animTime 2 is the resting
        // place.
        slideOffset = easeOutBack(animTime, 680, 0, 2);
        animTime += PageAnimator.getFrameDelta() / 350f;

        canvas.drawARGB(120, 0, 0, 0);

        float h = panelHeight;
        // Centres the panel vertically in the 480-unit design height.
        float y = (480.0F - h) / 2;
        BitmapCache.drawImageAt(canvas, R.drawable.nine_patch, 5, slideOffset + y, 310, h, true);

        // Fully in: animTime is held at 2 until a tap sets dismissed, after which it grows again
        // and the offset goes negative.
        if (animTime >= 2 && !dismissed) {
            readyForDismiss = true;
            animTime = 2;
        }

        // The offset reaches -320 near animTime 2.86; the height, flags and timer are reset so the
        // next drawPanel call starts a fresh entry.
        if (slideOffset <= -320) {
            if (closing) {
                recordStart();
                closing = false;
            }
            panelHeight = initialHeight;
            WordSearchView.showInfoDialog = false;
            shown = false;
            dismissed = false;
            animTime = 0;
            readyForDismiss = false;
            animationStarted = false;
        }

        headerLabel.drawText(canvas, "" + PackScreen.wordListTitle, 160,
                (480.0F - panelHeight) / 2 + 26 + slideOffset);

        // The first word sits 55 units below the panel top, and each later word sits a further
        // lineGap plus one text height lower.
        float wordY = (480.0F - panelHeight) / 2 + 55 + extraOffset + slideOffset;
        for (int i = 0; i < WordSearchBoard.targetWords.size(); i++) {
            lineY = i * (lineGap + BitmapCache.toDesignY(wordRenderer.measureHeight("A")));
            wordRenderer.drawText(canvas, "" + WordSearchBoard.targetWords.get(i), 160, wordY + lineY);
        }
        // The blinking footer sits 12 units above the panel's bottom edge and moves with the
        // slide.
        y = (panelHeight + 480.0F) / 2 - 12;
        footerLabel.drawBlinking(canvas, PackScreen.tapToContinueText, 160, slideOffset + y);

    }

    /**
     * Same back-ease curve as the share dialog: b at t 0, c at t d, with overshoot, and it keeps
     * moving past c when t exceeds d.
     */
    public float easeOutBack(float t, float b, float c, float d) {
        t = t / d - 1;
        return (c - b) * (t * t * (2.50158f * t + 1.50158f) + 1) + b;
    }
}
