/*
 * Drives the publish form end to end through Robolectric. A logged-in user taps a home tile, and
 * the started intent is replayed into AddActivity. Each field row is then filled through its own
 * picker (date, time, dictionary dialog, people picker, file chooser) before the confirm dialog
 * sends the form. The saved record is read back through HttpRequest and compared field by field
 * with what was entered. Other tests cover an empty required field, refused first by the client
 * and then by the server, and a date row built directly by MakeView that must open no dialog.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.model.Field;
import com.nordatec.cgoa.ui.MakeView;
import com.nordatec.cgoa.util.HttpRequest;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Publish from the home tiles; every input type of the form reaches the saved notice. */
public class AddActivityTest extends AppTestCase {

    /**
     * Builds MainActivity only after login and waits for the tile to become visible, since the
     * tiles appear asynchronously. It checks the flow id carried by the intent before starting
     * AddActivity with that intent. It returns only once ll_frame has children, so the form rows
     * exist for the row and value lookups that follow.
     */
    private static AddActivity fromTile(int tile, String flowId) {
        login("zhangsan", "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(tile).getVisibility() == View.VISIBLE);
        click(main, tile);
        Intent intent = nextStarted();
        assertEquals(flowId, intent.getStringExtra(AddActivity.FLOW_ID));
        AddActivity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
        waitUntil(() -> ((ViewGroup) add.findViewById(R.id.ll_frame)).getChildCount() > 0);
        return add;
    }

    /**
     * Opens the row's date picker and sets month index 11. DatePicker months count from zero, so
     * this is the twelfth month, and day 20 is saved as a date ending in "-12-20".
     */
    private static DatePickerDialog date(Activity add, String label, int day) {
        row(add, label).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, day);
        ok(date);
        return date;
    }

    @Test
    public void publishesAMeetingNotice() {
        AddActivity add = fromTile(R.id.ll_fbtz, "hytz");
        value(add, "会议名称").setText("季度工作会");
        value(add, "发布单位").setText("办公室");
        value(add, "会议地点").setText("二楼");
        value(add, "会议内容").setText("通报。\n部署。");
        assertEquals(InputType.TYPE_CLASS_NUMBER, value(add, "参会人数").getInputType());
        value(add, "参会人数").setText("2");
        date(add, "发布时间", 20);
        date(add, "会议时间", 22);
        // The meeting-time row takes a date and a time. Confirming its date dialog opens a time
        // dialog, so the latest dialog here is that TimePickerDialog, and 9:30 is saved in f3 as
        // "09:30:00".
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        ok(time);
        row(add, "会议类型").performClick();
        AlertDialog dict = dialog("请选择");
        // Items 0 and 2 are both ticked, so this dictionary row allows several choices. The saved
        // f9 holds both labels, each followed by ";", and f9_value holds their values, "1;3;".
        shadowOf(dict).clickOnItem(0);
        shadowOf(dict).clickOnItem(2);
        ok(dict);
        row(add, "参会人员").performClick();
        // The people row starts SelectActivity. Tapping a group node with false opens it, and the
        // user inside is then ticked with true. Confirming fills f5 with names and f5_id with ids.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, nextStarted()).setup().get();
        tapTree(select, "信息中心", false);
        tapTree(select, "王五", true);
        click(select, R.id.btn_confirm);
        row(add, "附件").performClick();
        Uri doc = Uri.parse("content://docs/议程.txt");
        // Registers bytes for the content URI so the attachment can be read when the chooser
        // result arrives. The row then shows the URI's last path segment followed by ";", and the
        // server stores the filename without its extension.
        shadowOf(add.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(new byte[]{1, 2}));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals("议程.txt;", value(add, "附件").getText().toString());

        // Publishing takes two steps: the add button, then OK on the confirmation. The toast is
        // read only after isFinishing turns true, because the activity closes once the save has
        // been answered.
        click(add, R.id.btn_add);
        ok(dialog("确认发布？"));
        waitUntil(add::isFinishing);
        assertEquals("保存成功!", toast());
        // The first record on page 1 of the hytz list is taken as the one just saved. Its nine
        // fields are joined with "|" so that one assertion shows every mismatch at once.
        String id = reply(l -> HttpRequest.getListData("hytz", "0", "", "", 1, 0, l)).getJSONArray("data").getJSONObject(0).getString("id");
        JSONObject saved = reply(l -> HttpRequest.getFkjlData("hytz", id, 0, l)).getJSONObject("data");
        assertEquals("季度工作会|2026-12-20|2026-12-22 09:30:00|2|常务会议;工作例会;|1;3;|王五;|U_wangwu;|通报。\n部署。",
                String.join("|", saved.getString("title"), saved.getString("f2"), saved.getString("f3"), saved.getString("f6"),
                        saved.getString("f9"), saved.getString("f9_value"), saved.getString("f5"), saved.getString("f5_id"), saved.getString("f42")));
        assertEquals("议程", saved.getJSONArray("f37").getJSONObject(0).getString("filename"));
        // Logging in as the picked participant shows that publishing put the meeting on that
        // user's to-do list.
        login("wangwu", "13800000003", "123456");
        assertTrue(reply(l -> HttpRequest.getTodo(1, 0, l)).getString("data").contains("季度工作会"));
    }

    @Test
    public void emptyRequiredFieldStopsThePublish() {
        AddActivity add = fromTile(R.id.ll_fbgg, "tzgg");
        // This category dictionary is single choice: one tapped item and OK put its label straight
        // into the row.
        row(add, "类别").performClick();
        AlertDialog dict = dialog("请选择");
        shadowOf(dict).clickOnItem(1);
        ok(dict);
        assertEquals("公告", value(add, "类别").getText().toString());
        value(add, "标题").setText("x");
        // Typing and then clearing leaves the title empty. The client's required check refuses it
        // with a toast and does not open the confirm dialog.
        value(add, "标题").setText("");

        click(add, R.id.btn_add);
        assertEquals("请输入标题", toast());
        assertFalse(add.isFinishing());

        // 发布单位 never touched: only the server refuses it, and the form stays open
        value(add, "标题").setText("x");
        click(add, R.id.btn_add);
        ok(dialog("确认发布？"));
        // The server's refusal arrives asynchronously, so the test waits for its toast instead of
        // reading it at once.
        waitUntil(() -> "请输入发布单位".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void readOnlyRowOpensNoPicker() {
        // The Field is built by hand so MakeView.makeView can be exercised without a server. With
        // the input type and allownewvalue flag set here, clicking the returned row must show no
        // dialog at all.
        Field date = new Field();
        date.setField("F2");
        date.setFieldName("发布时间");
        date.setInputtype(3);
        date.setAllownewvalue(1);
        Activity add = Robolectric.buildActivity(Activity.class).setup().get();
        MakeView.makeView(add, date, new HashMap()).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
