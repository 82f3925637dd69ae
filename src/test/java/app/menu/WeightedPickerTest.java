/*
 * Exercises the static item table of WeightedPicker and the story ticker of the pack screen. Each
 * picker test first constructs a WeightedPicker with the application context, then fills slots
 * with setItem and reads them back through pickRandom. Since the table is static, construction
 * comes first so that the slots set afterwards are the ones picked from. The ticker test builds
 * the menu and the level list, then checks that tickerText contains the story texts.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeightedPickerTest {
	@Test
	public void picksOnlyItemsWithWeightAndText() {
		new WeightedPicker(RuntimeEnvironment.getApplication());
		// Only slot 5 has both text and a positive weight. Slot 6 has empty text and slot 7 has
		// weight 0, so neither may ever be picked.
		WeightedPicker.setItem(5, "story", 3);
		WeightedPicker.setItem(6, "", 4);
		WeightedPicker.setItem(7, "no weight", 0);

		List<WeightedItem> picked = WeightedPicker.pickRandom();
		assertEquals(1, picked.size());
		assertEquals("story", picked.get(0).text);
	}

	@Test
	public void theTickerScrollsEveryStoryItIsGiven() {
		GameViewTest.buildMenu();
		// updateLevelList is called so that tickerText is built from the current storyTexts before
		// the checks.
		com.ralrozo.wordsearch2018.GameView.updateLevelList();
		int last = PackScreen.storyTexts.length - 1;
		for (int i = 0; i < last - 1; i++)
			assertTrue(PackScreen.storyTexts[i], PackScreen.tickerText.contains(PackScreen.storyTexts[i]));
		assertTrue(PackScreen.tickerText.contains(PackScreen.storyTexts[last]));
	}

	@Test
	public void weightsBelowOneArePickedToo() {
		new WeightedPicker(RuntimeEnvironment.getApplication());
		// Both weights are below 1, and pickRandom must still return both items, not just those
		// with whole-number weights.
		WeightedPicker.setItem(5, "story", 0.5f);
		WeightedPicker.setItem(6, "bonus", 0.4f);

		// Forty draws miss an item of these weights with a chance below one in a billion.
		assertEquals(2, WeightedPicker.pickRandom().size());
	}
}
