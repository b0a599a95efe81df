/*
 * Robolectric tests of MenuActivity's intro and its play and about buttons, and of AboutActivity's
 * text. StartApp.create starts an activity without idling, so a test can click before the intro
 * thread has run; runIntro joins animationThread and then idles, so the strips, the icon and the
 * glow have shown.
 */
package org.fenrovik.iguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void introShowsEveryStripThenThePlayIconThenABreathingGlow() throws Exception {
		MenuActivity menu = StartApp.launch(MenuActivity.class, new Intent());
		StartApp.runIntro(menu);
		// The strips have the ids pas1 to pas24, looked up by name.
		for (int i = 1; i <= 24; i++) {
			int id = menu.getResources().getIdentifier("pas" + i, "id", menu.getPackageName());
			assertEquals("pas" + i, View.VISIBLE, menu.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, menu.findViewById(R.id.play_icon_on).getVisibility());
		View glow = menu.findViewById(R.id.play_icon_glow);
		assertEquals(View.VISIBLE, glow.getVisibility());
		// one breath gives way to the other, which gives way to the first again
		Animation breath = glow.getAnimation();
		// Each idle runs 50 frames of 20 ms, one second in all; the glow gets up to three seconds
		// to switch animation, then as many again to switch back.
		for (int i = 0; i < 3 && glow.getAnimation() == breath; i++) {
			StartApp.idle(menu);
		}
		assertNotSame(breath, glow.getAnimation());
		for (int i = 0; i < 3 && glow.getAnimation() != breath; i++) {
			StartApp.idle(menu);
		}
		assertSame(breath, glow.getAnimation());
	}

	@Test
	public void playOpensTheGuidesFromTheStart() throws Exception {
		MenuActivity menu = StartApp.create(MenuActivity.class, new Intent());
		menu.findViewById(R.id.play_bg).performClick();
		assertEquals(GuidesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Joins the intro thread so that it ends within this test.
		menu.animationThread.join();
	}

	@Test
	public void aboutOpensOnlyOnceTheGlowShows() throws Exception {
		MenuActivity menu = StartApp.create(MenuActivity.class, new Intent());
		menu.findViewById(R.id.about).performClick();
		// Before the intro has run, the about button starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
		StartApp.runIntro(menu);
		menu.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheAboutText() {
		AboutActivity about = StartApp.create(AboutActivity.class, new Intent());
		// The first child of the content view is cast to the TextView that must hold app_about.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.app_about), text.getText().toString());
	}
}
