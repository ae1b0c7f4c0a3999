/*
 * Shows two tabbed lists, 已办 and 我的, for one module chosen by the range extra. initView maps the
 * range to a title and a pair of ListFragment codes. It then binds them through PagerAdapter to
 * the ViewPager and TabLayout.
 */
package com.nordatec.cgoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.adapter.PagerAdapter;
import com.nordatec.cgoa.fragment.ListFragment;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class TabActivity extends BaseActivity {
    public static final String INTENT_RANGE = "INTENT_RANGE";
    public static final String INTENT_FLOW = "INTENT_FLOW";

    private TabLayout mTabLayout;    // 页签标题
    private ViewPager mViewPager;    // 分页查看对象

    private PagerAdapter mPagerAdapter;     // 分页查看适配器对象
    private List<ListFragment> fragments;    // 分页子项集合
    /**
     * Titles pair with fragments by index, so each range must add exactly two fragments in this
     * order.
     */
    private String[] titles = {"已办", "我的"};   // 分页页签标题

    // 查询 数据范围
    private int range;

    public static Intent createIntent(Context context, int range) {
        return new Intent(context, TabActivity.class).putExtra(INTENT_RANGE, range);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        // Defaults to 0, which matches no case below, so the title stays unset and no fragments
        // are added.
        range = getIntent().getIntExtra(INTENT_RANGE, 0);

        initView();
        initData();
        initEvent();
        Log.d("qz~~~~~","onCreate");

    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("qz~~~~~","onStop");


    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        // 每个范围对应“已办”和“我的”两个列表页
        switch (range) {
            // Codes follow the range: 2 gives 0 and 1, 3 gives 2 and 3, and so on up to 8, which
            // gives 8 and 9.
            case 2:
                tvBaseTitle.setText("领导信箱");
                fragments.add(ListFragment.createInstance(0));
                fragments.add(ListFragment.createInstance(1));
                break;
            case 3:
                tvBaseTitle.setText("通知公告");
                fragments.add(ListFragment.createInstance(2));
                fragments.add(ListFragment.createInstance(3));
                break;
            case 4:
                tvBaseTitle.setText("会议通知");
                fragments.add(ListFragment.createInstance(4));
                fragments.add(ListFragment.createInstance(5));
                break;
            case 5:
                tvBaseTitle.setText("公文分发");
                fragments.add(ListFragment.createInstance(6));
                fragments.add(ListFragment.createInstance(7));
                break;
            case 8:
                tvBaseTitle.setText("设备报修");
                fragments.add(ListFragment.createInstance(8));
                fragments.add(ListFragment.createInstance(9));
                break;
        }

        mTabLayout = findViewById(R.id.tab);
        mViewPager = findViewById(R.id.viewPager);

        // Runs after the findViewById calls above, since it uses mTabLayout and mViewPager.
        initViewPagerFragment();
    }

    private void initViewPagerFragment() {
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());

        mPagerAdapter.setTitles(titles);    // 这里直接传入标题文字
        mPagerAdapter.setFragments(fragments);

        mViewPager.setAdapter(mPagerAdapter);

        // Called after setAdapter so the TabLayout builds its tabs from the adapter's pages;
        // MODE_FIXED gives both tabs equal width.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

}
