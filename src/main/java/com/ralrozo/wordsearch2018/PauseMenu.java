/*
 * Draws the in-game pause panel on a Canvas and handles its touches. draw() slides a nine-patch
 * panel in with a back-ease and, once the slide settles, shows the theme and difficulty pickers
 * with retry, main-menu, music, sound and close buttons; on exit it shrinks the panel away before
 * switching screens. Most state sits in static fields shared with other classes: picker clicks
 * only change the selected values, and the close and retry buttons copy those values into
 * SettingsMenu and the saved values and raise themeChanged or difficultyChanged. onTouch forwards
 * events only while buttonsEnabled, which draw() sets once the panel is in place and clears when
 * it leaves.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicServiceConnection;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;

import app.menu.GameView;
import app.menu.SettingsMenu;
import ui.transition.PageAnimator;
import ui.transition.PageInfo;
import ui.transition.PageView;

public class PauseMenu {
    /**
     * Pending picks (selected) against the values last written back (saved); a difference between
     * the two is what the close and retry handlers count as a change. Theme and difficulty are
     * indices into the options of SettingsMenu.items[4] and items[2].
     */
    static int selectedTheme, selectedDifficulty, selectedGrid;
    static int savedTheme, savedDifficulty, savedGrid;

    /**
     * Raised when a pending pick is committed; at the end of the exit slide draw() reads
     * difficultyChanged to choose between restarting through scene 2 and simply resuming.
     */
    public static boolean difficultyChanged, themeChanged;
    /**
     * Set by the close and retry handlers; with exitRequested it keeps draw() from showing buttons
     * or clamping animTime, so the exit animation can run.
     */
    static boolean closing;
    public static boolean buttonsEnabled, exitRequested;
    public static boolean menuReady;

    /**
     * Animation clock: 0 to 2 is the slide-in, it is held at 2 while the menu is open, and 2 to
     * about 3 is the exit shrink.
     */
    float animTime;
    /**
     * False makes the next draw() restart the slide-in; it is cleared again when a close animation
     * finishes.
     */
    boolean initialized;

    PageView[] themeButtons, difficultyButtons, gridButtons;
    PageView closeButton, soundButton, musicButton, retryButton, menuButton;

    StrokedText textRenderer;

    public PauseMenu(Context context) {
        // Preloads the images that draw() paints directly through BitmapCache rather than through
        // a PageView.
        BitmapCache.loadBitmap(R.drawable.btn_hint_grey, 50.0F, 32.0F, false);
        BitmapCache.loadBitmap(R.drawable.btn_pause, 50.0F, 32.0F, false);
        BitmapCache.loadBitmap(R.drawable.nine_patch, 548.0F, 548.0F, false);
        BitmapCache.loadBitmap(R.drawable.pausescreen_bar, 548.0F, 133.0F, false);

        closeButton = new PageView(context, R.drawable.btn_close, 0);
        closeButton.layoutImage(280, 74, 32, 32);
        closeButton.startAnimation(PageAnimator.Direction.ZOOM_IN);
        closeButton.setEnabled(true);
        // Commits the pending theme and difficulty picks to SettingsMenu, marks them changed and
        // starts the exit animation. The actual screen switch happens later in draw(), once the
        // panel has slid away. A grid change has no SettingsMenu entry here and is folded into
        // difficultyChanged.
        closeButton.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                Ad_Handler.ad_ban_hideAdView();
                if (PauseMenu.savedTheme != PauseMenu.selectedTheme) {
                    app.menu.SettingsMenu.items[4].setSelectedOption(4, selectedTheme);
                    savedTheme = selectedTheme;
                    themeChanged = true;
                }
                if (PauseMenu.savedDifficulty != PauseMenu.selectedDifficulty) {
                    app.menu.SettingsMenu.items[2].setSelectedOption(2, selectedDifficulty);
                    savedDifficulty = selectedDifficulty;
                    difficultyChanged = true;
                }
                if (PauseMenu.savedGrid != PauseMenu.selectedGrid) {
                    savedGrid = selectedGrid;
                    difficultyChanged = true;
                }
                exitRequested = true;
                buttonsEnabled = false;
                closing = true;
                SoundManager.play(R.raw.window_in, 1);
            }
        });

        soundButton = new PageView(context, R.drawable.butsound, 1);
        soundButton.placeWithRegion(106, 310, 44, 44, 0.0F, 0.0F, 0.5F, 1.0F);
        soundButton.setEnabled(true);
        soundButton.setSelected(true);
        // The butsound sprite holds the on icon in its left half and the off icon in its right
        // half, so each toggle swaps the region to match. The click sound plays only after sound
        // has been turned back on.
        soundButton.setStateListener(new PageView.OnStateChangeListener() {
            @Override
            public void onStateChanged(PageView page, boolean pressed) {
                if (SoundManager.isEnabled()) {
                    SettingsMenu.setSoundEnabled(false);
                    soundButton.setImageRegion(R.drawable.butsound, 0.5F, 0.0F, 1.0F, 1.0F);
                } else {
                    SettingsMenu.setSoundEnabled(true);
                    SoundManager.play(R.raw.button_21, 1);
                    soundButton.setImageRegion(R.drawable.butsound, 0.0F, 0.0F, 0.5F, 1.0F);
                }
            }
        });

        musicButton = new PageView(context, R.drawable.butmusic, 1);
        musicButton.placeWithRegion(174, 310, 44, 44, 0.0F, 0.0F, 0.5F, 1.0F);
        musicButton.setEnabled(true);
        musicButton.setSelected(true);
        musicButton.setStateListener(new PageView.OnStateChangeListener() {
            @Override
            public void onStateChanged(PageView page, boolean pressed) {
                // Same half-sprite convention as the sound button, driven by
                // WordSearchView.soundOnAtStart.
                if (WordSearchView.soundOnAtStart) {
                    WordSearchView.soundOnAtStart = false;
                    musicButton.setImageRegion(R.drawable.butmusic, 0.5F, 0.0F, 1.0F, 1.0F);
                } else if (!WordSearchView.soundOnAtStart) {
                    WordSearchView.soundOnAtStart = true;
                    musicButton.setImageRegion(R.drawable.butmusic, 0.0F, 0.0F, 0.5F, 1.0F);
                }
            }
        });

        retryButton = new PageView(context, R.drawable.g_btn_retry, 0);
        retryButton.setEnabled(true);
        retryButton.layoutImage(238, 310, 44, 44);
        retryButton.startAnimation(PageAnimator.Direction.LEFT_IN);
        // Commits pending picks the same way as the close button. With any change it goes through
        // the exit animation, so draw() restarts through scene 2; with no change it asks GameView
        // for scene 2 and screen 3 at once and skips the animation.
        retryButton.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                Ad_Handler.ad_ban_hideAdView();
                if (savedTheme != selectedTheme) {
                    app.menu.SettingsMenu.items[4].setSelectedOption(4, selectedTheme);
                    savedTheme = selectedTheme;
                    themeChanged = true;
                }
                if (savedDifficulty != selectedDifficulty) {
                    app.menu.SettingsMenu.items[2].setSelectedOption(2, selectedDifficulty);
                    savedDifficulty = selectedDifficulty;
                    difficultyChanged = true;
                }
                if (savedGrid != selectedGrid) {
                    savedGrid = selectedGrid;
                    difficultyChanged = true;
                }

                // A theme-only change also sets difficultyChanged, because draw() checks only that
                // flag to decide on a restart.
                if (themeChanged || difficultyChanged) {
                    difficultyChanged = true;
                    exitRequested = true;
                    buttonsEnabled = false;
                    closing = true;
                    SoundManager.play(R.raw.window_in, 1);
                } else {
                    GameView.setNextScene(2);
                    GameView.requestScreen(3);
                }
            }
        });

        menuButton = new PageView(context, R.drawable.g_btn_mainmenu, 0);
        menuButton.layoutImage(42, 310, 44, 44);
        menuButton.startAnimation(PageAnimator.Direction.RIGHT_IN);
        menuButton.setEnabled(true);
        // Leaves for screen 1 at once, without the exit animation. It restores music where the
        // start-time flags call for it, resets the pack list scroll to the current level and shows
        // the interstitial and banner ads.
        menuButton.setClickListener(new PageView.OnPageClickListener() {
            @Override
            public void onPageClick(PageView page) {
                // Music on at start with the sound flag on fades the music service in over 2000;
                // with the flag off, settings item 1 is set to that flag instead. When music was
                // off at start but the flag is on, music is switched on through SettingsMenu.
                if (WordSearchView.musicOnAtStart) {
                    if (WordSearchView.soundOnAtStart) {
                        if (MusicServiceConnection.getService() != null) {
                            MusicServiceConnection.getService().fadeInIfNotPlaying(2000);
                        }
                    } else {
                        app.menu.SettingsMenu.items[1].setChecked(1, WordSearchView.soundOnAtStart);
                    }
                } else if (WordSearchView.soundOnAtStart && MusicServiceConnection.getService() != null) {
                    SettingsMenu.setMusic(true);
                }
                GameView.nextScene = 1;
                GameView.setScrollMode(1);
                GameView.requestScreen(1);
                app.menu.PackScreen.resetScrollPositions();
                app.menu.PackScreen.scrollToCurrentLevel();
                Ad_Handler.ad_ints_displayAd();
                Ad_Handler.ad_ban_showAdView();
            }
        });

        // Each picker reads its cell from a sprite strip. The three theme cells use quarters 0 to
        // 0.75 of themesel, leaving the last quarter as the overlay draw() paints over the picked
        // theme; for example, i = 1 sits at x = 135 and samples 0.25 to 0.5. Difficulty uses
        // fifths of its strip the same way, and grid uses five of six cells.
        themeButtons = new PageView[3];
        for (int i = 0; i < 3; i++) {
            themeButtons[i] = new PageView(context, R.drawable.themesel, 0);
            themeButtons[i].setPlacement(i * 75 + 60, 120, 50, 60, i / 4.0F, 0.0F, (i + 1) / 4.0F, 1.0F);
            themeButtons[i].setEnabled(true);
        }

        difficultyButtons = new PageView[4];
        for (int i = 0; i < 4; i++) {
            difficultyButtons[i] = new PageView(context, R.drawable.difficultysmilynew, 0);
            difficultyButtons[i].setPlacement(i * 60 + 55, 240, 30, 30, i / 5.0F, 0.0F, (i + 1) / 5.0F, 1.0F);
            difficultyButtons[i].setEnabled(true);
        }

        gridButtons = new PageView[5];
        for (int i = 0; i < 5; i++) {
            gridButtons[i] = new PageView(context, R.drawable.grid, 0);
            gridButtons[i].setPlacement(i * 55 + 30, 240, 40, 40, i / 6.0F, 0.0F, (i + 1) / 6.0F, 1.0F);
            gridButtons[i].setEnabled(true);
        }

        // Clicks only record the pending index; nothing is applied until close or retry commits
        // it.
        for (int i = 0; i < 3; i++) {
            final int themeIndex = i;
            themeButtons[i].setClickListener(new PageView.OnPageClickListener() {
                @Override
                public void onPageClick(PageView page) {
                    if (themeIndex != selectedTheme) selectedTheme = themeIndex;
                }
            });
        }

        for (int i = 0; i < 4; i++) {
            final int diffIndex = i;
            difficultyButtons[i].setClickListener(new PageView.OnPageClickListener() {
                @Override
                public void onPageClick(PageView page) {
                    if (diffIndex != selectedDifficulty) selectedDifficulty = diffIndex;
                }
            });
        }

        // The PageInfo fields only carry the StrokedText arguments here: the font asset, 9.0,
        // white fill, 2.0 and black stroke colour.
        PageInfo pageInfo = new PageInfo();
        pageInfo.offsetX = 9.0F;
        pageInfo.index = Color.rgb(255, 255, 255);
        pageInfo.label = "Aclonica.ttf";
        pageInfo.scale = 2.0F;
        pageInfo.count = Color.argb(255, 0, 0, 0);
        textRenderer = new StrokedText(context, pageInfo.label, pageInfo.offsetX, pageInfo.index, pageInfo.scale, pageInfo.count, 1);

        // Matches the music icon to the flag the music button toggles, using the same halves: left
        // for on, right for off.
        if (WordSearchView.soundOnAtStart) {
            musicButton.setImageRegion(R.drawable.butmusic, 0.0F, 0.0F, 0.5F, 1.0F);
        } else {
            musicButton.setImageRegion(R.drawable.butmusic, 0.5F, 0.0F, 1.0F, 1.0F);
        }

        // Starts with no pending change by giving saved and selected the current SettingsMenu
        // choices; selectedGrid and savedGrid keep whatever values they already hold.
        savedTheme = selectedTheme = app.menu.SettingsMenu.items[4].selected;
        savedDifficulty = selectedDifficulty = app.menu.SettingsMenu.items[2].selected;
        difficultyChanged = false;

        exitRequested = false;
        menuReady = false;
    }

    /**
     * Re-reads the music flag and SoundManager state into the two toggle icons. It drops any
     * pending theme or difficulty pick by copying the SettingsMenu choices back into both saved
     * and selected, so call it before showing the menu again.
     */
    public void syncButtonStates() {
        if (WordSearchView.soundOnAtStart) {
            musicButton.setImageRegion(R.drawable.butmusic, 0.0F, 0.0F, 0.5F, 1.0F);
        } else {
            musicButton.setImageRegion(R.drawable.butmusic, 0.5F, 0.0F, 1.0F, 1.0F);
        }

        if (SoundManager.isEnabled()) {
            soundButton.setSelected(true);
            soundButton.setImageRegion(R.drawable.butsound, 0.0F, 0.0F, 0.5F, 1.0F);
        } else {
            soundButton.setSelected(false);
            soundButton.setImageRegion(R.drawable.butsound, 0.5F, 0.0F, 1.0F, 1.0F);
        }

        savedTheme = selectedTheme = app.menu.SettingsMenu.items[4].selected;
        savedDifficulty = selectedDifficulty = app.menu.SettingsMenu.items[2].selected;
        difficultyChanged = false;
    }

    public void draw(Canvas canvas) {
        float panelShiftX;
        float panelHeight;

        // The first frame of each showing restarts the clock and clears closing.
        if (!initialized) {
            animTime = 0.0F;
            closing = false;
            initialized = true;
        }

        // Moves panelY from 650 down to 60 as animTime goes from 0 to 2. The back-ease overshoots
        // to about 13 near animTime 1.2 before settling, and the panel is drawn 30 below panelY.
        float panelY = easeOutBack(animTime, 650.0F, 60.0F, 2.0F);

        if (exitRequested) {
            // While closing, the panel shrinks down towards the bottom bar
            BitmapCache.drawImageAt(canvas, R.drawable.btn_pause, 2.0F, 450.0F, 50.0F, 32.0F, false);
            BitmapCache.drawImageAt(canvas, R.drawable.btn_hint_grey, 268.0F, 450.0F, 50.0F, 32.0F, false);
            // Once exit is requested animTime is no longer clamped at 2, so t = animTime - 2 runs
            // from 0 to 1. Over that span panelShiftX goes 20→30, panelY 30→540, panelHeight
            // 274.5→-159 and width 90→-5.
            panelShiftX = lerp(animTime - 2.0F, 20.0F, 30.0F, 1.0F);
            panelY = lerp(animTime - 2.0F, 30.0F, 540.0F, 1.0F);
            panelHeight = 300.0F - 0.85F * panelY;
        } else {
            panelShiftX = 0.0F;
            panelHeight = 300.0F;
        }

        // One unit of animTime equals 350 units of frame delta.
        animTime += PageAnimator.getFrameDelta() / 350.0F;
        // Dims the game behind the panel with a black fill at alpha 180 on every frame.
        canvas.drawARGB(180, 0, 0, 0);
        BitmapCache.drawImageAt(canvas, R.drawable.nine_patch, 20.0F + panelShiftX, 30.0F + panelY, 280.0F - 9.5F * panelShiftX, panelHeight, true);

        // Buttons appear only once the slide-in has reached its end and no exit is in progress;
        // clamping animTime to 2 holds panelY at exactly 60 while the menu stays open.
        if (animTime >= 2.0F && !closing && !exitRequested) {
            buttonsEnabled = true;
            animTime = 2.0F;

            for (int i = 0; i < 3; i++) {
                themeButtons[i].draw(canvas);
                textRenderer.drawText(canvas, app.menu.SettingsMenu.items[4].options[i], i * 75 + 85, 193.0F);
            }
            textRenderer.drawText(canvas, app.menu.SettingsMenu.items[4].title, 160.0F, 112.0F);
            // Marks the picked theme by drawing the last quarter of the strip over its cell; the
            // difficulty picker below does the same with the last fifth.
            BitmapCache.drawSubImage(canvas, R.drawable.themesel, selectedTheme * 75 + 60, 120.0F, 50.0F, 60.0F, 0.75F, 0.0F, 1.0F, 1.0F, true);

            for (int i = 0; i < 4; i++) {
                difficultyButtons[i].draw(canvas);
                textRenderer.drawText(canvas, app.menu.SettingsMenu.items[2].options[i], i * 60 + 70, 283.0F);
            }
            textRenderer.drawText(canvas, app.menu.SettingsMenu.items[2].title, 160.0F, 232.0F);
            BitmapCache.drawSubImage(canvas, R.drawable.difficultysmilynew, selectedDifficulty * 60 + 55, 240.0F, 30.0F, 30.0F, 0.8F, 0.0F, 1.0F, 1.0F, true);

            BitmapCache.drawImageAt(canvas, R.drawable.pausescreen_bar, 23.0F, 305.0F, 274.0F, 52.0F, true);
            retryButton.draw(canvas);
            menuButton.draw(canvas);
            musicButton.draw(canvas);
            soundButton.draw(canvas);
            closeButton.draw(canvas);
        }

        // With exit requested, this fires once animTime reaches about 3, when panelShiftX hits 30
        // while panelY is 540.
        if (panelY <= -320.0F || (panelShiftX >= 30.0F && panelY >= 493.0F)) {
            // Ends the exit. With difficultyChanged set, the game leaves for scene 2 through
            // screen 3. Otherwise screen 3 is requested, levelFinished is cleared and message 4
            // goes to the game handler.
            if (exitRequested) {
                exitRequested = false;
                if (difficultyChanged) {
                    themeChanged = false;
                    difficultyChanged = false;
                    GameView.setNextScene(2);
                    GameView.requestScreen(3);
                } else {
                    GameView.requestScreen(3);
                    WordSearchView.levelFinished = false;
                    WordSearchActivity.getGameHandler().sendEmptyMessage(4);
                }
            }
            // Resets everything so the next draw() starts a fresh slide-in; this runs whether or
            // not an exit was pending.
            closing = false;
            animTime = 0.0F;
            buttonsEnabled = false;
            initialized = false;
            menuReady = false;
        }
    }

    /**
     * Passes the event's coordinates to every button, with code 6 for a press and 5 for a release,
     * but only while buttonsEnabled. The music and sound toggles get both codes on the press and
     * are skipped on release. It always returns true, so the event counts as handled even when the
     * menu ignores it.
     */
    public boolean onTouch(MotionEvent event) {
        if (buttonsEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                for (int i = 0; i < 3; i++)
                    themeButtons[i].onTouch((int) event.getX(), (int) event.getY(), 6);
                for (int i = 0; i < 4; i++)
                    difficultyButtons[i].onTouch((int) event.getX(), (int) event.getY(), 6);
                for (int i = 0; i < 5; i++)
                    gridButtons[i].onTouch((int) event.getX(), (int) event.getY(), 6);
                menuButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                retryButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                musicButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                musicButton.onTouch((int) event.getX(), (int) event.getY(), 5);
                soundButton.onTouch((int) event.getX(), (int) event.getY(), 6);
                soundButton.onTouch((int) event.getX(), (int) event.getY(), 5);
                closeButton.onTouch((int) event.getX(), (int) event.getY(), 6);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (int i = 0; i < 3; i++)
                    themeButtons[i].onTouch((int) event.getX(), (int) event.getY(), 5);
                for (int i = 0; i < 4; i++)
                    difficultyButtons[i].onTouch((int) event.getX(), (int) event.getY(), 5);
                for (int i = 0; i < 5; i++)
                    gridButtons[i].onTouch((int) event.getX(), (int) event.getY(), 5);
                menuButton.onTouch((int) event.getX(), (int) event.getY(), 5);
                retryButton.onTouch((int) event.getX(), (int) event.getY(), 5);
                closeButton.onTouch((int) event.getX(), (int) event.getY(), 5);
            }
        }
        return true;
    }

    // Back-easing from b to c over duration d
    public float easeOutBack(float t, float b, float c, float d) {
        // With ts = t/d - 1, t = 0 gives ts = -1 and a factor of 0, so the result is b; t = d
        // gives a factor of 1 and the result c. In between the factor rises above 1, which causes
        // the overshoot.
        float ts = t / d - 1.0F;
        return (c - b) * (ts * ts * (2.50158F * ts + 1.50158F) + 1.0F) + b;
    }

    /**
     * Linear from a at t = 0 to b at t = d. t is not clamped, so values past d extrapolate: t =
     * 1.5 with a = 20, b = 30 and d = 1 gives 35.
     */
    public float lerp(float t, float a, float b, float d) {
        return (b - a) * t / d + a;
    }
}
