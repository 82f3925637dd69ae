/*
 * Plain mutable holder of an index, count, horizontal offset, scale and label.
 */
package ui.transition;

public class PageInfo {
	
	public int index;
	
	public int count;
	
	public float offsetX;
	
	public float scale;
	
	public String label;
}
