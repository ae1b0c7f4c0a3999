/*
 * Checks the home tab of MainActivity for zhangsan. The banner first shows one bundled page. The
 * to-do tile gets a badge of 2 that survives a round trip to another tab. Each of the ten tiles
 * must start the screen at the same index of the screens array. After a second login as lisi, the
 * banner must have three pages and both publishing tiles must be hidden. A separate test posts a
 * numbered notification through HomeFragment.setNotificationBadge.
 */
package com.nordatec.cgoa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.AddActivity;
import com.nordatec.cgoa.activity.DbsyActivity;
import com.nordatec.cgoa.activity.FileActivity;
import com.nordatec.cgoa.activity.MainActivity;
import com.nordatec.cgoa.activity.TabActivity;
import com.nordatec.cgoa.activity.YbsyActivity;
import com.nordatec.cgoa.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Home tab: banner (bundled, then the downloaded indexImg images), to-do badge, the ten tiles. */
public class HomeFragmentTest extends AppTestCase {

    /**
     * The banner's first child is its ViewPager, because Banner adds it before the indicator. The
     * adapter count is therefore the number of banner images.
     */
    private static int pages(MainActivity main) {
        return ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void bannerBadgeAndTiles() {
        login("zhangsan", "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing has been downloaded yet, so the banner has one page.
        assertEquals(1, pages(main));
        View first = main.findViewById(R.id.ll_dbsy);
        // The badge is in place once the to-do tile has been wrapped in a FrameLayout; the check
        // below reads that layout's second child as the badge text.
        waitUntil(() -> first.getParent() instanceof FrameLayout);
        click(main, R.id.llBottomTabTab1);   // 首页 → 通讯录 → 首页: the badge stays
        click(main, R.id.llBottomTabTab0);
        // Idling the main looper lets the tab switch finish, and then ll_dbsy is looked up again
        // rather than reusing first.
        shadowOf(Looper.getMainLooper()).idle();
        View dbsy = main.findViewById(R.id.ll_dbsy);
        assertEquals("2", ((TextView) ((ViewGroup) dbsy.getParent()).getChildAt(1)).getText().toString());
        // Waiting until the banner file is stored means the next MainActivity finds the downloaded
        // images.
        waitUntil(() -> PreferencesUtils.getBannerFile() != null);

        // tiles[i] must start screens[i]. For example, ll_ldxx opens TabActivity range 2, ll_tzgg
        // range 3, ll_hytz range 4, ll_gwff range 5 and ll_sbbx range 8. ll_fbgg and ll_fbtz open
        // AddActivity with a title and a flow code.
        int[] tiles = {R.id.ll_dbsy, R.id.ll_ybsy, R.id.ll_ldxx, R.id.ll_hytz, R.id.ll_tzgg, R.id.ll_gwff,
                R.id.ll_fbgg, R.id.ll_fbtz, R.id.ll_sbbx, R.id.ll_wjgl};
        Intent[] screens = {DbsyActivity.createIntent(main, 0), YbsyActivity.createIntent(main, 0),
                TabActivity.createIntent(main, 2), TabActivity.createIntent(main, 4), TabActivity.createIntent(main, 3),
                TabActivity.createIntent(main, 5), AddActivity.createIntent(main, "发布通知公告", "tzgg"),
                AddActivity.createIntent(main, "发布会议通知", "hytz"), TabActivity.createIntent(main, 8),
                FileActivity.createIntent(main)};
        // zhangsan may publish, so both publishing tiles are shown before the loop clicks them.
        assertTrue(main.findViewById(R.id.ll_fbgg).isShown() && main.findViewById(R.id.ll_fbtz).isShown());
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i].toUri(0), nextStarted().toUri(0));
        }

        // 第二次创建用已下载的三张首页图；李四没有发布权限
        login("lisi", "13800000002", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, pages(main));
        assertFalse(main.findViewById(R.id.ll_fbgg).isShown() || main.findViewById(R.id.ll_fbtz).isShown());
    }

    @Test
    public void notificationBadgeIsPosted() {
        Context app = RuntimeEnvironment.getApplication();
        // The call returns true and posts a notification whose number field is the count passed
        // in, 3 here.
        assertTrue(HomeFragment.setNotificationBadge(3, app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(manager).getAllNotifications().get(0).number);
    }
}
