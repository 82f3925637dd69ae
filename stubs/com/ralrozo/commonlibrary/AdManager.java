// Stand-in for the maker's promo ad service behind the side menu's promo item: always available,
// and show() is recorded in the public static counter (read by tests).
package com.ralrozo.commonlibrary;

public class AdManager {
    private static final AdManager instance = new AdManager();
    /** How many times the promo was asked to show. */
    public static int shownCount;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public static void show() {
        shownCount++;
    }
}
