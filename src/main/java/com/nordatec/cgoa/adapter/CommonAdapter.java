/*
 * Adapter for the flow record list: the library BaseAdapter holds the Common items, and createView
 * gives each row a CommonView inside the given parent.
 */
package com.nordatec.cgoa.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.nordatec.cgoa.model.Common;
import com.nordatec.cgoa.view.CommonView;

import zuo.biao.library.base.BaseAdapter;

/**流程列表Adapter
 */
public class CommonAdapter extends BaseAdapter<Common, CommonView> {

	public CommonAdapter(Activity context) {
		super(context);
	}

	@Override
	public CommonView createView(int viewType, ViewGroup parent) {
		return new CommonView(context, parent);
	}
}
