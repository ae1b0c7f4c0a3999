/*
 * Opens DetailActivity records by flow and data id and checks how they render, using one flattened
 * string of texts. shown walks the view tree depth first, so the text order follows the layout,
 * and the TextViews it collects let a test click a particular one. For the attachment, the first
 * click downloads into a folder named after the flow and opens the file with ACTION_VIEW; the
 * second click opens the stored file directly. The feedback row depends on both the user and the
 * flow.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A record read by input type, its attachment downloaded once and opened, the creator's feedback. */
public class DetailActivityTest extends AppTestCase {

    /**
     * Waits until ll_frame has children, so the record's rows have been built before the caller
     * inspects them.
     */
    private static DetailActivity open(String flowId, String dataId) {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.createIntent(RuntimeEnvironment.getApplication(), flowId, dataId)).setup().get();
        waitUntil(() -> ((ViewGroup) detail.findViewById(R.id.ll_frame)).getChildCount() > 0);
        return detail;
    }

    /** The texts in view, in order, each followed by "|"; the TextViews go to out. */
    private static String shown(View view, List<TextView> out) {
        // A parent's own text comes before its children's text, and a view that is not a TextView
        // adds nothing itself. For example, a row holding "附件：" and a file name yields
        // "附件：|放假安排.txt|". Recursion stops at leaves because the loop runs only for ViewGroups.
        String text = "";
        if (view instanceof TextView) {
            out.add((TextView) view);
            text = ((TextView) view).getText().toString().trim() + "|";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shown(((ViewGroup) view).getChildAt(i), out);
        }
        return text;
    }

    @Test
    public void rendersByInputTypeAndOpensAttachment() {
        login("lisi", "13800000002", "123456");
        DetailActivity notice = open("tzgg", "1001");
        List<TextView> views = new ArrayList<>();
        String text = shown(notice.findViewById(R.id.ll_frame), views);
        // startsWith and endsWith fix the header, the attachment and the body while leaving the
        // middle rows free. The whole text is the failure message, so a mismatch prints the full
        // rendering.
        assertTrue(text, text.startsWith("关于元旦放假的通知|编号：办通〔2026〕12号|发布单位：办公室|")
                && text.endsWith("|附件：|放假安排.txt|各部门：元旦放假安排见附件，请做好值班工作。|"));
        text = shown(open("ldxx", "1007").findViewById(R.id.ll_frame), new ArrayList<TextView>());
        // An opinion field shows the opinion text, then its author and time joined by two spaces
        // on a separate TextView.
        assertTrue(text, text.contains("|领导批示：|请信息中心协调处理。|李四  2026-11-21 10:00:00|"));

        // 附件：第一次下载到 tzgg 文件夹并打开，再点直接打开
        TextView attachment = views.get(views.size() - 2);
        attachment.performClick();
        // waitStarted is needed because the first click downloads before it starts the viewer. The
        // intent carries ACTION_VIEW, the type text/plain for the .txt file, and the file name as
        // the last path segment.
        Intent view = waitStarted(notice);
        assertEquals(Intent.ACTION_VIEW + " text/plain 放假安排.txt",
                view.getAction() + " " + view.getType() + " " + view.getData().getLastPathSegment());
        assertEquals("放假安排.txt", FileUtil.getFileByName(notice, "tzgg").get(0).getName());
        // The second click finds the file already in the flow's folder, so the viewer starts at
        // once and needs no waiting.
        attachment.performClick();
        assertEquals("放假安排.txt", shadowOf(notice).getNextStartedActivity().getData().getLastPathSegment());
    }

    /** The feedback button is for the creator of a notice, meeting or document only. */
    @Test
    public void feedbackOnlyForTheCreator() {
        login("zhangsan", "13800000001", "123456");
        DetailActivity notice = open("tzgg", "1001");
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_feedback).getVisibility());
        click(notice, R.id.btn_feedback);
        // The test waits for an alert titled "反馈详细", not just any alert, because the feedback list
        // is fetched before that dialog shows.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "反馈详细".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        String text = shown(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), new ArrayList<TextView>());
        // Read entries give name, time and status; unread entries give name and account. Each line
        // is indented with ideographic spaces, and endsWith ignores whatever the dialog shows
        // above them.
        assertTrue(text, text.endsWith("已阅列表：\n　　李四  2026-12-01 10:12:00  已阅\n未阅列表：\n　　王五  wangwu\n　　赵六  zhaoliu|"));

        // The same creator sees no row on an ldxx record, so visibility depends on the flow as
        // well as the user. The next check keeps the notice and changes the user.
        assertEquals(View.GONE, open("ldxx", "1007").findViewById(R.id.ll_feedback).getVisibility());
        login("lisi", "13800000002", "123456");
        assertEquals(View.GONE, open("tzgg", "1001").findViewById(R.id.ll_feedback).getVisibility());
    }
}
