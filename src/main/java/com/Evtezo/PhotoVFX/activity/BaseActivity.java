/*
 * Shared base for the app's activities. It wraps the context for Calligraphy fonts and prepares an
 * interstitial ad in onCreate. It offers helpers that start SubActivity with an action and extras,
 * swap fragments into R.id.content_main with slide, zoom or no animation, and run a non-cancelable
 * loading dialog whose views callers update. It inflates the options menu and keeps its items so
 * they can be toggled later. Save and Delete clicks are routed to LayerFragment or FolderFragment
 * when one is found under its class-name tag and is visible. The static requestCode and outputUri
 * are shared by every instance in the process.
 */
package com.Evtezo.PhotoVFX.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.ui.FolderFragment;
import com.Evtezo.PhotoVFX.ui.LayerFragment;
import com.Evtezo.PhotoVFX.ui.SubActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    public static final String ACTION_HOME = "ACTION_HOME";
    /**
     * Static, so the value is shared by all activities and outlives any single instance.
     */
    public static int requestCode;
    public static Uri outputUri;
    /**
     * These are null until onCreateOptionsMenu has run.
     */
    protected MenuItem saveMenuItem;
    protected MenuItem homeMenuItem;
    protected MenuItem doneMenuItem;
    protected MenuItem extraMenuItem;
    protected MenuItem deleteMenuItem;

    /**
     * progressBar and container point into the current loading dialog; dismissLoading nulls them,
     * so their getters return null whenever no dialog is up.
     */
    ProgressBar progressBar;
    private LinearLayout container;
    private AlertDialog loadingDialog;
    ColorfulRingProgressView progressRing;

    protected InterstitialAd interstitialAd;
    protected String currentTitle;

    /**
     * Builds the interstitial only once per activity instance. The listener's onAdClosed() override sends a
     * fresh request with the same test device id whenever it is invoked.
     */
    private void initAd() {

        if (interstitialAd == null) {
            // Create the InterstitialAd and set it up.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitialAdUnitId));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.testDeviceId))
                    .build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.testDeviceId))
                            .build();
                    interstitialAd.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Returns false without showing anything when no ad exists or isLoaded() is false, so callers must
     * carry on with their own flow.
     */
    public boolean showInterstitialIfReady() {
        // isLoaded() is false while the first request is still in flight or after it failed, so
        // early calls return false.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;

        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper has to be applied here, before any view is inflated, so that
        // inflated text views get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad field belongs to the instance, so each new activity instance, including one
        // recreated after a configuration change, builds and loads its own ad.
        initAd();
    }

    /**
     * A null bundle just means no extras are attached. SubActivity reads the action string to
     * decide what to show.
     */
    public void startSubActivity(String action, Bundle b) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (b != null) {
            intent.putExtras(b);
        }

        startActivity(intent);

        // overridePendingTransition takes effect only when called right after startActivity, so it
        // must stay after that call.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void startSubActivityForResult(String action, Bundle b, int requestCode) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (b != null) {
            intent.putExtras(b);
        }
        // The parameter, not the static requestCode field, is passed on, and the result comes back
        // to onActivityResult with that code.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * tagName serves both as the fragment class name for Fragment.instantiate and as the tag it is
     * stored under, which is how onOptionsItemSelected later finds fragments by class name. With a
     * non-null backStackName the swap goes on the back stack so Back undoes it; with null it
     * cannot be popped.
     */
    public void showFragmentSlide(String tagName, String backStackName, Bundle b) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(tagName);
        // An existing fragment with this tag is removed in its own transaction, which is queued
        // before the replace, so a fresh instance with the new arguments takes its place.
        // commitAllowingStateLoss keeps this step from throwing after state has been saved.
        if (f != null)
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();

        f = Fragment.instantiate(this, tagName, b);

        if (backStackName != null) {
            // The arguments are enter, exit, popEnter and popExit: the new fragment slides in from
            // the right, the popped one slides out to the right, and 0 means no animation.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, f, tagName)
                    .addToBackStack(backStackName).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, f, tagName).commit();
        }
    }

    /**
     * Same steps as showFragmentSlide, but zoom_in is used on entry and zoom_out when popped.
     */
    public void showFragmentZoom(String tagName, String backStackName, Bundle b) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(tagName);
        if (f != null)
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();

        f = Fragment.instantiate(this, tagName, b);

        if (backStackName != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .replace(R.id.content_main, f, tagName)
                    .addToBackStack(backStackName).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .replace(R.id.content_main, f, tagName).commit();
        }
    }

    /**
     * Same steps as showFragmentSlide with no custom animations.
     */
    public void showFragment(String tagName, String backStackName, Bundle b) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(tagName);
        if (f != null)
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();

        f = Fragment.instantiate(this, tagName, b);

        if (backStackName != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, f, tagName)
                    .addToBackStack(backStackName).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, f, tagName).commit();
        }
    }

    /**
     * Returns the current loading dialog's container, or null before showLoading and after
     * dismissLoading.
     */
    public LinearLayout getContainer() {
        if (container != null) {
            return container;
        }
        return null;
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * The view references are cleared before dismissing so the getters stop handing out views of a
     * closed dialog. Any exception from dismiss is printed, not rethrown.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                progressBar = null;
                container = null;
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds, shows and stores a new dialog. The returned list holds progressRing,
     * tvHint and tvHint1 in that order, so callers must index it by position. The builder already
     * makes the dialog non-cancelable, so it stays non-cancelable whatever showButton is.
     */
    public ArrayList<View> showLoading(boolean showButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        View v = View.inflate(this, R.layout.dialog_loading, null);

        builder.setView(v);
        ArrayList<View> views = new ArrayList<>();

        progressRing = v.findViewById(R.id.crpv);
        progressBar = v.findViewById(R.id.mProgress);
        container = v.findViewById(R.id.container);
        TextView tvHint = v.findViewById(R.id.tv_hint);
        TextView tvHint1 = v.findViewById(R.id.tv_hint1);
        tvHint.setText("Creating Video.");

        loadingDialog = builder.create();
        if (showButton)
            loadingDialog.setCancelable(false);

        loadingDialog.show();

        views.add(progressRing);
        views.add(tvHint);
        views.add(tvHint1);
        return views;
    }

    /**
     * Passing true resets progress to 0 before returning; null means no loading dialog is showing.
     */
    public ProgressBar getProgressBar(boolean resetProgress) {
        if (progressBar != null) {
            if (resetProgress) {
                progressBar.setProgress(0);
            }
            return progressBar;
        }
        return null;
    }

    /**
     * Each setter does nothing while its menu item is still null, so calls made before the menu is
     * created are lost.
     */
    public void setHomeVisible(boolean visible) {
        if (homeMenuItem != null)
            homeMenuItem.setVisible(visible);
    }

    public void setSaveVisible(boolean visible) {
        if (saveMenuItem != null)
            saveMenuItem.setVisible(visible);
    }

    public void setDeleteVisible(boolean visible) {
        if (deleteMenuItem != null)
            deleteMenuItem.setVisible(visible);
    }

    public void setExtraVisible(boolean visible) {
        if (extraMenuItem != null)
            extraMenuItem.setVisible(visible);
    }

    public void setDoneVisible(boolean visible) {
        if (doneMenuItem != null)
            doneMenuItem.setVisible(visible);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The items are stored so the set*Visible helpers can toggle them after the menu exists.
        saveMenuItem = menu.findItem(R.id.actionSave);
        homeMenuItem = menu.findItem(R.id.actionHome);
        doneMenuItem = menu.findItem(R.id.actionDone);
        deleteMenuItem = menu.findItem(R.id.action_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow behaves the same as the Back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            // Done and Home are consumed here with no action, so they never reach the superclass.
            case R.id.actionDone:
            case R.id.actionHome:
                return true;

            case R.id.actionSave:
                // Lookup is by class name as the tag; nothing happens unless the fragment exists
                // and its isVisible() check passes.
                LayerFragment layerFragment = (LayerFragment) getSupportFragmentManager().findFragmentByTag(LayerFragment.class.getName());
                if (layerFragment != null && layerFragment.isVisible()) {
                    layerFragment.showChoiceDialog();
                }
                return true;


            // Same routing as Save: FolderFragment is looked up by its class-name tag and acts
            // only if it is visible.
            case R.id.action_delete:
                FolderFragment folderFragment = (FolderFragment) getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
                if (folderFragment != null && folderFragment.isVisible()) {
                    folderFragment.onDeleteClicked();
                }

                return true;
        }

        // Items not matched above fall through to AppCompatActivity's default handling.
        return super.onOptionsItemSelected(item);
    }
}
