/*
 * List item view for Work records. The constructor inflates work_view and looks up four TextViews
 * once. bindView copies the title, flow name, sender name and send time into them, overwriting all
 * four on every bind.
 */
package com.nordatec.cgoa.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.model.Work;

import zuo.biao.library.base.BaseView;

/**待办/已办列表项：标题、流程名、发送人、发送时间
 */
public class WorkView extends BaseView<Work> {

	private TextView tvWorkViewTitle;
	private TextView tvWorkViewFlow;
	private TextView tvWorkViewSender;
	private TextView tvWorkViewTime;

	public WorkView(Activity context, ViewGroup parent) {
		super(context, parent, R.layout.work_view);
		tvWorkViewTitle = findView(R.id.tvWorkViewTitle);
		tvWorkViewFlow = findView(R.id.tvWorkViewFlow);
		tvWorkViewSender = findView(R.id.tvWorkViewSender);
		tvWorkViewTime = findView(R.id.tvWorkViewTime);
	}

	@Override
	public void bindView(Work data) {
		tvWorkViewTitle.setText(data.getTitle());
		tvWorkViewFlow.setText(data.getFlowname());
		tvWorkViewSender.setText(data.getSendusername());
		tvWorkViewTime.setText(data.getSendtime());
	}
}
