/*
 * Covers the my tab of MainActivity. For zhangsan it checks the profile fields and the dialer
 * picked from the profile dialog. It also checks the update path, which downloads an apk with
 * progress reaching 100 and starts its installer. For lisi, quitting must log out and finish the
 * activity. After the installed versionName is set to 1.1, the version check must show the
 * already-latest toast, and unbinding must log out and finish too. myTab() builds a fresh
 * MainActivity for each scenario.
 */
package com.nordatec.cgoa.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.MainActivity;
import com.nordatec.cgoa.application.DemoApplication;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile, dialer, update download and install; quit; same version; unbind. */
public class MyFragmentTest extends AppTestCase {

    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.llBottomTabTab4);
        waitUntil(() -> main.findViewById(R.id.tv_name) != null);
        // With these cleared, the next waitStarted returns the intent the test causes rather than
        // that request.
        shadowOf(main).clearNextStartedActivities();   // the storage permission request
        return main;
    }

    @Test
    public void profileDialerAndUpdate() {
        login("zhangsan", "13800000001", "123456");
        MainActivity main = myTab();
        String shown = "";
        for (int id : new int[]{R.id.tv_name, R.id.tv_top_mobile, R.id.tv_depart, R.id.tv_phone, R.id.tv_version}) {
            shown += ((TextView) main.findViewById(id)).getText() + " ";
        }
        // The fields are name, mobile, department, phone and version, in that order, each followed
        // by a space.
        assertEquals("张三 13800000001 办公室 5550111 1.0 ", shown);
        click(main, R.id.rl_my);
        // The profile row shows a list dialog, and its item 1 starts the dialer with the tel: URI
        // checked below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent dial = waitStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getDataString());

        click(main, R.id.rl_version);
        // The request dialog is kept so that the wait can end when a different dialog, the update
        // notice, replaces it.
        Dialog request = ShadowDialog.getLatestDialog();   // "请求中..."
        waitUntil(() -> ShadowDialog.getLatestDialog() != request);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the notice starts the download behind a ProgressDialog. The installer intent
        // must start, and the progress must stand at 100.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = waitStarted(main);
        assertEquals(100, progress.getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer URI's last segment names the apk, which must be a non-empty file in the
        // cache directory.
        assertTrue(new File(main.getCacheDir(), install.getData().getLastPathSegment()).length() > 0);
    }

    @Test
    public void quitSameVersionAndUnbind() {
        login("lisi", "13800000002", "123456");
        MainActivity main = myTab();
        click(main, R.id.btn_quit);
        assertFalse(DemoApplication.getInstance().isLoggedIn());
        assertTrue(main.isFinishing());

        login("lisi", "13800000002", "123456");
        // With the installed versionName set to 1.1, the same version check answers 已是最新版本!
        // instead of offering a download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
        main = myTab();
        click(main, R.id.rl_version);
        waitUntil(() -> "已是最新版本!".equals(toast()));
        // Unbinding shows 解绑成功！, then logs out and finishes the activity, as quitting does.
        click(main, R.id.rl_unbundling);
        waitUntil(() -> "解绑成功！".equals(toast()));
        assertFalse(DemoApplication.getInstance().isLoggedIn());
        assertTrue(main.isFinishing());
    }
}
