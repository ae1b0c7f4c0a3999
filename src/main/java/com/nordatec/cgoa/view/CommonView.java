/*
 * List item view for Common records: it inflates common_view, keeps its title TextView, and
 * bindView shows each item's title there.
 */
package com.nordatec.cgoa.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.model.Common;

import zuo.biao.library.base.BaseView;

/**流程列表项，显示标题
 */
public class CommonView extends BaseView<Common> {

	private TextView tvCommonViewTitle;

	public CommonView(Activity context, ViewGroup parent) {
		super(context, parent, R.layout.common_view);
		tvCommonViewTitle = findView(R.id.tvCommonViewTitle);
	}

	@Override
	public void bindView(Common data) {
		tvCommonViewTitle.setText(data.getTitle());
	}
}
