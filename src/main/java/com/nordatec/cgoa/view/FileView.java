/*
 * List item view for downloaded files: each bind shows only the file's name, without its directory
 * path.
 */
package com.nordatec.cgoa.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.cgoa.R;

import java.io.File;

import zuo.biao.library.base.BaseView;

/**已下载附件列表项：文件名
 */
public class FileView extends BaseView<File> {

	private TextView tvFileViewName;

	public FileView(Activity context, ViewGroup parent) {
		super(context, parent, R.layout.file_view);
		tvFileViewName = findView(R.id.tvFileViewName);
	}

	@Override
	public void bindView(File data) {
		tvFileViewName.setText(data.getName());
	}
}
