/*
 * Plain public fields, set by the constructors and free to change afterwards.
 */
package com.ralrozo.wordsearch2018;

/**
 * An rgb colour, with the id of the sound played for it (0 when it has none).
 */
public class ColorTheme {

	public int red, green, blue, soundId;

	/**
	 * soundId keeps Java's int default here.
	 */
	public ColorTheme(int r, int g, int b) {
		red = r;
		green = g;
		blue = b;
	}

	public ColorTheme(int r, int g, int b, int soundId) {
		this(r, g, b);
		this.soundId = soundId;
	}
}
