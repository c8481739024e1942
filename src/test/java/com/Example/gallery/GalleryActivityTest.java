/*
 * Drives GalleryActivity's storage permission flow under Robolectric. Without the grant, setup is
 * expected to request WRITE_EXTERNAL_STORAGE with the activity's request code and to add no
 * PhotoGalleryFragment. A denial then finishes the activity with RESULT_CANCELED. A grant followed
 * by the result callback and a run of the main looper attaches the fragment.
 */
package com.Example.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.Example.gallery.ui.GalleryActivity;
import com.Example.gallery.ui.PhotoGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Without the grant the picker asks for storage and shows no albums yet.
    private static GalleryActivity askingForStorage() {
        // setup() runs create, start and resume, so the permission check has already happened when
        // get() returns.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Reads the last permission request Robolectric recorded; no system dialog is involved.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(GalleryActivity.REQUEST_STORAGE_PERMISSION, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The fragment is looked up by its class name, the tag the activity is expected to add it
        // under.
        assertNull(gallery.getSupportFragmentManager().findFragmentByTag(PhotoGalleryFragment.class.getName()));
        return gallery;
    }

    @Test
    public void deniedStorageFinishesCanceled() {
        GalleryActivity gallery = askingForStorage();
        gallery.onRequestPermissionsResult(GalleryActivity.REQUEST_STORAGE_PERMISSION, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }

    @Test
    public void grantArrivingLaterShowsTheAlbums() {
        GalleryActivity gallery = askingForStorage();
        // Granting in the shadow application also makes later permission checks pass, not just the
        // result array.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(GalleryActivity.REQUEST_STORAGE_PERMISSION, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Fragment transactions run on the main looper, so the looper is drained before the
        // fragment is looked up.
        GalleryHost.settle();
        assertNotNull(gallery.getSupportFragmentManager().findFragmentByTag(PhotoGalleryFragment.class.getName()));
    }
}
