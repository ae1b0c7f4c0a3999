/*
 * Paged list of items for one flow, chosen by the range argument and built on the library's HTTP
 * recycler fragment. onCreateView reads the range and maps it to flowId and type, then starts a
 * refresh. getListAsync requests a page, and the replies return through onHttpSuccess or
 * onHttpError to onHttpResponse. parseArray tags each parsed item with flowId, and a tap opens a
 * detail or edit screen chosen by flowId.
 */
package com.nordatec.cgoa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordatec.cgoa.activity.DetailActivity;
import com.nordatec.cgoa.activity.EditActivity;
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

public class ListFragment extends BaseHttpRecyclerFragment<Common, CommonView, CommonAdapter> implements OnHttpResponseListener{

    /**
     * Key under which createInstance stores the range; RANGE_ALL and RANGE_RECOMMEND are ranges 0
     * and 1, and ranges 2 to 9 are used as plain numbers.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final int RANGE_ALL = 0;
    public static final int RANGE_RECOMMEND = 1;
    /**
     * flowId and type belong to each instance, so each tab requests and opens its own flow list.
     */
    public String flowId;
    public String type;

    /**创建ListFragment实例
     */
    public static ListFragment createInstance(int range){
        // The range goes into the arguments bundle rather than a field, so a fragment the system
        // rebuilds reads the same range in onCreateView.
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Default when no arguments are set; it selects ldxx with type "1".
     */
    private int range = RANGE_ALL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
        }

        initView();
        initData();
        initEvent();

        // Even ranges request type "1" and odd ranges type "0", over five flows, two ranges each.
        // For example range 4 gives hytz/1. An unknown range leaves flowId and type null.
        switch (range) {
            case RANGE_ALL:
                flowId = "ldxx";
                type = "1";
                break;
            case RANGE_RECOMMEND:
                flowId = "ldxx";
                type = "0";
                break;
            case 2:
                flowId = "tzgg";
                type = "1";
                break;
            case 3:
                flowId = "tzgg";
                type = "0";
                break;
            case 4:
                flowId = "hytz";
                type = "1";
                break;
            case 5:
                flowId = "hytz";
                type = "0";
                break;
            case 6:
                flowId = "gwff";
                type = "1";
                break;
            case 7:
                flowId = "gwff";
                type = "0";
                break;
            case 8:
                flowId = "sbbx";
                type = "1";
                break;
            case 9:
                flowId = "sbbx";
                type = "0";
                break;
            default:
                break;
        }

        // Runs last, after flowId and type are set, so the first page request carries them.
        srlBaseHttpRecycler.autoRefresh();
        return view;
    }


    //界面刷新<<<<<<<<<<<<<<<<<<<<<

    @Override
    public void setList(final List<Common> list) {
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

        // Sends flowId and type with the page, and the negated page as the last argument, so page
        // 3 gives -3; onHttpSuccess passes the requestCode it receives straight on to
        // onHttpResponse.
        HttpRequest.getListData(flowId,type,"","",page,-page,new OnHttpResponseListenerImpl(this));

    }

    @Override
    public List<Common> parseArray(String json) {
        // A null result from parsing is returned unchanged.
        List<Common> array = JSON.parseArray(json, Common.class);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each item is tagged with the flow it was loaded under.
                array.get(i).setFlowId(flowId);
            }
        }
        return array;
    }


    //事件处理<<<<<<<<<<<<<<<<<<<<<<<<
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items in tzgg, hytz and gwff open DetailActivity; items in ldxx or sbbx, or with a null
        // flowId from an unknown range, open EditActivity. The id comes from the adapter item at
        // the tapped position.
        if("tzgg".equals(flowId)||"hytz".equals(flowId) || "gwff".equals(flowId)){
            startActivity(DetailActivity.createIntent(context, flowId,adapter.getItem(position).getId()));
        }else {
            startActivity(EditActivity.createIntent(context, flowId,adapter.getItem(position).getId()));
        }

    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // resultCode and resultMsg are not checked here; the raw data and a null exception go to
        // the base class.
        onHttpResponse(requestCode, resultData, null);
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        // Shows a toast, then passes null data with the exception to the base class.
        showShortToast("请求异常！");
        onHttpResponse(requestCode, null, e);
    }

}
