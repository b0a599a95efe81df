package org.fenrovik.iguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Gives the pager one GuideFragment per guide, each told its index through the "position" argument.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

	private int count;

	public GuidePagerAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		// GuideFragment reads its guide from this argument; the pager asks for indexes 0 to count
		// - 1.
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}
}
