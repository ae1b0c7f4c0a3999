/*
 * Opens EditActivity for a record on the user's to-do list, changes fields and submits it. It then
 * reads the record back with getFkjlData to see who handles it next and what was saved. A submit
 * passes through confirmation and a node choice, then either a handler dialog or, when no
 * candidates are offered, the SelectActivity picker. Other tests check which fields the current
 * node leaves editable, the required check before the confirm dialog, and a submit that fails
 * because the server is gone. They also cover form data with no requireField list, and how an
 * opinion that is not a list is shown.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.manager.OnFormDataListenerImpl;
import com.nordatec.cgoa.model.Field;
import com.nordatec.cgoa.ui.MakeView;
import com.nordatec.cgoa.util.HttpRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Edit a record of the user's to-do and submit it: node, then handler, then it moves on. */
public class EditActivityTest extends AppTestCase {

    /**
     * Logs in before building the activity, because the form loaded depends on who is signed in.
     * The submit button turning visible marks the form as loaded.
     */
    private static EditActivity open(String user, String phone, String flowId, String dataId) {
        login(user, phone, "123456");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                EditActivity.createIntent(RuntimeEnvironment.getApplication(), flowId, dataId)).setup().get();
        waitUntil(() -> edit.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        return edit;
    }

    /** Confirms the submit and takes the first offered node. */
    private static void submit(EditActivity edit) {
        // The three dialogs must be passed in this order, and ok on the node dialog takes its
        // first entry. Whatever appears after the node choice is left to the caller.
        click(edit, R.id.btn_submit);
        ok(dialog("确认提交？"));
        ok(dialog("请选择提交环节"));
    }

    /** The record after the submit: its handlers (todoData) and data. */
    private static JSONObject moved(EditActivity edit, String flowId, String dataId) {
        // Waiting for isFinishing first means the submit has been answered before the data is read
        // back.
        waitUntil(edit::isFinishing);
        return reply(l -> HttpRequest.getFkjlData(flowId, dataId, 0, l));
    }

    @Test
    public void editsAndSubmitsToTheOfferedHandler() throws Exception {
        EditActivity edit = open("zhangsan", "13800000001", "ldxx", "1006");
        value(edit, "主题").setText("咨询社保");
        row(edit, "附件").performClick();
        File file = new File(edit.getCacheDir(), "来信.txt");
        Files.write(file.toPath(), new byte[]{1, 2});
        // A file: URI pointing at bytes written in the cache dir is returned as the chooser's
        // result. The saved filename later drops the ".txt" extension.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        submit(edit);
        AlertDialog handler = dialog("请选择办理人");
        assertEquals("李四", handler.getListView().getAdapter().getItem(0));
        ok(handler);

        JSONObject record = moved(edit, "ldxx", "1006");
        assertEquals("提交成功!", toast());
        // After the submit, record 1006 no longer appears in this user's to-do data.
        assertFalse(reply(l -> HttpRequest.getTodo(1, 0, l)).getString("data").contains("1006"));
        assertEquals("lisi", record.getJSONArray("todoData").getJSONObject(0).getString("empnum"));
        assertEquals("咨询社保", record.getJSONObject("data").getString("title"));
        assertEquals("来信", record.getJSONObject("data").getJSONArray("f37").getJSONObject(0).getString("filename"));
    }

    @Test
    public void onlyNodeFieldsEditableAndRequiredChecked() {
        EditActivity edit = open("zhangsan", "13800000001", "ldxx", "1006");
        assertTrue(value(edit, "主题").isEnabled());
        assertFalse(value(edit, "领导批示").isEnabled());
        // Emptying a required field stops the submit at a toast, so the latest alert must not be
        // the confirm dialog.
        value(edit, "来信内容").setText("");
        click(edit, R.id.btn_submit);
        assertEquals("请输入来信内容", toast());
        // String.valueOf turns a null title into text so that the comparison cannot throw.
        assertFalse("确认提交？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    /** Fault mended: the multiple-choice dialog read the staff from the list it was filling. */
    @Test
    public void multipleChoiceSendsEveryTickedHandler() {
        EditActivity edit = open("zhaoliu", "13800000004", "sbbx", "1009");
        submit(edit);
        AlertDialog handler = dialog("请选择办理人");
        shadowOf(handler).clickOnItem(0);
        shadowOf(handler).clickOnItem(1);
        ok(handler);

        String handlers = moved(edit, "sbbx", "1009").getString("todoData");
        assertTrue(handlers.contains("wangwu") && handlers.contains("zhangsan"));
    }

    @Test
    public void failedSubmitIsReported() {
        EditActivity edit = open("zhangsan", "13800000001", "ldxx", "1006");
        submit(edit);
        AlertDialog handler = dialog("请选择办理人");
        // The server stops between offering the handlers and the final OK, so only the submit
        // request itself fails. Its toast is reported and the form stays open.
        stopServer();
        ok(handler);
        waitUntil(() -> "请求出错！".equals(toast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void flowWithoutRequiredListSubmits() {
        EditActivity edit = open("zhangsan", "13800000001", "ldxx", "1006");
        JSONObject form = reply(l -> HttpRequest.openFormData("ldxx", "1006", 0, l));
        // The form is fetched again, its flow's requireField list is removed, and it is handed to
        // OnFormDataListenerImpl as a successful reply. The confirm dialog appearing shows that
        // submit goes ahead without that list.
        form.getJSONObject("flow").remove("requireField");
        new OnFormDataListenerImpl(edit).onHttpResponse(0, form.toJSONString(), null);
        click(edit, R.id.btn_submit);
        dialog("确认提交？");
    }

    @Test
    public void opinionThatIsNoListShowsNothing() {
        Field opinion = new Field();
        opinion.setField("F11");
        opinion.setFieldName("领导批示");
        opinion.setInputtype(11);
        JSONObject data = new JSONObject();
        data.put("f11", "同意");
        // The row's third child holds the shown value. Opinions are saved as a list of objects
        // with opiniontext, as the last test reads, so a plain string leaves that value blank.
        ViewGroup row = (ViewGroup) MakeView.makeEditView(Robolectric.buildActivity(Activity.class).setup().get(), opinion, new HashMap(), data);
        assertEquals("", ((TextView) row.getChildAt(2)).getText().toString());
    }

    @Test
    public void noCandidatesOpensThePicker() {
        EditActivity edit = open("lisi", "13800000002", "ldxx", "1005");
        // append adds to whatever the opinion box already held. The saved opinion equals exactly
        // this text, so the box started empty.
        value(edit, "领导批示").append("请信息中心办理。");
        submit(edit);
        // With no handler candidates, the submit starts SelectActivity instead of a handler
        // dialog, and asks it for multiple choice.
        Intent picker = waitStarted(edit);
        assertTrue(picker.getBooleanExtra("isMultiple", false));
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, picker).setup().get();
        tapTree(select, "信息中心", false);
        tapTree(select, "王五", true);
        click(select, R.id.btn_confirm);

        JSONObject record = moved(edit, "ldxx", "1005");
        assertEquals("wangwu", record.getJSONArray("todoData").getJSONObject(0).getString("empnum"));
        assertEquals("请信息中心办理。", record.getJSONObject("data").getJSONArray("f11").getJSONObject(0).getString("opiniontext"));
    }
}
