// Stand-in for the maker's "more games" promo panel: show() is recorded in the public static
// counter (read by tests). The stand-in puts nothing on screen, so the panel is closed again at
// once and isShowing() never holds the menu's touches.
package com.ralrozo.commonlibrary;

public class MoreGames {
    /** How many times the panel was asked to show. */
    public static int shownCount;

    public static void show() {
        shownCount++;
    }

    public static boolean isShowing() {
        return false;
    }
}
