/*
 * Shows the board's words as a scrolling, underlined column inside a board image that unfolds from
 * its centre line, and opens a word's Wiktionary page in a dialog when it is tapped. Dragging
 * changes scrollY, and after release drawWordList springs the list back within the limits set by
 * resetState. Taps go to a detector built on first touch, which checks the hit before showMeaning
 * loads the page. The footer button works only once the board is fully open and runs dismissInfo.
 * listFont, noteFont and meaningFont are not created by the constructor and must be set first.
 */
package com.ralrozo.wordsearch2018;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Scroller;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MessageBanner;
import com.ralrozo.commonlibrary.StrokedText;
import com.ralrozo.commonlibrary.TapGestureDetector;
import app.menu.LevelScreen;
import app.menu.PackScreen;
import app.menu.GameView;
import app.menu.SettingsMenu;
import ui.transition.PageAnimator;
import ui.transition.PageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WordDefinitionView {

    public Paint highlightPaint;
    StrokedText titleFont;
    public Paint linePaint;
    String titleText;
    StrokedText listFont, noteFont;
    /**
     * scrollY is the design-unit y of the first row. Scrolling up lowers it, so bottomScrollY is
     * never above topScrollY.
     */
    float topScrollY, bottomScrollY;
    float lineHeight;
    float noteY;
    TapGestureDetector gestureDetector;
    float scrollY;
    float touchY;
    /**
     * Set on touch up and cleared on touch down, or as soon as a spring-back scroll starts.
     */
    boolean flinging;
    Scroller scroller;
    private boolean suppressTap;
    List<String> wrappedLines = new ArrayList<String>();
    StrokedText meaningFont;
    /**
     * wikiVisible turns true when the opening animation completes, and from then on it gates the
     * board's edge strips and the footer button's touches.
     */
    boolean panelShown, wikiVisible;
    boolean opening;
    float openProgress;
    float fadeOffset;
    PageView infoButton;
    boolean fetchTimedOut;

    public WordDefinitionView(final Context context) {

        // Clicks only reach this button through onInfoTouch, which forwards them only while the
        // board is fully open.
        infoButton = new PageView(context, R.drawable.btn_blank_info, 0);
        infoButton.setEnabled(true);
        infoButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pageView) {
                dismissInfo(context);
            }
        });
        fetchTimedOut = false;
        lineHeight = 22f;

        noteY = 100;

        scroller = new Scroller(context);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.rgb(206, 198, 28));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(BitmapCache.toPixelXFloat(5));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.rgb(255, 242, 0));

        titleFont = new StrokedText(context, "FredokaOne-Regular.ttf", 18f, Color.rgb(255, 255, 255), 1f, Color.BLACK, 1);

        titleText = PackScreen.skipButtonText;
        linePaint = new Paint();
        linePaint.setColor(Color.rgb(0, 0, 0));
        linePaint.setStrokeWidth(4f);
    }

    public void drawWordList(Canvas c) {

        // While a spring-back animation is running, scrollY follows the scroller's current
        // position.
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();

        }

        // After release, a list pushed past either limit is animated back to it over 500 ms. For
        // example, scrollY 120 with bottomScrollY 147 starts a 27-unit scroll down. Clearing
        // flinging makes this start only once per release.
        if (flinging) {
            if (scrollY < bottomScrollY) {
                scroller.startScroll(0, (int) scrollY, 0, (int) (bottomScrollY - scrollY), 500);
                flinging = false;

            } else if (scrollY > topScrollY) {
                scroller.startScroll(0, (int) scrollY, 0, (int) (topScrollY - scrollY), 500);
                flinging = false;
            }
        }

        // Rows are 22 units apart starting at scrollY, and only rows with y from topScrollY - 25
        // up to topScrollY + 170 are drawn. With topScrollY 197, rows between y 172 and 367
        // appear.
        float rowY = scrollY;
        for (int i = 0; i < WordSearchBoard.wordEntries.size(); i++) {
            if (rowY >= topScrollY - 25f && rowY < topScrollY + 170) {
                float centerX = BitmapCache.getDesignWidth() / 2f;
                String displayWord = WordSearchBoard.wordEntries.get(i).word;
                listFont.drawText(c, displayWord, centerX, rowY);
                // The underline sits 2 units below the baseline and is as wide as the word's
                // measured pixel width, centred on the column.
                c.drawLine(BitmapCache.toPixelXFloat(centerX) - listFont.measureWidth(displayWord) / 2, BitmapCache.toPixelYFloat(rowY) + BitmapCache.toPixelY(2), BitmapCache.toPixelXFloat(centerX) + listFont.measureWidth(displayWord) / 2, BitmapCache.toPixelYFloat(rowY) + BitmapCache.toPixelY(2), linePaint);
            }

            rowY += lineHeight;
        }

        // Top and bottom edge strips of the board, 26 units tall at y 150 and 354, are drawn after
        // the rows, so they cover any row text that reaches them.
        if (wikiVisible) {
            BitmapCache.drawSubImage(c, R.drawable.g_wikiboard, 35f, 150f, 250f, 26f, 0f, 0f, 1, .1083f, true);
            BitmapCache.drawSubImage(c, R.drawable.g_wikiboard, 35f, 150f + 230f - 26f, 250f, 26f, 0f, .8958f, 1, 1f, true);

        }
    }

    /**
     * Runs on an info button click. After 500 ms, on the Timer's own thread, the countdown
     * resumes, taps are re-enabled and LevelScreen.transitioning is set; then the Timer ends.
     */
    void dismissInfo(Context context) {

        // Score, achievements and leaderboards are handled first. Clearing wikiVisible then stops
        // the info button from taking more touches.
        ScoreCounter.raiseDisplayedScore();
        WordSearchView.pendingExit = true;
        Achievements.unlockAchievements(context);
        Achievements.submitLeaderboards(context);

        wikiVisible = false;

        WordSearchActivity.loadAds(context);
        Ad_Handler.ad_ints_displayAd();
        Ad_Handler.ad_ban_showAdView();

        final Timer delayTimer = new Timer();
        delayTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                CountdownTimer.paused = false;
                suppressTap = false;

            }
        }, 500);
        delayTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                LevelScreen.transitioning = true;
                delayTimer.cancel();

            }
        }, 500);

        PackScreen.gamePrefs.commitEditor();
    }

    /**
     * bottomScrollY is the lowest scroll position. With 10 words it is 197 - 10 * 22 + 170 = 147,
     * so the list can scroll up by 50 units; with 7 or fewer it is topScrollY, as the list fits.
     */
    public void resetState() {
        // openProgress 1 with opening true restarts the unfolding animation, and scrollY starts at
        // the top limit so the first word is in place.
        openProgress = 1f;
        opening = true;
        wikiVisible = false;
        panelShown = false;
        fadeOffset = 250f;

        scrollY = 197f;
        topScrollY = 197f;
        bottomScrollY = Math.min(topScrollY, topScrollY - WordSearchBoard.wordEntries.size() * lineHeight + 170);
       
    }

    /**
     * findWordAt has no visible-window check, so this adds one. The touch must fall within the
     * word's full measured width around the centre, with y from topScrollY - 22 up to topScrollY +
     * 145, which is 175 to 342 when topScrollY is 197.
     */
    private boolean isWordTapped(MotionEvent e) {
        float touchX = BitmapCache.toDesignX(e.getX());
        float touchY = BitmapCache.toDesignY(e.getY());
        //this row is not a word
        if (findWordAt(touchX, touchY) == null) {
            return false;
        }
        float wordWidth = BitmapCache.toDesignX(listFont.measureWidth(findWordAt(touchX, touchY)));
        float listCenter = BitmapCache.getDesignWidth() / 2f;

        boolean isTapped;
        if (touchX > listCenter - wordWidth / 2f && touchX < listCenter + wordWidth / 2f) {
            isTapped = true;
        } else {
            isTapped = false;
        }
        boolean inHeightRange = touchY >= topScrollY - (lineHeight) && touchY < topScrollY + (145) && isTapped;

        return inHeightRange;
    }

    /**
     * Greedy word wrap in design units, where each word is measured with its trailing space. When
     * a word would overflow, the line built so far is saved and the word starts the next line. For
     * example, with width 250 and words of 100, 100 and 80, the first two share a line and the
     * third goes on its own. If the first word alone exceeds the width, an empty line is saved
     * before it.
     */
    private List<String> wrapText(String inputText, float designWidth, StrokedText font) {
        String[] lineWords = inputText.split(" ");

        // Break string into words
        List<String> displayLines = new ArrayList<>();
        // Store final lines
        float designLineWidth = 0;
        // Keep current design width
        String newLine = "";
        // Current build-up string

        for (int i = 0; i < lineWords.length; i++) {
            float wordWidth = BitmapCache.toDesignX(font.measureWidth(lineWords[i] + " "));
            designLineWidth += wordWidth;
            if (designLineWidth > designWidth) {
                displayLines.add(newLine.trim());
                // Save completed line
                newLine = "";
                designLineWidth = wordWidth;
            }

            newLine = newLine + lineWords[i] + " ";
        }
        // append last phrase
        displayLines.add(newLine.trim());
        return displayLines;
    }

    public void initGestureDetector(final Context context) {
        gestureDetector = new TapGestureDetector(context, new TapGestureDetector.OnTapListener() {
            @Override
            public void onSingleTapUp(MotionEvent e) {

                float finalTouchY = BitmapCache.toDesignY(e.getY());
                float finalTouchX = BitmapCache.toDesignX(e.getX());
                // A tap only looks up a meaning while CountdownTimer.paused is set and the current
                // screen is 3.
                if (CountdownTimer.paused && GameView.getCurrentScreen() == 3) //if word is tapped, retrieve the meaning from wiktionary
                if (isWordTapped(e)) {

                    //get the word at touch coordinates
                    showMeaning(infoButton.context, finalTouchX, finalTouchY);
                }

            }
        });
    }

    /**
     * The wrapped text is rebuilt on every call and laid out in rows 20 units apart from y 100,
     * each row underlined with the font's fill paint. The two note lines follow the last row only
     * when the selected setting value is 0.
     */
    public void drawDescription(Canvas c, float startY) {
        //Draw word description text
        wrappedLines = wrapText(PackScreen.tapForMeaningText, 250, meaningFont);
        noteY = 100f;
        float centerX = (BitmapCache.getDesignWidth() / 2f);

        for (int i = 0; i < wrappedLines.size(); i++) {
            meaningFont.drawText(c, wrappedLines.get(i), centerX, noteY);
            c.drawLine(BitmapCache.toPixelX(centerX) - meaningFont.measureWidth(wrappedLines.get(i)) / 2, BitmapCache.toPixelYFloat(noteY) + BitmapCache.toPixelY(2), BitmapCache.toPixelX(centerX) + meaningFont.measureWidth(wrappedLines.get(i)) / 2, BitmapCache.toPixelYFloat(noteY) + BitmapCache.toPixelY(2), meaningFont.getFillPaint());

            noteY += 20f;
        }

        if(Integer.parseInt(SettingsMenu.getSelectedValue())==0) {
            noteFont.drawText(c, "Note: Some words may not fetch", centerX, noteY);
            noteFont.drawText(c, "meaning from online dictionary.", centerX, noteY + 18f);
        }

        // fadeOffset starts at 250 and moves toward startY by (230 - startY) * frame delta / 600,
        // then is clamped there. With startY 150 the trip takes 750 units of frame delta.
        fadeOffset -= (230f - startY) * (PageAnimator.getFrameDelta()) / 600f;

        if (fadeOffset < startY) {
            fadeOffset = startY;
        }

    }

    public void drawWikiBoard(Canvas c, float startX, float startY) {

        if (opening) {

            // openProgress reaches 230 after about 600 units of frame delta. It then stays
            // clamped, and because opening is never cleared here, the full board keeps being
            // drawn.
            openProgress += (230L * PageAnimator.getFrameDelta()) / 600f;
            if (openProgress > 230f) {
                openProgress = 230f;
                wikiVisible = true;
                panelShown = true;
            }

            // Each half is openProgress / 2 tall. The upper half ends at startY and shows texture
            // rows 0 to openProgress out of 460, and the lower half starts at startY and shows
            // rows 460 - openProgress to 460. At 115 each half shows a quarter, so the board
            // unfolds from its centre, showing its outer edges first.
            float portion = openProgress / 2f;
            int upperBottom = Math.round(portion * 460f / 230f);
            int lowerTop = 460 - upperBottom;
            int lowerBottom = 460;

            BitmapCache.drawSubImage(c, R.drawable.g_wikiboard, startX, startY - openProgress / 2f, 250f, portion, 0f, 0f, 1, WordSearchBoard.divide(upperBottom, 460f), true);
            BitmapCache.drawSubImage(c, R.drawable.g_wikiboard, startX, startY, 250f, portion, 0f, WordSearchBoard.divide(lowerTop, 460f), 1, WordSearchBoard.divide(lowerBottom, 460f), true);

        }
    }

    /**
     * Walks the rows from scrollY and builds each word's hit box in design units. The left edge is
     * centred on the measured width, the width comes from the text bounds, and the box spans from
     * the baseline up by the text height. The first box holding the touch wins, and the word is
     * returned in lower case, or null if none matches.
     */
    private String findWordAt(float touchX, float touchY) {
        String displayWord = null;
        float rowY = scrollY;
        float itemY;
        for (int i = 0; i < WordSearchBoard.wordEntries.size(); i++) {
            itemY = rowY;
            displayWord = WordSearchBoard.wordEntries.get(i).word;
            //touch match only if touched in the vertical range
            Rect reducedBounds = new Rect();
            Rect wordBnds = new Rect();
            listFont.getFillPaint().getTextBounds(displayWord, 0, displayWord.length(), wordBnds);

            reducedBounds.left = Math.round(BitmapCache.getDesignWidth() / 2f - BitmapCache.toDesignX(listFont.measureWidth(displayWord) / 2));
            reducedBounds.top = Math.round(itemY - BitmapCache.toDesignY(wordBnds.height()));
            reducedBounds.right = reducedBounds.left + Math.round(BitmapCache.toDesignX(wordBnds.width()));
            reducedBounds.bottom = reducedBounds.top + Math.round(BitmapCache.toDesignY(wordBnds.height()));
            //if selected
           
            if (reducedBounds.contains((int) touchX, (int) touchY)) {
                break;
            }
            
            displayWord = null;
            rowY += lineHeight;
        }

        return displayWord==null?null:displayWord.toLowerCase();
    }

    /**
     * The progress dialog stays up while the WebView loads the word's page, and the dialog holding
     * the page is shown only from onPageFinished. fetchTimedOut is reset here and set by either
     * the 20-second timer or a cancel of the progress dialog, so a late finish after either shows
     * nothing.
     */
    private void showMeaning(Context context, final float finalTouchX, final float finalTouchY) {
        final ProgressDialog prog = new ProgressDialog(context);
        fetchTimedOut = false;

        final String word = findWordAt(finalTouchX, finalTouchY);
        if (word == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(word);
        WebView wordMeaningView = new WebView(context);

        wordMeaningView.loadUrl("http://en.m.wiktionary.org/wiki/" + word);
        builder.setView(wordMeaningView);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        final Dialog dialog = builder.create();

        wordMeaningView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                prog.dismiss();
                if(!fetchTimedOut)
                dialog.show(); //show dialog
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links followed inside the page load in the same WebView instead of leaving the
                // dialog.
                view.loadUrl(url);
                return true;
            }
        });

        prog.setCancelable(true);
        prog.setMessage("Fetching meaning for the word '" + word.toUpperCase() + "' ...");
        prog.show();
        prog.setCanceledOnTouchOutside(false);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // After 20 seconds the timer fires only one action, and only if loading is still
                // in progress. It then cancels itself either way.
                if (prog.isShowing()) {
                    prog.dismiss();
                    MessageBanner.show("Unable to fetch meaning...Check your internet connection...", 2500);
                    fetchTimedOut = true;
                }
                timer.cancel();
            }
        }, 20000);

        prog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.cancel();
                fetchTimedOut = true;
            }
        });
    }

    public boolean onTouch(final MotionEvent event) {
        if (gestureDetector == null) {
            initGestureDetector(infoButton.context);
        }

        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchY = y;
            flinging = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            flinging = true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves outside the pixel band from toPixelY(107) to toPixelY(328) are dropped, and
            // they also skip the gesture detector.
            if (y<= BitmapCache.toPixelY(107) || y>= BitmapCache.toPixelY(328)) {
                return true;
            }
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            float newTouchY = y;
            // The pixel drag is converted to design units and truncated. For example, at a scale
            // of 1.5, a 30-pixel drag down adds 20 to scrollY. touchY stays in pixels so the next
            // move measures from here.
            int deltaTouchY = (int) BitmapCache.toDesignY(newTouchY - touchY);
            scrollY += deltaTouchY;

            touchY = newTouchY;

        }

        gestureDetector.onTouchEvent(event);

        return true;

    }

    public void drawFooter(Canvas c) {

        titleText = PackScreen.skipButtonText;
            float x = 160f - BitmapCache.toDesignX(titleFont.measureWidth(titleText)) / 2f;
            final float y = 406f;
            float halfLetterHeight = BitmapCache.toDesignY(titleFont.measureHeight("A")) / 2f;
            // When the selected setting value is 2, the button is 155 by 38 at x 82, otherwise 96
            // by 33 at x 112. Both are centred on x 160 to match the label.
            if(Integer.parseInt(SettingsMenu.getSelectedValue())==2)
                infoButton.setBounds(82, 390, 155, 38);
            else
                infoButton.setBounds(112, 390, 96, 33);
            infoButton.draw(c);

            // The baseline is lowered by half the height of "A" so the label's letters are centred
            // on y 406.
            titleFont.drawText(c, titleText, 160, y + halfLetterHeight);


    }

    public void onInfoTouch(float x, float y, int action) {
        if(wikiVisible)
            infoButton.onTouch((int)x, (int)y, action);
    }

}
