package com.ralrozo.wordsearch2018;

/**
 * The current theme: the background and progress bar images, the colour of each text, and the
 * colours dealt to the highlights of found words.
 */
public class BoardLayout {

	
	int backgroundImage, progressBarImage;
	ColorTheme letterColor, meaningOutlineColor, rowTextColor, highlightTextColor;
	ColorTheme levelTextColor, multiplierTextColor, packSubtitleTextColor, strikeTextColor;
	ColorTheme scoreTextColor, elapsedTimeTextColor, titleTextColor;
	
	ColorTheme[] highlightColors;
	
}
