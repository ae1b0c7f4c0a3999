package com.nordatec.cgoa.activity;

import static org.junit.Assert.assertEquals;

import com.nordatec.cgoa.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher routes to the login screen or, for a logged-in user, to the splash screen. */
public class StartPageActivityTest extends AppTestCase {

    @Test
    public void routesByLoginState() {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitStarted(start).getComponent().getClassName());

        // A second instance is built after login, because the first one has already routed to the
        // login screen.
        login("zhangsan", "13800000001", "123456");
        start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), waitStarted(start).getComponent().getClassName());
    }
}
