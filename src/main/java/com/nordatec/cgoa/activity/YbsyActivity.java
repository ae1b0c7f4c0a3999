/*
 * Lists the user's done items (已办事宜) in a paged, pull-to-refresh list built on
 * BaseHttpRecyclerActivity. getListAsync requests a page of done items. Replies reach
 * onHttpSuccess or onHttpError, which both pass them on to the base onHttpResponse. parseArray and
 * setList are the hooks that turn JSON into Work items and show them. Tapping an item opens an
 * edit or detail screen by its flow id, and a left-to-right bottom drag closes the screen.
 */
package com.nordatec.cgoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.adapter.WorkAdapter;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.Work;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.view.WorkView;

import java.util.List;

import zuo.biao.library.base.BaseHttpRecyclerActivity;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.util.JSON;

/**
 * 已办事宜
 */
public class YbsyActivity extends BaseHttpRecyclerActivity<Work, WorkView, WorkAdapter> implements OnBottomDragListener,OnHttpResponseListener {
    public static final String INTENT_RANGE = "INTENT_RANGE";

    public static final int RANGE_ALL = 0;
    public static final int RANGE_RECOMMEND = 1;
    private int range = RANGE_ALL;

    public static Intent createIntent(Context context, int range) {
        return new Intent(context, YbsyActivity.class).putExtra(INTENT_RANGE, range);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this registers the activity as the bottom drag listener that onDragBottom
        // answers.
        setContentView(R.layout.activity_ybsy, this);

        intent = getIntent();
        // Keeps RANGE_ALL when no extra is given.
        range = intent.getIntExtra(INTENT_RANGE, range);

        initView();
        initData();
        initEvent();

        // 自动刷新
        srlBaseHttpRecycler.autoRefresh();
    }


    @Override
    public void initView() {
        super.initView();
        tvBaseTitle.setText("已办事宜");
    }

    @Override
    public void setList(final List<Work> list) {
        // createAdapter builds a WorkAdapter, and refreshAdapter hands it the new list.
        setList(new AdapterCallBack<WorkAdapter>() {

            @Override
            public WorkAdapter createAdapter() {
                return new WorkAdapter(context);
            }

            @Override
            public void refreshAdapter() {
                adapter.refresh(list);
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void getListAsync(int page) {
        // page is also passed, negated, as the second argument.
        HttpRequest.getDone(page,-page,new OnHttpResponseListenerImpl(this));
    }



    @Override
    public List<Work> parseArray(String json) {
        return JSON.parseArray(json, Work.class);
    }



    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * 滑动事件
     */
    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a left-to-right drag closes the screen; a right-to-left drag does nothing.
        if (rightToLeft == false) {
            finish();
        }
    }

    /**列表点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Items of flow "ldxx" open EditActivity, and all others open DetailActivity; both get the
        // item's flow id and id.
        if("ldxx".equals(adapter.getItem(position).getFlowid())){
            startActivity(EditActivity.createIntent(context, adapter.getItem(position).getFlowid(), adapter.getItem(position).getId()));
        }else{
            startActivity(DetailActivity.createIntent(context, adapter.getItem(position).getFlowid(), adapter.getItem(position).getId()));
        }

    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // A code other than "1" shows the server message, but the data still goes to
        // onHttpResponse, so the base list handling runs for every reply.
        if(!"1".equals(resultCode)){
            showShortToast(resultMsg);
        }
        onHttpResponse(requestCode, resultData, null);
    }
    @Override
    public void onHttpError(int requestCode, Exception exception) {
        // The base handler is told about the error too, as on the success path.
        showShortToast("请求异常！");
        onHttpResponse(requestCode, null, exception);
    }
}
