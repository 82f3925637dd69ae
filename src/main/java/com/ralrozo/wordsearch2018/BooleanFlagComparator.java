/*
 * Orders word entries by their found flag, so entries not yet found sort before found ones (false
 * before true).
 */
package com.ralrozo.wordsearch2018;

import java.util.Comparator;

/**
 * compares word found status
 */
public class BooleanFlagComparator implements Comparator<WordEntry> {
	 @Override
	    public int compare(WordEntry lhs, WordEntry rhs) {
	        Boolean i1 = new Boolean(lhs.found);
	        Boolean i2 = new Boolean(rhs.found);
	        return i1.compareTo(i2);
	    }
	}
