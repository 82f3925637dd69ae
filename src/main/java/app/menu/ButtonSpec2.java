package app.menu;

import ui.transition.FloatBounds;

/**
 * One quest of the Quests tab. padding and margin are created here, so callers can set their
 * fields directly.
 */
public class ButtonSpec2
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
	public ButtonSpec2()
	{
		padding = new FloatBounds();
		margin = new FloatBounds();
	}
}
