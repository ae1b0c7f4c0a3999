/*
 * Starts SplashActivity twice. On the first start it shows the bundled images while boot images
 * are downloaded and saved through PreferencesUtils, and after three seconds it starts
 * MainActivity by itself. On the second start it shows the saved files, and its skip button starts
 * MainActivity at once. images reads the banner's images field by reflection.
 */
package com.nordatec.cgoa.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordatec.cgoa.AppTestCase;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.util.PreferencesUtils;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Bundled images, boot images cached for the next start; auto-advance, or skip, to MainActivity. */
public class SplashActivityTest extends AppTestCase {

    private static List<?> images(SplashActivity splash) {
        return ReflectionHelpers.getField(splash.findViewById(R.id.banner), "images");
    }

    @Test
    public void cachesAndAdvances() {
        login("zhangsan", "13800000001", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first image is the bundled splash1 resource, because nothing has been cached yet.
        assertEquals(R.mipmap.splash1, images(splash).get(0));
        waitUntil(() -> PreferencesUtils.getSplashFile() != null);
        List<File> cached = PreferencesUtils.getSplashFile();
        assertEquals(2, cached.size());
        assertTrue(cached.get(0).exists() && cached.get(1).exists());
        // Advancing the main looper three seconds triggers the automatic start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(cached, images(splash));
        click(splash, R.id.btn_skip);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Five more seconds pass after skip, so a delayed start left over from the timer would
        // appear here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("no second start", nextStarted());
    }
}
