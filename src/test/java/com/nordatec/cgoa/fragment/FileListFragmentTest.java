/*
 * Exercises FileActivity's six tabs of downloaded files and the menu shown for each file. Each
 * test writes its files under the cgoa folder with file() and only then opens FileActivity through
 * the home tile with start(). list(), names() and tap() reach a tab's RecyclerView through the
 * FilePagerAdapter. menu() taps a row, clicks one item of the dialog that appears and returns the
 * dialog that click opens. One test downloads a record's attachment through DetailActivity;
 * another installs a package named com.tencent.mm before sharing.
 */
package com.nordatec.cgoa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.DetailActivity;
import com.nordatec.cgoa.activity.FileActivity;
import com.nordatec.cgoa.activity.MainActivity;
import com.nordatec.cgoa.adapter.FileAdapter;
import com.nordatec.cgoa.adapter.FilePagerAdapter;
import com.nordatec.cgoa.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** FileActivity's six tabs of downloaded attachments and the file menu, incl. share to WeChat. */
public class FileListFragmentTest extends AppTestCase {

    /**
     * Set by start() and read by list(). It is null until start() runs, so list(), names(), tap()
     * and menu() only work after it.
     */
    private FileActivity files;

    /**
     * Only logs in. Each test opens FileActivity later, so the files it writes are already on disk
     * when the tabs load.
     */
    @Before
    public void openFiles() throws Exception {
        login("zhangsan", "13800000001", "123456");
    }

    /**
     * Uses the external storage directory when FileUtil reports an SD card and the app's cache
     * directory otherwise, then appends cgoa. The clear test expects the app to remove exactly
     * this folder.
     */
    private static File root() {
        File base = FileUtil.isExistSdcard() ? Environment.getExternalStorageDirectory() : RuntimeEnvironment.getApplication().getCacheDir();
        return new File(base, "cgoa");
    }

    /**
     * Writes a file whose contents are its own name in UTF-8, creating the folder first. For
     * example, file("tzgg", "通知.txt") gives cgoa/tzgg/通知.txt, which tab 1 then lists.
     */
    private static File file(String folder, String name) throws Exception {
        File file = new File(root(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes("UTF-8"));
        return file;
    }

    /**
     * Opens FileActivity the way a user does: tap the ll_wjgl tile on MainActivity, then build the
     * activity from the intent that tap started.
     */
    private void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_wjgl);
        files = Robolectric.buildActivity(FileActivity.class, nextStarted()).setup().get();
    }

    /**
     * Relies on getItem giving the fragment already in the pager, because it reads that fragment's
     * view. If the view is not built yet, getView() is null and this throws.
     */
    private RecyclerView list(int tab) {
        ViewPager pager = files.findViewById(R.id.viewPager);
        return ((FilePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rvBaseRecycler);
    }

    /**
     * While no adapter is set this gives an empty list rather than an exception, so waitUntil
     * conditions built on it can run before a tab has loaded.
     */
    private List<String> names(int tab) {
        FileAdapter adapter = (FileAdapter) list(tab).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /**
     * The name must be listed and its row bound. For a missing name indexOf gives -1,
     * findViewHolderForAdapterPosition gives null, and the click throws.
     */
    private void tap(int tab, String name) {
        list(tab).findViewHolderForAdapterPosition(names(tab).indexOf(name)).itemView.performClick();
    }

    /** Taps the file and picks a menu item; returns the dialog it opens, if any. */
    private AlertDialog menu(int tab, String name, int item) {
        // The tests use these menu item indexes: 0 opens the file, 1 deletes it, 2 renames it, 3
        // clears all files and 4 shares to WeChat. The result is the confirmation or input dialog
        // the item opened, or the menu itself when the item opened none.
        tap(tab, name);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tabsListFoldersAndMenuOpensDeletesClears() throws Exception {
        file("tzgg", "通知.txt");
        file("gwff", "公文.doc");
        file("other", "其它.pdf");
        start();
        // Tab 0 lists the files of every folder, so it holds all three. Tab 1 reads tzgg, tab 4
        // gwff and tab 5 other. Tab 2 (hytz in the share test) and tab 3 stay empty here.
        waitUntil(() -> names(0).size() == 3 && names(5).size() == 1);
        assertEquals(List.of("通知.txt"), names(1));
        assertTrue(names(2).isEmpty() && names(3).isEmpty());
        assertEquals(List.of("公文.doc"), names(4));
        assertEquals(List.of("其它.pdf"), names(5));

        menu(1, "通知.txt", 0);
        Intent view = nextStarted();
        // A .txt file opens with ACTION_VIEW and type text/plain, and its URI comes from the app's
        // FileProvider authority rather than being a file path.
        assertEquals(Intent.ACTION_VIEW + " text/plain", view.getAction() + " " + view.getType());
        assertEquals("com.nordatec.cgoa.fileProvider", view.getData().getAuthority());

        // No WeChat package is installed in this test, so the share item shows the outdated-client
        // toast instead of starting anything.
        menu(1, "通知.txt", 4);
        assertEquals("当前微信版本过低，请升级微信客户端到最新版", toast());

        // Deleting needs its confirmation dialog accepted, and the wait lets tab 1 reload without
        // the file.
        ok(menu(1, "通知.txt", 1));
        waitUntil(() -> names(1).isEmpty());

        // Clearing from tab 0 empties every list and removes the cgoa root folder itself.
        ok(menu(0, "公文.doc", 3));
        waitUntil(() -> names(0).isEmpty());
        assertFalse(root().exists());
    }

    /** Taps the attachment of record wjk 1010 in a fresh DetailActivity. */
    private static DetailActivity tapAttachment() {
        // The record's views fill in later, so the window is polled for a view showing the
        // attachment's name, and the first one found is clicked. The activity is returned so
        // callers can read what it started.
        Intent intent = DetailActivity.createIntent(RuntimeEnvironment.getApplication(), "wjk", "1010");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            detail.getWindow().getDecorView().findViewsWithText(found, "档案管理办法.txt", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        found.get(0).performClick();
        return detail;
    }

    /**
     * Always renames 档案管理办法.txt on tab 5. The dialog's custom view is a FrameLayout whose first
     * child is the EditText, which gets the new name before the latest dialog is confirmed. A
     * second call works only after a refused first one, since the old name then still exists.
     */
    private void rename(String to) {
        ((EditText) ((FrameLayout) shadowOf(menu(5, "档案管理办法.txt", 2)).getView()).getChildAt(0)).setText(to);
        ok(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void renameIsRememberedTakenNameAndGoneFileAreRefused() throws Exception {
        // The first tap downloads the attachment and starts a viewer for it. The file then sits in
        // the other folder, so tab 5 lists two names: it and taken.txt.
        waitStarted(tapAttachment());
        File taken = file("other", "taken.txt");
        start();
        waitUntil(() -> names(5).size() == 2);

        // taken.txt already exists in the same folder, so the rename is refused with a toast and
        // 档案管理办法.txt keeps its name.
        rename("taken.txt");
        assertEquals("文件重命名失败，请检查是否重名！", toast());
        rename("办法.txt");
        waitUntil(() -> names(5).contains("办法.txt"));
        // opened at once from the renamed file, no new download
        Intent view = shadowOf(tapAttachment()).getNextStartedActivity();
        // The viewer URI ends in 办法.txt, so opening record wjk 1010's attachment again uses the
        // renamed file.
        assertEquals("办法.txt", view.getData().getLastPathSegment());

        // The file is deleted without going through the app. Tapping its stale row then toasts
        // 文件不存在, and the tab reloads with only 办法.txt.
        assertTrue(taken.delete());
        tap(5, "taken.txt");
        assertEquals("文件不存在！", toast());
        waitUntil(() -> names(5).equals(List.of("办法.txt")));
    }

    @Test
    public void shareSendsTheFileToWeChat() throws Exception {
        // Installs a package named com.tencent.mm with two things the share path needs: the
        // signature the WeChat SDK holds in WX_APP_SIGNATURE, read by reflection, and an
        // OPEN_SDK_VERSION meta-data value.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 654314752);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);

        file("hytz", "会议.txt");
        start();
        waitUntil(() -> names(2).size() == 1);
        // With that package present, item 4 on the hytz tab starts an activity in com.tencent.mm
        // whose _wxobject_title extra is the file name.
        menu(2, "会议.txt", 4);
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("会议.txt", sent.getStringExtra("_wxobject_title"));
    }
}
