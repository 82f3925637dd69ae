package app.menu;

import ui.transition.FloatBounds;

/**
 * padding and margin are created here, so callers can set their fields directly.
 */
public class Quest
{
	public int left;
	public int top;
		
	public FloatBounds padding;
	
	public FloatBounds margin;
	
	public String description;
	public String achievedText;
	public String id;
	public String title;
	
	public boolean achieved;
	public Quest()
	{
		padding = new FloatBounds();
		margin = new FloatBounds();
	}
}
