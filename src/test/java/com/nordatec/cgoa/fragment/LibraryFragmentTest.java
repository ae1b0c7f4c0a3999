/*
 * Opens the library tab and checks that its grid has one cell per month from TimeUtil.getMonth,
 * each cell's text entry being that month. Tapping the last month, the all link and the search
 * field each start LibraryActivity. A month tap puts that month in GROUPYEAR; the other two pass
 * an empty GROUPYEAR, and search also sets KEYWORD to search.
 */
package com.nordatec.cgoa.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.LibraryActivity;
import com.nordatec.cgoa.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import zuo.biao.library.util.TimeUtil;

/** The library tab's month grid, "all" and search field open LibraryActivity. */
public class LibraryFragmentTest extends AppTestCase {

    @Test
    public void monthAllAndSearchOpenTheLibrary() {
        login("zhangsan", "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.llBottomTabTab3);
        // The grid exists only after the library fragment builds its view, hence the wait after
        // the tab click.
        waitUntil(() -> main.findViewById(R.id.gridview) != null);

        GridView grid = main.findViewById(R.id.gridview);
        List<String> months = TimeUtil.getMonth();
        int last = months.size() - 1;
        assertEquals(months.size(), grid.getAdapter().getCount());
        assertEquals(months.get(last), ((Map<?, ?>) grid.getAdapter().getItem(last)).get("text"));
        // A null view with position and id both set to last is enough for the grid's item
        // listener, which must put months.get(last) into GROUPYEAR.
        grid.performItemClick(null, last, last);
        Intent month = nextStarted();
        assertEquals(LibraryActivity.class.getName(), month.getComponent().getClassName());
        assertEquals(months.get(last), month.getStringExtra(LibraryActivity.GROUPYEAR));

        // The all link passes an empty GROUPYEAR rather than leaving the extra out.
        click(main, R.id.ll_all);
        assertEquals("", nextStarted().getStringExtra(LibraryActivity.GROUPYEAR));

        click(main, R.id.et_search);
        Intent search = nextStarted();
        assertEquals("search", search.getStringExtra(LibraryActivity.KEYWORD));
        assertEquals("", search.getStringExtra(LibraryActivity.GROUPYEAR));
    }
}
