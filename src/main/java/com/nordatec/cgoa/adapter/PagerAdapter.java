/*
 * Fragment pager adapter fed by two setters: the page count and pages come from the fragment list,
 * and each tab title is the titles entry at the same index.
 */
package com.nordatec.cgoa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**分页标签Adapter，标题和页面按下标对应
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private List<? extends Fragment> fragments;

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public void setFragments(List<? extends Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// Throws if called before setFragments, since fragments starts out null.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Throws if titles was never set or has fewer entries than the fragment list.
		return titles[position];
	}
}
