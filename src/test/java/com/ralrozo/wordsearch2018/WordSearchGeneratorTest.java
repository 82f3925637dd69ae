/*
 * Generates puzzles on a hand-built empty 9x12 board. Every placed word must lie on a straight
 * line and read back letter by letter from the cells, at each difficulty from 1 to 4. A placement
 * pass must also use up its whole list. The generator reads static board fields, so emptyBoard and
 * the list resets run before every generation.
 */
package com.ralrozo.wordsearch2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordSearchGeneratorTest {

	@Test
	public void everyPlacedWordLiesAlongItsLineAtEachDifficulty() {
		// Twelve words is more than the board is required to hold, so the test only asks for at
		// least four placed.
		String[] words = {"APPLE", "PEAR", "PLUM", "KIWI", "LIME", "GRAPE", "MANGO", "LEMON", "MELON", "OLIVE", "BERRY", "PEACH"};
		for (int difficulty = 1; difficulty <= 4; difficulty++) {
			emptyBoard(difficulty);
			// These lists are static and outlive each loop and each test, so they are emptied
			// before they are refilled.
			WordSearchBoard.loadedWords.clear();
			WordSearchBoard.wordItems.clear();
			for (String w : words) {
				WordSearchBoard.loadedWords.add(w);
				WordLabel item = new WordLabel();
				item.text = w;
				WordSearchBoard.wordItems.add(item);
			}

			new WordSearchGenerator().generatePuzzle(WordSearchBoard.loadedWords);

			assertTrue(WordSearchBoard.wordEntries.size() >= 4);
			for (WordEntry e : WordSearchBoard.wordEntries) {
				// startX/endX are rows, startY/endY columns
				int dr = Integer.signum(e.endX - e.startX), dc = Integer.signum(e.endY - e.startY);
				// These checks also reject a line that is not straight or diagonal. An end three
				// rows and one column away for a four-letter word gives dc = 1, so 3 columns are
				// expected and 1 is found.
				assertEquals(e.word, e.startX + (e.word.length() - 1) * dr, e.endX);
				assertEquals(e.word, e.startY + (e.word.length() - 1) * dc, e.endY);
				String read = "";
				for (int k = 0; k < e.word.length(); k++)
					read += WordSearchView.cells[e.startX + k * dr][e.startY + k * dc].letter;
				assertEquals("difficulty " + difficulty, e.word, read);
			}
		}
	}

	@Test
	public void aPassAlsoPlacesTheLastWordOfItsList() {
		emptyBoard(1);
		WordSearchBoard.wordEntries.clear();
		// A copy in an ArrayList is used because placeWordsAll removes the words it places, as the
		// isEmpty check shows, and the fixed-size Arrays.asList list would throw
		// UnsupportedOperationException on remove.
		List<String> words = new ArrayList<String>(Arrays.asList("CAT", "DOG"));

		new WordSearchGenerator().placeWordsAll(words);

		assertEquals(2, WordSearchBoard.wordEntries.size());
		assertTrue(words.isEmpty());
	}

	/** An empty 9x12 board (boardColumns columns, boardSize rows), as startLevel sets it up. */
	private static void emptyBoard(int difficulty) {
		WordSearchView.boardColumns = 9;
		WordSearchView.boardSize = 12;
		WordSearchView.difficulty = difficulty;
		// Cells are indexed [row][column], so 12 rows of 9, which matches the startX-is-row
		// convention above.
		WordSearchView.cells = new LetterSlot[12][9];
		for (int r = 0; r < 12; r++)
			for (int c = 0; c < 9; c++)
				WordSearchView.cells[r][c] = new LetterSlot();
	}
}
