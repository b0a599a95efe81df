/*
 * Robolectric tests that open GuidePagerActivity through StartApp at a guide index and compare
 * what shows with the same index of the resource arrays. Views are looked up by id name among
 * those on the screen, so each lookup finds the view on the current page. openExample opens guide
 * 1 and taps its example button, and the last three tests start from there, with the flipper on
 * the example.
 */
package org.fenrovik.iguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePagerActivityTest {

	/**
	 * StartApp.launch also idles the main looper for 50 frames of 20 ms, one second in all, so the
	 * pager is laid out before any assertion.
	 */
	private GuidePagerActivity open(int position) {
		return StartApp.launch(GuidePagerActivity.class, new Intent().putExtra("position", position));
	}

	/**
	 * StartApp.find returns the first view with that id that is shown and has a visible rect, so
	 * views on pages off the screen are skipped.
	 */
	private static String text(GuidePagerActivity activity, String name) {
		return ((TextView) StartApp.find(activity, name)).getText().toString();
	}

	private static String entry(GuidePagerActivity activity, int array, int position) {
		return activity.getResources().getStringArray(array)[position];
	}

	/** Opens the example of the second guide. */
	private GuidePagerActivity openExample() {
		GuidePagerActivity activity = open(1);
		StartApp.tap(activity, StartApp.find(activity, "example_button"));
		return activity;
	}

	@Test
	public void pagerHasAPagePerTitleOpensAtThePositionAndSwipes() {
		GuidePagerActivity activity = open(3);
		assertEquals(activity.getResources().getStringArray(R.array.titles).length, activity.pager.getAdapter().getCount());
		assertEquals(3, activity.pager.getCurrentItem());
		// A positive dx moves the finger right by three quarters of the width, which takes the
		// pager back one page, from 3 to 2.
		StartApp.drag(activity, activity.pager, activity.pager.getWidth() * 3 / 4);
		assertEquals(2, activity.pager.getCurrentItem());
		// With no position extra the pager opens at the first guide.
		assertEquals(0, StartApp.launch(GuidePagerActivity.class, new Intent()).pager.getCurrentItem());
	}

	@Test
	public void pageShowsItsGuideAndAnExampleButtonOnlyWhereThereIsAnExample() {
		GuidePagerActivity activity = open(1);
		assertEquals(entry(activity, R.array.titles, 1).toUpperCase(Locale.getDefault()), text(activity, "text1"));
		assertEquals(entry(activity, R.array.subtitles, 1), text(activity, "text2"));
		Spanned subtitle = (Spanned) ((TextView) StartApp.find(activity, "text2")).getText();
		assertEquals(1, subtitle.getSpans(0, subtitle.length(), UnderlineSpan.class).length);
		assertEquals(entry(activity, R.array.texts, 1), text(activity, "text3"));
		int colour = ((ColorDrawable) StartApp.find(activity, "layout").getBackground()).getColor();
		assertEquals(Color.parseColor(entry(activity, R.array.colors, 1)), colour);
		assertTrue(StartApp.find(activity, "example_button").isShown());
		// the third guide has an empty example title
		assertEquals(View.GONE, ((ViewGroup) StartApp.find(open(2), "layout")).getChildAt(3).getVisibility());
	}

	@Test
	public void exampleButtonFlipsToTheExampleAndHidesItself() {
		GuidePagerActivity activity = openExample();
		ViewAnimator flipper = (ViewAnimator) StartApp.find(activity, "view_flipper");
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, flipper.findViewById(R.id.example_button).getVisibility());
		assertEquals(entry(activity, R.array.titles, 1).toUpperCase(Locale.getDefault()), text(activity, "mtext0"));
		assertEquals(entry(activity, R.array.example_titles, 1).toUpperCase(Locale.getDefault()), text(activity, "mtext1"));
		assertEquals(entry(activity, R.array.example_subtitles, 1), text(activity, "mtext2"));
		assertEquals(entry(activity, R.array.example_texts, 1), text(activity, "mtext3"));
		Resources res = activity.getResources();
		ImageView image = (ImageView) flipper.findViewById(R.id.example_image);
		// Compares the resource id the shown drawable was made from with the entry at index 1 of
		// the example_images typed array.
		assertEquals(res.obtainTypedArray(R.array.example_images).getResourceId(1, 0), shadowOf(image.getDrawable()).getCreatedFromResId());
		int colour = ((ColorDrawable) StartApp.find(activity, "example_layout").getBackground()).getColor();
		// The example background keeps the guide colour's RGB but has an alpha below 255, so only
		// the low 24 bits are compared.
		assertTrue(Color.alpha(colour) < 255);
		assertEquals(Color.parseColor(entry(activity, R.array.colors, 1)) & 0xFFFFFF, colour & 0xFFFFFF);
	}

	@Test
	public void backFlipsToTheTextThenClosesTheGuides() {
		GuidePagerActivity activity = openExample();
		ViewAnimator flipper = (ViewAnimator) StartApp.find(activity, "view_flipper");
		// The first back only flips to the text side; the activity finishes only on the second.
		StartApp.back(activity);
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(StartApp.find(activity, "example_button").isShown());
		assertFalse(activity.isFinishing());
		StartApp.back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void draggingTheExampleMovesBetweenItsScreensNotThePages() {
		GuidePagerActivity activity = openExample();
		View space = StartApp.find(activity, "example_space");
		ViewGroup activeDims = (ViewGroup) StartApp.find(activity, "dims_active");
		int width = space.getWidth();
		// StartApp.drag moves the finger 10 px every 50 ms, about 200 px per second, so these
		// drags are slow and settle by distance: a quarter width to the left falls back to 0, and
		// three quarters reaches the second screen at scrollX equal to the width.
		StartApp.drag(activity, space, -width / 4);
		assertEquals(0, space.getScrollX());
		StartApp.drag(activity, space, -width * 3 / 4);
		assertEquals(width, space.getScrollX());
		assertEquals(View.INVISIBLE, activeDims.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, activeDims.getChildAt(1).getVisibility());
		// The drag stays inside the example space and leaves the pager on guide 1.
		assertEquals(1, activity.pager.getCurrentItem());
		// the last screen is as far as it goes
		StartApp.drag(activity, space, -width);
		assertEquals(width, space.getScrollX());
		// find skips views with no visible rect, so null means the screen holding example_layout
		// has scrolled fully out of view.
		assertNull(StartApp.find(activity, "example_layout"));
	}
}
