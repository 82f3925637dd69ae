/*
 * Plain data holder with no logic; callers set fields directly.
 */
package app.menu;

public class ItemOption
{
	public int bestScore;
	public int starThresholds[];
	public float stars;
	public boolean locked;
	public boolean played;
	int failCount;
}
