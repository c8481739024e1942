/*
 * UI tests for FolderFragment, the list of saved creations, reached from MainActivity's folder
 * button and from SubActivity. Files are written straight into the app directory with set
 * modification times. Each test waits for the listing, because the adapter only appears later.
 * Each scenario then taps rows, long-presses to select, uses the toolbar delete item and Back, and
 * checks adapter counts, started intents and the files on disk.
 */
package com.Evtezo.PhotoVFX.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.image.ImageUtils;
import com.Evtezo.PhotoVFX.model.SavedImage;
import com.Example.gallery.GalleryHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static com.Evtezo.PhotoVFX.ui.HomeFragTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {

    /**
     * Creates an empty file under the app directory and sets its modification time, which the
     * newest-first order in these tests is checked against.
     */
    private static File creation(String name, long modified) throws Exception {
        File file = new File(ImageUtils.getInstance().getAppDirectory(), name);
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Polls up to 100 times with a 50 ms sleep and a main-looper drain each time, about five
     * seconds in all. It stops as soon as the list has an adapter.
     */
    private static void waitForList(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Returns the row's cont view, whose tag holds the SavedImage shown. It fails with a
     * NullPointerException if that row has no view holder yet.
     */
    private static View cell(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cont);
    }

    @Test
    public void myCreationsListsNewestFirstOpensSelectsAndDeletes() throws Exception {
        // The timestamps are far apart, so newest-first order puts the .gif file at position 0 and
        // the .mp4 at position 1.
        File older = creation("Vid_old.mp4", 1_000_000_000_000L);
        File newer = creation("Vid_new.gif", 1_700_000_000_000L);
        // The host's MediaStore, which drops the deleted files' rows.
        GalleryHost.registerMediaStore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        activity.findViewById(R.id.folder).performClick();
        idle();
        FolderFragment folder = (FolderFragment) activity.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
        waitForList(folder.recyclerView);
        RecyclerView list = folder.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(newer.getPath(), ((SavedImage) cell(list, 0).getTag()).getTitle());

        // A tap opens the share screen for that creation.
        cell(list, 0).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share screen is launched by action name, the SaveFrag class name, with the file path
        // and a GIF flag as extras.
        assertEquals(SaveFrag.class.getName(), share.getAction());
        assertEquals(newer.getPath(), share.getStringExtra("path"));
        assertTrue(share.getBooleanExtra("isGif", false));

        // Long-press selects; Back clears the selection before it leaves.
        cell(list, 1).performLongClick();
        idle();
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        activity.onBackPressed();
        idle();
        assertFalse(activity.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        // The first Back only cleared the selection; the folder screen is still showing.
        assertTrue(folder.isVisible());

        // Delete asks first, then removes the selected file.
        cell(list, 1).performLongClick();
        idle();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle();
        // Confirms the dialog's positive button, so only the long-pressed older file at position 1
        // is removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        activity.onBackPressed();
        idle();
        // A second Back, with nothing selected, pops back to the home fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName()));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()));

        // A listing that ends after the screen was left finds no activity, and shows nothing.
        Field loadTask = FolderFragment.class.getDeclaredField("loadTask");
        // loadTask is private, so reflection runs it directly. The test passes as long as running
        // it after the screen is gone throws nothing.
        loadTask.setAccessible(true);
        ((Runnable) loadTask.get(folder)).run();
        idle();
    }

    @Test
    public void myCreationsInTheSecondScreenSelectsToo() throws Exception {
        creation("Vid_one.gif", 1_700_000_000_000L);
        // The intent action names the fragment that the second screen hosts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).setAction(FolderFragment.class.getName());
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().visible().get();
        idle();
        FolderFragment folder = (FolderFragment) activity.getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
        waitForList(folder.recyclerView);

        cell(folder.recyclerView, 0).performLongClick();
        idle();
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
    }
}
