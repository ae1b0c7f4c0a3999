/*
 * Pager adapter for attachment management that adds nothing to PagerAdapter's title and fragment
 * handling.
 */
package com.nordatec.cgoa.adapter;

import android.support.v4.app.FragmentManager;

/**附件管理分页Adapter，同PagerAdapter
 */
public class FilePagerAdapter extends PagerAdapter {

	public FilePagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
