/*
 * Launches the manifest's launcher activity and renders what it shows after start-up. Nothing is
 * asserted, so the test passes whenever start-up, layout and drawing throw nothing, and its output
 * is only the printed lines and the written image.
 */
package com.syneno.postermaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, as its host: launches the launcher activity that the manifest
 * names, lets its start-up run in step with real time (the catalog request, then the 7 s
 * fallback), and writes the screen to target/start-screen.png. Run it with
 * mvn test -Dtest=AppStart [-Dapi.url=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher is resolved from the manifest at run time, so the test follows whichever
        // activity the manifest marks.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo launcher = launch.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        System.out.println("Starting " + launcher.name);
        // Class.forName and asSubclass turn the resolved name into an activity class, and setup
        // drives it with the launch intent through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
                .setup().get();
        // 150 steps of 50 ms sleep, each followed by 50 ms of looper time, give 7.5 s of both.
        // Background threads and delayed posts to the main thread therefore advance together.
        for (int step = 0; step < 150; step++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the @Config qualifiers: 360 x 640 dp at xhdpi, which is 720 x 1280
        // pixels.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        // Idled after layout so that work posted during layout settles before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist there or
        // the stream throws.
        File out = new File("target/start-screen.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }
}
