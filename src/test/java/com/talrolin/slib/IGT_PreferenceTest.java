/*
 * Writes an int, a long, a double and a boolean through one IGT_Preference, with both string and
 * int keys, commits them, and reads them back through a new instance. This shows the values reach
 * shared storage rather than staying in the instance.
 */
package com.talrolin.slib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IGT_PreferenceTest {
	@Test
	public void valuesComeBackThroughANewInstance() {
		Context context = RuntimeEnvironment.getApplication();
		IGT_Preference preference = new IGT_Preference(context);
		preference.setInt("best", -123456, false);
		// The value is beyond the int range, so a store that kept only 32 bits would fail.
		preference.setLong("time", 1700000000123L, false);
		preference.setDouble(130, 12.5, false);
		preference.setBoolean(108, true, false);
		// The commit comes before the second instance is built, so the read-back covers values
		// that were actually stored.
		preference.commitEditor();

		IGT_Preference again = new IGT_Preference(context);
		assertEquals(-123456, again.getInt("best", 0, false));
		assertEquals(1700000000123L, again.getLong("time", 0, false));
		assertEquals(12.5, again.getDouble(130, 0, false), 0);
		assertTrue(again.getBoolean(108, false, false));
		// A key that was never written returns the given default, 7.
		assertEquals(7, again.getInt("absent", 7, false));
	}
}
