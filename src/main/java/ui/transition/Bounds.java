/*
 * Mutable integer edge coordinates plus a padding amount, with no behavior.
 */
package ui.transition;

public class Bounds {
	public int left, top, right, bottom, padding;
}
