/*
 * Runs a searchable, paged list of file-library entries on top of a base class that handles
 * refresh, paging and the list view. The caller passes a keyword and a year group; the year goes
 * into every request, while the search text is read from the input box each time getListAsync
 * loads a page. Replies arrive in onHttpSuccess or onHttpError and are handed to the base class's
 * onHttpResponse, which parses them with parseArray and fills the list through setList. Tapping an
 * entry opens its detail page.
 */
package com.nordatec.cgoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.adapter.CommonAdapter;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.Common;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.view.CommonView;

import java.util.List;

import zuo.biao.library.base.BaseHttpRecyclerActivity;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.util.JSON;

/**文件库搜索结果页
 */
public class LibraryActivity extends BaseHttpRecyclerActivity<Common, CommonView, CommonAdapter>
        implements OnBottomDragListener,OnHttpResponseListener {

    public static final String KEYWORD = "keyWord";
    public static final String GROUPYEAR = "groupYear";

    /**
     * Either extra may be null; onCreate reads both back with the same keys.
     */
    public static Intent createIntent(Context context,String keyWord,String groupYear) {
        return new Intent(context, LibraryActivity.class)
                .putExtra(KEYWORD, keyWord)
                .putExtra(GROUPYEAR, groupYear);

    }

    public static final int RANGE_ALL = 0;
    public static final int RANGE_RECOMMEND = 1;

    private int range = RANGE_ALL;
    private EditText et_search;
    private ImageView ivClearText;
    private TextView tv_search;

    private String keyWord;
    private String groupYear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library, this);
        intent=getIntent();
        keyWord=intent.getStringExtra(KEYWORD);
        groupYear=intent.getStringExtra(GROUPYEAR);

        initView();
        initData();
        initEvent();
        //自动刷新
        if(!"search".equals(keyWord)){
            // Skipped only when the keyword is exactly "search"; a null keyword is not equal to
            // it, so the list loads at once in that case.
            srlBaseHttpRecycler.autoRefresh();
        }

    }


    @Override
    public void initView() {
        super.initView();
        tvBaseTitle.setText("文件库");
        et_search = findView(R.id.et_search);
        ivClearText= findView(R.id.ivClearText);
        tv_search= findView(R.id.tv_search);
    }

    @Override
    public void setList(final List<Common> list) {
        // Hands the base class a callback in which createAdapter builds a CommonAdapter and
        // refreshAdapter pushes the received list into it.
        super.setList(new AdapterCallBack<CommonAdapter>() {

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

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void getListAsync(int page) {
        // Called by the base class for each page, so the query is whatever the search box holds at
        // that moment. "wjk" is the same type string passed to DetailActivity when an item is
        // tapped.
        HttpRequest.getListData("wjk", "", et_search.getText().toString(), groupYear, page, -page, new OnHttpResponseListenerImpl(this));
    }

    @Override
    public List<Common> parseArray(String json) {
        return JSON.parseArray(json, Common.class);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        //清除搜索内容
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        //搜索框
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                String content = et_search.getText().toString();
                if ("".equals(content)) {
                    // INVISIBLE hides the clear icon but keeps its space, so the layout does not
                    // shift as text appears and disappears.
                    ivClearText.setVisibility(View.INVISIBLE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing or clearing the text never reloads on its own; only this tap restarts
                // the list, and that reload reads the box again in getListAsync.
                onRefresh();
            }
        });
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a left-to-right drag at the bottom closes the page; the other direction is ignored.
        if (rightToLeft == false) {
            finish();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(DetailActivity.createIntent(context,"wjk",adapter.getItem(position).getId()));
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // The result code is not checked here; resultData goes straight to the base class for
        // parsing.
        onHttpResponse(requestCode, resultData, null);
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        showShortToast("请求异常！");
        onHttpResponse(requestCode, null, e);
    }
}
