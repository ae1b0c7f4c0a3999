/*
 * Launches the app under Robolectric with native graphics and follows its chain of started
 * activities to whichever screen stays up. A local server is started first unless server.address
 * is already set. Each hop runs the main looper and polls the current activity for a started
 * Intent. When none arrives in time, that activity is taken as the final screen. Its visible texts
 * are printed, and its view tree is drawn into a 360x640 PNG.
 */
package com.nordatec.cgoa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordatec.cgoa.activity.StartPageActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.OfficeServer;

/**
 * The start: runs the app as Android would, under Robolectric, against the server stand-in: the
 * manifest's application, then the launcher StartPageActivity, following each activity it starts.
 * Prints the screen that is up with its visible texts and saves it as target/screen.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // An address given from outside wins; otherwise the port comes from server.port, default
        // 8080.
        if (System.getProperty("server.address") == null) {
            OfficeServer server = OfficeServer.start(Integer.getInteger("server.port", 8080));
            System.setProperty("server.address", "http://127.0.0.1:" + server.getPort());
        }
        Activity activity = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        while (true) {
            Intent next = null;
            // Up to 150 polls 20ms apart, about 3 seconds. Idling the looper delivers posted work
            // such as network replies.
            for (int i = 0; i < 150 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("Screen up: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Fixed 360x640 pixel size with EXACTLY specs, so the capture does not depend on any
        // device window.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        // Hidden views are skipped along with all their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
