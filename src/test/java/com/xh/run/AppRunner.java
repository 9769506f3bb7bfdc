/*
 * Walks the app screen by screen from its launcher entry, against a server loaded from
 * stubs/data/school.json. Each activity is set up and given time to load. It is then drawn to a
 * PNG under target/screens and its visible texts are printed. The intent it starts next becomes
 * the next screen. The walk ends when no activity is started or when the intent resolves to
 * nothing in the app.
 */
package com.xh.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.SchoolServer;

/** The README's start command; its name keeps it out of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        SchoolServer server = SchoolServer.fromFile("stubs/data/school.json").start(0);
        TestEnv.grantPermissions();
        TestEnv.loginTeacher(TestEnv.teacher());
        TestEnv.pointAt(server.getBaseUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TestEnv.app().getPackageName());
        // n numbers the screens in visiting order for the file names; a null next intent ends the
        // loop.
        for (int n = 1; intent != null; n++) {
            List<ResolveInfo> found = TestEnv.app().getPackageManager().queryIntentActivities(intent, 0);
            // An intent the package manager cannot resolve leads out of the app, so the walk stops
            // there.
            if (found.isEmpty()) {
                System.out.println("== leaves the app: " + intent);
                break;
            }
            Activity activity = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // network answers come in real time, posted steps on the main clock
            for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            show(activity.getWindow().getDecorView(), n + "-" + activity.getClass().getSimpleName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void show(View view, String name) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        // The bitmap takes the decor view's laid-out size, so the activity must have been through
        // setup and layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")\n" + texts);
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        // The walk goes depth first in child order; the instanceof test in the condition ends the
        // loop at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
