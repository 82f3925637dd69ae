/*
 * Plain data holder whose fields callers set and read directly; each ItemSpec groups an array of
 * ItemOption entries with texts, lock flags, totals and colours.
 */
package app.menu;

import ui.transition.FloatBounds;

public class ItemSpec
{
	public int kind;
	String tag;
	public String title;
	public String subtitle;
	public String caption;
	public ItemOption options[];
	
	public boolean locked;
	boolean selectable;
	public boolean lockedAtStart;
	public int packNumber;
	
	public int levelCount;
	public int totalScore;
	
	public float averageStars;
	
	public int levelsCompleted;
	public boolean pinned;
	
	public int colors[];
	public ItemSpec()
	{
		new FloatBounds();
	}
}
