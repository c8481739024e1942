/*
 * Tests MainActivity's home screen and provides the shared helpers the other UI tests import: idle
 * drains the main looper, and clickDialogButton presses a button on the newest SweetAlertDialog.
 * Each test starts from a fresh, visible MainActivity with the file provider reset. From there it
 * walks from home through the camera and crop dialogs into the LayerFragment editor, or checks the
 * privacy link against the package manager.
 */
package com.Evtezo.PhotoVFX.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.Evtezo.PhotoVFX.Host;
import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.WerbleApp;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Example.gallery.GalleryHost;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.resetFileProvider();
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
    }

    /**
     * Runs the tasks that are due on the main looper; it is static so the other test classes can
     * import it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the newest SweetAlertDialog: the confirm or the cancel one. */
    static void clickDialogButton(int buttonId) {
        // The cast assumes the latest dialog is a SweetAlertDialog; any other dialog type fails
        // with a ClassCastException.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(buttonId)).performClick();
        idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void startShowsHomeWithTheEffects() {
        WerbleApp app = (WerbleApp) activity.getApplication();
        // Thirteen effects are expected, each with at least four frames; the effect name serves as
        // the failure message.
        assertEquals(13, app.effectNames.size());
        for (int i = 0; i < 13; i++) {
            assertTrue(app.effectNames.get(i), app.allFrames.get(i).size() >= 4);
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName()));
        assertTrue(activity.findViewById(R.id.gallery).isShown());
    }

    @Test
    public void cameraPhotoReachesTheCropDialog() throws Exception {
        // The host's MediaStore: the camera wrote the photo behind the row the app inserted.
        GalleryHost.registerMediaStore().addPhoto("Camera", 1);

        tap(R.id.gallery);
        // The gallery button opens a choice dialog whose confirm button picks the camera.
        clickDialogButton(R.id.confirm_button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(202, started.requestCode);
        Intent camera = started.intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result below is an empty intent, so the location of the photo must already be held
        // before the camera returns.
        assertNotNull(BaseActivity.outputUri);

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The content text identifies the dialog that follows the camera as the crop question.
        assertEquals(activity.getString(R.string.crop_original),
                ((android.widget.TextView) dialog.findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void cropResultAndOriginalOpenTheEditor() throws Exception {
        // A real 40 × 30 JPEG under DCIM is passed straight to showCropDialog, skipping the
        // camera.
        File photo = Host.writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg"), 40, 30);
        HomeFrag home = (HomeFrag) activity.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());

        home.showCropDialog(photo.getPath());
        // Confirm chooses cropping, which starts UCrop for a result.
        clickDialogButton(R.id.confirm_button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        Intent crop = started.intent;
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());

        File cropped = Host.writePhoto(new File(activity.getCacheDir(), "image.jpg"), 30, 30);
        // Simulates UCrop returning a 30 × 30 result through its output-URI extra; the editor
        // should receive that path, not the original.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        idle();
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag(LayerFragment.class.getName());
        assertEquals(cropped.getPath(), editor.getArguments().getString("path"));

        // Back to home, then keep the original.
        activity.onBackPressed();
        idle();
        home.showCropDialog(photo.getPath());
        // Cancel keeps the uncropped original, which the editor then receives under the same path
        // argument.
        clickDialogButton(R.id.cancel_button);
        editor = activity.getSupportFragmentManager().findFragmentByTag(LayerFragment.class.getName());
        assertEquals(photo.getPath(), editor.getArguments().getString("path"));
    }

    @Test
    public void privacyLinkOpensOnlyWhenABrowserCanTakeIt() {
        // With no activity able to handle the link, tapping it starts nothing.
        tap(R.id.privacy);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for exactly this view intent makes it resolvable, so the second
        // tap does start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        tap(R.id.privacy);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(view.getData(), started.getData());
    }
}
