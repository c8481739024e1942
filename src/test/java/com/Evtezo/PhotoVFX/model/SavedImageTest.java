/*
 * Round-trips SavedImage objects through an Android Parcel and checks that each record's id, title
 * path, timestamp and selected flag come back in order.
 */
package com.Evtezo.PhotoVFX.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SavedImageTest {
    @Test
    public void survivesAParcelRoundTrip() {
        SavedImage first = new SavedImage(3, 1700000000123L, "/sdcard/Photo_Animator/Vid_1.gif");
        // Only the first record is selected, so reading false for the second shows that the flag
        // is written for each record separately.
        first.selected = true;
        SavedImage second = new SavedImage(4, 5L, "/sdcard/Photo_Animator/Vid_2.mp4");
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(new SavedImage[] {first, second}, 0);
        // Rewinds the parcel so reading starts at its first byte; without this, createTypedArray
        // would begin reading past the written data.
        parcel.setDataPosition(0);

        SavedImage[] read = parcel.createTypedArray(SavedImage.CREATOR);
        parcel.recycle();

        assertEquals(3, read[0].getId());
        assertEquals("/sdcard/Photo_Animator/Vid_1.gif", read[0].getTitle());
        assertEquals(1700000000123L, read[0].getTimestamp());
        assertTrue(read[0].selected);
        // The second record starts where the first one ended.
        assertEquals(4, read[1].getId());
        assertEquals("/sdcard/Photo_Animator/Vid_2.mp4", read[1].getTitle());
        assertFalse(read[1].selected);
    }
}
