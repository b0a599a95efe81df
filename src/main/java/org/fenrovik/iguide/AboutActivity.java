package org.fenrovik.iguide;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the text about the app, opened from the menu.
 */
public class AboutActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's root is the text view showing the about string.
		setContentView(R.layout.about);
	}
}
