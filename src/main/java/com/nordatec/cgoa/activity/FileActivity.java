/*
 * Shows six file lists as swipeable pages with a matching tab strip under a fixed title. initView
 * builds one FileListFragment per index 0 to 5, then initViewPagerFragment hands them and the
 * titles array to a FilePagerAdapter and binds the TabLayout to the ViewPager, while initData and
 * initEvent do nothing.
 */
package com.nordatec.cgoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.adapter.FilePagerAdapter;
import com.nordatec.cgoa.fragment.FileListFragment;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class FileActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FilePagerAdapter mPagerAdapter;
    /**
     * Tab labels are paired with the fragments by position, so the label at index n names the list
     * built with createInstance(n); keep both at six entries and in the same order.
     */
    private String[] titles ={"全部","通知","会议","信箱","公文","其它"};
    private List<FileListFragment> fragments;



    public static Intent createIntent(Context context) {
        return new Intent(context, FileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tvBaseTitle.setText("附件管理");
        mTabLayout= findViewById(R.id.tab);
        mViewPager= findViewById(R.id.viewPager);
        fragments=new ArrayList<>();
        fragments.add(FileListFragment.createInstance(0));
        fragments.add(FileListFragment.createInstance(1));
        fragments.add(FileListFragment.createInstance(2));
        fragments.add(FileListFragment.createInstance(3));
        fragments.add(FileListFragment.createInstance(4));
        fragments.add(FileListFragment.createInstance(5));
        initViewPagerFragment();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
    private void initViewPagerFragment() {
        mPagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setTitles(titles);
        mPagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(mPagerAdapter);
        // With six pages, a limit of 6 covers all five neighbours of any page, so no list is torn
        // down and rebuilt while the user swipes.
        mViewPager.setOffscreenPageLimit(6);
        //将ViewPager与TabLayout绑定
        mTabLayout.setupWithViewPager(mViewPager);
        // MODE_FIXED splits the strip width among all six tabs instead of letting the strip
        // scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
