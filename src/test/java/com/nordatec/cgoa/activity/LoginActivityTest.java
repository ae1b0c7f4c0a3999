/*
 * Fills the login form and presses the button with an empty password, a wrong one and the right
 * one. An empty field is refused by the client with a toast before any request, so no dialog
 * appears. A wrong password waits for the server's message. A good login starts MainActivity,
 * finishes the login screen and sets the current user. After logout, a fresh login screen is
 * prefilled with the last account and phone.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.application.DemoApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Required fields, the server's message, last user prefilled. */
public class LoginActivityTest extends AppTestCase {

    /**
     * Each call builds a new LoginActivity and returns it, so the caller can check what that
     * attempt started.
     */
    private static LoginActivity send(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void logsIn() {
        send("");
        assertEquals("请输入账号和密码！", toast());
        assertNull("no request", ShadowDialog.getLatestDialog());
        send("bad");
        waitUntil(() -> "账号或密码错误!".equals(toast()));

        LoginActivity login = send("123456");
        assertEquals(MainActivity.class.getName(), waitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("张三", DemoApplication.getInstance().getCurrentUser().getName());

        // logout ends the session, but the account and phone must still be prefilled on the next
        // login screen.
        DemoApplication.getInstance().logout();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", ((TextView) login.findViewById(R.id.et_account)).getText().toString());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
    }
}
