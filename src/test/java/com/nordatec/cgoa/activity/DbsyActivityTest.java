/*
 * Fills the to-do list past one page, then checks two things. Scrolling to the end must load the
 * next page, and tapping an item must open EditActivity or DetailActivity depending on its flow.
 * The user first distributes ten documents to themself through saveFormData. The activity is
 * started only after all ten callbacks have counted, so the list loads with every item in place.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.util.HttpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** To-do list: the user's items, the next page at the end of the list, ldxx → Edit, others → Detail. */
public class DbsyActivityTest extends AppTestCase {

    @Test
    public void pagesAndOpensByFlow() {
        login("zhangsan", "13800000001", "123456");
        // 张三给自己分发 10 份公文：待办 12 条，两页
        final int[] saved = {0};
        for (int i = 0; i < 10; i++) {
            JSONObject data = new JSONObject();
            data.put("title", "公文" + i);
            data.put("f1", "办公室");
            data.put("f2", "2026-12-10");
            data.put("f5", "张三;");
            data.put("f5_id", "U_zhangsan;");
            HttpRequest.saveFormData("gwff", "", data, i, (code, json, e) -> saved[0]++);
        }
        waitUntil(() -> saved[0] == 10);

        DbsyActivity dbsy = Robolectric.buildActivity(DbsyActivity.class).setup().get();
        RecyclerView list = dbsy.findViewById(R.id.rvBaseRecycler);
        // The first page shows 10 rows. Scrolling to position 9, the last row, loads the next page
        // and raises the total to 12.
        waitUntil(() -> count(list) == 10);
        list.scrollToPosition(9);
        waitUntil(() -> count(list) == 12);

        // 第二页：1006 领导信箱（编辑）、1004 公文分发（详情）
        tapItem(list, 10);
        // Intents are compared through toUri(0) because Intent has no value equality. This checks
        // the component and the extras that createIntent sets.
        assertEquals(EditActivity.createIntent(dbsy, "ldxx", "1006").toUri(0), nextStarted().toUri(0));
        tapItem(list, 11);
        assertEquals(DetailActivity.createIntent(dbsy, "gwff", "1004").toUri(0), nextStarted().toUri(0));
        refreshFails(dbsy, dbsy.getWindow().getDecorView());
    }
}
