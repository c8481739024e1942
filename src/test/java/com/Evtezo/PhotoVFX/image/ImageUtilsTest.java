package com.Evtezo.PhotoVFX.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ImageUtils utils = ImageUtils.getInstance();

    private int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return utils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    // A real JPEG, as the camera or the crop screen leaves one.
    private String jpeg(int width, int height, int exifOrientation) throws Exception {
        File file = folder.newFile();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file.getPath();
    }

    @Test
    public void sampleSizeHalvesWhileHalfTheImageStillExceedsTheRequest() {
        assertEquals(4, sampleSize(4000, 3000, 600, 600));
        // One side too big is enough to sample.
        assertEquals(2, sampleSize(1300, 100, 600, 600));
        assertEquals(1, sampleSize(1199, 1199, 600, 600));
        assertEquals(1, sampleSize(500, 300, 600, 600));
    }

    @Test
    public void decodeFileOrientedSamplesDown() throws Exception {
        Bitmap bitmap = utils.decodeFileOriented(jpeg(800, 600, ExifInterface.ORIENTATION_NORMAL), 200, 200);
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }

    @Test
    public void decodeFileOrientedTurnsByExif() throws Exception {
        Bitmap bitmap = utils.decodeFileOriented(jpeg(800, 600, ExifInterface.ORIENTATION_ROTATE_90), 200, 200);
        assertEquals(300, bitmap.getWidth());
        assertEquals(400, bitmap.getHeight());
    }

    @Test
    public void captureViewTakesTheLaidOutSize() {
        // MATCH_PARENT params would break a capture sized by the params; the laid-out size counts.
        View view = new FrameLayout(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.layout(0, 0, 120, 80);
        Bitmap bitmap = utils.captureView(view);
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
    }
}
