package com.nordatec.cgoa.view;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.cgoa.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zuo.biao.library.base.BaseView;

/**已下载附件列表项：文件名，大小和修改时间
 */
public class FileView extends BaseView<File> {

	private TextView tvFileViewName;
	private TextView tvFileViewInfo;

	public FileView(Activity context, ViewGroup parent) {
		super(context, parent, R.layout.file_view);
		tvFileViewName = findView(R.id.tvFileViewName);
		tvFileViewInfo = findView(R.id.tvFileViewInfo);
	}

	@Override
	public void bindView(File data) {
		tvFileViewName.setText(data.getName());
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.lastModified()));
		tvFileViewInfo.setText(Formatter.formatFileSize(context, data.length()) + "  " + time);
	}
}
