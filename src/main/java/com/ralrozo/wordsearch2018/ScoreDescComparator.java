package com.ralrozo.wordsearch2018;

import java.util.Comparator;

public class ScoreDescComparator implements Comparator<WordLabel>
{
	@Override
	public int compare(WordLabel lhs, WordLabel rhs)
	{
		// Orders by score, largest first; Float.compareTo gives NaN a fixed place.
		return ((Float)rhs.score).compareTo(lhs.score);
	}

}
