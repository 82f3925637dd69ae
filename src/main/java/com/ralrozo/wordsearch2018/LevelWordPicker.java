/*
 * Picks the 25 words for a level from the current pack's cached category list and keeps them in
 * the static currentWords. Levels are grouped into sets, and each set seeds the shared Random with
 * seedBase plus the set number. The seeded Random shuffles every word index, and each level of the
 * set takes its own 25-index slice of that shuffle.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import app.menu.PackScreen;

public class LevelWordPicker 
{
	static ArrayList<String> currentWords;
	static int seedBase = 100;
	static Random random = new Random();
	
	/**
	 * With low 0 and high size-1, the result lies in 0..size-2, e.g. 0..98 for 100 words.
	 */
	public static int nextRandomInt(int low, int high)
	{
		return (random.nextInt(10000))%high+low;
	}
	
	public static void loadLevelWords(Context c, int levelIndex)
	{
		String categoryName = PackScreen.packs[PackScreen.getCurrentPackIndex()].caption;
		int groupStart, groupEnd, groupWidth, levelWidth;
		
		currentWords = new ArrayList<String>();
		int size =  (PackScreen.categoryCache.get(categoryName).size());
		int[] list = new int[size];
		
		// Number of 25-word slices the category holds, which is also the number of levels per set.
		groupWidth = size / 25;
		levelWidth = 25;
		
		int set = levelIndex / groupWidth;
		// Seeding by set makes the shuffle repeatable, so levels in one set share an order and
		// their slices never overlap; e.g. 100 words and level 6 give set 1, seed 101, slice 2,
		// words at list[50..74].
		random.setSeed(seedBase + set);
		System.out.println(" ====RAND " + set);
		for(int i = 0; i < size; i++)
		{
			list[i] = i;
		}
		for(int i = 0; i < size; i++)
		{
			
			int rand = nextRandomInt(0,size-1);
			if(rand != i)
			{
				int temp = list[rand];
				list[rand] = list[i];
				list[i] = temp;
			}
		}

		int setMemberIndex = levelIndex % groupWidth; 
		
		groupStart = setMemberIndex * levelWidth;
		groupEnd =  (setMemberIndex + 1) * levelWidth;
		
		for(int i = groupStart; i < groupEnd; i++)
		{
			currentWords.add(PackScreen.categoryCache.get(categoryName).get(list[i]));
		}
		
		PackScreen.reloadPackMenu(c);
	}
	
	/**
	 * Unlocks 25 more levels for the current pack, then saves and reloads the menu so the new
	 * count shows.
	 */
	public static void awardBonus(Context c)
	{
		int index = PackScreen.getCurrentPackIndex();
		PackScreen.packs[index].levelCount += 25;
		PackScreen.savePackInfo(c);
		PackScreen.reloadPackMenu(c);
	}
}
