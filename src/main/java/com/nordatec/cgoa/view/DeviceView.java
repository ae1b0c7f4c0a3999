/*
 * List item view for Device records: it inflates device_view once, and each bindView shows the
 * item's MAC string in its single TextView.
 */
package com.nordatec.cgoa.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.model.Device;

import zuo.biao.library.base.BaseView;

/**设备列表项，显示MAC
 */
public class DeviceView extends BaseView<Device> {

	private TextView tvDeviceViewMac;

	public DeviceView(Activity context, ViewGroup parent) {
		super(context, parent, R.layout.device_view);
		tvDeviceViewMac = findView(R.id.tvDeviceViewMac);
	}

	@Override
	public void bindView(Device data) {
		tvDeviceViewMac.setText(data.getMac());
	}
}
