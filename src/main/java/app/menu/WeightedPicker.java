/*
 * Keeps a static table of fifteen text items with weights and picks a random subset of them,
 * favouring heavier items. The constructor resets the table, setItem fills one slot, and
 * pickRandom keeps only items with nonzero weight and non-empty text, sorts them with
 * WeightComparator, sums their weights, and passes them to pickWeighted.
 */
package app.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WeightedPicker {
    public static  WeightedItem[] items;
    public static  int firstStorySlot =  5;

    public WeightedPicker(Context cntx){
        // Each construction replaces the shared table, so any items set earlier are lost.
        items = new WeightedItem[15];

        for (int i = 0; i < items.length; i++) {
            items[i] = new WeightedItem();
            items[i].weight = 0;
            items[i].text = "";
        }
    }

    public static List<WeightedItem> pickRandom() {
        List<WeightedItem> weightedItems = new ArrayList<WeightedItem>();

        // The result is null when no table has been built yet or when no item qualifies.
        if(items != null) {
            for (int i = 0; i < items.length; i++)
                if (items[i].weight != 0 && items[i].text != null && !(items[i].text.isEmpty()))
                    weightedItems.add(items[i]);

            Collections.sort(weightedItems, new WeightComparator());

            float weightSum = 0;

            for (WeightedItem item : weightedItems)
                weightSum += item.weight;

            if(weightedItems.size()!=0)
            return pickWeighted(weightSum, weightedItems);
        }
        return null;
    }

    // draws 40 times by weight; each item is taken at most once
    public static List<WeightedItem> pickWeighted(float weightSum, List<WeightedItem> weightedItems) {
        List<WeightedItem> chosenPoints = new ArrayList<WeightedItem>();
        Random random = new Random();
        float cumulativeWeight = 0;

        // A draw is a float below the sum of the weights. For weights 3 and 2, a draw below 3
        // picks the first item and one of 3 up to 5 the second.
        for(int i=0; i<40;i++) {
            float f = random.nextFloat() * weightSum;
            cumulativeWeight = 0;

            for (int x = 0; x < weightedItems.size(); x++) {
                cumulativeWeight += weightedItems.get(x).weight;

                if (f < cumulativeWeight)
                {
                    // If a draw lands on an item already chosen, there is no break, so the loop
                    // falls through to the next unchosen item. With weights 3 and 2 and the first
                    // already chosen, a draw of 1.0 picks the second; a draw with no unchosen item
                    // at or after its slot picks nothing.
                    if(!chosenPoints.contains(weightedItems.get(x)))
                    {
                        chosenPoints.add(weightedItems.get(x));
                        break;
                    }
                }
            }
        }
        // The list holds no more items than there are candidates, in the order they were first
        // picked.
        return chosenPoints;
    }

    /**
     * index must be 0 to 14, and the constructor must have run first, or items is null.
     */
    public static void setItem(int index, String text, float weight)
    { items[index].weight = weight; items[index].text = text; }
}
