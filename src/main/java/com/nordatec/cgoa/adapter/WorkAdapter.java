/*
 * Adapter for the to-do and done work lists: the library BaseAdapter holds the Work items, and
 * createView gives each row a WorkView.
 */
package com.nordatec.cgoa.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.nordatec.cgoa.model.Work;
import com.nordatec.cgoa.view.WorkView;

import zuo.biao.library.base.BaseAdapter;

/**待办/已办列表Adapter
 */
public class WorkAdapter extends BaseAdapter<Work, WorkView> {

	public WorkAdapter(Activity context) {
		super(context);
	}

	@Override
	public WorkView createView(int viewType, ViewGroup parent) {
		return new WorkView(context, parent);
	}
}
