package com.nordatec.cgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.activity.LoginActivity;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.model.Node;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.OfficeServer;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;

/**
 * Base of the app's tests: starts the server stand-in once (before HttpRequest reads its address),
 * waits on the main looper for replies, and logs in through the app's own login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static so all tests in the run share one port.
     */
    private static OfficeServer server;

    /**
     * Each test gets the server's seed data: a fresh server on the port HttpRequest already uses.
     * FileProvider keeps the roots (data dir) of an earlier test in a static map: cleared.
     */
    @Before
    public void startServer() throws Exception {
        // Private field of the support library read by reflection; a rename there breaks every
        // test in this class.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (server == null) {
            // Port 0 picks a free port on the first start.
            server = OfficeServer.start(0);
            System.setProperty("server.address", "http://127.0.0.1:" + server.getPort());
        } else {
            // Same port again so the address already set keeps working, now with fresh seed data.
            int port = server.getPort();
            server.stop();
            server = OfficeServer.start(port);
        }
    }

    /** Stops the server: the app's next requests fail as they do with no network. */
    protected static void stopServer() {
        server.stop();
    }

    /** With no server a refresh fails: the list says so, stops its spinner and keeps its items. */
    protected static void refreshFails(SwipeRefreshLayout.OnRefreshListener screen, View root) {
        RecyclerView list = root.findViewById(R.id.rvBaseRecycler);
        int items = count(list);
        stopServer();
        screen.onRefresh();
        // The text must match the app's toast exactly.
        waitUntil(() -> "请求异常！".equals(toast()));
        assertFalse(((SwipeRefreshLayout) root.findViewById(R.id.srlBaseHttpRecycler)).isRefreshing());
        assertEquals(items, count(list));
    }

    /** Replies still on their way belong to this test: they are waited for and delivered here. */
    @After
    public void finishRequests() {
        // The app's own OkHttp client, taken from HttpManager's private field.
        OkHttpClient client = ReflectionHelpers.getField(HttpManager.getInstance(), "client");
        // Idling can deliver a reply that starts another call, so this repeats until none is
        // running after an idle.
        do {
            waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (client.dispatcher().runningCallsCount() > 0);
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Ten seconds in all; the looper is idled before each check so posted replies arrive.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail() throws an Error, which passes through unwrapped; only exceptions from the
            // condition or the sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity as a person would (an earlier user is logged out first). */
    protected static void login(String account, String phone, String password) {
        // Logging out first makes the isLoggedIn wait below reflect this login, not an earlier
        // one.
        DemoApplication.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> DemoApplication.getInstance().isLoggedIn());
        // Drops the activity the login started so tests see only the ones they cause.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    protected static Intent nextStarted() {
        // Application-wide queue; each call removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Intent waitStarted(Activity activity) {
        final Intent[] started = new Intent[1];
        // Assigned inside the condition so the intent taken off the queue is kept.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Number of items a list shows (0 before its adapter is set). */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the list item at position, scrolled into view, as a person would. */
    protected static void tapItem(RecyclerView list, int position) {
        // Holders exist only for positions laid out, hence the scroll and the wait.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Sends one HttpRequest call with the current user and returns the server's reply. */
    protected static JSONObject reply(Consumer<OnHttpResponseListener> call) {
        final String[] json = new String[1];
        // String.valueOf turns a null result into "null", so the wait still ends.
        call.accept((requestCode, result, e) -> json[0] = String.valueOf(result));
        waitUntil(() -> json[0] != null);
        return JSON.parseObject(json[0]);
    }

    /** The form row (of ll_frame) labelled with the field's name; its value view is child 2. */
    protected static ViewGroup row(Activity activity, String label) {
        ViewGroup frame = activity.findViewById(R.id.ll_frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Rows without a view_1 child are skipped.
            View label1 = frame.getChildAt(i).findViewById(R.id.view_1);
            if (label1 != null && label.equals(((TextView) label1).getText().toString())) {
                return (ViewGroup) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    protected static TextView value(Activity activity, String label) {
        return (TextView) row(activity, label).getChildAt(2);
    }

    /** Presses the dialog's positive button; the click arrives through the main looper. */
    protected static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the showing android.app.AlertDialog with this title. */
    protected static AlertDialog dialog(String title) {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Compared as text since getTitle is a CharSequence; another dialog still showing with
            // a different title does not match.
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the row named name in SelectActivity's tree once it is listed: its check box when tick. */
    protected static void tapTree(Activity select, String name, boolean tick) {
        ListView tree = select.findViewById(R.id.lv_tree);
        final int[] at = new int[1];
        waitUntil(() -> {
            // at[0] stays at the match so it can be used after the wait.
            for (at[0] = 0; at[0] < tree.getAdapter().getCount(); at[0]++) {
                if (name.equals(((Node) tree.getAdapter().getItem(at[0])).getName())) {
                    return true;
                }
            }
            return false;
        });
        View row = tree.getAdapter().getView(at[0], null, tree);
        if (tick) {
            row.findViewById(R.id.cb_tree_select).performClick();
        } else {
            // The id passed equals the position.
            tree.performItemClick(row, at[0], at[0]);
        }
    }
}
