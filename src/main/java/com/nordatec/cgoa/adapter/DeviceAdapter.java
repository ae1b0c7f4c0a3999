/*
 * Adapter for the device list: the library BaseAdapter holds the Device items, and createView
 * gives each row a DeviceView bound to this activity.
 */
package com.nordatec.cgoa.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.nordatec.cgoa.model.Device;
import com.nordatec.cgoa.view.DeviceView;

import zuo.biao.library.base.BaseAdapter;

/**设备列表Adapter
 */
public class DeviceAdapter extends BaseAdapter<Device, DeviceView> {

	public DeviceAdapter(Activity context) {
		super(context);
	}

	@Override
	public DeviceView createView(int viewType, ViewGroup parent) {
		return new DeviceView(context, parent);
	}
}
