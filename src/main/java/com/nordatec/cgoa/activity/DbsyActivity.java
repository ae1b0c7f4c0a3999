/*
 * Shows the user's to-do list ("待办事宜") as a refreshable, paged list of Work items. onCreate
 * triggers a refresh; the base class then asks for a page, and getListAsync fetches it with
 * HttpRequest.getTodo. Both the success and the error callbacks pass the result to the base
 * class's onHttpResponse, so loading finishes either way. parseArray turns the JSON into Work
 * objects, and setList creates or refreshes the WorkAdapter with them. Tapping an item opens an
 * edit screen or a detail screen, depending on its flow id.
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

public class DbsyActivity extends BaseHttpRecyclerActivity<Work, WorkView, WorkAdapter> implements OnBottomDragListener, OnHttpResponseListener {
    public static final String INTENT_RANGE = "INTENT_RANGE";

    public static Intent createIntent(Context context, int range) {
        return new Intent(context, DbsyActivity.class).putExtra(INTENT_RANGE, range);
    }

    public static final int RANGE_ALL = 0;
    public static final int RANGE_RECOMMEND = 1;

    private int range = RANGE_ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbsy, this);

        //获取范围
        intent = getIntent();
        // If the extra is missing, the range stays RANGE_ALL.
        range = intent.getIntExtra(INTENT_RANGE, range);

        initView();
        initData();
        initEvent();
        // Starts the first load only after the view, data and event setup above has run.
        srlBaseHttpRecycler.autoRefresh();
    }

    @Override
    public void initView() {
        super.initView();
        tvBaseTitle.setText("待办事宜");
    }

    @Override
    public void setList(final List<Work> list) {
        // The callback creates the WorkAdapter on first use, and each later call just gives the
        // new list to refresh.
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
        // The page number goes in both positions, the second one negated, e.g. page 2 sends 2 and
        // -2.
        HttpRequest.getTodo(page, -page, new OnHttpResponseListenerImpl(this));
    }

    @Override
    public List<Work> parseArray(String json) {
        return JSON.parseArray(json, Work.class);
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void onDragBottom(boolean isDragViewLeftOrTop) {
        // A drag that ends on the bottom or right side closes the screen; a drag on the left or
        // top side does nothing.
        if (!isDragViewLeftOrTop) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items whose flow id is "ldxx" open EditActivity and all others open DetailActivity; both
        // get the item's flow id and id.
        if ("ldxx".equals(adapter.getItem(position).getFlowid())) {
            startActivity(EditActivity.createIntent(context, adapter.getItem(position).getFlowid(), adapter.getItem(position).getId()));
        } else {
            startActivity(DetailActivity.createIntent(context, adapter.getItem(position).getFlowid(), adapter.getItem(position).getId()));
        }
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // A non-"1" result code shows the message but still passes resultData to the base class,
        // so the load always ends.
        if (!"1".equals(resultCode)) {
            showShortToast(resultMsg);
        }
        super.onHttpResponse(requestCode, resultData, null);
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        // The error is passed to the base class as well, so the refresh or next-page load ends.
        showShortToast("请求异常！");
        super.onHttpResponse(requestCode, null, e);
    }
}
