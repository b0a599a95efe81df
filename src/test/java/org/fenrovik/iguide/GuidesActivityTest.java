/*
 * Launches GuidesActivity, checks that the list shows every title in array order, then taps row 2
 * and reads the intent Robolectric recorded in place of starting the activity.
 */
package org.fenrovik.iguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidesActivityTest {

	@Test
	public void listsEveryTitleAndATappedRowOpensThatGuide() {
		GuidesActivity guides = StartApp.launch(GuidesActivity.class, new Intent());
		String[] titles = guides.getResources().getStringArray(R.array.titles);
		ListView list = (ListView) guides.findViewById(R.id.list);
		// getChildCount counts only the rows the list has laid out, so this holds only while all
		// titles fit on the screen.
		assertEquals(titles.length, list.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) list.getChildAt(i)).getText().toString());
		}
		StartApp.tap(guides, list.getChildAt(2));
		Intent opened = shadowOf(guides).getNextStartedActivity();
		assertEquals(GuidePagerActivity.class.getName(), opened.getComponent().getClassName());
		// The default of -1 tells a missing extra apart from index 0.
		assertEquals(2, opened.getIntExtra("position", -1));
	}
}
