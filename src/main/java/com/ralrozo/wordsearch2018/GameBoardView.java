/*
 * Drives the letter grid around a level: drawAnimatedGrid uncovers it cell by cell from the
 * top-left, drawGrid covers it again from the bottom-right, and once covering ends the result text
 * and scroll panel are drawn. Both passes share the cursors rowIndex, revealRow and revealCol.
 * startLevel zeroes them for the reveal, and resetReveal parks them on the last cell so the hiding
 * pass can count down. The static isAnimating flag gates input, since onTouch calls finishLevel
 * only while nothing animates and the level is not finished. finishLevel records progress and then
 * sets isFinished, so it runs once.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import app.menu.PackScreen;
import ui.transition.Bounds;
import ui.transition.PageAnimator;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;

/**
 * Reveals and hides the letter grid row by row and shows the level result.
 */
public class GameBoardView {

    /** The level rect. */
    Bounds levelRect, resultRect;

    /** The result overlay. */
    WordDefinitionView resultOverlay;

    /**
     * X position of the tap-to-continue text; onLevelComplete starts it at 320 and drawResult
     * follows scrollPanel.scroller2 while that scroller still moves.
     */
    float scrollX;
    /** The renderer. */
    StrokedText textRenderer;
    /** The title paint. */
    Paint titlePaint;
    /** The label paint. */
    Paint labelPaint;
    /**
     * Makes drawGrid play the closing sound on its first frame only; resetReveal re-arms it for
     * the next hiding pass.
     */
    boolean firstFrame;
    /**
     * Static, so the flag is shared by every instance and read by onTouch; the constructor resets
     * it together with isFinished.
     */
    static boolean isAnimating = false;
    static boolean isFinished = false;
    boolean showResult, done, overlayVisible;
    ZoomEffect scrollPanel;

    WordSearchView game;

    /** The reveal position in the grid. */
    int rowIndex, revealRow, revealCol;
    /**
     * Instantiates a new game board view.
     * 
     * @param context the context
     * @param g the game view
     */
    public GameBoardView(Context context, WordSearchView g) {

        titlePaint = new Paint();
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Nunito-Bold.ttf");
        titlePaint.setTypeface(tf);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(BitmapCache.toPixelX(32));
        titlePaint.setColor(Color.rgb(200, 33, 35));
        titlePaint.setShadowLayer(BitmapCache.toPixelXFloat(1), BitmapCache.toPixelXFloat(1), BitmapCache.toPixelYFloat(1), Color.BLACK);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(BitmapCache.toPixelX(18));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.rgb(200, 33, 35));
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setShadowLayer(BitmapCache.toPixelXFloat(1), BitmapCache.toPixelXFloat(1), BitmapCache.toPixelYFloat(1), Color.BLACK);

        firstFrame = true;
        isAnimating = false;
        isFinished = false;

        resultOverlay = new WordDefinitionView(context);
        scrollPanel = new ZoomEffect(context);
        levelRect = new Bounds();
        resultRect = new Bounds();
        initLayout();

        game = g;
    }

    private void initLayout() {
        // levelRect carries the stamp drawable id in its left field; both rects get the same top,
        // right and bottom values.
        levelRect.left = R.drawable.g_levelcompleted_stamp_hd;
        resultRect.top = 160;
        levelRect.top = 160;
        resultRect.right = 220;
        levelRect.right = 220;
        resultRect.bottom = 216;
        levelRect.bottom = 216;

        // Padding is 216 scaled to pixels along X, then mapped back to design units along Y, so it
        // stays 216 only when both axes scale alike.
        float h = 216;
        h = BitmapCache.toPixelXFloat(h);
        h = BitmapCache.toDesignY(h);
        levelRect.padding = resultRect.padding = Math.round(h);
    }

    /**
     * Sets done so the next drawGrid call draws the result instead of letters; the sound and
     * scroll panel start only when at least one unit of time remains.
     */
    public void onLevelComplete() {
        done = true;
        if (CountdownTimer.getRemaining() >= 1) {
            SoundManager.play(R.raw.levelcompleted_sud, 2);
            scrollPanel.reset(levelRect);
        }
        scrollX = 320;
    }

    /**
     * Reveals the grid from the top-left: rows before rowIndex are drawn whole, and row revealRow
     * is drawn up to revealCol.
     */
    public void drawAnimatedGrid(Canvas canvas, LetterSlot[][] slots, StrokedText tr, float w, float h, float x, float y) {
        float xx = x;
        float yy = y;
        // Rows above rowIndex are already fully revealed and are drawn whole.
        for (int r = 0; r < rowIndex; r++) {
            for (int c = 0; c < WordSearchView.boardColumns; c++) {
                tr.drawTextAt(canvas, "" + slots[r][c].letter, xx + w / 2, yy);
                xx += w;
            }
            xx = 0;
            yy += h;
        }
        // Guards the slot index; once both cursors reach boardSize there is no partial row left to
        // draw.
        if (revealRow < WordSearchView.boardSize && rowIndex < WordSearchView.boardSize) {
            xx = 0;
            for (int c = 0; c <= revealCol; c++) {
                tr.drawTextAt(canvas, "" + slots[revealRow][c].letter, xx + w / 2, yy);
                xx += w;
            }

            // Bigger boards divide by less, so more columns appear per frame, e.g. a frame delta
            // of 30 gives round(30/7)=4 columns on a 15-wide board but round(30/15)=2 on a 10-wide
            // one.
            float speed = 15;
            if (WordSearchView.boardSize >= 15)
                speed = 7f;
            else if (WordSearchView.boardSize >= 14)
                speed = 8f;
            else if (WordSearchView.boardSize >= 13)
                speed = 10f;
            else if (WordSearchView.boardSize >= 12)
                speed = 12f;
            else if (WordSearchView.boardSize >= 11)
                speed = 13f;

            speed = PageAnimator.getFrameDelta() / speed;
            int s = Math.round(speed);
            // At least one column per frame, so the reveal always advances even on very short
            // frames.
            if (s < 1)
                s = 1;
            revealCol += s;
        }
        // The partial row is complete: it becomes a full row and the next row starts at column 0.
        if (revealCol >= WordSearchView.boardColumns) {
            rowIndex++;
            revealRow++;
            revealCol = 0;
            // After the last row the cursors are parked on the last cell by resetReveal, which is
            // the starting position drawGrid needs to hide the grid.
            if (rowIndex == WordSearchView.boardSize)
                resetReveal();
        }
        // Clamps an overshoot so rowIndex never passes the board height.
        if (rowIndex > WordSearchView.boardSize) {
            revealRow = 0;
            rowIndex = WordSearchView.boardSize;
            resetReveal();
        }
        // The reveal counts as finished once the cursors sit on the last cell; the countdown
        // unfreezes then unless the info dialog is still open.
        if (rowIndex >= WordSearchView.boardSize - 1 && revealCol >= WordSearchView.boardColumns - 1) {

            isAnimating = false;
            // check enable timer
            if (!WordSearchView.showInfoDialog)
                CountdownTimer.frozen = false;

        } else
            isAnimating = true;
    }

    /**
     * Puts the cursors on the bottom-right cell and clears done, so drawGrid hides letters again
     * before showing any result.
     */
    public void resetReveal() {
        rowIndex = WordSearchView.boardSize - 1;
        revealRow = WordSearchView.boardSize - 1;
        revealCol = WordSearchView.boardColumns - 1;
        done = false;
        firstFrame = true;
    }

    /**
     * Moves the cursors to the first cell so drawAnimatedGrid reveals the grid from the top-left.
     */
    public void startLevel() {
        rowIndex = 0;
        revealRow = 0;
        revealCol = 0;
        SoundManager.play(R.raw.gamestart_sud, 2);
    }

    /**
     * Hides the result overlay and marks the board as animating, which keeps onTouch from
     * finishing the level straight away.
     */
    public void resume() {
        resultOverlay.resetState();
        overlayVisible = false;
        isAnimating = true;
    }

    /**
     * Hides the grid letter by letter, then draws the result.
     * 
     * @param canvas the canvas
     */
    public void drawGrid(Canvas canvas,LetterSlot[][] slots, StrokedText tr, float w, float h, float x, float y) {
        
        if (firstFrame) {
            SoundManager.play(R.raw.gameclose_sud, 2);
            firstFrame = false;
        }

        // While done is false the grid shrinks; drawn selection lines are cleared so none remain
        // over vanishing letters.
        if (!done) {
            if (WordSearchView.lines.isEmpty() == false)
                WordSearchView.lines.clear();

            float xx = 0;
            float yy = y;
            for (int r = 0; r < rowIndex; r++) {
                for (int c = 0; c < WordSearchView.boardColumns; c++) {
                    tr.drawTextAt(canvas, "" + slots[r][c].letter, x + w / 2, yy);
                    x += w;
                }
                x = 0;
                yy += h;
            }
            // Draws the partial row up to revealCol and then takes columns away, mirroring the
            // reveal with a slightly different speed table.
            if (revealRow < WordSearchView.boardSize && revealRow >= 0) {
                for (int c = 0; c <= revealCol; c++) {
                    tr.drawTextAt(canvas, "" + slots[revealRow][c].letter, xx + w / 2, yy);
                    xx += w;
                }

                float speed = 15;
                if (WordSearchView.boardSize >= 15)
                    speed = 8f;
                else if (WordSearchView.boardSize >= 14)
                    speed = 9f;
                else if (WordSearchView.boardSize >= 13)
                    speed = 11f;
                else if (WordSearchView.boardSize >= 12)
                    speed = 12f;
                else if (WordSearchView.boardSize >= 11)
                    speed = 13f;
                speed = PageAnimator.getFrameDelta() / speed;
                int s = Math.round(speed);
                if (s < 1)
                    s = 1;
                revealCol -= s;
            }
            // The partial row is empty: the row above becomes the partial one, starting at its
            // last column.
            if (revealCol < 0) {
                rowIndex--;
                revealRow--;
                revealCol = WordSearchView.boardColumns - 1;
                // When only row 0 is left, the level is marked complete, so the next call draws
                // the result.
                if (rowIndex == 0) {
                    onLevelComplete();
                }
            }
            // Clamps the cursors so a further decrement never produces a negative row.
            if (rowIndex < 0) {
                revealRow = 0;
                rowIndex = 0;
            }
            isAnimating = true;

        } else {
            overlayVisible = false;
            // With less than one unit of time left the level counts as failed; only a completed
            // level sets showResult.
            if (CountdownTimer.getRemaining() < 1) {
                drawResult(canvas, "LEVEL FAILED");

            } else {
                showResult = true;
                drawResult(canvas, "LEVEL COMPLETED");
            }

        }

    }

    /**
     * Runs only once the animations stop and the level is not yet finished; it records the play,
     * reports the target score, refreshes the unlock count from the total best score, unlocks the
     * next level, grants pack rewards and refreshes the level list. The rate-it check below runs
     * on every call.
     */
    public void finishLevel() {
        if (isAnimating || isFinished) {

        } else {
            showResult = false;
            WordSearchView.logPlayed();
            PackScreen.onLevelCompleted(game.level.scorePanel.getTargetScore());
            ConfirmPanel.unlockedLevelCount = PackScreen.getTotalBestScore();
            PackScreen.unlockNextLevel();
            game.awardPackRewards();
            GameView.updateLevelList();
            isFinished = true;
        }
        RateItDialog.shouldShowRateIt();
    }

    /**
     * Returns true when the back press was used to close the open info panel, false when the
     * caller should handle it.
     */
    public boolean handleBack(Context cx) {
        if (resultOverlay.wikiVisible) {
            resultOverlay.dismissInfo(cx);
            return true;
        }
        return false;
    }

    /**
     * Draws the level result.
     * 
     * @param canvas the canvas
     */
    public void drawResult(Canvas canvas, String item) {
        // Before finishLevel runs, the scroll panel and scrolling hint are shown; isAnimating
        // stays true while either still moves, which blocks onTouch from finishing early.
        if (!isFinished) {

            // draw scroll
            scrollPanel.draw(canvas);
            if (scrollPanel.scroller2.computeScrollOffset()) {
                scrollX = scrollPanel.scroller2.getCurrX();
            }
            // scroll result
            textRenderer.drawText(canvas, PackScreen.tapToContinueText + "...", scrollX, BitmapCache.getDesignHeight() * .75f);
            isAnimating = !scrollPanel.finished || scrollPanel.scroller2.computeScrollOffset();
        } else {
            // After finishing, the definition overlay is drawn; it counts as visible while its
            // fade offset is past 134 or it is being flung.
            final int dismissOffset = 134;
            if (resultOverlay.panelShown)
                resultOverlay.drawDescription(canvas, dismissOffset);
            resultOverlay.drawWikiBoard(canvas, 35, 265);

            if (resultOverlay.wikiVisible) {
                resultOverlay.drawWordList(canvas);
                resultOverlay.drawFooter(canvas);
            }
            overlayVisible = resultOverlay.fadeOffset > dismissOffset || resultOverlay.flinging;

        }
    }

    /**
     * Always consumes the touch; the first touch after the animations end finishes the level, and
     * later touches go to the overlay's info panel when it is visible.
     */
    public boolean onTouch(MotionEvent me) {
        if (!isAnimating && !isFinished)
            finishLevel();
        if (resultOverlay.wikiVisible)
            resultOverlay.onTouch(me);

        return true;
    }
}
