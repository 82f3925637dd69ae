/*
 * Two public, mutable fields with no checks; a new item has null text and weight 0.
 */
package app.menu;

/**
 * A text with the weight WeightedPicker draws it by.
 */
public class WeightedItem {
    public String text;
    public float weight;
}
