/*
 * Shows a decoded photo under two stacked overlay layers, each of which plays a frame pattern
 * loaded from the app assets, and turns the composite into an MP4 or a GIF. A Handler loop
 * (frameLoop) advances both layers through firstFrames and secondFrames using the per-layer
 * cursors in frameIndexes. While exporting is set, the same loop captures mainLayout once per
 * tick. frameWriter writes those captures as JPEGs to a temporary directory and then hands off
 * either to videoTask, which runs ffmpeg, or to gifTask, which starts GifMakeService and listens
 * for its progress broadcasts. onCreate must fill the assets, app and imageUtils fields before
 * onViewCreated decodes the photo, waits for layout to build the layer views, and calls
 * initPlayback to start the loop and create the three callbacks.
 */
package com.Evtezo.PhotoVFX.ui;

import Jni.FFmpegCmd;

import a.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.WerbleApp;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.adapter.LayerAdapter;
import com.Evtezo.PhotoVFX.adapter.PatternAdapter;
import com.Evtezo.PhotoVFX.constants.Constants;
import com.Evtezo.PhotoVFX.image.AnimateCallback;
import com.Evtezo.PhotoVFX.image.ImageUtils;
import com.Evtezo.PhotoVFX.image.ResultCallback;
import com.Evtezo.PhotoVFX.image.TouchPauseListener;
import com.Evtezo.PhotoVFX.services.GifMakeService;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Most fields are shared between UI callbacks and the frameLoop ticks, which read and reset the
 * same frame lists and cursors.
 */
public class LayerFragment extends Fragment {
    /**
     * Filled from the display metrics in onCreate; screenWidth also bounds the photo decode, e.g.
     * 1080 wide gives a 1080 by 1440 limit.
     */
    int screenHeight;
    int screenWidth;
    ImageUtils imageUtils;
    String mediaPath;
    /**
     * Chooses which layer the pattern list and the opacity slider act on; onCreate starts it at
     * FIRST.
     */
    LayerSide selectedSide;
    AssetManager assets;
    WerbleApp app;
    @BindView(R.id.mainimage)
    ImageView mainimage;
    @BindView(R.id.mainLayout)
    FrameLayout mainLayout;
    @BindView(R.id.layerlayout)
    FrameLayout layerlayout;
    @BindView(R.id.opacity)
    SeekBar opacity;
    @BindView(R.id.patternRecycle)
    RecyclerView patternRecycle;
    @BindView(R.id.patternLayer)
    RecyclerView patternLayer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    ArrayList<ImageView> layerViews = new ArrayList<>(); // 0 = first layer, 1 = second layer
    /**
     * Decoded pattern frames owned by this fragment; each reload recycles the old bitmaps before
     * clearing the list, and onDestroy recycles them all.
     */
    ArrayList<Bitmap> firstFrames = new ArrayList<>();
    ArrayList<Bitmap> secondFrames = new ArrayList<>();
    /**
     * Captures of mainLayout taken during export; frameWriter replaces each entry with an
     * even-sized copy before writing it.
     */
    ArrayList<Bitmap> renderedFrames = new ArrayList<>();
    /**
     * One frame cursor per layer, matching layerViews by position; setupLayers seeds it, and the
     * load methods and startExport rewind it.
     */
    ArrayList<Integer> frameIndexes = new ArrayList<>();
    PatternAdapter patternAdapter;
    LayerAdapter layerAdapter;
    /**
     * Integer division gives 166 ms; initPlayback replaces it based on the first pattern's frame
     * count.
     */
    int frameDelay = 1000 / 6;
    /**
     * Gates only the frame advance; the touch pause listener and the pattern loads toggle it,
     * while export capture still runs when it is false.
     */
    boolean animating = true;
    final Handler handler = new Handler();
    /**
     * Each tick shows the current frame of each layer, advances its cursor with wraparound,
     * captures the composite if exporting, then posts itself again after frameDelay.
     */
    final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            try {
                if (animating) {
                    for (int index = 0; index < layerViews.size(); index++) {
                        // Position 0 reads firstFrames and position 1 reads secondFrames; the
                        // second branch does nothing while secondFrames is still empty, which is
                        // the case until that layer is selected.
                        if (index == 0) {
                            if (firstFrames != null && firstFrames.size() > 0) {
                                // A recycled frame is not drawn, but its cursor still advances so
                                // the layer keeps its timing.
                                if (!firstFrames.get(frameIndexes.get(index)).isRecycled()) {
                                    layerViews.get(index).setImageBitmap(firstFrames.get(frameIndexes.get(index)));
                                }
                                // Wraps the cursor at the last frame; with three frames the cursor
                                // goes 0, 1, 2, 0.
                                if (frameIndexes.get(index) == firstFrames.size() - 1) {
                                    frameIndexes.set(index, 0);
                                } else {
                                    int currentIndex = frameIndexes.get(index) + 1;
                                    frameIndexes.set(index, currentIndex);
                                }
                            }
                        } else if (index == 1) {
                            if (secondFrames != null && secondFrames.size() > 0) {
                                if (!secondFrames.get(frameIndexes.get(index)).isRecycled()) {
                                    layerViews.get(index).setImageBitmap(secondFrames.get(frameIndexes.get(index)));
                                }
                                if (frameIndexes.get(index) == secondFrames.size() - 1) {
                                    frameIndexes.set(index, 0);
                                } else {
                                    int currentIndex = frameIndexes.get(index) + 1;
                                    frameIndexes.set(index, currentIndex);
                                }
                            }
                        }
                    }
                }
                // Captures after both layers are updated, so each saved frame matches what is on
                // screen; the count follows firstFrames, e.g. 24 frames gives exportIndex 0
                // through 23 and 24 captures.
                if (exporting) {
                    renderedFrames.add(imageUtils.captureView(mainLayout));
                    if (exportIndex == firstFrames.size() - 1) {
                        exportIndex = 0;
                        exporting = false;
                        // Runs frameWriter inside this tick, so the next post below waits until
                        // all frame files are written.
                        frameWriter.onResult(null);
                    } else {
                        exportIndex++;
                    }
                }
                // Reschedules itself, so the loop keeps running until onDestroyView or onDestroy
                // removes it from the handler.
                handler.postDelayed(this, frameDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The decoded photo, drawn in mainimage and used for the aspect-fit sizing of mainLayout.
     */
    private Bitmap mainBitmap;
    /**
     * Set by frameWriter and later read by videoTask and startGifEncoding, so both must run after
     * frameWriter.
     */
    File tempImageDir;
    /**
     * Chain built in initPlayback: frameWriter writes the JPEGs, then calls videoTask or gifTask
     * depending on gifOutput.
     */
    ResultCallback frameWriter;
    ResultCallback videoTask;
    ResultCallback gifTask;

    /**
     * True from startExport until the last capture; while true, startExport ignores further
     * requests.
     */
    boolean exporting = false;
    int exportIndex = 0;
    /**
     * Set by the choice dialog before export; it selects the file naming, the encoder and the flag
     * passed to SaveFrag.
     */
    boolean gifOutput = false;

    /**
     * Positions into app.allFrames and app.effectNames for the pattern shown on each layer.
     */
    int firstPatternIndex = 0;
    int secondPatternIndex = 0;
    int spareIndex = 0;

    /**
     * Opacity in percent from the slider; a layer's alpha is the value divided by 100, so 80 gives
     * 0.8.
     */
    int firstOpacity = 80;
    int secondOpacity = 80;
    int defaultOpacity = 80;

    /**
     * The size of the layout target measured after its first layout pass; fitSize uses it as the
     * bounds.
     */
    private Point containerSize;

    /**
     * Gets an output path for a .gif from imageUtils and passes the frame paths to GifMakeService;
     * progress comes back through progressReceiver.
     */
    private void startGifService(ArrayList<String> files) {
        File output = imageUtils.createVideoFile(getActivity(), ".gif");
        String destinationPath = output.getPath();
        GifMakeService.start(getActivity(), files, destinationPath);
    }

    /**
     * @param commands List that will hold the ffmpeg commands to be executed
     * @param output   Destination path where output will be created
     */
    private void runFfmpeg(List commands, final String output) {
        // toArray fills the presized array, giving ffmpeg its arguments in list order.
        String[] command = new String[commands.size()];
        command = (String[]) commands.toArray(command);
        Log.d("Collage Code", command.toString());

        // The overriding bodies below update the loading dialog and open SaveFrag on the UI
        // thread.
        FFmpegCmd.exec(command, 4000000L, new f() {

            @Override
            public void a() {
                // Hides the loading dialog, opens SaveFrag with the new video path and gifOutput,
                // then shows an interstitial if one is ready.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) getActivity()).dismissLoading();
                        ((BaseActivity) getActivity()).startSubActivity(SaveFrag.class.getName(), SaveFrag.newInstance(output, gifOutput));
                        ((BaseActivity) getActivity()).showInterstitialIfReady();
                    }
                });
            }

            @Override
            public void a(final float progress) {
                // Progress arrives as a fraction; any value over 100 percent, e.g. 1.05, is
                // dropped instead of being shown.
                if ((int) (progress * 100.0f) > 100)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Joining the Spanned to a String keeps only its text, so a progress of
                        // 0.5 shows "50% ".
                        String text = "" + Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ");
                        if (messageText != null)
                            messageText.setText("Creating Video\nPlease Wait");
                        if (percentText != null)
                            percentText.setText("" + text);
                        if (progressRing != null)
                            progressRing.setPercent(progress * 100);
                    }
                });
            }

            @Override
            public void b() {
                // Shows a toast and closes the dialog on the UI thread, and does nothing if the
                // fragment is no longer attached.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), "Video Creating failed", Toast.LENGTH_SHORT).show();
                        ((BaseActivity) getActivity()).dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Swaps the first layer's pattern: it pauses the loop's advance, frees the old frames, decodes
     * the new ones from assets synchronously, then resumes.
     */
    private void loadFirstPattern() {
        animating = false;
        // Clears the view before recycling so it never holds a recycled bitmap.
        layerViews.get(0).setImageBitmap(null);
        if (firstFrames != null && firstFrames.size() > 0) {
            for (Bitmap bitmap : firstFrames) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            firstFrames.clear();
        }
        // The new pattern may be shorter, so the layer starts again from its first frame.
        frameIndexes.set(0, 0);
        InputStream stream;
        // Each frame's asset path is the pattern's effectNames entry, a separator, and the frame
        // name; null names are skipped.
        for (String image : app.allFrames.get(firstPatternIndex)) {
            if (image != null) {
                try {
                    stream = assets.open(app.effectNames.get(firstPatternIndex) + File.separator + image);
                    // A frame that fails to open is skipped, so the list can be shorter than the
                    // name list.
                    firstFrames.add(BitmapFactory.decodeStream(stream));
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        animating = true;
    }

    /**
     * Defers setup until the target has been laid out, because the fit size needs its measured
     * width and height.
     */
    private void setupLayers(final View target) {
        if (target == null) {
            return;
        }
        ViewTreeObserver vto = target.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A one-shot listener: removing it first keeps later layout passes from adding
                    // more layer views.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    containerSize = new Point(target.getWidth(), target.getHeight());
                    // Shrinks the target to the photo's aspect-fit size, so the layers stacked on
                    // it cover only the photo area.
                    resizeToFit(target);
                    mainimage.setImageBitmap(mainBitmap);
                    ImageView layer1 = new ImageView(getActivity());
                    ImageView layer2 = new ImageView(getActivity());
                    // Only the first layer starts with the tap-to-pause listener, matching the
                    // initial FIRST selection.
                    layer1.setOnTouchListener(new TouchPauseListener(new AnimateCallback() {
                        @Override
                        public void setAnimating(boolean state) {
                            animating = state;
                        }
                    }));
                    layer1.setAlpha(firstOpacity / 100.0f);
                    layer2.setAlpha(secondOpacity / 100.0f);
                    // Views added later draw on top, so layer2 sits above layer1.
                    layerlayout.addView(layer1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layerlayout.addView(layer2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Clearing first keeps a recreated layout from leaving stale views at
                    // positions 0 and 1.
                    if (layerViews != null && layerViews.size() > 0) {
                        layerViews.clear();
                    }
                    if (frameIndexes != null && frameIndexes.size() > 0) {
                        frameIndexes.clear();
                    }
                    // The second cursor starts at 1; loadSecondPattern resets it to 0 when that
                    // layer gets frames.
                    frameIndexes.add(0);
                    frameIndexes.add(1);
                    layerViews.add(layer1);
                    layerViews.add(layer2);
                }
            });
        }
    }

    /**
     * Same steps as loadFirstPattern for the second layer, using secondPatternIndex and cursor
     * position 1.
     */
    private void loadSecondPattern() {
        animating = false;
        layerViews.get(1).setImageBitmap(null);
        if (secondFrames != null && secondFrames.size() > 0) {
            for (Bitmap bitmap : secondFrames) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            secondFrames.clear();
        }
        frameIndexes.set(1, 0);
        InputStream stream;
        for (String image : app.allFrames.get(secondPatternIndex)) {
            if (image != null) {
                try {
                    stream = assets.open(app.effectNames.get(secondPatternIndex) + File.separator + image);
                    secondFrames.add(BitmapFactory.decodeStream(stream));
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        animating = true;
    }

    /**
     * Sets the view's layout size to the photo's aspect-fit size within containerSize.
     */
    private void resizeToFit(View view) {
        Point fitSize = fitSize(new Point(mainBitmap.getWidth(), mainBitmap.getHeight()), containerSize);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = fitSize.x;
        params.height = fitSize.y;
        view.setLayoutParams(params);
    }

    /**
     * Loads only the first pattern, derives frameDelay, starts the loop and creates the export
     * callbacks; it runs on each onViewCreated.
     */
    private void initPlayback() {
        // Recycling both lists first keeps a recreated view from keeping the previous view's
        // frames alongside the new ones.
        if (firstFrames != null && firstFrames.size() > 0) {
            for (Bitmap bitmap : firstFrames) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            firstFrames.clear();
        }
        if (secondFrames != null && secondFrames.size() > 0) {
            for (Bitmap bitmap : secondFrames) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            secondFrames.clear();
        }
        InputStream stream;
        for (String image : app.allFrames.get(firstPatternIndex)) {
            if (image != null) {
                try {
                    stream = assets.open(app.effectNames.get(firstPatternIndex) + File.separator + image);
                    firstFrames.add(BitmapFactory.decodeStream(stream));
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A quarter of the frame count sets frames per second, so a cycle lasts about four
        // seconds; 24 frames gives 24 / 4 = 6 and 1000 / 6 = 166 ms.
        frameDelay = 1000 / (firstFrames.size() / 4);
        handler.post(frameLoop);
        // Writes every capture as a JPEG and then passes control to the chosen encoder on the UI
        // thread.
        frameWriter = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The temp directory sits at the external storage root; when it already exists,
                // its plain files are deleted so frames from an earlier export are not picked up.
                String root = Environment.getExternalStorageDirectory().toString();
                tempImageDir = new File(root + "/.WerbleTempImage");
                if (!tempImageDir.exists()) {
                    tempImageDir.mkdir();
                } else {
                    if (tempImageDir.listFiles().length > 0) {
                        for (File file : tempImageDir.listFiles()) {
                            if (!file.isDirectory()) {
                                file.delete();
                            }
                        }
                    }
                }
                String filename = null;
                // Video frames are numbered image0, image1, and so on for ffmpeg's %d input; GIF
                // names take Constants.frameNumbers at the same index, so that array needs an
                // entry for every frame.
                for (int index = 0; index < renderedFrames.size(); index++) {
                    if (gifOutput)
                        filename = "image" + Constants.frameNumbers[index] + ".jpg";
                    else
                        filename = "image" + index + ".jpg";
                    File file = new File(tempImageDir, filename);
                    FileOutputStream out;
                    int needed_width, needed_height;
                    needed_width = renderedFrames.get(index).getWidth();
                    needed_height = renderedFrames.get(index).getHeight();
                    // the encoder needs even frame dimensions
                    if (renderedFrames.get(index).getWidth() % 2 != 0) {
                        needed_width = renderedFrames.get(index).getWidth() + 1;
                    }

                    if (renderedFrames.get(index).getHeight() % 2 != 0) {
                        needed_height = renderedFrames.get(index).getHeight() + 1;
                    }

                    renderedFrames.set(index, Bitmap.createScaledBitmap(renderedFrames.get(index), needed_width, needed_height, true));
                    try {
                        out = new FileOutputStream(file);
                        // Quality 100 keeps JPEG loss to a minimum before the frames are encoded
                        // again.
                        renderedFrames.get(index).compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                    }
                    // After the last file is written it hides the progress bar and runs videoTask
                    // or gifTask; nothing follows if no frames were captured.
                    if (index == renderedFrames.size() - 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                if (!gifOutput) {
                                    if (videoTask == null) {
                                        return;
                                    }
                                    videoTask.onResult(null);
                                } else {
                                    if (gifTask == null) {
                                        return;
                                    }
                                    gifTask.onResult(null);
                                }
                            }
                        });
                    }
                }
            }
        };
        // Shows the loading dialog, frees the captures that are already on disk, then runs ffmpeg
        // over the numbered JPEGs.
        videoTask = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingViews != null && loadingViews.size() > 0) {
                            loadingViews.clear();
                        }
                        // The casts below take the ring, message and percent views from positions
                        // 0, 1 and 2 of the list returned by showLoading.
                        if (!((BaseActivity) getActivity()).isLoadingDialogShowing()) {
                            loadingViews = ((BaseActivity) getActivity()).showLoading(false);
                        }
                        progressRing = (ColorfulRingProgressView) loadingViews.get(0);
                        messageText = (TextView) loadingViews.get(1);
                        percentText = (TextView) loadingViews.get(2);
                        if (messageText != null)
                            messageText.setText("Initiating\nPlease Wait");
                        if (percentText != null)
                            percentText.setText("0 %");
                        if (progressRing != null)
                            progressRing.setPercent(0);
                    }
                });
                if (renderedFrames != null && renderedFrames.size() > 0) {
                    for (Bitmap bmp : renderedFrames) {
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                    renderedFrames.clear();
                }
                // The input pattern matches the image%d.jpg names frameWriter writes for video.
                String imagePath = tempImageDir.toString() + "/image%d.jpg";
                File outputFile = imageUtils.createVideoFile(getActivity(), ".mp4");
                String output = outputFile.getPath();
                List inputCommands = new ArrayList();
                inputCommands.add("ffmpeg");
                inputCommands.add("-y");
                inputCommands.add("-r");
                // Input rate matching the preview's frameDelay, e.g. 6 fps for 166 ms.
                inputCommands.add("" + 1000 / frameDelay);
                inputCommands.add("-i");
                inputCommands.add(imagePath);
                // yuv420p output needs even width and height, which is why frameWriter pads odd
                // sizes.
                inputCommands.add("-pix_fmt");
                inputCommands.add("yuv420p");
                inputCommands.add("-preset");
                inputCommands.add("ultrafast");
                inputCommands.add(output);
                runFfmpeg(inputCommands, output);
            }
        };
        // Frees the captures and starts the GIF path, which reads the frames back from
        // tempImageDir.
        gifTask = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (renderedFrames != null && renderedFrames.size() > 0) {
                    for (Bitmap bmp : renderedFrames) {
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                    renderedFrames.clear();
                }
                startGifEncoding();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animating = false;
        // Removes every pending post on this handler, frameLoop included.
        handler.removeCallbacksAndMessages(null);
        // A GIF still being made would otherwise report to this fragment after it is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        // Recycles each bitmap list this fragment owns after the loop can no longer draw from
        // them.
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
        if (renderedFrames != null && renderedFrames.size() > 0) {
            for (Bitmap bmp : renderedFrames) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            renderedFrames.clear();
        }
        if (firstFrames != null && firstFrames.size() > 0) {
            for (Bitmap bmp : firstFrames) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            firstFrames.clear();
        }
        if (secondFrames != null && secondFrames.size() > 0) {
            for (Bitmap bmp : secondFrames) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            secondFrames.clear();
        }
    }

    /**
     * Fits the original aspect ratio into the bounds, first by width and then by height if too
     * tall: 1000 by 500 in 1080 by 1600 gives 1080 by 540, while 500 by 1000 gives 2160 high,
     * capped to 1600 with width 800.
     */
    public Point fitSize(Point original, Point bounds) {
        float originalRatio = (float) original.x / (float) original.y;
        float newHeight = bounds.x / originalRatio;
        float newWidth = bounds.x;
        if (newHeight > bounds.y) {
            newHeight = bounds.y;
            newWidth = newHeight * originalRatio;
        }
        // The cast truncates, so a result can be up to one pixel smaller than the exact fit.
        return new Point((int) newWidth, (int) newHeight);
    }

    /**
     * Sets the action bar and toolbar buttons for this screen, turns ads on for either host
     * activity type, and binds the views that onViewCreated uses.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("Photo Animation");
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).setDoneVisible(false);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        ((BaseActivity) getActivity()).setExtraVisible(false);
        ((BaseActivity) getActivity()).setSaveVisible(true);
        ((BaseActivity) getActivity()).setDeleteVisible(false);
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setAdVisible(true);
        else if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).updateAdVisibility(true);
        View root = inflater.inflate(R.layout.fragment_layer, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Collects file paths depth first; root must be an existing directory, and since listFiles
     * gives no set order, the caller sorts the result.
     */
    public ArrayList<String> listFilesRecursive(File root) {
        ArrayList<String> filepaths = new ArrayList<String>();

        for (File file : root.listFiles()) {
            if (file.isDirectory()) {
                filepaths.addAll(listFilesRecursive(file));
            } else {
                filepaths.add(file.getPath());
            }
        }
        return filepaths;
    }

    /**
     * The confirm button picks GIF and the cancel button picks video; both set gifOutput before
     * startExport reads it.
     */
    public void showChoiceDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.want_create))
                .setContentText(getString(R.string.video_or_animation))
                .setConfirmText(getString(R.string.gif))
                .setCancelText(getString(R.string.video))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        gifOutput = true;
                        startExport();
                        sweetAlertDialog.cancel();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        gifOutput = false;
                        startExport();
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        patternRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        patternLayer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Decodes the photo within the screen width and four thirds of it in height, oriented by
        // imageUtils.
        mainBitmap = imageUtils.decodeFileOriented(mediaPath, screenWidth, screenWidth + (screenWidth / 3));
        // A recreated view is a new layout, so it too needs the layer views and the main image.
        setupLayers(mainLayout);
        // The loop starts before layout, while layerViews is still empty (or holds a destroyed
        // view's layers), so its ticks draw nothing on screen until setupLayers adds the views.
        initPlayback();
        // Adapters are created once and kept, so the current pattern and layer selections survive
        // a view being recreated.
        if (patternAdapter == null) {
            patternAdapter = new PatternAdapter(getActivity(), Constants.patterns, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item's tag holds its pattern position, which becomes the index for the
                    // layer being edited.
                    switch (selectedSide) {
                        case FIRST:
                            firstPatternIndex = (int) v.getTag();
                            patternAdapter.setSelectedPosition(firstPatternIndex);
                            loadFirstPattern();
                            break;
                        case SECOND:
                            secondPatternIndex = (int) v.getTag();
                            patternAdapter.setSelectedPosition(secondPatternIndex);
                            loadSecondPattern();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // A recreated view has a new list, which gets the adapter kept from the old one.
        patternRecycle.setAdapter(patternAdapter);
        if (layerAdapter == null) {
            layerAdapter = new LayerAdapter(getActivity(), Constants.layers, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // The layer list reports the chosen row as an Integer: 0 edits the first layer
                    // and 1 the second.
                    int selectedIndex = (int) result;
                    switch (selectedIndex) {
                        case 0:
                            selectedSide = LayerSide.FIRST;
                            // Animated setProgress exists only from API 24, so older devices set
                            // it directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                opacity.setProgress(firstOpacity, true);
                            } else {
                                opacity.setProgress(firstOpacity);
                            }
                            loadFirstPattern();
                            if (patternAdapter != null) {
                                patternAdapter.setSelectedPosition(firstPatternIndex);
                            }
                            // Moves tap-to-pause to the selected layer and removes it from the
                            // other.
                            layerViews.get(0).setOnTouchListener(new TouchPauseListener(new AnimateCallback() {
                                @Override
                                public void setAnimating(boolean state) {
                                    animating = state;
                                }
                            }));
                            layerViews.get(1).setOnTouchListener(null);
                            break;
                        case 1:
                            selectedSide = LayerSide.SECOND;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                opacity.setProgress(secondOpacity, true);
                            } else {
                                opacity.setProgress(secondOpacity);
                            }
                            loadSecondPattern();
                            if (patternAdapter != null) {
                                patternAdapter.setSelectedPosition(secondPatternIndex);
                            }
                            layerViews.get(0).setOnTouchListener(null);
                            layerViews.get(1).setOnTouchListener(new TouchPauseListener(new AnimateCallback() {
                                @Override
                                public void setAnimating(boolean state) {
                                    animating = state;
                                }
                            }));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // A recreated view has a new list, which gets the adapter kept from the old one.
        patternLayer.setAdapter(layerAdapter);
        // setProgress also triggers this listener when the value changes, so choosing a layer
        // re-applies its stored opacity.
        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (selectedSide) {
                    case FIRST:
                        firstOpacity = progress;
                        layerViews.get(0).setAlpha(firstOpacity / 100f);
                        break;
                    case SECOND:
                        secondOpacity = progress;
                        layerViews.get(1).setAlpha(secondOpacity / 100f);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Frees old captures and rewinds both cursors, so the next frameLoop tick captures from frame
     * 0 of each layer.
     */
    public void startExport() {
        if (exporting) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        if (renderedFrames != null && renderedFrames.size() > 0) {
            for (Bitmap frame : renderedFrames) {
                if (frame != null && !frame.isRecycled()) {
                    frame.recycle();
                }
            }
            renderedFrames.clear();
        }
        for (int index = 0; index < frameIndexes.size(); index++) {
            frameIndexes.set(index, 0);
        }
        exportIndex = 0;
        // Set last, after the rewind, so the loop does not capture before the cursors are reset.
        exporting = true;
    }

    /**
     * Reads the screen size, shared helpers and the required "path" argument before any view work.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingViews = new ArrayList<>();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        imageUtils = ImageUtils.getInstance();
        mediaPath = getArguments().getString("path");
        assets = getActivity().getAssets();
        app = (WerbleApp) getActivity().getApplication();
        // The first layer is edited first, matching the listener that setupLayers puts on layer1.
        selectedSide = LayerSide.FIRST;
    }

    /**
     * Turns GifMakeService log text into a percent: "executing 3/10" becomes " 3/10", splits into
     * 3 and 10, and gives 30; any other text shows 0%.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String progress = intent.getStringExtra("log");
            int percent = 0;
            if (progress.contains("executing")) {
                String progressInfo = progress.replace("executing", "");
                String amountInfo[] = progressInfo.split("/");
                int current = Integer.parseInt(amountInfo[0].trim());
                int total = Integer.parseInt(amountInfo[1].trim());
                float num = (float) (current) / (float) (total);
                percent = (int) (num * 100);
            }
            String percentCompleted = "" + Html.fromHtml("<b>" + percent + "%</b> ");
            if (messageText != null)
                messageText.setText("Creating Gif\nPlease Wait");
            if (percentText != null)
                percentText.setText("" + percentCompleted);
            if (progressRing != null)
                progressRing.setPercent(percent);
            // A true success extra opens SaveFrag with the GIF path; a false extra means failure,
            // and a missing extra is only a progress update.
            if (intent.getBooleanExtra(GifMakeService.EXTRA_SUCCESS, false)) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
                String output = intent.getStringExtra(GifMakeService.EXTRA_FILE);
                ((BaseActivity) getActivity()).dismissLoading();
                ((BaseActivity) getActivity()).startSubActivity(SaveFrag.class.getName(), SaveFrag.newInstance(output, gifOutput));
                ((BaseActivity) getActivity()).showInterstitialIfReady();
            } else if (intent.hasExtra(GifMakeService.EXTRA_SUCCESS)) {
                // A failed GIF ends the wait too, as a failed video does.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
                Toast.makeText(getActivity(), "Gif Creating failed", Toast.LENGTH_SHORT).show();
                ((BaseActivity) getActivity()).dismissLoading();
            }
        }
    };
    /**
     * Views returned by showLoading; the three fields below are taken from it and null-checked
     * before use.
     */
    private ArrayList<View> loadingViews;
    ColorfulRingProgressView progressRing;
    TextView messageText;
    TextView percentText;

    /**
     * Registers the receiver before the service starts so no early broadcast is lost, then shows
     * the dialog and starts encoding.
     */
    public void startGifEncoding() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, new IntentFilter(GifMakeService.ACTION_MAKE_GIF));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingViews != null && loadingViews.size() > 0) {
                    loadingViews.clear();
                }
                if (!((BaseActivity) getActivity()).isLoadingDialogShowing()) {
                    loadingViews = ((BaseActivity) getActivity()).showLoading(false);
                }
                progressRing = (ColorfulRingProgressView) loadingViews.get(0);
                messageText = (TextView) loadingViews.get(1);
                percentText = (TextView) loadingViews.get(2);
                if (messageText != null)
                    messageText.setText("Initiating\nPlease Wait");
                if (percentText != null)
                    percentText.setText("0 %");
                if (progressRing != null)
                    progressRing.setPercent(0);
            }
        });
        final ArrayList<String> fileList = listFilesRecursive(tempImageDir);
        // The sort is lexical and ignores case, so "image10.jpg" comes before "image2.jpg", and
        // the GIF frame order depends on those file names.
        Collections.sort(fileList, String.CASE_INSENSITIVE_ORDER);
        startGifService(fileList);
    }

    @Override
    public void onDestroyView() {
        // The loop draws into this view's layers; onViewCreated starts it again for a new view.
        handler.removeCallbacks(frameLoop);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        // Hides ads on whichever host activity type shows this fragment, undoing what onCreateView
        // enabled.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setAdVisible(false);
        else if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).updateAdVisibility(false);
        super.onDestroyView();
    }

    /**
     * Names the overlay layer that pattern clicks and the opacity slider currently edit.
     */
    enum LayerSide {
        FIRST,
        SECOND
    }
}
