/*
 * Mutable float edge coordinates, with no methods or validation.
 */
package ui.transition;

public class FloatBounds {
	public float left, top, right, bottom;
}
