/*
 * Drives SelectActivity's group tree and checks what the caller's listener receives. The listener
 * given to createIntent stores names and ids in picked. SelectActivity holds it in the static
 * field onNodeSelectListener, which the last test clears. rows lists the nodes currently in the
 * tree's adapter in order, so opening or closing a group changes it.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.model.Node;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Pick people from the groups; the caller's listener gets "a;b;" and "U_a;U_b;". */
public class SelectActivityTest extends AppTestCase {

    private String[] picked;

    private SelectActivity open(boolean multiple) {
        login("zhangsan", "13800000001", "123456");
        return Robolectric.buildActivity(SelectActivity.class, SelectActivity.createIntent(RuntimeEnvironment.getApplication(),
                "F5", "", multiple, (names, ids) -> picked = new String[]{names, ids})).setup().get();
    }

    private static String rows(SelectActivity select) {
        ListView tree = select.findViewById(R.id.lv_tree);
        StringBuilder names = new StringBuilder();
        // Only rows in the adapter are listed, so a closed group's users do not appear.
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            names.append(((Node) tree.getAdapter().getItem(i)).getName()).append(',');
        }
        return names.toString();
    }

    @Test
    public void picksUsersOfSeveralGroups() {
        SelectActivity select = open(true);
        tapTree(select, "领导班子", true);   // ticked before it is opened: its users load unticked
        tapTree(select, "领导班子", false);
        tapTree(select, "李四", true);
        // A second tap closes the group again, so only the four groups remain listed.
        tapTree(select, "领导班子", false);
        assertEquals("领导班子,办公室,信息中心,财政局,", rows(select));
        // Reopened, the group still holds its ticked user. With 信息中心 also open, both users appear
        // under their groups.
        tapTree(select, "领导班子", false);
        tapTree(select, "信息中心", false);
        tapTree(select, "王五", true);
        assertEquals("领导班子,李四,办公室,信息中心,王五,财政局,", rows(select));
        // The result line counts the ticked users and lists them one per line.
        assertEquals("选中结果：(共2个)\n李四\n王五", ((TextView) select.findViewById(R.id.tv_result)).getText().toString());

        click(select, R.id.btn_confirm);
        // Names and ids each carry ";" after every entry, in the order the users were ticked.
        assertArrayEquals(new String[]{"李四;王五;", "U_lisi;U_wangwu;"}, picked);
        assertTrue(select.isFinishing());
    }

    @Test
    public void singleChoiceKeepsOneUser() {
        SelectActivity select = open(false);
        tapTree(select, "领导班子", false);
        tapTree(select, "李四", true);
        tapTree(select, "信息中心", false);
        tapTree(select, "王五", true);

        click(select, R.id.btn_confirm);
        // In single choice, ticking a second user drops the first, even when the two are in
        // different groups.
        assertArrayEquals(new String[]{"王五;", "U_wangwu;"}, picked);
    }

    /** Restored by the system after the process was ended: no caller's listener, confirm just closes. */
    @Test
    public void restoredPickerClosesOnConfirm() {
        SelectActivity select = open(true);
        ReflectionHelpers.setStaticField(SelectActivity.class, "onNodeSelectListener", null);   // a new process
        // The rebuilt activity gets the same intent but now has a null listener, and confirm must
        // still finish it.
        SelectActivity restored = Robolectric.buildActivity(SelectActivity.class, select.getIntent()).setup().get();
        tapTree(restored, "领导班子", false);
        tapTree(restored, "李四", true);
        click(restored, R.id.btn_confirm);
        assertTrue(restored.isFinishing());
    }
}
