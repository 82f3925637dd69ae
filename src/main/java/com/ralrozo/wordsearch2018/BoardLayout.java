package com.ralrozo.wordsearch2018;

/**
 * Grid size, plus the theme for each arrow direction and for the special pieces.
 */
public class BoardLayout {

	
	int rows, columns;
	ColorTheme arrowUp, arrowDown, arrowLeft, arrowRight;
	ColorTheme arrowUpLeft, arrowUpRight, arrowDownLeft, arrowDownRight;
	ColorTheme centerPiece, extraPiece, lastPiece;
	
	ColorTheme[] pieces;
	
}
