/*
 * Checks SelectableImageAdapter's selection limit in the full picker. With three photos in one
 * album and a maximum of two, a third tap is refused, shows a message naming the limit and leaves
 * that photo unselected. Tapping a selected photo at the limit still deselects it. Selection state
 * is read straight from the adapter's selectedItems and items.
 */
package com.Example.gallery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.Example.gallery.adapter.SelectableImageAdapter;
import com.Example.gallery.ui.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectableImageAdapterTest {
    @Test
    public void aTapBeyondTheLimitIsRefusedButDeselectStillWorks() throws Exception {
        GalleryHost.MediaProvider media = GalleryHost.registerMediaStore();
        // All three photos share a bucket name and id, so they land in the one album opened below.
        for (int i = 0; i < 3; i++) media.addPhoto("Camera", 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_IS_MULTI_SELECT, true)
                .putExtra(GalleryActivity.EXTRA_MAX_SELECT_IMAGES, 2);
        GalleryActivity gallery = GalleryHost.open(intent);
        RecyclerView grid = GalleryHost.grid(gallery);
        GalleryHost.tap(grid, 0); // the album
        // Read after the album is opened, when the grid holds the photo adapter; before that the
        // cast would fail.
        SelectableImageAdapter photos = (SelectableImageAdapter) grid.getAdapter();

        GalleryHost.tap(grid, 0);
        GalleryHost.tap(grid, 1);
        GalleryHost.tap(grid, 2);
        // Taps on 0 and 1 reach the limit of 2; the tap on 2 is refused, so the count stays at 2.
        assertEquals(2, photos.selectedItems.size());
        assertFalse(photos.items.get(2).selected);
        assertTrue(GalleryHost.shows(gallery.getWindow().getDecorView(),
                gallery.getString(R.string.you_cannot_select_more_than_this, 2)));

        // At the limit a selected photo can still be let go.
        GalleryHost.tap(grid, 0);
        assertEquals(1, photos.selectedItems.size());
        assertFalse(photos.items.get(0).selected);
    }
}
