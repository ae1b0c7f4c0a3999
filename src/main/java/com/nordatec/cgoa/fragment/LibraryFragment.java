/*
 * Shows a grid of months, each with the same icon, plus an entry for all months and a search
 * field; each of these opens LibraryActivity. onCreateView runs initView, initData and initEvent
 * in that order. initData builds the grid from TimeUtil.getMonth and sets the grid and all-months
 * click handlers, and initEvent sets the handler for the search field.
 */
package com.nordatec.cgoa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.LibraryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.TimeUtil;

public class LibraryFragment extends BaseFragment {

    public static LibraryFragment createInstance() {
        LibraryFragment fragment = new LibraryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_library);
        initView();
        initData();
        initEvent();
        return view;
    }

    private GridView gridView;
    private LinearLayout ll_all;
    private TextView et_search;

    @Override
    public void initView() {//必须调用
        gridView=findView(R.id.gridview);
        ll_all = findView(R.id.ll_all);
        et_search=findView(R.id.et_search);

    }

    private List<Map<String,Object>> dataList;
    private SimpleAdapter adapter;

    @Override
    public void initData() {//必须调用
        // One months list drives both the grid labels and the click handler, so position i opens
        // months.get(i); an empty list gives an empty grid.
        List<String> months = TimeUtil.getMonth();
        String[] name = months.toArray(new String[months.size()]);
        dataList = new ArrayList<Map<String,Object>>();
        for(int i=0;i<name.length;i++){
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("imgId",R.mipmap.nav_file);
            map.put("text",name[i]);
            dataList.add(map);
        }
        String[] from={"imgId","text"};
        int[] to=new int[]{R.id.iv_grid_view,R.id.tv_grid_view};
        // In each map, imgId fills iv_grid_view and text fills tv_grid_view in the item layout,
        // pairing from and to by position.
        adapter=new SimpleAdapter(context,dataList,R.layout.gridview_library_item,from,to);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the search field's current text with the tapped month; the all-months
                // entry passes an empty month instead.
                startActivity(LibraryActivity.createIntent(context,et_search.getText().toString(),months.get(i)));
            }
        });

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LibraryActivity.createIntent(context,et_search.getText().toString(),""));
            }
        });

    }

    @Override
    public void initEvent() {//必须调用
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search field opens the library screen with the fixed word "search"
                // and no month, not with the field's text.
                startActivity(LibraryActivity.createIntent(context,"search",""));
            }
        });
    }


}
