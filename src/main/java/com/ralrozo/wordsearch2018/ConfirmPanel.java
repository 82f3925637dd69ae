/*
 * Builds a yes/no confirmation panel. It creates two image buttons that slide in from the left and
 * right along the bottom of a panel centred vertically in a 480-unit-tall design area, plus border
 * and fill paints for the panel. Each button's click listener records the choice in flags and
 * plays a click sound. Every flag except choiceYes is static, so other code can read it without a
 * panel instance.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.PageAnimator;
import ui.transition.PageView;

public class ConfirmPanel {
    
    public static long unlockedLevelCount;

    public static boolean confirmed;

    static boolean cancelled;

    static boolean soundPending;

    public static PageView yesButton, noButton;
    public Paint borderPaint;
    public Paint fillPaint;
    float panelSize;
    boolean choiceYes;

    public ConfirmPanel(Context context, final float panelSize) {
        this.panelSize = panelSize;

        yesButton = new PageView(context, R.drawable.btn_yes, 0);
        // The y value is the panel top, (480 - panelSize) / 2, plus panelSize minus 52, so the
        // 44-unit-tall buttons end 8 units above the panel's bottom edge. With panelSize 200 this
        // gives 140 + 200 - 52 = 288. The no button shares this row and spans x 209 to 295.
        yesButton.setBounds(25, (int) ((480f - panelSize) / 2f + panelSize - 52f), 86, 44);
        yesButton.setEnabled(true);
        yesButton.startAnimation(PageAnimator.Direction.LEFT_IN);
        noButton = new PageView(context, R.drawable.btn_no, 0);
        noButton.setBounds(209, (int) ((480f - panelSize) / 2f + panelSize - 52f), 86, 44);
        noButton.setEnabled(true);
        noButton.startAnimation(PageAnimator.Direction.RIGHT_IN);

        new StrokedText(context, "Aclonica.ttf", 12f, Color.rgb(255, 255, 255), 2f, Color.BLACK, 1);

        noButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pageView) {
                // Both listeners clear confirmed and set soundPending. Only cancelled and
                // choiceYes tell a no press apart from a yes press.
                cancelled = true;
                choiceYes = false;
                confirmed = false;
                soundPending = true;
                //play click sound
                SoundManager.play(R.raw.window_in, 1);
            }
        });
        
        yesButton.setClickListener(new PageView.OnPageClickListener() {

            @Override
            public void onPageClick(PageView pageView) {
                confirmed = false;
                soundPending = true;
                choiceYes = true;
                cancelled = false;
                
                //play click sound
                SoundManager.play(R.raw.window_in, 1);
            }
        });
        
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

}
