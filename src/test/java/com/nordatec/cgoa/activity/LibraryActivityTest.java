/*
 * Checks both LibraryActivity modes. With an empty keyword and a month, it lists that month's wjk
 * records. With the keyword "search", it waits for typed text, shows a clear icon while the box
 * has text, and lists matches only after the search button. A tapped item starts DetailActivity
 * with flow wjk and that item's id.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zuo.biao.library.util.TimeUtil;

/** The wjk records of a month; search mode lists the matches of the typed keyword; item opens Detail. */
public class LibraryActivityTest extends AppTestCase {

    /**
     * createIntent takes the keyword first and then the month.
     */
    private static LibraryActivity start(String keyWord, String month) {
        Intent intent = LibraryActivity.createIntent(RuntimeEnvironment.getApplication(), keyWord, month);
        return Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
    }

    private static List<String> ids(LibraryActivity activity) {
        CommonAdapter adapter = (CommonAdapter) ((RecyclerView) activity.findViewById(R.id.rvBaseRecycler)).getAdapter();
        List<String> ids = new ArrayList<>();
        // A null adapter gives an empty list, because search mode has no adapter until a search
        // has run.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    @Test
    public void listsMonthAndSearchesKeyword() {
        login("zhangsan", "13800000001", "123456");
        List<String> months = TimeUtil.getMonth();
        LibraryActivity month = start("", months.get(months.size() - 1));
        waitUntil(() -> ids(month).size() == 2);
        // The last entry of TimeUtil.getMonth is listed, and its two records are expected in this
        // order.
        assertEquals(List.of("1011", "1010"), ids(month));

        LibraryActivity search = start("search", "");
        View clear = search.findViewById(R.id.ivClearText);
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.rvBaseRecycler);
        assertNull(list.getAdapter());
        box.setText("x");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", box.getText().toString());
        // The clear icon is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        box.setText("管理");
        click(search, R.id.tv_search);
        waitUntil(() -> ids(search).size() == 4);
        // The ids are sorted before comparing, so the order of the search results is not part of
        // the check.
        assertEquals(List.of("1010", "1011", "1013", "1014"), ids(search).stream().sorted().toList());

        // The first row's holder exists because the list has been laid out. Its click must pass
        // the adapter's first id as the data id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("wjk", detail.getStringExtra(DetailActivity.INTENT_FLOWID));
        assertEquals(ids(search).get(0), detail.getStringExtra(DetailActivity.INTENT_DATAID));
        refreshFails(month, month.getWindow().getDecorView());
    }
}
