/*
 * Sorts WeightedItem values heaviest first: weights 1 and 3 put 3 ahead, and Float.compareTo
 * places NaN before every number.
 */
package app.menu;

import java.util.Comparator;

public class WeightComparator implements Comparator<WeightedItem>
{
    @Override
    public int compare(WeightedItem lhs, WeightedItem rhs)
    {
        // Orders by weight, largest first.
        return ((Float)rhs.weight).compareTo(lhs.weight);
    }

}
