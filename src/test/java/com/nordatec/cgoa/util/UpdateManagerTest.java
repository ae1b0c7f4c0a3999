/*
 * Shows a forced update notice over LoginActivity and checks that it cannot be left. It has no
 * negative button, and back does not dismiss it. When the download fails, a toast appears and a
 * new notice with the must-update message takes the old one's place.
 */
package com.nordatec.cgoa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** A forced update has no way past its notice, not even a failed download. */
public class UpdateManagerTest extends AppTestCase {

    @Test
    public void forcedUpdateCannotBeSkipped() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second argument, true, makes the notice forced.
        new UpdateManager(host).showNoticeDialog("app.apk", true);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        notice.onBackPressed();
        // Idling the main looper runs anything the back press queued, so isShowing reflects the
        // final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isShowing());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "下载失败！".equals(toast()));
        // The failed download raises a different dialog, so the check needs a new instance that is
        // showing.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != notice && again.isShowing());
        assertEquals("发现新版本，请更新后使用", shadowOf(again).getMessage().toString());
    }
}
