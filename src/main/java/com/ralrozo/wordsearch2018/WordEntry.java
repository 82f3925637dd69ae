/*
 * A word with two coordinate pairs and flags; solved and highlighted are static, so shared by
 * every entry.
 */
package com.ralrozo.wordsearch2018;

public class WordEntry {

	int startX, startY, endX, endY;
	String word;
	boolean found;
	static boolean solved, highlighted;
	boolean target=false;
}
