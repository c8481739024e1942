/*
 * Exercises Frame under Robolectric. computeDisplaySize fits a frame's width-to-height ratio to
 * the screen width and caps the height, and loadBitmap decodes the image when the frame's source
 * string is a file path.
 */
package com.Evtezo.PhotoVFX.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.app.AppCompatActivity;

import com.Evtezo.PhotoVFX.Host;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.image.MediaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    /**
     * Builds a frame in which only the width and height vary, so each assertion isolates the
     * aspect-ratio logic.
     */
    private Frame frame(float width, float height) {
        return new Frame(1, new ArrayList<FrameElement>(), "1", "1", width, height, 1);
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void displaySizeFillsTheWidthAndCapsTheHeight() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The expected height cap is recomputed from the 800dp screen at mdpi, where 1 px is 1 dp,
        // using the same terms the test expects computeDisplaySize to subtract.
        int maxHeight = 800 - 3 * MediaHelper.getInstance().getActionBarHeight(activity) - BaseActivity.requestCode;

        // A 2:1 frame on a 400-wide screen is 400 × 200, well under the cap, so only the width
        // decides the size.
        assertEquals(new Point(400, 200), frame(2, 1).computeDisplaySize(activity));
        // 1:4 would be 1600 high, so the height is capped and the width shrinks with it.
        assertEquals(new Point(maxHeight / 4, maxHeight), frame(1, 4).computeDisplaySize(activity));
    }

    @Test
    public void aFileSourceDecodesFromItsPath() throws Exception {
        // Writes a real 6 × 4 photo so the decode has actual bytes, and passes its path as the
        // frame's source.
        File file = Host.writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame.jpg"), 6, 4);
        Frame frame = new Frame(1, new ArrayList<FrameElement>(), file.getPath(), "1", 6, 4, 1);
        Bitmap bitmap = frame.loadBitmap(RuntimeEnvironment.getApplication().getResources());
        assertEquals(6, bitmap.getWidth());
    }
}
