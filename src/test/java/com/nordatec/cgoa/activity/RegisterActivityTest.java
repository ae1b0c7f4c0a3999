/*
 * Reaches RegisterActivity through the login screen's link and walks through one registration. A
 * malformed phone number is refused by the client, with no request. A valid number sends a code,
 * starts a countdown on the button, and the code is read from the text captured from System.out. A
 * wrong code is refused by the server. The right code returns to LoginActivity, and the new
 * account can then log in.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** From the login link; phone check, SMS code and countdown, register, then the new user logs in. */
public class RegisterActivityTest extends AppTestCase {

    /**
     * Kept in a field so view can look up widgets of the activity under test.
     */
    private RegisterActivity register;

    private TextView view(int id) {
        return (TextView) register.findViewById(id);
    }

    @Test
    public void registers() {
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_register);
        register = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
        view(R.id.et_account).setText("sunqi");
        view(R.id.et_pwd).setText("654321");
        // Seven digits fail the phone check, so no code is requested.
        view(R.id.et_phone).setText("1380000");
        click(register, R.id.btn_get_code);
        assertEquals("手机号码格式不正确", toast());
        assertNull("no request", ShadowDialog.getLatestDialog());

        PrintStream out = System.out;   // the server stand-in prints the code it sends
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is replaced only around the request and restored in finally, so a failed wait
        // cannot leave output captured.
        System.setOut(new PrintStream(printed, true));
        try {
            view(R.id.et_phone).setText("13800000009");
            click(register, R.id.btn_get_code);
            waitUntil(() -> "验证码发送成功！".equals(toast()));
        } finally {
            System.setOut(out);
        }
        // The button shows the seconds remaining, so right after sending it reads a value from 50
        // to 59.
        assertTrue(view(R.id.btn_get_code).getText().toString().matches("5\\d秒"));
        // The code is taken from the printed line that starts with the phone number and a colon.
        Matcher code = Pattern.compile("13800000009: (\\d+)").matcher(printed.toString());
        assertTrue(code.find());

        view(R.id.et_code).setText("x");
        click(register, R.id.btn_register);
        waitUntil(() -> "验证码错误!".equals(toast()));
        view(R.id.et_code).setText(code.group(1));
        click(register, R.id.btn_register);
        assertEquals(LoginActivity.class.getName(), waitStarted(register).getComponent().getClassName());
        assertEquals("注册成功！", toast());
        // Logging in with the new account, phone and password confirms that registration stored
        // them.
        login("sunqi", "13800000009", "654321");
    }
}
