/*
 * Drives the whole pick flow in Robolectric: MainActivity's gallery button, the mode dialog, the
 * picker started for result, a tap into an album and onto a photo, and finally the result
 * delivered back to MainActivity. The fake MediaStore and the picker are set up through
 * GalleryHost, and settle is called after each step that posts work. The last check is that a new
 * SweetAlertDialog with the crop-or-original title is showing.
 */
package com.Evtezo.PhotoVFX;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.Evtezo.PhotoVFX.ui.MainActivity;
import com.Example.gallery.GalleryHost;
import com.Example.gallery.model.MediaItem;
import com.Example.gallery.ui.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "Pick a photo": Gallery -> image mode -> Pick -> the picker -> album -> photo -> the
 * crop/original dialog on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {
    @Test
    public void pickedPhotoReachesTheCropDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work posted while the activity started finish before the button is clicked.
        GalleryHost.settle();
        main.findViewById(R.id.gallery).performClick();
        Dialog modeDialog = ShadowDialog.getLatestDialog();
        // Pressing the dialog's cancel button is the step that leads to the picker start checked
        // below.
        modeDialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();

        // Taken from the shadow, the intent and request code are the ones handleAction("EDIT")
        // passed to startActivityForResult.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.REQUEST_CODE_PICK, pick.requestCode);
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The host's part: a MediaStore with one album of two photos, and the picker started.
        GalleryHost.MediaProvider media = GalleryHost.registerMediaStore();
        // Two photos in one album named "Camera", so the album grid has a single entry at position
        // 0.
        media.addPhoto("Camera", 7);
        media.addPhoto("Camera", 7);
        GalleryActivity gallery = GalleryHost.open(pick.intent);
        RecyclerView grid = GalleryHost.grid(gallery);
        // The first tap opens the album; inside it, position 1 is the second photo.
        GalleryHost.tap(grid, 0);
        // Read before the tap, because the tap finishes the picker.
        MediaItem photo = GalleryHost.photoAt(grid, 1);
        // With a selection limit of 1, this single tap ends the picker with a result.
        GalleryHost.tap(grid, 1);

        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent data = shadowOf(gallery).getResultIntent();
        assertEquals(Collections.singletonList(photo.album), data.getStringArrayListExtra(GalleryActivity.EXTRA_SELECTED_IMAGES));

        // Hands the result to MainActivity.onActivityResult, which forwards it to HomeFrag.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, data);
        GalleryHost.settle();
        Dialog cropDialog = ShadowDialog.getLatestDialog();
        // Guards against the mode dialog from the start still being the latest one.
        assertNotSame(modeDialog, cropDialog);
        assertTrue(cropDialog instanceof SweetAlertDialog && cropDialog.isShowing());
        TextView title = (TextView) cropDialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
        assertEquals(main.getString(R.string.what_you_want), title.getText().toString());
    }
}
