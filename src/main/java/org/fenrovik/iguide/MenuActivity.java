/*
 * Builds the menu screen with its fonts, then starts a background thread that reveals the 24 views
 * in pasIds one by one. After them it shows the play icon and then its glow. The two breath
 * listeners start each other's animation, so once begun the glow fades in and out without end.
 * startClick opens GuidesActivity, and aboutClick opens AboutActivity only after the glow has
 * appeared.
 */
package org.fenrovik.iguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuActivity extends Activity {

	private Animation breathInAnim;
	private Animation breathOutAnim;
	private View playIconOn;
	private View playIconGlow;

	/**
	 * Holds the views in pasIds order. It is filled in onCreate before the thread starts, and the
	 * thread reveals the views in that order.
	 */
	private ArrayList<View> pasArray;
	private int pasIds[] = { R.id.pas1, R.id.pas2, R.id.pas3, R.id.pas4,
			R.id.pas5, R.id.pas6, R.id.pas7, R.id.pas8, R.id.pas9, R.id.pas10,
			R.id.pas11, R.id.pas12, R.id.pas13, R.id.pas14, R.id.pas15,
			R.id.pas16, R.id.pas17, R.id.pas18, R.id.pas19, R.id.pas20,
			R.id.pas21, R.id.pas22, R.id.pas23, R.id.pas24 };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		TextView secondTitle = (TextView) findViewById(R.id.second_title);
		TextView about = (TextView) findViewById(R.id.about);
		Typeface tf = Typeface.createFromAsset(getAssets(), "DINPro-Bold.otf");
		topTitle.setTypeface(tf);
		tf = Typeface.createFromAsset(getAssets(),
				"PFDinTextCondPro-Italic.ttf");
		secondTitle.setTypeface(tf);
		tf = Typeface
				.createFromAsset(getAssets(), "PFDinTextCondPro-Bold.ttf");
		about.setTypeface(tf);

		pasArray = new ArrayList<View>();
		for (int i = 0; i < pasIds.length; i++) {
			View pas = findViewById(pasIds[i]);
			pasArray.add(pas);
		}
		playIconOn = findViewById(R.id.play_icon_on);
		playIconGlow = findViewById(R.id.play_icon_glow);
		breathInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		breathOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		breathInAnim.setAnimationListener(breathInAnimListener);
		breathOutAnim.setAnimationListener(breathOutAnimListener);
		// Has to run last, because the thread reads pasArray, playIconOn, playIconGlow and
		// breathInAnim, which are all assigned above.
		animationThread.start();
	}

	Thread animationThread = new Thread(new Runnable() {
		public void run() {

			for (final View pas : pasArray) {
				// Each view gets its own Animation instance so that their fade-ins run
				// independently while they overlap.
				final Animation anim = AnimationUtils.loadAnimation(
						MenuActivity.this, R.anim.fade_in);
				// Visibility and animation changes are posted to the UI thread, since this loop
				// runs on the background thread.
				runOnUiThread(new Runnable() {
					public void run() {
						pas.setVisibility(View.VISIBLE);
						pas.startAnimation(anim);
					}
				});
				try {
					// Staggers the reveals by 80 ms. Across 24 views that is about 1.9 s before
					// the play icon appears. An interrupt is swallowed and only cuts that delay
					// short.
					Thread.sleep(80);
				} catch (Exception e) {
				}
			}
			runOnUiThread(new Runnable() {
				public void run() {
					Animation anim = AnimationUtils.loadAnimation(
							MenuActivity.this, R.anim.fade_in);
					playIconOn.setVisibility(View.VISIBLE);
					playIconOn.startAnimation(anim);
				}
			});
			try {
				// Waits 300 ms after the play icon before the glow starts breathing.
				Thread.sleep(300);
			} catch (Exception e) {
			}
			runOnUiThread(new Runnable() {
				public void run() {
					playIconGlow.setVisibility(View.VISIBLE);
					playIconGlow.startAnimation(breathInAnim);
				}
			});
		}
	});

	Animation.AnimationListener breathInAnimListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// Ending the fade-in starts the fade-out, whose listener below starts the fade-in again.
		public void onAnimationEnd(Animation animation) {
			playIconGlow.startAnimation(breathOutAnim);
		}
	};

	Animation.AnimationListener breathOutAnimListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			playIconGlow.startAnimation(breathInAnim);
		}
	};

	public void startClick(View view) {
		Intent intent = new Intent(this, GuidesActivity.class);
		startActivity(intent);
	}

	public void aboutClick(View view) {
		// The glow becomes visible only at the end of the intro thread, so About does nothing
		// until then.
		if (playIconGlow.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}
	}
}
