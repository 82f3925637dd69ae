/*
 * One letter with three integer counters, all starting at zero.
 */
package com.ralrozo.wordsearch2018;

public class LetterSlot {
		char letter;
		int[] counts;
		
		public LetterSlot()
		{
			counts = new int[3];				
		}
	}
