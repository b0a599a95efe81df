/*
 * Hosts the guide pages in a ViewPager. The page count is the length of the titles array, and the
 * pager opens on the page given by the intent's "position" extra. The pager is public because
 * GuideFragment.onTouch reaches it to block swipes, and the page-change callbacks do nothing.
 */
package org.fenrovik.iguide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

public class GuidePagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	public ViewPager pager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guides_pager);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		Typeface tf = Typeface.createFromAsset(getAssets(),"DINPro-Bold.otf");
		topTitle.setTypeface(tf);
		
		// The count comes from the same titles array each GuideFragment indexes, so every page
		// position has a title.
		int count = getResources().getStringArray(R.array.titles).length;
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(),count));
		pager.setOnPageChangeListener(this);
		// Opens on page 0 when the launching intent carries no "position" extra.
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
