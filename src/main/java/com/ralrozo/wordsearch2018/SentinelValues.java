/*
 * infinity ignores its four arguments and always returns 9999999.
 */
package com.ralrozo.wordsearch2018;

public class SentinelValues
{
	public static int infinity(int row, int col, int destrow, int destcol)
	{
		return 9999999;
	}
};
