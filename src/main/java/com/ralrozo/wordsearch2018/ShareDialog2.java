/*
 * Shows a modal share panel that slides in from above with an overshooting ease, offers four share
 * targets and a close button, and slides down off the screen after closing. drawDialog runs every
 * frame: it dims the screen, advances animTime, moves the buttons with the current slide offset,
 * and resets all state once the panel has left the screen. The static visible and closeRequested
 * flags link the close button's listener to this draw loop. onTouch forwards touches to the
 * buttons only while visible is set. Each share button passes its own byte code and the hashtag to
 * Screen.shareDialog.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import app.menu.GameView;
import app.menu.PackScreen;
import app.menu.Screen;
import ui.transition.Bounds;
import ui.transition.PageAnimator;
import ui.transition.PageView;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;

/**
 * the share dialog
 */
public class ShareDialog2 {

    /**
     * Static, so these buttons are shared across instances and replaced each time a dialog is
     * constructed.
     */
    public static PageView closeButton, messageButton,
            emailButton, whatsappButton, shareButton;

    public static boolean visible;

    /**
     * Set by the close button; it stops drawDialog from clamping animTime, so the panel continues
     * past its rest position and slides away.
     */
    static boolean closeRequested;
    /**
     * Runs from 0 to 2 while the panel enters, stays clamped at 2 while it is open, and keeps
     * growing after a close request.
     */
    float animTime;

    Bounds whatsappRect, messageRect, emailRect, shareRect;
    StrokedText textRenderer;

    /**
     * Cleared when the slide-out ends, so the next drawDialog call restarts the entry animation
     * from animTime 0.
     */
    boolean initialized;

    String shareHashtag;

    public ShareDialog2(Context cx) {
        whatsappRect = new Bounds();
        messageRect = new Bounds();
        emailRect = new Bounds();
        shareRect = new Bounds();
        shareHashtag = "#wordsearch";
        // drawDialog reads only top and right, passing them as the first two layoutImage
        // arguments, with right shifted by the slide offset.
        whatsappRect.top = 60;
        whatsappRect.right = 170;
        whatsappRect.bottom = 82;
        whatsappRect.padding = 64;

        emailRect.top = 60;
        emailRect.right = 260;
        emailRect.bottom = 82;
        emailRect.padding = 64;

        messageRect.top = 178;
        messageRect.right = 170;
        messageRect.bottom = 82;
        messageRect.padding = 64;

        shareRect.top = 178;
        shareRect.right = 260;
        shareRect.bottom = 82;
        shareRect.padding = 64;
        new StrokedText(cx, "Aclonica.ttf", 10, Color.WHITE, 2,
                Color.BLACK, 1);

        textRenderer = new StrokedText(cx, "NexaRustSans-Black.otf", 16, Color.WHITE, 2,
                Color.BLACK, 1);

        whatsappButton = new PageView(cx, R.drawable.btn_whatsapp, 0);
        whatsappButton.setEnabled(true);
        messageButton = new PageView(cx, R.drawable.btn_message, 0);
        messageButton.setEnabled(true);
        emailButton = new PageView(cx, R.drawable.btn_email, 0);
        emailButton.setEnabled(true);
        shareButton = new PageView(cx, R.drawable.btn_share_others, 0);
        shareButton.setEnabled(true);
        closeButton = new PageView(cx, R.drawable.btn_close, 0);
        closeButton.setEnabled(true);
        // Clearing visible stops onTouch from forwarding further touches, and closeRequested lets
        // the slide-out begin on the next frame.
        closeButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pv) {
                SoundManager.play(R.raw.window_in, 1);
                visible = false;
                closeRequested = true;
            }
        });
        // The four share buttons differ only in the byte code they pass: 0 here, 3 for the
        // WhatsApp button, 5 for email and 6 for the general share button.
        messageButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pv) {
                if (Screen.shareDialog != null) {

                    Screen.shareDialog.share(pv.context, "",
                            (byte) 0, shareHashtag);
                }
            }
        });
        whatsappButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pv) {
                if (Screen.shareDialog != null) {

                    Screen.shareDialog.share(pv.context, "",
                            (byte) 3, shareHashtag);
                }
            }
        });
        emailButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pv) {
                if (Screen.shareDialog != null) {

                    Screen.shareDialog.share(pv.context, "",
                            (byte) 5, shareHashtag);
                }
            }
        });
        shareButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pv) {
                if (Screen.shareDialog != null) {

                    Screen.shareDialog.share(pv.context, "",
                            (byte) 6, shareHashtag);
                }
            }
        });

        initialized = false;
        visible = false;
    }

    /**
     * Draw.
     * 
     * @param canvas the canvas
     */
    void drawDialog(Canvas canvas, Context cx) {
        // Dims everything behind the panel with black at alpha 180 on every frame.
        canvas.drawColor(Color.argb(180, 0, 0, 0));

        if (!initialized) {
            animTime = 0;
            closeRequested = false;

            initialized = true;
        }

        // At animTime 0 the offset is -800, which puts the panel above the screen; at animTime 2
        // it reaches 0 after a small overshoot.
        float slideOffset = easeOutBack(animTime, -800, 0, 2);

        // A frame delta of 350 advances animTime by 1, so the entry takes a total delta of 700.
        animTime += PageAnimator.getFrameDelta() / 350f;

        BitmapCache.drawImageAt(canvas, R.drawable.nine_patch, 25, slideOffset + 120,
                270, 240, true);
        // Fully open: animTime is held at 2, touches are accepted, and the close button is drawn
        // only in this state.
        if (animTime >= 2 && !closeRequested) {
            visible = true;
            animTime = 2;
            closeButton.draw(canvas);

        }

        // After a close request animTime keeps growing, and slideOffset passes 700 at about animTime 3.1.
        // The dialog then resets so the next draw starts the entry again.
        if (slideOffset >= 700) {
            GameView.shareRequested = false;
            closeRequested = false;
            animTime = 0;
            visible = false;
            initialized = false;
        }
        textRenderer.drawText(canvas, PackScreen.inviteFriendsText, 160, 150 + slideOffset);

        // The share buttons move with the panel by adding the slide offset to their second layout
        // coordinate.
        shareButton.layoutImage(shareRect.top, (int) (shareRect.right + slideOffset),
                82, 68);
        emailButton.layoutImage(emailRect.top, (int) (emailRect.right + slideOffset),
                82, 68);
        messageButton.layoutImage(messageRect.top,
                (int) (messageRect.right + slideOffset), 82, 68);
        whatsappButton.layoutImage(whatsappRect.top,
                (int) (whatsappRect.right + slideOffset), 82, 68);
        // The close button has a fixed place and no offset; it is drawn only by the open-state
        // branch above.
        closeButton.layoutImage(275, 110, 32, 32);
        whatsappButton.draw(canvas);
        messageButton.draw(canvas);
        emailButton.draw(canvas);
        shareButton.draw(canvas);
    }

    /**
     * Always consumes the touch, so nothing behind the dialog receives it, even while the dialog
     * ignores input.
     */
    public boolean onTouch(MotionEvent me) {

        if (visible) {
            if (me.getAction() == MotionEvent.ACTION_DOWN) {

                closeButton.onTouch((int) me.getX(), (int) me.getY(), 6);
                messageButton.onTouch((int) me.getX(), (int) me.getY(),
                        6);
                emailButton
                        .onTouch((int) me.getX(), (int) me.getY(), 6);
                whatsappButton.onTouch((int) me.getX(), (int) me.getY(),
                        6);
                shareButton
                        .onTouch((int) me.getX(), (int) me.getY(), 6);
            }

            if (me.getAction() == MotionEvent.ACTION_UP) {

                closeButton.onTouch((int) me.getX(), (int) me.getY(), 5);
                messageButton.onTouch((int) me.getX(), (int) me.getY(),
                        5);
                emailButton
                        .onTouch((int) me.getX(), (int) me.getY(), 5);
                whatsappButton.onTouch((int) me.getX(), (int) me.getY(),
                        5);
                shareButton
                        .onTouch((int) me.getX(), (int) me.getY(), 5);
            }
        }
        return true;
    }

    /**
     * Back-ease curve: returns b at t 0 and c at t d, overshooting just before c; past t d it
     * continues beyond c, which drives the slide-out.
     */
    public float easeOutBack(float t, float b, float c, float d) {
        t = t / d - 1;
        return (c - b) * (t * t * (2.50158f * t + 1.50158f) + 1) + b;
    }
}
