package app.menu;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageView;

import java.io.BufferedReader;
import java.io.IOException;

@SuppressLint({ "DefaultLocale", "SdCardPath" })
public class PackScreen {

    // -- Panel / mode state --

    public static int activePanelState;

    public static int activeScrollMode;

    public static boolean dismissPending;
    boolean finished;
    boolean hideTitle;

    public static boolean colorBarsEnabled;

    // -- Shared bounds --

    static Bounds commonConfig = new Bounds();
    static FloatBounds floatBounds = new FloatBounds();
    static Rect listBounds;

    public static boolean currentPack;
    // -- Pack data --

    public static ItemSpec[] packs;
    public static boolean firstRun = true;

    // -- Dialog state --

    public static String greet1Text;
    public static String infoText;
    int nameX;
    int nameY;
    int smallFontX;
    int smallFontY;

    // -- Scroll state --

    public static BounceScroller bannerAnimator;
    static PageView sharedPage;

    float scrollOffset = 0.0f;

    // -- UI elements --

    StrokedText headerText;
    StrokedText footerText;
    StrokedText titleFont;
    StrokedText subtitleFont;
    StrokedText descText;

    PageView backgroundSprite;

    Bounds backgroundA;
    Bounds backgroundB;
    Bounds buttonP;
    Bounds buttonR;
    Bounds buttonS2;
    Bounds buttonT2;
    public String leftLabel;
    public String centerLabel;
    public String questsText;
    public boolean hasTiles;

    public static boolean animating;
    static int boardY;
    static int itemOffset;
    int boardX;
    int boardWidth;
    int boardHeight;

    // -- Scroll physics --

    int boardDragOffset;
    private float scrollVelocity = 0.0f;
    int listCenterY;
    int frameIndex;
    long startTime;
    int dragStartY;
    int listContentHeight;

    float spinAngle;
    float spinSpeed;
    int dragStartX;
    float pulseWidth;
    float pulseHeight;
    int pageCount;
    int wobbleRangeY;

    Bounds backgroundC;
    ColorMatrixColorFilter grayFilter;

    Bounds leftPanel;
    Bounds rightPanel;
    Bounds backRect;

    // -- Layout configuration --

    Bounds headerRect;
    Bounds footerRect;
    Bounds bottomPanel;
    Bounds bannerRect;
    Bounds backButton;
    Bounds infoBox;
    Bounds barBox;
    Bounds boardImage;

    StrokedText[] labelFonts;
    PageView bonusButton;
    int[] iconIds;

    // -- Pack list animation color cycling --

    int colorCount;
    ButtonSpec[] colors;

    int colorIndex2;

    Paint fillPaint;
    Paint outlinePaint;

    private int pageIndex;

    float pulseAngle2;
    // Reads four image records and one trailing record from a layout file, in this fixed order:
    // commonConfig, headerRect, buttonR, footerRect, then the two-integer entry. Reordering the
    // file lines reassigns every rectangle. headerRect, buttonR and footerRect must already be
    // allocated; commonConfig is the only one created at declaration.
    public void loadLayout(BufferedReader br, Context ctx) {
        String delim = new String("~");
        try {
            String[] parts;
            String line = br.readLine();
            // Blank lines and lines starting with "//" are skipped before each record, so comments
            // may sit between entries.
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            // Records are split on "~": field 0 is an image file name, fields 1 to 4 are integers.
            parts = line.split(delim);
            // The name is cut at its first '.', dropping the extension, and resolved as a drawable
            // resource id stored in left. The other fields fill top, right, bottom and padding,
            // which draw() uses as x, y, width and height in design units.
            commonConfig.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            commonConfig.top = Integer.parseInt(parts[1]);
            commonConfig.right = Integer.parseInt(parts[2]);
            commonConfig.bottom = Integer.parseInt(parts[3]);
            commonConfig.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            parts = line.split(delim);
            headerRect.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            headerRect.top = Integer.parseInt(parts[1]);
            headerRect.right = Integer.parseInt(parts[2]);
            headerRect.bottom = Integer.parseInt(parts[3]);
            headerRect.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            parts = line.split(delim);
            buttonR.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            buttonR.top = Integer.parseInt(parts[1]);
            buttonR.right = Integer.parseInt(parts[2]);
            buttonR.bottom = Integer.parseInt(parts[3]);
            buttonR.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            parts = line.split(delim);
            footerRect.left = ctx.getResources()
                    .getIdentifier(parts[0].substring(0, parts[0].indexOf('.')), "drawable", ctx.getPackageName());
            footerRect.top = Integer.parseInt(parts[1]);
            footerRect.right = Integer.parseInt(parts[2]);
            footerRect.bottom = Integer.parseInt(parts[3]);
            footerRect.padding = Integer.parseInt(parts[4]);

            line = br.readLine();
            while (line.trim().length() == 0 || line.startsWith("//")) {
                line = br.readLine();
                if (line == null)
                    break;
            }

            // the last entry is parsed but its values are not stored
            parts = line.split(delim);
            // parseInt still throws NumberFormatException on a malformed value, and only
            // IOException is caught here.
            Integer.parseInt(parts[0]);
            Integer.parseInt(parts[1]);
// Runs only when every record parsed. After an IOException the catch does nothing, so bounds read
// before the failure keep their new values and the rest keep their old ones.
setupButtons(ctx);
        } catch (IOException e) {

        }
    }

    // activePanelState picks the screen (1 is the pack screen, with activeScrollMode 1 or 2; 2 is
    // levels; 3 is tiles). Any other value draws only the overlays that follow the switch.
    public void draw(Canvas c) {
        int iconId;
        switch (activePanelState) {
            case 1:
                switch (activeScrollMode) {
                    case 1:
                        BitmapCache.drawImageAt(c, backgroundA.left, backRect.top, backRect.right, backRect.bottom,
                                backRect.padding * 2, true);
                        c.save();
                        // DIFFERENCE clips cut the two panel rectangles out of the drawable area
                        // so the scrolling list cannot paint over them. save/restore removes the
                        // clip before the labels are drawn.
                        c.clipRect(BitmapCache.toPixelX(leftPanel.top), BitmapCache.toPixelY(leftPanel.right),
                                BitmapCache.toPixelX(leftPanel.top + leftPanel.bottom),
                                BitmapCache.toPixelY(leftPanel.right + leftPanel.padding), Region.Op.DIFFERENCE);
                        c.clipRect(BitmapCache.toPixelX(rightPanel.top), BitmapCache.toPixelY(rightPanel.right),
                                BitmapCache.toPixelX(rightPanel.top + rightPanel.bottom),
                                BitmapCache.toPixelY(rightPanel.right + rightPanel.padding), Region.Op.DIFFERENCE);
                        drawPackList(c);
                        c.restore();
                        if (AudioSettings.isMusicOn()) {
                            if (colorBarsEnabled) {
                                // The footer baseline sits at 80% of the bar height with colour
                                // bars and 94% without; for padding 100 that is 80 versus 94 below
                                // backRect.right.
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.8f);
                            } else {
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.94f);
                            }
                        }
                        if (hasTiles) {
                            // Half the measured height of "A", converted back to design units, is
                            // added to the bar's midline so texts in different fonts line up. The
                            // left label is further raised by the footer font's half height.
                            float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                            float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                            float footHalfH = BitmapCache.toDesignY(footerText.measureHeight("A")) / 2.0f;
                            StrokedText strokedText = labelFonts[0];
                            String leftText = leftLabel;
                            Bounds bounds = backRect;
                            strokedText.drawText(c, leftText, 62, bounds.right + (bounds.padding / 2) + boldHalfH - footHalfH);
                            labelFonts[1].drawText(c, centerLabel, 171,
                                    backRect.right + (backRect.padding / 2) + normalHalfH);
                            StrokedText strokedText2 = labelFonts[1];
                            String text = questsText;
                            Bounds bounds2 = backRect;
                            strokedText2.drawText(c, text, 269, bounds2.right + (bounds2.padding / 2) + normalHalfH);
                        }
                        break;
                    case 2:
                        int colorIndex;
                        if (colorBarsEnabled) {
                            // colorCount must be above zero whenever colorBarsEnabled is set, or
                            // the modulo throws. Colours cycle per pack: with 4 colours, pack 6
                            // uses colour 2 and colorIndex2 holds 3 for the next pack.
                            colorIndex = getCurrentPackIndex() % colorCount;
                            this.colorIndex2 = (getCurrentPackIndex() + 1) % colorCount;
                        } else {
                            colorIndex = 0;
                        }
                        BitmapCache.drawImageAt(c, backgroundA.left, backRect.top, backRect.right, backRect.bottom,
                                backRect.padding * 2, true);
                        c.save();
                        c.clipRect(BitmapCache.toPixelX(buttonP.top), BitmapCache.toPixelY(buttonP.right),
                                BitmapCache.toPixelX(buttonP.top + buttonP.bottom),
                                BitmapCache.toPixelY(buttonP.right + buttonP.padding), Region.Op.DIFFERENCE);
                        c.clipRect(BitmapCache.toPixelX(bottomPanel.top), BitmapCache.toPixelY(bottomPanel.right),
                                BitmapCache.toPixelX(bottomPanel.top + bottomPanel.bottom),
                                BitmapCache.toPixelY(bottomPanel.right + bottomPanel.padding), Region.Op.DIFFERENCE);
                        drawPackList2(c);
                        c.restore();
                        if (colorBarsEnabled) {
                            // Inset by 3 on each side horizontally and 4 vertically so the fill
                            // and outline stay inside the board; a 100x60 board gives a 94x52
                            // rectangle.
                            adjustedTopClipHeight(c, boardX + 3, boardY + 4, boardWidth - 6, boardHeight - 8,
                                    5.0f, 5.0f, Color.rgb(colors[colorIndex].red, colors[colorIndex].green,
                                            colors[colorIndex].blue),
                                    255, 1);
                            strokePaint(c, boardX + 3, boardY + 4, boardWidth - 6, boardHeight - 8, 5.0f,
                                    5.0f, Color.rgb(255, 255, 0), 1.5f, 255);
                        } else {
                            BitmapCache.drawImageAt(c, boardImage.left, boardX, boardY, boardWidth, boardHeight, true);
                        }
                        subtitleFont.drawTextWithAlpha(c, packs[getCurrentPackIndex()].subtitle, smallFontX,
                                boardY + smallFontY, 255);
                        // Outside English, icon lookup is shifted: packs 16 and 17 use the next
                        // entry and pack 18 uses the entry three ahead. iconIds therefore needs at
                        // least 22 entries if pack 18 can be shown.
                        if (SettingsMenu.getSelectedText().equals("English")) {
                            iconId = iconIds[getCurrentPackIndex()];
                            BitmapCache.drawCentered(c, iconId, boardX + barBox.top + barBox.bottom / 2,
                                    (boardY + smallFontY) - 5, barBox.bottom, barBox.padding, true);
                        } else if (getCurrentPackIndex() != 16 && getCurrentPackIndex() != 17) {
                            if (getCurrentPackIndex() == 18) {
                                iconId = iconIds[getCurrentPackIndex() + 3];
                                BitmapCache.drawCentered(c, iconId, boardX + barBox.top + barBox.bottom / 2,
                                        (boardY + smallFontY) - 5, barBox.bottom, barBox.padding, true);
                            } else {
                                iconId = iconIds[getCurrentPackIndex()];
                                BitmapCache.drawCentered(c, iconId, boardX + barBox.top + barBox.bottom / 2,
                                        (boardY + smallFontY) - 5, barBox.bottom, barBox.padding, true);
                            }
                        } else {
                            iconId = iconIds[getCurrentPackIndex() + 1];
                            BitmapCache.drawCentered(c, iconId, boardX + barBox.top + barBox.bottom / 2,
                                    (boardY + smallFontY) - 5, barBox.bottom, barBox.padding, true);
                        }
                        if (!this.hideTitle) {
                            // toUpperCase() uses the device's default locale, which is why
                            // DefaultLocale is suppressed on the class.
                            titleFont.drawTextWithAlpha(c, packs[getCurrentPackIndex()].title.toUpperCase(),
                                    nameX, boardY + nameY, 255);
                        }
                        if (hasTiles) {
                            float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                            float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                            float footHalfH = BitmapCache.toDesignY(footerText.measureHeight("A")) / 2.0f;
                            labelFonts[0].drawText(c, leftLabel, 62,
                                    backRect.right + (backRect.padding / 2) + boldHalfH - footHalfH);
                            labelFonts[1].drawText(c, centerLabel, 171,
                                    backRect.right + (backRect.padding / 2) + normalHalfH);
                            labelFonts[1].drawText(c, questsText, 269,
                                    backRect.right + (backRect.padding / 2) + normalHalfH);
                        }
                        if (AudioSettings.isMusicOn()) {
                            if (colorBarsEnabled) {
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.85f);
                            } else {
                                footerText.drawText(c, SettingsMenu.getSelectedText(),
                                        backRect.top + backRect.bottom * 0.195f, backRect.right + backRect.padding * 0.94f);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                BitmapCache.drawImageAt(c, backgroundB.left, backRect.top, backRect.right, backRect.bottom,
                        backRect.padding * 2, true);
                c.save();
                c.clipRect(BitmapCache.toPixelX(leftPanel.top), BitmapCache.toPixelY(leftPanel.right),
                        BitmapCache.toPixelX(leftPanel.top + leftPanel.bottom),
                        BitmapCache.toPixelY(leftPanel.right + leftPanel.padding), Region.Op.DIFFERENCE);
                c.clipRect(BitmapCache.toPixelX(rightPanel.top), BitmapCache.toPixelY(rightPanel.right),
                        BitmapCache.toPixelX(rightPanel.top + rightPanel.bottom),
                        BitmapCache.toPixelY(rightPanel.right + rightPanel.padding), Region.Op.DIFFERENCE);
                drawLevelList(c);
                c.restore();
                if (hasTiles) {
                    float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                    float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                    labelFonts[1].drawText(c, leftLabel, 51,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                    labelFonts[1].drawText(c, centerLabel, 148,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                    StrokedText strokedText = labelFonts[0];
                    String text = questsText;
                    Bounds bounds = backRect;
                    strokedText.drawText(c, text, 257, bounds.right + (bounds.padding / 2) + boldHalfH);
                }
                break;
            case 3:
                BitmapCache.drawImageAt(c, backgroundC.left, backRect.top, backRect.right, backRect.bottom,
                        backRect.padding * 2, true);
                drawTileList(c);
                if (hasTiles) {
                    float boldHalfH = BitmapCache.toDesignY(labelFonts[0].measureHeight("A")) / 2.0f;
                    float normalHalfH = BitmapCache.toDesignY(labelFonts[1].measureHeight("A")) / 2.0f;
                    labelFonts[1].drawText(c, leftLabel, 51,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                    labelFonts[0].drawText(c, centerLabel, 160,
                            backRect.right + (backRect.padding / 2) + boldHalfH);
                    labelFonts[1].drawText(c, questsText, 269,
                            backRect.right + (backRect.padding / 2) + normalHalfH);
                }
                break;
            default:
                break;
        }
        // These overlays are drawn on every screen state, including unknown ones.
        drawTitleAnimations(c);
        drawCredits(c);
        // The pending reset is handled on the next frame, and the flag is cleared so it runs once.
        if (SettingsMenu.adPending) {
            resetGameWithPacks();
            boolean tilesEnabled = GameView.tilesEnabled;
            SettingsMenu.adPending = false;
        }
        bonusButton.draw(c);
        if (animating) {
            // The angle is reduced modulo 360 so it stays small over long sessions.
            spinAngle += (3.0f * PageAnimator.getFrameDelta()) / 35.0f;
            spinAngle %= 360.0f;
            float spinScale = ((float) Math.abs(Math.sin(Math.toRadians(spinAngle))));
            int baseSize = buttonT2.bottom;
            // The button pulses between base/1.2 and base/1.2 + 0.2·base as |sin| goes from 0 to
            // 1; for a base of 60 that is 50 to 62.
            float yScale = (spinScale * baseSize * 0.2f) + (baseSize / 1.2f);
            BitmapCache.drawImageAt(c, buttonS2.left, buttonS2.top,
                    buttonS2.right, buttonS2.bottom, buttonS2.padding, true);
            BitmapCache.drawCentered(c, buttonT2.left, buttonT2.top, buttonT2.right, yScale, yScale, true);
            // The loader sprite is scaled by the same ratio as the button, so both pulse together.
            // Above 99 lives it is reduced to 60% of that.
            float spinSpeedScaled = ((spinSpeed * yScale) / buttonT2.bottom);
            if (LivesCounter.currentLives() > 99)
                spinSpeedScaled = (spinSpeed * 0.6f * yScale) / buttonT2.bottom;
            GameView.getLoader().sprite.setScale(spinSpeedScaled);
            GameView.getLoader().draw(c);
            if (scrollOffset > 5.0f)
                scrollOffset = 0.0f;
            // The drag animation only runs in scroll mode 2; in any other mode the flag is dropped
            // and the velocity zeroed, so the drag does not resume later.
            if (currentPack) {
                if (activeScrollMode == 2)
                    drawDragAnimation(c);
                else {
                    scrollVelocity = 0.0f;
                    currentPack = false;
                }
            }
        }
        // Once finished is set, the info box stops drawing even while dismissPending stays true.
        if (dismissPending && !finished) {
            pulseAngle2 %= 360.0f;
            // |sin| repeats every 180 degrees, so width grows from infoBox.bottom by up to
            // pageCount and height from infoBox.padding by up to wobbleRangeY, once per half turn.
            pulseWidth = (float) (infoBox.bottom + (Math.abs(Math.sin(Math.toRadians(pulseAngle2))) * pageCount));
            pulseHeight = (float) (infoBox.padding + (Math.abs(Math.sin(Math.toRadians(pulseAngle2))) * wobbleRangeY));
            BitmapCache.drawCentered(c, infoBox.left, infoBox.top, infoBox.right, pulseWidth, pulseHeight, true);
            // The angle advances after drawing. At 180/1200 per unit of frame delta, one full
            // pulse takes 1200 units of accumulated delta.
            pulseAngle2 += (180.0f * PageAnimator.getFrameDelta()) / 1200.0f;
        }
    }  // end draw()

}
