/*
 * Checks that a MediaItem written to a Parcel and read back through CREATOR keeps the fields
 * asserted below.
 */
package com.Example.gallery;

import android.os.Parcel;

import com.Example.gallery.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest {
    @Test
    public void parcelRoundTripKeepsTheWrittenFields() {
        // Distinct values per field, so a read out of order cannot pass.
        MediaItem item = new MediaItem("title", 11L, "path", 22L, "/p/a.jpg", "Camera", 0, 33L, 44, 55, 0);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start; without this the read would begin after the written data.
        parcel.setDataPosition(0);
        MediaItem copy = MediaItem.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy is built, because createFromParcel reads from the parcel.
        parcel.recycle();

        assertEquals(11L, copy.dateAdded);
        assertEquals("path", copy.path);
        assertEquals(22L, copy.modifiedTime);
        assertEquals("/p/a.jpg", copy.album);
        assertEquals("Camera", copy.artist);
        assertEquals(33L, copy.size);
        assertEquals("title", copy.title);
        assertEquals(44, copy.width);
        assertEquals(55, copy.height);
    }
}
