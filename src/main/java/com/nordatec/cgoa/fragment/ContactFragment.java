/*
 * Contacts list screen. The library refresh-list fragment calls getListAsync for each page, and
 * the request goes through HttpRequest with flow id txl. The reply comes back here as
 * onHttpSuccess or onHttpError, both of which pass it to the base class's onHttpResponse. setList
 * fills a CommonAdapter, and tapping a row opens DetailActivity for that record.
 */
package com.nordatec.cgoa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordatec.cgoa.activity.DetailActivity;
import com.nordatec.cgoa.adapter.CommonAdapter;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.Common;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.view.CommonView;

import java.util.List;

import zuo.biao.library.base.BaseHttpRecyclerFragment;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.util.JSON;

/**通讯录
 */
public class ContactFragment extends BaseHttpRecyclerFragment<Common, CommonView, CommonAdapter> implements OnHttpResponseListener{

    private static final String FLOW_ID = "txl";

    /**创建ContactFragment实例
     */
    public static ContactFragment createInstance(){
        return new ContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        initView();
        initData();
        initEvent();

        // Runs after the init calls so the first page is requested as soon as the view exists.
        srlBaseHttpRecycler.autoRefresh();
        return view;
    }


    //界面刷新<<<<<<<<<<<<<<<<<<<<<

    @Override
    public void setList(final List<Common> list) {
        // createAdapter builds the CommonAdapter on this fragment's activity; refreshAdapter hands
        // it the newly loaded list.
        setList(new AdapterCallBack<CommonAdapter>() {

            @Override
            public CommonAdapter createAdapter() {
                return new CommonAdapter(context);
            }

            @Override
            public void refreshAdapter() {
                adapter.refresh(list);
            }
        });
    }


    //数据请求<<<<<<<<<<<<<<<<<<<<<

    @Override
    public void getListAsync(int page) {
        // 通讯录没有分类，type 为空
        HttpRequest.getListData(FLOW_ID,"","","",page,-page,new OnHttpResponseListenerImpl(this));
    }

    @Override
    public List<Common> parseArray(String json) {
        // Turns the JSON array text of the data field into Common records.
        return JSON.parseArray(json, Common.class);
    }


    //事件处理<<<<<<<<<<<<<<<<<<<<<<<<
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the same flow id used to load the list and the id of the
        // tapped record.
        startActivity(DetailActivity.createIntent(context, FLOW_ID, adapter.getItem(position).getId()));
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // Only resultData is forwarded; resultCode and resultMsg are not checked here.
        onHttpResponse(requestCode, resultData, null);
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        // Shows a short notice, then passes the exception on with no data.
        showShortToast("请求异常！");
        onHttpResponse(requestCode, null, e);
    }

}
