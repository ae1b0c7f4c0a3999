/*
 * Adapter for the list of downloaded attachments, holding local File objects; createView builds a
 * FileView for each row inside the given parent.
 */
package com.nordatec.cgoa.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.nordatec.cgoa.view.FileView;

import java.io.File;

import zuo.biao.library.base.BaseAdapter;

/**已下载附件列表Adapter
 */
public class FileAdapter extends BaseAdapter<File, FileView> {

	public FileAdapter(Activity context) {
		super(context);
	}

	@Override
	public FileView createView(int viewType, ViewGroup parent) {
		return new FileView(context, parent);
	}
}
