/*
 * Starts MainActivity in Robolectric, makes it visible, runs pending main-thread work, then draws
 * the whole window into a bitmap and writes it as a PNG file. It asserts nothing; it only produces
 * the screenshot.
 */
package com.Evtezo.PhotoVFX;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.Evtezo.PhotoVFX.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The start: Robolectric hosts the app, builds MainActivity from the manifest (WerbleApp runs
 * first) and saves the screen to target/screens/start.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs the queued main-thread work, such as the HomeFrag transaction, so the drawing shows
        // the finished first screen.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only because visible() attached and laid it out; a zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the folder is created under the directory the test runner starts in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + new File(dir, "start.png").getAbsolutePath());
    }
}
