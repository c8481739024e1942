/*
 * Checks ImageUtils against real files and views under Robolectric: sample sizes, decoding with
 * EXIF rotation, view capture, JPEG saving, copying a content video to a temp file and trimming
 * transparent borders. Files come from a TemporaryFolder rule that is emptied after each test. The
 * jpeg helper writes a real JPEG and then sets its EXIF orientation, so decode tests see what the
 * camera leaves.
 */
package com.Evtezo.PhotoVFX.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ImageUtils utils = ImageUtils.getInstance();

    /**
     * Only outWidth and outHeight are filled in, just as a bounds-only decode would leave them.
     */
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
        // The orientation is written after compression because compress writes no EXIF tag of its
        // own.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file.getPath();
    }

    @Test
    public void sampleSizeHalvesWhileHalfTheImageStillExceedsTheRequest() {
        // 4000 by 3000 at 600: a half of 2000 divided by 2 still gives 1000, at least 600, but
        // divided by 4 gives 500, so sampling stops at 4.
        assertEquals(4, sampleSize(4000, 3000, 600, 600));
        // One side too big is enough to sample.
        assertEquals(2, sampleSize(1300, 100, 600, 600));
        // Half of 1199 is 599, below 600, so the image is decoded at full size.
        assertEquals(1, sampleSize(1199, 1199, 600, 600));
        assertEquals(1, sampleSize(500, 300, 600, 600));
    }

    @Test
    public void decodeFileOrientedSamplesDown() throws Exception {
        Bitmap bitmap = utils.decodeFileOriented(jpeg(800, 600, ExifInterface.ORIENTATION_NORMAL), 200, 200);
        // 800 by 600 comes back at half size, 400 by 300.
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }

    @Test
    public void decodeFileOrientedTurnsByExif() throws Exception {
        Bitmap bitmap = utils.decodeFileOriented(jpeg(800, 600, ExifInterface.ORIENTATION_ROTATE_90), 200, 200);
        // A 90-degree tag swaps the sides after sampling, so 400 by 300 turns into 300 by 400.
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

    @Test
    public void savedImagesAreJpegFiles() {
        // The name is "frame" and the third argument is null; only the suffix and whether the file
        // decodes are checked.
        String path = utils.saveBitmapAsImage(Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888), "frame", null);
        assertTrue(path, path.endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(path));
    }

    @Test
    public void aVideoWithoutAFilePathIsCopiedToATempFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("content://com.example.videos/7");
        // ISO-8859-1 turns each character into exactly one byte, so the array matches the literal
        // byte for byte.
        byte[] bytes = "\0\0\0\030ftypmp42 not a picture".getBytes("ISO-8859-1");
        // The provider's row has no path in its data column; only the content can be read.
        shadowOf(context.getContentResolver()).setCursor(video, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                // Claims a row exists so the lookup goes on to read the column.
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Any column name is found, at index 0.
                return 0;
            }

            @Override
            public String getString(int column) {
                // The column holds null, so no file path can be taken from the row.
                return null;
            }

            @Override
            public void close() {
            }
        });
        // The content itself stays readable through the resolver, which is the only way left to
        // get the video.
        shadowOf(context.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(bytes));

        String path = utils.getVideoPathFromIntent(context, new Intent().setData(video));
        assertTrue(path, path.endsWith(".mp4"));
        // The whole stream is copied unchanged into the temp file.
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void trimKeepsEveryOpaqueColumnAndRow() {
        // A new ARGB_8888 bitmap starts fully transparent, so only the painted block counts.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Opaque from column 0 to 3 and row 0 to 2; both bounds count.
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // Columns 0 to 3 give a width of 4 and rows 0 to 2 a height of 3.
        Bitmap trimmed = ImageUtils.trimBitmap(bitmap);
        assertEquals(4, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());

        // Nothing opaque: one pixel is kept rather than a zero size that createBitmap refuses.
        assertEquals(1, ImageUtils.trimBitmap(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)).getWidth());
    }
}
