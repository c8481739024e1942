/*
 * Opens SaveFrag in SubActivity for an empty MP4 file in the app directory. It checks the
 * play/pause toggle and its icon, the generic share chooser, and the direct shares that depend on
 * which packages are installed.
 */
package com.Evtezo.PhotoVFX.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.Evtezo.PhotoVFX.Host;
import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.image.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.Evtezo.PhotoVFX.ui.HomeFragTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveFragTest {

    /**
     * Reads the resource id the shown drawable was created from, which tells the play and pause
     * icons apart.
     */
    private static int shownIcon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareScreenPlaysPausesAndShares() throws Exception {
        Host.resetFileProvider();
        File video = new File(ImageUtils.getInstance().getAppDirectory(), "Vid_1.mp4");
        new FileOutputStream(video).close();
        // As BaseActivity.startSubActivity launches it.
        Intent intent = new Intent(SaveFrag.class.getName()).putExtras(SaveFrag.newInstance(video.getPath(), false));
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().visible().get();
        idle();
        SaveFrag save = (SaveFrag) activity.getSupportFragmentManager().findFragmentByTag(SaveFrag.class.getName());
        // Playback starts as soon as the screen opens.
        assertTrue(save.videoView.isPlaying());

        activity.findViewById(R.id.ivPlayPause).performClick();
        idle();
        assertFalse(save.videoView.isPlaying());
        assertEquals(R.drawable.ic_play, shownIcon(save.ivPlayPause));
        // Tapping the parent view also toggles playback, here back to playing with the pause icon.
        activity.findViewById(R.id.parent).performClick();
        idle();
        assertTrue(save.videoView.isPlaying());
        assertEquals(R.drawable.ic_pause, shownIcon(save.ivPlayPause));

        activity.findViewById(R.id.share).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The send intent carries a video/mp4 type for a non-GIF file, and a content URI rather
        // than a file path.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Instagram installed: the share goes straight to it.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing the package in the shadow package manager is what lets the direct share find
        // its target.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        activity.findViewById(R.id.shareInsta).performClick();
        idle();
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());

        // Twitter missing: a snackbar says so and nothing starts.
        activity.findViewById(R.id.shareTwitter).performClick();
        idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.twitter_not_installed), snackbar.getText().toString());
    }
}
