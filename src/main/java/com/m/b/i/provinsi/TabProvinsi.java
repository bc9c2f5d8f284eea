/*
 * Serves three fragment pages to a view pager, titled "Jawa Barat", "Sejarah" and "Budaya" from
 * CONTENT. Each page is built fresh for its position, and its arguments carry the 1-based page
 * number under "current_page". The page count starts at 3 and can be changed through setCount.
 */
package com.m.b.i.provinsi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class TabProvinsi extends FragmentPagerAdapter {

	protected static final String[] CONTENT = new String[] { "Jawa Barat",
			"Sejarah", "Budaya" };
	final int PAGE_COUNT = 2;

	/**
	 * Starts at 3, matching both the CONTENT titles and the three switch cases.
	 */
	private int mCount = CONTENT.length;

	public TabProvinsi(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Fragment getItem(int position) {
		SherlockFragment fragment = null;

		Bundle data = new Bundle();
		// Position 0 yields Kota with current_page 1. A position above 2 matches no case, so null
		// is returned.
		switch (position) {
		case 0:
			fragment = new Kota();
			data.putInt("current_page", position + 1);
			fragment.setArguments(data);
			break;

		case 1:
			fragment = new Sejarah();
			data.putInt("current_page", position + 1);
			fragment.setArguments(data);
			break;

		case 2:
			fragment = new Budaya();
			data.putInt("current_page", position + 1);
			fragment.setArguments(data);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Wraps with modulo, so position 4 reads index 1, "Sejarah".
		return CONTENT[position % CONTENT.length];
	}

	public void setCount(int count) {
		// A count from 1 to 10 is stored and the pager is told to reload. Zero, negative or larger
		// values change nothing.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
