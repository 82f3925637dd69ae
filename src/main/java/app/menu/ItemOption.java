package app.menu;

/**
 * Plain data holder; fields are read and written directly.
 */
public class ItemOption
{
	public int index;
	public int values[];
	public float weight;
	public boolean locked;
	public boolean checked;
	int rank;
}
