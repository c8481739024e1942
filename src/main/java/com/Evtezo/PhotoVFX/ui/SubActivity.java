/*
 * Hosts a fragment chosen by the action string of the launching intent. onCreate inflates the
 * layout, binds the toolbar and ad banner, hides the action bar, loads an ad request that marks a
 * test device, and hands the action and extras to BaseActivity's showFragment. When the action
 * equals SaveFrag's class name, onPrepareOptionsMenu shows the action bar again with a share title
 * and hides BaseActivity's menu items.
 */
package com.Evtezo.PhotoVFX.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.image.MediaHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SubActivity extends BaseActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.adView) AdView adView;
  private String action;

  /**
   * The banner is shown only when it is asked for and the device has a network connection. GONE
   * removes the banner's space from the layout, whereas INVISIBLE would keep it.
   */
  public void updateAdVisibility(boolean showAd) {
    adView.setVisibility(showAd && MediaHelper.getInstance().isNetworkAvailable(SubActivity.this) ? View.VISIBLE : View.GONE);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The bar starts hidden and is shown again only in onPrepareOptionsMenu for the SaveFrag case.
    getSupportActionBar().hide();
    // The action is kept in a field because onPrepareOptionsMenu compares it later to decide how
    // the bar looks.
    action = getIntent().getAction();
    Bundle b = getIntent().getExtras();

    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
    // The white status bar is set only on Android M and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().setStatusBarColor(Color.WHITE);
    }
    AdRequest adRequest =
        new AdRequest.Builder().addTestDevice(SubActivity.this.getString(R.string.testDeviceId))
            .build();
    adView.loadAd(adRequest);
    updateAdVisibility(true);
    showFragment(action, null, b);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // This check matches on the full class name, so the action string must be exactly
    // SaveFrag.class.getName().
    if (action.equals(SaveFrag.class.getName())) {

      getSupportActionBar().show();
      getSupportActionBar().setTitle(R.string.share);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      setDoneVisible(false);
      setHomeVisible(false);
      setExtraVisible(false);
      setSaveVisible(false);
      setDeleteVisible(false);
    }
    // Returning true lets the menu be displayed.
    return true;
  }
}
