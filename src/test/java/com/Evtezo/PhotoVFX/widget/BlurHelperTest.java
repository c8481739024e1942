/*
 * Checks BlurHelper.blurBitmap on a 100 × 50 image split into black and white halves. The result
 * is scaled to 40%, and the colours mix only near the edge.
 */
package com.Evtezo.PhotoVFX.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlurHelperTest {
    @Test
    public void comesBackAtFortyPercentWithTheEdgeBlurred() {
        // Black left half, white right half: a sharp edge at x = 50.
        int[] pixels = new int[100 * 50];
        for (int y = 0; y < 50; y++) {
            Arrays.fill(pixels, y * 100, y * 100 + 50, Color.BLACK);
            Arrays.fill(pixels, y * 100 + 50, y * 100 + 100, Color.WHITE);
        }
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        source.setPixels(pixels, 0, 100, 0, 0, 100, 50);

        Bitmap blurred = BlurHelper.blurBitmap(RuntimeEnvironment.getApplication(), source);

        // 100 × 50 at 40% gives 40 × 20.
        assertEquals(40, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        // Far from the edge the colours stay; next to it they mix.
        assertEquals(0, Color.red(blurred.getPixel(0, 10)));
        assertEquals(255, Color.red(blurred.getPixel(39, 10)));
        // The edge at x = 50 maps to x = 20 after scaling (50 × 0.4). Columns 18 to 21 must
        // therefore hold a mixed red strictly between 40 and 215.
        for (int x = 18; x < 22; x++) {
            int red = Color.red(blurred.getPixel(x, 10));
            assertTrue("x=" + x + " red=" + red, red > 40 && red < 215);
        }
    }
}
