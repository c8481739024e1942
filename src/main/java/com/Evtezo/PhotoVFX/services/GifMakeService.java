/*
 * Encodes a list of image files into one GIF on the IntentService worker thread, and reports
 * progress and outcome as local broadcasts under ACTION_MAKE_GIF. start packs the source paths and
 * the destination path into an intent. onHandleIntent unpacks them and hands them to makeGif.
 * Every broadcast carries a "log" text, and only the final one adds EXTRA_FILE and EXTRA_SUCCESS,
 * so a receiver can tell the finished event apart by those extras.
 */
package com.Evtezo.PhotoVFX.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.gif.encoder.GifEncoder;

import java.io.IOException;
import java.util.ArrayList;

public class GifMakeService extends IntentService {
    public static final String ACTION_MAKE_GIF = "com.Evtezo.PhotoVFX.action.MAKE_GIF";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_FILE = "file";

    private static final String EXTRA_FROM_FILE = "com.Evtezo.PhotoVFX.extra.FROM_FILE";
    private static final String EXTRA_TO_FILE = "com.Evtezo.PhotoVFX.extra.TO_FILE";


    public GifMakeService() {
        super("GifMakeService");
    }

    /**
     * The source paths travel as a string ArrayList extra, which onHandleIntent reads back with
     * getStringArrayListExtra under the same key.
     */
    public static void start(Context context, ArrayList<String> fromFile, String toFile) {
        Intent intent = new Intent(context, GifMakeService.class);
        intent.setAction(ACTION_MAKE_GIF);
        intent.putExtra(EXTRA_FROM_FILE, fromFile);
        intent.putExtra(EXTRA_TO_FILE, toFile);
        context.startService(intent);
    }

    private void makeGif(ArrayList<String> fromFile, String toFile) {

        GifEncoder gifEncoder = new GifEncoder(2);
        gifEncoder.setProgressListener(new GifEncoder.ProgressListener() {
            @Override
            public void onProgress(int current, int max) {
                // Sent once per progress callback on the same action, with only a "log" extra, so
                // receivers waiting for the result must check for EXTRA_SUCCESS.
                LocalBroadcastManager.getInstance(GifMakeService.this).sendBroadcast(new Intent(ACTION_MAKE_GIF).putExtra("log", "executing " + current + "/" + max));
            }
        });

        long startTime = System.currentTimeMillis();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_MAKE_GIF).putExtra("log", "start making at " + startTime));
        boolean isOK = false;
        try {
            // If encodeFiles throws IOException, isOK stays false, so the final broadcast still
            // goes out and reports failure.
            isOK = gifEncoder.encodeFiles(fromFile, toFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();

        // Elapsed time is whole seconds by integer division: 2500 ms gives "cost time=2".
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_MAKE_GIF).putExtra("log",
                "Done! " + (isOK ? " success " : " failed ") + " cost time=" + ((endTime - startTime) / 1000) + " seconds  \nsave at=" + toFile)
                .putExtra(EXTRA_FILE, toFile)
                .putExtra(EXTRA_SUCCESS, isOK));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action, or a null intent, are ignored and nothing is
            // broadcast.
            if (ACTION_MAKE_GIF.equals(action)) {

                final ArrayList<String> fromFile = intent.getStringArrayListExtra(EXTRA_FROM_FILE);
                final String toFile = intent.getStringExtra(EXTRA_TO_FILE);
                makeGif(fromFile, toFile);
            }
        }
    }
}
