/*
 * Caches one ListFragment per position in a static map, so asking again for the same position
 * returns the instance made the first time instead of a new, reset one.
 */
package com.nordatec.cgoa.util;

import com.nordatec.cgoa.fragment.ListFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

	/**
	 * 将每个创建过的fragment存起来,不然每次只new新的,碎片也只是替换,并非重写,造成每次点击界面都被重置
	 */
	private static Map<Integer, ListFragment> mFragmentMap = new HashMap<Integer, ListFragment>();

	public static ListFragment createFragment(int position) {

		ListFragment fragment = mFragmentMap.get(position);

		if (fragment == null) {
			fragment = ListFragment.createInstance(position);
			mFragmentMap.put(position, fragment);
		}
		return fragment;

	}
}
