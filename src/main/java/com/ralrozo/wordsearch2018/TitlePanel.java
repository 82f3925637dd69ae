/*
 * Runs the quit-game panel. Each draw slides a framed panel with the title image and quit text up
 * from below using an overshooting ease. When the slide-in finishes, it draws yes/no buttons and
 * lets touches reach them. A press stops input and lets the ease run past its end point, which
 * carries the panel upward. Once the panel is far enough up, the chosen action runs and the state
 * resets, so the next draw starts the slide-in again.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicServiceConnection;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import app.menu.PackScreen;
import app.menu.GameView;
import app.menu.SettingsMenu;
import ui.transition.PageAnimator;
import ui.transition.PageView;

public class TitlePanel {

    public Paint borderPaint;
    public Paint fillPaint;
    public static PageView yesButton, noButton;
    StrokedText titleFont;
    float panelSize;
    float animTime;
    static boolean yesChosen, noChosen;
    boolean started;
    public static boolean buttonsActive;
    static boolean exitPending;

    public TitlePanel(Context context, float panelSize) {
        this.panelSize = panelSize;

        yesButton = new PageView(context, R.drawable.btn_yes, 0);
        yesButton.setBounds(25, (int) ((480f - panelSize) / 2f + panelSize - 52f), 86, 44);
        yesButton.setEnabled(true);
        yesButton.startAnimation(PageAnimator.Direction.LEFT_IN);
        noButton = new PageView(context, R.drawable.btn_no, 0);
        noButton.setBounds(209, (int) ((480f - panelSize) / 2f + panelSize - 52f), 86, 44);
        noButton.setEnabled(true);
        noButton.startAnimation(PageAnimator.Direction.RIGHT_IN);

        titleFont = new StrokedText(context, "FredokaOne-Regular.ttf", 16f, Color.rgb(255, 255, 255), 2f, Color.BLACK, 1);

        // A press only records the choice and sets exitPending. The exit work itself runs later in
        // draw, once the panel has moved off.
        noButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pageView) {
                noChosen = true;
                yesChosen = false;
                buttonsActive = false;
                 
                exitPending = true;
                //play click sound
                SoundManager.play(R.raw.window_in, 1);
            }
        });

        yesButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pageView) {
                 
                buttonsActive = false;
                exitPending = true;
                yesChosen = true;
                noChosen = false;
                //play click sound
                SoundManager.play(R.raw.window_in, 1);
            }
        });

        yesChosen = false;
        noChosen = false;
        started = false;
        buttonsActive = false;
        borderPaint = new Paint();
        fillPaint = new Paint();
        borderPaint.setColor(Color.rgb(206, 198, 28));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BitmapCache.toPixelXFloat(5));
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.rgb(255, 242, 0));

        fillPaint.setColor(Color.rgb(52, 55, 105));
        fillPaint.setAlpha(255);
    }
    
    /**
     * Touches reach the buttons only while buttonsActive. Down is passed on with code 6 and up
     * with code 5, and the event counts as handled either way.
     */
    public boolean onTouch(final MotionEvent event) {
        if (buttonsActive) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                yesButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                noButton.onTouch((int) event.getX(), (int) event.getY(), 6);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                yesButton.onTouch((int) event.getX(), (int) event.getY(), 5);
                noButton.onTouch((int) event.getX(), (int) event.getY(), 5);
            }
        }
        return true;
    }

    public void draw(Canvas c) {

        if (!started) {
            animTime = 0;
            exitPending = false;
            started = true;
        }

        float d = 2f;

        // The ease runs from 480 at time 0 to 0 at time d = 2, so the panel starts 480 units below
        // its rest position. animTime grows by frame delta / 350 per frame, so the slide-in takes
        // 700 units of frame delta.
        float ease = easeOutBack(animTime, 480f, 0f, d);
        animTime += (PageAnimator.getFrameDelta()) / 350f;

        BitmapCache.drawImageAt(c, R.drawable.nine_patch, 15f, ease + (480f - panelSize) / 2f, 290f, panelSize, true);
        // While no choice is pending, time is held at 2 and the panel stays at rest. After a
        // press, exitPending skips this clamp, time grows past d, and the ease carries the panel
        // upward.
        if (animTime >= 2 && !exitPending) {
            buttonsActive = true;
            animTime = 2;
            yesButton.draw(c);
            noButton.draw(c);
        }

        // The exit completes once the panel is two panel heights above its rest position. For
        // example, at animTime 4 the ease is 480 - 480 * 5.00316 ≈ -1921, which is past -400 for
        // panelSize 200.
        if (ease <= -2f * panelSize) {
            
            WordSearchView.showAlert = false;
            if(yesChosen) {
            // Music handling depends on the flags saved at start. With music and sound on, music
            // fades in if the service exists. With music on and sound off, the settings item's
            // check is set to the sound flag. With music off and sound on, music is switched on
            // when the service exists.
            if (WordSearchView.musicOnAtStart) {
                if (WordSearchView.soundOnAtStart) {
                    if(MusicServiceConnection.getService()!=null)
                    MusicServiceConnection.getService().fadeInIfNotPlaying(2000);

                } else {
                    SettingsMenu.items[1].setChecked(1, WordSearchView.soundOnAtStart);
                }
            } else {
                if (WordSearchView.soundOnAtStart) {
                    if(MusicServiceConnection.getService()!=null)
                    SettingsMenu.setMusic(true);
                }
            }
            
                GameView.nextScene = 1;
                GameView.setScrollMode(1);

                GameView.requestScreen(1);

                Ad_Handler.ad_ints_displayAd();
                Ad_Handler.ad_ban_showAdView();
            }
            if(noChosen){
                WordSearchView.levelFinished = false;
            }
            exitPending = false;
            animTime = 0;
            buttonsActive = false;
            started = false;
        }
        BitmapCache.drawImageAt(c, R.drawable.title_wordsearch, 110f, ease + (480f - panelSize) / 2f + 10f, 105f, 50f, true);

        // The quit text uses size 14 when the selected setting value is 3 or 4, and 16 otherwise.
        if(Integer.parseInt(SettingsMenu.getSelectedValue())==3 || Integer.parseInt(SettingsMenu.getSelectedValue())==4)
            titleFont.setTextSize(14f);
        else
            titleFont.setTextSize(16f);
        titleFont.drawText(c, PackScreen.quitGameText, 160f, ease + (480f - panelSize) / 2f +90f);
    }

    /**
     * Returns b at time 0 and end at time d, overshooting end shortly before d by an amount set by
     * s. time is replaced by time / d - 1 inside the expression. Past d the result keeps moving
     * beyond end without limit, and draw relies on this to carry the panel away.
     */
    public float easeOutBack(float time, float b, float end, float d) {
        float s = 1.50158f;
        return (end - b) * ((time = time / d - 1) * time * ((s + 1) * time + s) + 1) + b;
    };

}
