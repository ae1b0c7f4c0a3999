/*
 * Opens the contacts tab of MainActivity for a logged-in user and waits for its five rows. Tapping
 * one must start a DetailActivity for txl record 1021, and that activity must title itself 通讯录.
 * The live ContactFragment is then handed, with its view, to the shared refreshFails check.
 */
package com.nordatec.cgoa.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.DetailActivity;
import com.nordatec.cgoa.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The contacts tab lists the txl records; a tap opens the record titled "通讯录". */
public class ContactFragmentTest extends AppTestCase {

    @Test
    public void listsContactsAndOpensOne() {
        login("zhangsan", "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.llBottomTabTab1);
        // The list exists only once the contacts fragment has built its view, so the lookup waits
        // for it instead of reading R.id.rvBaseRecycler at once.
        waitUntil(() -> main.findViewById(R.id.rvBaseRecycler) != null);
        RecyclerView list = main.findViewById(R.id.rvBaseRecycler);
        waitUntil(() -> count(list) == 5);
        assertEquals("通讯录", ((TextView) main.findViewById(R.id.tvBaseTitle)).getText().toString());

        // Row index 1 is the second contact, and its record id 1021 ends up in the intent's
        // extras.
        tapItem(list, 1);
        Intent started = nextStarted();
        assertEquals(DetailActivity.createIntent(main, "txl", "1021").toUri(0), started.toUri(0));
        // DetailActivity is built from the very intent that was started, which shows that those
        // extras are enough for it to load and title the record.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        assertEquals("通讯录", ((TextView) detail.findViewById(R.id.tvBaseTitle)).getText().toString());
        // The fragment manager may hold other tab fragments as well, so the contacts one is picked
        // by type; get() throws if none is attached.
        ContactFragment contacts = (ContactFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ContactFragment).findFirst().get();
        refreshFails(contacts, contacts.getView());
    }
}
