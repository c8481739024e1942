/*
 * Drives GifMakeService end to end with a frame that cannot be decoded. It checks that the last
 * local broadcast on the service's action reports failure and names the requested output path. A
 * receiver registered before the start collects every broadcast, and the started intent is then
 * run synchronously as an IntentService.
 */
package com.Evtezo.PhotoVFX.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifMakeServiceTest {

    @Test
    public void unreadableFrameEndsWithAFailureBroadcast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The file holds text rather than image bytes, so decoding this frame fails.
        File frame = new File(app.getCacheDir(), "imagea.jpg");
        try (FileWriter out = new FileWriter(frame)) {
            out.write("not an image");
        }
        String output = new File(app.getCacheDir(), "out.gif").getPath();
        final ArrayList<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(GifMakeService.ACTION_MAKE_GIF));

        ArrayList<String> frames = new ArrayList<>();
        frames.add(frame.getPath());
        // Under Robolectric, start only records the service intent; nothing runs until that intent
        // is fetched and handled below.
        GifMakeService.start(app, frames, output);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GifMakeService.class, started).create().handleIntent();
        // Local broadcasts reach the receiver through the main looper, so the looper must be
        // drained before received is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the final broadcast carries the outcome; earlier broadcasts on the same action are
        // not checked.
        Intent last = received.get(received.size() - 1);
        assertFalse(last.getBooleanExtra(GifMakeService.EXTRA_SUCCESS, true));
        assertEquals(output, last.getStringExtra(GifMakeService.EXTRA_FILE));
    }
}
