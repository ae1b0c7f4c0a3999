/*
 * Shows a pull-to-refresh list of Device entries and lets the user pick a monitoring category for
 * a tapped device. onCreateView registers this fragment as the cache callback, runs the view, data
 * and event setup in that order, then starts the refresh on srlBaseHttpRecycler. parseArray turns
 * a JSON array into Device objects, and setList hands them to a DeviceAdapter. Tapping a row
 * stores the device's MAC in selectedMac and opens a category dialog. Every choice in that dialog
 * shows the same toast.
 */
package com.nordatec.cgoa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordatec.cgoa.adapter.DeviceAdapter;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.model.Device;
import com.nordatec.cgoa.view.DeviceView;

import java.util.List;

import zuo.biao.library.base.BaseHttpRecyclerFragment;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.interfaces.CacheCallBack;
import zuo.biao.library.ui.ItemDialog;
import zuo.biao.library.util.JSON;

/**设备列表
 */
public class DeviceFragment extends BaseHttpRecyclerFragment<Device, DeviceView, DeviceAdapter>
        implements ItemDialog.OnDialogItemClickListener, CacheCallBack<Device>, OnHttpResponseListener {

    /**
     * Range values for which subset of devices is meant; range starts at RANGE_RECOMMEND.
     */
    public static final int RANGE_ALL = 0;
    public static final int RANGE_RECOMMEND = 1;

    public static DeviceFragment createInstance() {
        return new DeviceFragment();
    }

    private String selectedMac;
    private int range = RANGE_RECOMMEND;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        argument = getArguments();

        // Registers this fragment as the CacheCallBack before the view and data setup runs, so the
        // cache hooks below are in place from the start.
        initCache(this);
        initView();
        initData();
        initEvent();

        // Starts the pull-to-refresh as soon as the view is built, without waiting for a user
        // gesture.
        srlBaseHttpRecycler.autoRefresh();

        return view;
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public void setList(List<Device> data) {
        // The callback tells the base class how to create a DeviceAdapter and how to load the
        // given list into it.
        setList(new AdapterCallBack<DeviceAdapter>() {

            @Override
            public DeviceAdapter createAdapter() {
                return new DeviceAdapter(context);
            }

            @Override
            public void refreshAdapter() {
                adapter.refresh(data);
            }

        });
    }

    @Override
    public void initData() {
        super.initData();
    }



    @Override
    public void getListAsync(int page) {

    }

    @Override
    public List<Device> parseArray(String json) {
        // Maps each element of the JSON array to a Device with the library's JSON helper.
        return JSON.parseArray(json, Device.class);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The MAC of the tapped row is kept in a field so that later callbacks can tell which
        // device was chosen.
        selectedMac = adapter.getItem(position).getMac();
        new ItemDialog(context, type_Items, "请选择监控内容", 0, this).show();
    }

    /**
     * The dialog position passed to onDialogItemClick indexes this array, from 0 for the first
     * label to 6 for the last.
     */
    private String[] type_Items = {"电池电压", "温度", "可见光", "倾角", "红外", "定位", "告警"};
    private int type_value;

    @Override
    public void onDialogItemClick(int requestCode, int position, String text) {
        // The same toast appears whatever the requestCode or chosen position.
        showShortToast("无告警信息");
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {

    }

    @Override
    public void onHttpError(int requestCode, Exception e) {

    }


    @Override
    public Class<Device> getCacheClass() {
        return null;
    }

    @Override
    public String getCacheGroup() {
        return null;
    }

    @Override
    public String getCacheId(Device data) {
        return null;
    }

    @Override
    public int getCacheCount() {
        return 0;
    }
}
