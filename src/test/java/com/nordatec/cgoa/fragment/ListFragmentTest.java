/*
 * Opens TabActivity for one flow and checks its two ListFragments: tab 0 is 已办 and tab 1 is 我的.
 * For zhangsan, ldxx lists two done and three own records, and tzgg lists two own records. A
 * tapped ldxx record opens in EditActivity, a tzgg record in DetailActivity. The second test
 * refreshes the done tab after both tabs have loaded and expects its own count back.
 */
package com.nordatec.cgoa.fragment;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.DetailActivity;
import com.nordatec.cgoa.activity.EditActivity;
import com.nordatec.cgoa.activity.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** TabActivity's two ListFragments, "已办" (type 1) and "我的" (type 0) of one flow. */
public class ListFragmentTest extends AppTestCase {

    /**
     * range picks the flow: in these tests 2 gives ldxx and 3 gives tzgg.
     */
    private static TabActivity open(int range) {
        return Robolectric.buildActivity(TabActivity.class,
                TabActivity.createIntent(RuntimeEnvironment.getApplication(), range)).setup().get();
    }

    /**
     * Reads the fragment through FragmentPagerAdapter.getItem and then uses its view, so it relies
     * on getItem giving the fragment already on screen.
     */
    private static ListFragment tab(TabActivity activity, int position) {
        return (ListFragment) ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getItem(position);
    }

    private static RecyclerView list(ListFragment fragment) {
        return fragment.getView().findViewById(R.id.rvBaseRecycler);
    }

    @Test
    public void tabsListTheirRecordsAndOpenThem() {
        login("zhangsan", "13800000001", "123456");
        TabActivity ldxx = open(2);
        TabLayout tabs = ldxx.findViewById(R.id.tab);
        assertEquals("已办 我的", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        waitUntil(() -> count(list(tab(ldxx, 0))) == 2 && count(list(tab(ldxx, 1))) == 3);
        tapItem(list(tab(ldxx, 0)), 0);
        assertEquals(EditActivity.createIntent(ldxx, "ldxx", "1005").toUri(0), nextStarted().toUri(0));

        TabActivity tzgg = open(3);
        ((TabLayout) tzgg.findViewById(R.id.tab)).getTabAt(1).select();
        waitUntil(() -> count(list(tab(tzgg, 1))) == 2);
        tapItem(list(tab(tzgg, 1)), 0);
        assertEquals(DetailActivity.createIntent(tzgg, "tzgg", "1002").toUri(0), nextStarted().toUri(0));
    }

    /** Each tab keeps its own flow and type: once both exist, refreshing "已办" still lists type 1. */
    @Test
    public void refreshKeepsTheTabsOwnType() {
        login("zhangsan", "13800000001", "123456");
        TabActivity ldxx = open(2);
        ListFragment done = tab(ldxx, 0);
        waitUntil(() -> count(list(done)) == 2 && count(list(tab(ldxx, 1))) == 3);
        // onRefresh is called directly while both fragments exist, and the wait ends when the
        // SwipeRefreshLayout stops refreshing.
        done.onRefresh();
        SwipeRefreshLayout refresh = done.getView().findViewById(R.id.srlBaseHttpRecycler);
        waitUntil(() -> !refresh.isRefreshing());
        // The count must still be 2. Had the refresh used the other tab's type, it would list the
        // 3 records of 我的.
        assertEquals(2, count(list(done)));
        refreshFails(done, done.getView());
    }
}
