/*
 * Tests how PhotoGalleryFragment groups photos into album folders, and the Done action of a
 * multi-select picker. groupBuckets is expected to start a new MediaFolder each time an item's
 * bucket name differs from the previous item's. Grouping therefore follows runs in list order, not
 * distinct names. The resulting folders sit in a private list that the tests read by reflection.
 * The last test runs the whole picker over GalleryHost's MediaStore and checks that Done refuses a
 * selection short of the exact count, then returns the chosen paths.
 */
package com.Example.gallery;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.Example.gallery.model.MediaFolder;
import com.Example.gallery.model.MediaItem;
import com.Example.gallery.ui.GalleryActivity;
import com.Example.gallery.ui.PhotoGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryFragmentTest {

    // Built as loadPhotos builds them: the path in album, the bucket name in artist.
    private static MediaItem item(String path, String bucket) {
        // Puts the path in both the path and album arguments, so folder paths and item albums both
        // read back as the file path.
        return new MediaItem("TYPE_PHOTO", 1, path, 0, path, bucket, 0, 100, 8, 8, 0);
    }

    // The folders are private; the album grid reads this same list.
    @SuppressWarnings("unchecked")
    private static ArrayList<MediaFolder> group(PhotoGalleryFragment frag, MediaItem... items) throws Exception {
        // A fresh ArrayList matches the parameter type; Arrays.asList alone gives a fixed-size
        // list.
        frag.groupBuckets(new ArrayList<>(Arrays.asList(items)));
        // Reads the field named buckets; renaming that field makes these tests throw
        // NoSuchFieldException.
        Field buckets = PhotoGalleryFragment.class.getDeclaredField("buckets");
        buckets.setAccessible(true);
        return (ArrayList<MediaFolder>) buckets.get(frag);
    }

    @Test
    public void consecutiveItemsOfABucketFormOneFolder() throws Exception {
        MediaItem a = item("/p/a.jpg", "Camera"), b = item("/p/b.jpg", "Camera"), c = item("/s/c.jpg", "Screens");
        ArrayList<MediaFolder> folders = group(new PhotoGalleryFragment(), a, b, c);

        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).name);
        // A folder's path is expected to be its first item's album, here the path of a.
        assertEquals("/p/a.jpg", folders.get(0).path);
        assertEquals(2, folders.get(0).count);
        assertEquals(Arrays.asList(a, b), folders.get(0).items);
        assertEquals("Screens", folders.get(1).name);
        assertEquals(1, folders.get(1).count);
        assertEquals(Arrays.asList(c), folders.get(1).items);
    }

    @Test
    public void aBucketSplitByAnotherFormsTwoFolders() throws Exception {
        ArrayList<MediaFolder> folders = group(new PhotoGalleryFragment(),
                item("/p/a.jpg", "Camera"), item("/s/b.jpg", "Screens"), item("/p/c.jpg", "Camera"));

        // Camera, Screens, Camera gives three folders, because the second Camera run is not merged
        // into the first.
        assertEquals(3, folders.size());
        assertEquals("Camera", folders.get(2).name);
        assertEquals(1, folders.get(2).count);
        assertEquals("/p/c.jpg", folders.get(2).items.get(0).album);
    }

    @Test
    public void emptyDataClearsTheFolders() throws Exception {
        // A reload that finds nothing must not leave the previous albums behind.
        PhotoGalleryFragment frag = new PhotoGalleryFragment();
        group(frag, item("/p/a.jpg", "Camera"));
        // A second call on the same fragment with no items must leave an empty list, not the
        // folder from the first call.
        assertTrue(group(frag).isEmpty());
    }

    @Test
    public void doneNeedsTheExactCountThenReturnsThePaths() throws Exception {
        // Two photos with the same bucket name and id form one album that holds both.
        GalleryHost.MediaProvider media = GalleryHost.registerMediaStore();
        media.addPhoto("Camera", 7);
        media.addPhoto("Camera", 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_IS_MULTI_SELECT, true)
                .putExtra(GalleryActivity.EXTRA_MAX_SELECT_IMAGES, 3)
                .putExtra(GalleryActivity.EXTRA_EXACT_SELECT_IMAGES, 2);
        GalleryActivity gallery = GalleryHost.open(intent);
        RecyclerView grid = GalleryHost.grid(gallery);
        GalleryHost.tap(grid, 0); // the album

        // With one photo chosen out of an exact count of 2, Done is expected to keep the picker
        // open and show the count message formatted with 2.
        GalleryHost.tap(grid, 0);
        shadowOf(gallery).clickMenuItem(R.id.action_done);
        // Drains the main looper so anything the Done handler posted runs before the window is
        // searched.
        GalleryHost.settle();
        assertFalse(gallery.isFinishing());
        assertTrue(GalleryHost.shows(gallery.getWindow().getDecorView(), gallery.getString(R.string.select_count_images, 2)));

        GalleryHost.tap(grid, 1);
        shadowOf(gallery).clickMenuItem(R.id.action_done);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        ArrayList<String> paths = shadowOf(gallery).getResultIntent().getStringArrayListExtra(GalleryActivity.EXTRA_SELECTED_IMAGES);
        // The paths are expected in tap order and to equal each item's album, where the file path
        // is stored.
        assertEquals(Arrays.asList(GalleryHost.photoAt(grid, 0).album, GalleryHost.photoAt(grid, 1).album), paths);
    }
}
