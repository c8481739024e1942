package com.Evtezo.PhotoVFX.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.image.ImageUtils;
import com.Evtezo.PhotoVFX.image.MediaHelper;
import com.Example.gallery.ui.GalleryActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The launcher: shows HomeFrag and starts the picker, the camera and the creations folder for it.
 */
public class MainActivity extends BaseActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.adView) AdView adView;

  public void setAdVisible(boolean showAd) {
    adView.setVisibility(showAd && MediaHelper.getInstance().isNetworkAvailable(MainActivity.this) ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    AdRequest adRequest =
        new AdRequest.Builder().addTestDevice(MainActivity.this.getString(R.string.testDeviceId))
            .build();
    adView.loadAd(adRequest);
    // A recreated activity gets its fragments back from the saved state.
    if (savedInstanceState == null) {
      showFragment(HomeFrag.class.getName(), null, null);
    }
  }

  public void handleAction(String action) {
    switch (action) {
      case "EDIT":
        // The picker returns "selected_images" only in multi-select mode; a limit of 1 finishes
        // on the first tap.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra(GalleryActivity.EXTRA_IS_MULTI_SELECT, true);
        intent.putExtra(GalleryActivity.EXTRA_MAX_SELECT_IMAGES, 1);
        startActivityForResult(intent, GalleryActivity.REQUEST_CODE_PICK);
        break;
      case "CAMERA":
        outputUri = MediaHelper.getInstance().captureImage(this);
        break;
      case "ACTION_GALLERY_CREATIONS":
        showFragmentSlide(FolderFragment.class.getName(), FolderFragment.class.getName(), null);
        break;
    }
  }

  // The file behind the camera's MediaStore row.
  public String getPath(Context context, Uri uri) {
    return ImageUtils.getInstance().getRealPathFromUri(context, uri, ".jpg");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // This activity started the picker, the camera and the crop, so HomeFrag never gets their
    // results by itself.
    Fragment homeFrag = getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
    if (homeFrag != null) {
      homeFrag.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    FolderFragment frag = (FolderFragment) getSupportFragmentManager().findFragmentByTag(FolderFragment.class.getName());
    if (frag != null && frag.isVisible()) {
      frag.handleBack();
      return;
    }
    super.onBackPressed();
  }
}
