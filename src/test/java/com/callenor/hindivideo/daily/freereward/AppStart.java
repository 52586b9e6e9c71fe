/*
 * Launches the app in Robolectric through the package manager's launch intent and lets the main
 * looper run 5 seconds of virtual time. It then starts the first activity the launcher activity
 * asked for by component and checks that it is EarnMainActivity. The reached window's decor view
 * is drawn into a bitmap and written as a PNG under target/screens; NATIVE graphics mode makes
 * that drawing produce real pixels.
 */
package com.callenor.hindivideo.daily.freereward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a launcher does, with `mvn test -Dtest=AppStart` (not part of
 * the test run): the manifest's launcher activity, then, 5 s later, the screen it opens, saved as
 * target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        System.out.println("Started " + splash.getClass().getSimpleName());

        // idleFor advances the paused looper's clock, running the delayed posts that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Started intents with no component, such as implicit action intents, are skipped; the
        // first explicit one is the next screen.
        while (next.getComponent() == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = start(next);
        assertEquals("EarnMainActivity", main.getClass().getSimpleName());
        File png = save(main.getWindow().getDecorView(), "main");
        System.out.println("Reached " + main.getClass().getSimpleName() + ", drawn in " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the component name so any activity can be built, and the intent
        // is passed on so the activity sees its extras.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the view is laid out
        // before it is drawn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static File save(View view, String name) throws Exception {
        // Runs pending main-looper work, such as layout passes, before the view's size is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing; later runs overwrite the PNG.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
