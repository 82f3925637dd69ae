package app.menu;

import ui.transition.FloatBounds;

/**
 * padding and margin are created here, so callers can set their fields directly.
 */
public class ButtonSpec2
{
	public int left;
	public int top;
		
	public FloatBounds padding;
	
	public FloatBounds margin;
	
	public String label;
	public String iconName;
	public String imageName;
	public String hint;
	
	public boolean active;
	public ButtonSpec2()
	{
		padding = new FloatBounds();
		margin = new FloatBounds();
	}
}
