package com.ralrozo.wordsearch2018;

import android.content.Context;

/**
 * Process-wide holder for the game activity.
 */
public class ActivityHolder 
{
	private static ActivityHolder instance = null;
	
	private final WordSearchActivity activity;
	
	private ActivityHolder(Context context)
	{
		activity = (WordSearchActivity) context;
	}

	public static ActivityHolder getInstance(Context context)
	{
		// A new game activity (the game started again in the same process) replaces the one
		// kept. It must be a WordSearchActivity or the cast throws.
		if (instance == null || instance.activity != context)
		{
			instance = new ActivityHolder(context);
		}
		
		return instance;
	}
	
	public static WordSearchActivity getActivity()
	{
		// Throws if getInstance has never been called.
		return instance.activity;
	}
}
