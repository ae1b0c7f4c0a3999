/*
 * Switches MainActivity's bottom tabs and checks that the title changes and only the matching
 * fragment is visible. It then handles the update notice and the back key. The first test grants
 * the storage permissions before the activity starts, so the update check can run. The second
 * lowers SDK_INT to 22, where the check runs without a permission request.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.fragment.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Tabs and titles; with storage permission the update notice for 1.1, "later" closes it; back hint. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void tabsUpdateAndBack() {
        login("zhangsan", "13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = (TextView) main.findViewById(R.id.tvBaseTitle);
        // The home title is read before any tap, so the final step can return to tab 0 and expect
        // it again.
        String home = title.getText().toString();
        int[] tabs = {R.id.llBottomTabTab1, R.id.llBottomTabTab3, R.id.llBottomTabTab4, R.id.llBottomTabTab0};
        String[] names = {"通讯录", "文件库", "我的", home};
        Class<?>[] shown = {ContactFragment.class, LibraryFragment.class, MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // Fragment transactions are posted to the main looper, and idling it applies them
            // before visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names[i], title.getText().toString());
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                // Every fragment added so far must be visible exactly when its class matches the
                // current tab. This also checks that the earlier tabs were hidden.
                assertEquals(tab.getClass() == shown[i], tab.isVisible());
            }
        }

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);   // app 1.0, server 1.1
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("以后再说", notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The notice closes asynchronously after the negative button, so the test waits for it to
        // stop showing.
        waitUntil(() -> !notice.isShowing());

        // onKeyUp is called directly with a back-key up event, and the first press only shows a
        // hint.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toast());   // a second back ends the process: never here
    }

    /** Below Android 6 the permissions come with the install: the update check runs at once. */
    @Test
    public void oldAndroidChecksForUpdates() {
        login("zhangsan", "13800000001", "123456");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is changed through reflection. It is restored in
        // finally so later tests see the real level, and only setup runs with the lowered value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // dialog is checked after SDK_INT is restored, so the update check must have been started
        // during setup.
        dialog("版本更新");   // app 1.0, server 1.1
    }
}
