/*
 * Tests the LayerFragment editor, which the fixture opens by keeping an uncropped 64 × 48 photo in
 * the home crop dialog. play advances the main looper's clock in whole frame delays to drive the
 * layer animation. The tests cover the animation and touch pause, each layer's own effect and
 * opacity, view recreation, and saving. In the save flow, a dialog picks GIF through
 * GifMakeService broadcasts or MP4 through ffmpeg, and the result opens the share screen.
 */
package com.Evtezo.PhotoVFX.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.Evtezo.PhotoVFX.Host;
import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.WerbleApp;
import com.Evtezo.PhotoVFX.image.ImageUtils;
import com.Evtezo.PhotoVFX.services.GifMakeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static com.Evtezo.PhotoVFX.ui.HomeFragTest.clickDialogButton;
import static com.Evtezo.PhotoVFX.ui.HomeFragTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayerFragmentTest {
    /**
     * Kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private LayerFragment editor;

    @Before
    public void openEditor() throws Exception {
        File photo = Host.writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg"), 64, 48);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        idle();
        HomeFrag home = (HomeFrag) activity.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        home.showCropDialog(photo.getPath());
        clickDialogButton(R.id.cancel_button);
        editor = (LayerFragment) activity.getSupportFragmentManager().findFragmentByTag(LayerFragment.class.getName());
        // Lets the editor load its image and first frames before each test begins.
        play(200);
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, which is how
     * animation ticks fire here.
     */
    private void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tapRow(android.support.v7.widget.RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void editorAnimatesTheLayersAndTakesPicksAndOpacity() {
        assertEquals(2, editor.layerViews.size());
        View firstLayer = editor.layerViews.get(0);
        Object shown = ((BitmapDrawable) editor.layerViews.get(0).getDrawable()).getBitmap();
        play(editor.frameDelay);
        // One frame delay is enough for the first layer to show a different frame bitmap.
        assertNotEquals(shown, ((BitmapDrawable) editor.layerViews.get(0).getDrawable()).getBitmap());

        // Touch pauses the selected layer until release.
        firstLayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(editor.animating);
        firstLayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(editor.animating);

        // Row 1 of the effect list picks effect 1 for the selected side, which starts as the first
        // layer.
        tapRow(editor.patternRecycle, 1);
        assertEquals(1, editor.firstPatternIndex);
        assertEquals(1, editor.patternAdapter.selectedPosition);

        // The second layer: its own effect and opacity, the first keeps its own.
        tapRow(editor.patternLayer, 1);
        assertEquals(LayerFragment.LayerSide.SECOND, editor.selectedSide);
        tapRow(editor.patternRecycle, 2);
        assertEquals(2, editor.secondPatternIndex);
        assertEquals(1, editor.firstPatternIndex);
        editor.opacity.setProgress(30);
        // Opacity 30 out of 100 gives the second layer an alpha of 0.3, while the first layer
        // keeps its 0.8.
        assertEquals(0.3f, editor.layerViews.get(1).getAlpha(), 0.001f);
        assertEquals(0.8f, editor.layerViews.get(0).getAlpha(), 0.001f);
        play(editor.frameDelay * 2L);
        assertNotNull(editor.layerViews.get(1).getDrawable());

        tapRow(editor.patternLayer, 0);
        // Selecting the first layer again loads its own opacity, 80, and its effect row, 1, back
        // into the controls.
        assertEquals(80, editor.opacity.getProgress());
        assertEquals(1, editor.patternAdapter.selectedPosition);
    }

    @Test
    public void aShorterEffectPlaysOnFromItsFirstFrame() {
        WerbleApp app = (WerbleApp) activity.getApplication();
        // Cuts effect 1 down to its first four frames, so only indexes 0 to 3 exist.
        app.allFrames.set(1, new ArrayList<>(app.allFrames.get(1).subList(0, 4)));
        // Waits at most 16 frame delays for the first layer's index to reach 5, which is past the
        // end of the shortened effect.
        for (int i = 0; i < 16 && editor.frameIndexes.get(0) < 5; i++) {
            play(editor.frameDelay);
        }
        assertTrue(editor.frameIndexes.get(0) >= 5);

        tapRow(editor.patternRecycle, 1);
        play(editor.frameDelay);
        // After switching to the short effect, the shown bitmap is one of firstFrames, so playback
        // did not carry over the out-of-range index.
        assertTrue(editor.firstFrames.contains(((BitmapDrawable) editor.layerViews.get(0).getDrawable()).getBitmap()));
    }

    @Test
    public void aRecreatedViewGetsTheImageLayersAndListsAndOneLoop() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and reattaching destroys and rebuilds the fragment's view while the fragment
        // object itself stays.
        fragments.beginTransaction().detach(editor).commitNow();
        fragments.beginTransaction().attach(editor).commitNow();
        play(200);
        assertNotNull(editor.mainimage.getDrawable());
        assertSame(editor.layerlayout, editor.layerViews.get(0).getParent());
        assertNotNull(editor.patternRecycle.getAdapter());
        assertNotNull(editor.patternLayer.getAdapter());

        // Each tick moves the layer on by one frame, so only one loop runs.
        int index = editor.frameIndexes.get(0);
        play(editor.frameDelay);
        // With 6 frames, for example, index 2 becomes 3 and index 5 wraps to 0; a second running
        // loop would advance it by two.
        assertEquals((index + 1) % editor.firstFrames.size(), (int) editor.frameIndexes.get(0));
    }

    private void saveAsGif() {
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        idle();
        clickDialogButton(R.id.confirm_button);
        // The save item opens a choice dialog whose confirm button means GIF. The test then plays
        // one tick more than there are frames, so every frame has been shown.
        play(editor.frameDelay * (editor.firstFrames.size() + 1L));
    }

    /**
     * Builds a final broadcast in the shape GifMakeService sends, with a log line, an output file
     * and a success flag.
     */
    private static Intent gifDone(boolean success) {
        return new Intent(GifMakeService.ACTION_MAKE_GIF).putExtra("log", "Done!").putExtra(GifMakeService.EXTRA_FILE, "out.gif")
                .putExtra(GifMakeService.EXTRA_SUCCESS, success);
    }

    @Test
    public void aFailedGifEndsTheWaitAndALeftEditorGetsNoReport() {
        saveAsGif();
        assertTrue(activity.isLoadingDialogShowing());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(gifDone(false));
        idle();
        assertFalse(activity.isLoadingDialogShowing());
        // A false success flag closes the loading dialog and shows the failure toast.
        assertEquals("Gif Creating failed", ShadowToast.getTextOfLatestToast());

        // Saved again, and the screen is destroyed before the GIF is done.
        saveAsGif();
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(gifDone(true));
        idle();
        // The editor was destroyed before the success broadcast arrived, so it must not open the
        // share screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveAsGifMakesAGifOfTheFramesAndOpensTheShareScreen() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        idle();
        clickDialogButton(R.id.confirm_button);
        int frames = editor.firstFrames.size();
        play(editor.frameDelay * (frames + 1L));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GifMakeService.ACTION_MAKE_GIF, service.getAction());
        // The loading dialog reads "executing n/m" progress lines.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent(GifMakeService.ACTION_MAKE_GIF).putExtra("log", "executing 3/12"));
        idle();
        // Progress of 3 out of 12 is shown as 25%.
        assertTrue(editor.percentText.getText().toString().startsWith("25%"));

        // The host runs the IntentService the app started.
        Robolectric.buildIntentService(GifMakeService.class, service).create().handleIntent();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveFrag.class.getName(), share.getAction());
        File gif = new File(share.getStringExtra("path"));
        assertEquals(ImageUtils.getInstance().getAppDirectoryPath(), gif.getParent());
        assertTrue(share.getBooleanExtra("isGif", false));
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // ImageIO reads the GIF back and finds one image for each frame of the first layer's
            // effect.
            assertEquals(frames, reader.getNumImages(true));
        }
    }

    @Test
    public void saveAsVideoMakesAnMp4WithFfmpegAndOpensTheShareScreen() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        idle();
        // Cancel in the save dialog chooses video instead of GIF.
        clickDialogButton(R.id.cancel_button);
        play(editor.frameDelay * (editor.firstFrames.size() + 1L));

        // ffmpeg runs on its own thread and reports back on the main one.
        long deadline = System.currentTimeMillis() + 60000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            idle();
        }
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no share screen", share);
        File video = new File(share.getStringExtra("path"));
        assertFalse(share.getBooleanExtra("isGif", true));
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(video)) {
            in.read(head);
        }
        // An MP4 file begins with a box whose type, in bytes 4 to 7, reads ftyp.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
    }
}
