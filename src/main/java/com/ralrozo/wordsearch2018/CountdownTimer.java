/*
 * Keeps one level countdown in whole seconds, in static state shared by every caller. setTotal
 * sets the full time. Each live getRemaining call subtracts the wall-clock seconds since the last
 * base point. A finished level, freeze or pause folds the current value into a new base, so
 * stopped time is not counted.
 */
package com.ralrozo.wordsearch2018;

public class CountdownTimer {
	static boolean needsBase = true;
	private static int baseRemaining;
	private static int total;
	static int startTime, currentTime, remaining;
	static boolean paused;
	public static boolean frozen;

	public static int getRemaining() {

		// While finished, frozen or paused, the current value becomes the new base, and counting
		// resumes from it on the next live call.
		if (WordSearchView.levelFinished == true || frozen || paused) {
			baseRemaining = remaining;
			needsBase = true;
		} else {
			if (needsBase) {
				startTime = (int) (System.currentTimeMillis() / 1000L);
				needsBase = false;
			}
			currentTime = (int) (System.currentTimeMillis() / 1000L);
			if (!paused) {
				// With baseRemaining 60 and startTime 100, a call at second 115 gives 45; at
				// second 170 the difference is negative, so remaining stays at 0.
				if ((baseRemaining - (currentTime - startTime)) > 0) {
					remaining = baseRemaining - (currentTime - startTime);
				} else {
					remaining = 0;
				}
			}
		}
		return remaining;
	}

	public static int getElapsed() {
		// Needs setTotal to have been called first; the getRemaining call here also advances the
		// countdown.
		return total - getRemaining();
	}

	public static void setTotal(int seconds) {
		baseRemaining = seconds;
		total = seconds;
	}

	public static void setRemaining(int seconds) {
		needsBase = true;
		baseRemaining = seconds;
		remaining = seconds;
		// The timer holds this value and getRemaining returns it unchanged until frozen is set
		// back to false.
		frozen = true;
	}
}
