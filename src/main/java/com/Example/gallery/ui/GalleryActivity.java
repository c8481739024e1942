/*
 * Hosts the photo picker: it reads selection options from the launching Intent, asks for storage
 * permission, and only then shows PhotoGalleryFragment in the content container. Back, the Up
 * arrow and the Done menu item are routed to that fragment while it is visible, and the fragment
 * decides whether to step back, clear the selection or finish. A denied permission ends the
 * activity with RESULT_CANCELED. The fragment reads the public multiSelect and maxSelectImages
 * fields in its onCreate and exactSelectImages in handleDone, so they must be set before it is
 * created.
 */
package com.Example.gallery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import com.Example.gallery.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Gallery Activity
 */
public class GalleryActivity extends AppCompatActivity {

    public static final int REQUEST_STORAGE_PERMISSION = 101;

    public static final int REQUEST_CODE_PICK = 501;

    public static final String EXTRA_IS_MULTI_SELECT = "is_multi_select";
    public static final String EXTRA_MAX_SELECT_IMAGES = "max_select_images";
    public static final String EXTRA_EXACT_SELECT_IMAGES = "exact_select_images";
    public static final String EXTRA_SELECTED_IMAGES = "selected_images";

    public final boolean cropEnabled = false;
    public final  boolean showTitle = true;

    /**
     * Defaults used when the Intent omits an extra: one image, single select, and no minimum count
     * (0).
     */
    public int maxSelectImages = 1;
    public boolean multiSelect;
    public int exactSelectImages;

    private Toolbar toolbar;
    protected MenuItem doneMenuItem;

    /**
     * Reaches the Toolbar's private title view by reflection to reset its typeface. Any exception,
     * including a null title view, is caught and printed, and the method then returns null.
     */
    protected TextView getTitleTextView() {
        TextView textView = null;
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            textView = (TextView) f.get(toolbar);
            textView.setTypeface(Typeface.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * fragTag is both the class name given to Fragment.instantiate and the fragment's tag. A
     * fragment already under that tag is removed first, with commitAllowingStateLoss so the
     * removal goes through even after state is saved. A non-null stackTag adds the replace to the
     * back stack.
     */
    public void showFragment(String fragTag, String stackTag, Bundle args) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(fragTag);
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
        }
        Fragment fragment = Fragment.instantiate(this, fragTag, args);
        if (stackTag != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, fragTag).addToBackStack(stackTag).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, fragTag).commit();
        }
    }

    public void setDoneVisible(boolean visible) {
        if (doneMenuItem != null) {
            doneMenuItem.setVisible(visible);
        }
    }

    /**
     * Below Android 6.0 (API 23) permissions are granted at install time, so no runtime check is
     * made.
     */
    private boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns false while a request is pending; the answer arrives in onRequestPermissionsResult.
     * The context must be an AppCompatActivity or the cast throws.
     */
    public boolean checkStoragePermission(Context context) {
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            return false;
        } else return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Called only for its typeface side effect; the returned view is not kept.
        getTitleTextView();

        // Each extra is read only when present, so the field defaults stand otherwise; this must
        // run before the fragment is created because its onCreate copies these values.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_IS_MULTI_SELECT)) {
            multiSelect = getIntent().getBooleanExtra(EXTRA_IS_MULTI_SELECT, false);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_MAX_SELECT_IMAGES)) {
            maxSelectImages = getIntent().getIntExtra(EXTRA_MAX_SELECT_IMAGES, 1);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_EXACT_SELECT_IMAGES)) {
            exactSelectImages = getIntent().getIntExtra(EXTRA_EXACT_SELECT_IMAGES, 0);
        }

        // Without permission yet, the fragment is shown later from onRequestPermissionsResult.
        if (checkStoragePermission(this)) {
            showFragment(PhotoGalleryFragment.class.getName(), null, null);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper so views inflated in this activity
        // get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The fragment handles Back only while visible; otherwise the default behaviour pops the
        // back stack or finishes.
        PhotoGalleryFragment frag = (PhotoGalleryFragment) getSupportFragmentManager().findFragmentByTag(PhotoGalleryFragment.class.getName());
        if (frag != null) {
            if (frag.isVisible()) {
                frag.handleBack();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);

        doneMenuItem = menu.findItem(R.id.action_done);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up arrow follows the same path as Back.
            onBackPressed();
            return true;
        } else if (id == R.id.action_done) {
            // Done is ignored unless the gallery fragment is visible.
            PhotoGalleryFragment frag = (PhotoGalleryFragment)getSupportFragmentManager().findFragmentByTag(PhotoGalleryFragment.class.getName());
            if (frag != null && frag.isVisible()) {
                frag.handleDone();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Done shows only for multi-select with more than one image allowed; with a limit of one,
        // a single tap finishes the pick. Example: multiSelect true with maxSelectImages 5 shows
        // it, with maxSelectImages 1 hides it.
        setDoneVisible(multiSelect && maxSelectImages > 1);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // An empty grantResults array, which the platform delivers for an interrupted
                // request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFragment(PhotoGalleryFragment.class.getName(), null, null);
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    // The caller receives RESULT_CANCELED with an empty Intent, so no selected
                    // paths.
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    supportFinishAfterTransition();
                }
                break;
        }
    }
}
