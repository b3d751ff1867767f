/*
 * Runs the whole app once the way the launcher starts it: a JUnit test under Robolectric that can
 * also be started from main. launch gets the shared BackendServer, resolves the package's launch
 * intent, and builds and sets up that activity. It lets the main looper and the server exchange
 * answers for about three seconds, then prints every visible text with its view id and writes a
 * PNG of the window. If there is a drawer, it opens it and prints its texts too. At the end the
 * activity goes through pause, stop and destroy, and the server is stopped.
 */
package com.garrolix.business;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolix.business.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a whole, the way the launcher would: the backend stand-in server in-process, then
 * the MAIN/LAUNCHER activity under Robolectric. Prints what the screen shows and draws it into
 * target/launch.png.
 *
 * Run: mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // Runs the test class in-process and prints the header and stack trace of each failure to
        // stderr.
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        });
        // The exit status is 0 only when every test passed, so scripts can check the result.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Obtained before the activity is built; the printed address uses its port on the loopback
        // interface.
        BackendServer server = BackendServer.shared();
        System.out.println("server:      http://127.0.0.1:" + server.port() + "/");

        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest the way a home screen would do it, so whichever activity
        // declares MAIN/LAUNCHER is the one launched.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        ComponentName component = intent.getComponent();
        System.out.println("launching:   " + component.flattenToShortString());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup() drives create, start, post-create, resume and visible, so the window has a decor
        // view afterwards.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        // let the app talk to the server: its answers arrive on the main looper
        for (int i = 0; i < 30; i++) {
            // Each of the 30 rounds runs the main looper for 100 ms of looper time and then sleeps
            // 100 ms of real time. This lets answers from the server's own thread be posted and
            // then handled, for about three seconds in all.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("window:      " + decor.getWidth() + "x" + decor.getHeight() + " px");
        dump(decor, "  ");

        // The output path can be overridden with the launch.png system property.
        File out = new File(System.getProperty("launch.png", "target/launch.png"));
        // Sized from the decor view; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot:  " + out.getAbsolutePath());

        // the drawer's items: open it and print what it shows
        androidx.drawerlayout.widget.DrawerLayout drawer = find(decor, androidx.drawerlayout.widget.DrawerLayout.class);
        if (drawer != null) {
            // Opened without animation, and the looper is run for 500 ms so the drawer is in place
            // before it is printed.
            drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            System.out.println("drawer:");
            // The last child of the DrawerLayout is the one printed as the drawer panel.
            dump(drawer.getChildAt(drawer.getChildCount() - 1), "  ");
        }

        // The activity finishes its remaining lifecycle while the server is still running.
        controller.pause().stop().destroy();
        server.stop();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first, the view itself first, and returns the first match in child order,
        // or null.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // the texts that lie on screen, with the id of the view that shows them
    private static void dump(View v, String indent) {
        // A view that is not VISIBLE, or has no visible rectangle, is skipped together with all
        // its children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by
            // name; other ids, and views without an id, print with no prefix.
            String id = v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f
                    ? "#" + v.getResources().getResourceEntryName(v.getId()) + " " : "";
            System.out.println(indent + id + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
