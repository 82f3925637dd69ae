// Stand-in for Firebase JobDispatcher's Trigger: when a job may run, as a window in seconds from
// now.
package com.firebase.jobdispatcher;

public class Trigger {
    private final int windowStart;
    private final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    /**
     * Unchecked here; the library throws for a start below 0 or an end before the start.
     */
    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }

    public int getWindowStart() {
        return windowStart;
    }

    public int getWindowEnd() {
        return windowEnd;
    }
}
