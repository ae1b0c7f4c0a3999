/*
 * Checks that the done-items screen, for a logged-in user, is titled 已办事宜 and fills its list with
 * three rows. Each row opens by its flow: sbbx record 1008 opens in DetailActivity and ldxx record
 * 1005 in EditActivity.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Done list: the items the user handled, newest first; ldxx → Edit, others → Detail. */
public class YbsyActivityTest extends AppTestCase {

    @Test
    public void listsDoneAndOpensByFlow() {
        login("zhangsan", "13800000001", "123456");
        YbsyActivity ybsy = Robolectric.buildActivity(YbsyActivity.class).setup().get();
        assertEquals("已办事宜", ((TextView) ybsy.findViewById(R.id.tvBaseTitle)).getText().toString());
        RecyclerView list = ybsy.findViewById(R.id.rvBaseRecycler);
        waitUntil(() -> count(list) == 3);

        tapItem(list, 0);
        // Intent does not define value equality, so intents are compared as toUri(0) strings,
        // which carry the component and simple extras. Tapping row 0 must start exactly what
        // DetailActivity.createIntent builds.
        assertEquals(DetailActivity.createIntent(ybsy, "sbbx", "1008").toUri(0), nextStarted().toUri(0));
        tapItem(list, 1);
        assertEquals(EditActivity.createIntent(ybsy, "ldxx", "1005").toUri(0), nextStarted().toUri(0));
    }
}
