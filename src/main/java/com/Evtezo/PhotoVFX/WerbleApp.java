/*
 * Sets up the application process once: Glide's memory cache is cleared on the main thread and its
 * disk cache on a background thread, the Mobile Ads SDK is started with the app id from resources,
 * and thirteen asset folders are listed into per-effect lists. effectNames and allFrames are
 * filled in the same order, so effectNames.get(i) names the folder whose file names are in
 * allFrames.get(i). All listings finish before anything is added, so if one throws IOException the
 * stack trace is printed, both lists stay empty and the per-effect fields stay null.
 */
package com.Evtezo.PhotoVFX;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class WerbleApp extends Application {
    public ArrayList<String> xmasFrames;
    public ArrayList<String> bokehFrames;
    public ArrayList<String> dotFrames;
    public ArrayList<String> lineFrames;
    public ArrayList<String> fireworksFrames;
    public ArrayList<String> fireFrames;
    public ArrayList<String> glassFrames;
    public ArrayList<String> airFrames;
    public ArrayList<String> glitterFrames;
    public ArrayList<String> skyFrames;
    public ArrayList<String> snowFrames;
    public ArrayList<String> smokyFrames;
    public ArrayList<String> starFrames;
    public ArrayList<String> glowFrames;
    public ArrayList<String> cloudFrames;
    public ArrayList<ArrayList<String>> allFrames;
    public ArrayList<String> effectNames;

    @Override
    public void onCreate() {
        super.onCreate();
        // Glide requires clearMemory() on the main thread and clearDiskCache() off it, which is
        // why only the disk clear is handed to a thread.
        Glide.get(this).clearMemory();
        // clearDiskCacheTask runs on its own thread rather than the main thread, and it is started
        // before the ad setup and the asset listing.
        new Thread(clearDiskCacheTask).start();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admobAdId));

        try {
            // Both lists are created before any asset is listed, so a failed listing leaves them
            // non-null but empty.
            allFrames = new ArrayList<>();
            effectNames = new ArrayList<>();

            String[] bokehNames = getAssets().list("Bokeh");
            String[] xmasNames = getAssets().list("Xmas");
            String[] lineNames = getAssets().list("Line");
            String[] fireworksNames = getAssets().list("Fireworks");
            String[] fireNames = getAssets().list("Fire");
            String[] glassNames = getAssets().list("Glass");
            String[] airNames = getAssets().list("Air");
            String[] glitterNames = getAssets().list("Glitter");
            String[] skyNames = getAssets().list("Sky");
            String[] snowNames = getAssets().list("Snow");
            String[] smokyNames = getAssets().list("Smoky");
            String[] starNames = getAssets().list("Star");
            String[] glowNames = getAssets().list("Glow");

            // This order must match the allFrames.add order below; for example, index 3 is
            // "Fireworks" here and fireworksFrames in allFrames.
            effectNames.add("Bokeh");
            effectNames.add("Xmas");
            effectNames.add("Line");
            effectNames.add("Fireworks");
            effectNames.add("Fire");
            effectNames.add("Glass");
            effectNames.add("Air");
            effectNames.add("Glitter");
            effectNames.add("Sky");
            effectNames.add("Snow");
            effectNames.add("Smoky");
            effectNames.add("Star");
            effectNames.add("Glow");

            // Each array is copied into a new ArrayList because Arrays.asList alone gives a
            // fixed-size list that rejects add and remove.
            bokehFrames = new ArrayList<>(Arrays.asList(bokehNames));
            xmasFrames = new ArrayList<>(Arrays.asList(xmasNames));
            lineFrames = new ArrayList<>(Arrays.asList(lineNames));
            fireworksFrames = new ArrayList<>(Arrays.asList(fireworksNames));
            fireFrames = new ArrayList<>(Arrays.asList(fireNames));
            glassFrames = new ArrayList<>(Arrays.asList(glassNames));
            airFrames = new ArrayList<>(Arrays.asList(airNames));
            glitterFrames = new ArrayList<>(Arrays.asList(glitterNames));
            skyFrames = new ArrayList<>(Arrays.asList(skyNames));
            snowFrames = new ArrayList<>(Arrays.asList(snowNames));
            smokyFrames = new ArrayList<>(Arrays.asList(smokyNames));
            starFrames = new ArrayList<>(Arrays.asList(starNames));
            glowFrames = new ArrayList<>(Arrays.asList(glowNames));

            allFrames.add(bokehFrames);
            allFrames.add(xmasFrames);
            allFrames.add(lineFrames);
            allFrames.add(fireworksFrames);
            allFrames.add(fireFrames);
            allFrames.add(glassFrames);
            allFrames.add(airFrames);
            allFrames.add(glitterFrames);
            allFrames.add(skyFrames);
            allFrames.add(snowFrames);
            allFrames.add(smokyFrames);
            allFrames.add(starFrames);
            allFrames.add(glowFrames);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Held as a field so onCreate can pass it to a new Thread; it reaches Glide through
     * WerbleApp.this, the application context.
     */
    Runnable clearDiskCacheTask = new Runnable() {
        @Override
        public void run() {
            Glide.get(WerbleApp.this).clearDiskCache();
        }
    };

    /**
     * Under memory pressure only Glide's in-memory cache is dropped; the disk cache and the frame
     * lists are kept.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }
}
