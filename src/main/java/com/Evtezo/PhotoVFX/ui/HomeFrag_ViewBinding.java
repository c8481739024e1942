/*
 * Every click listener here is a DebouncingOnClickListener, so a second rapid tap on any of the
 * three buttons is dropped before it reaches HomeFrag.onClick. All three views are required, and a
 * missing id fails fast while binding.
 */
package com.Evtezo.PhotoVFX.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.PhotoVFX.R;
import com.google.android.gms.ads.AdView;

/**
 * Binds adView and three click targets to onClick. It keeps the views so unbind can detach their
 * listeners.
 */
public class HomeFrag_ViewBinding implements Unbinder {
  private HomeFrag target;

  /**
   * Held only so unbind can detach the listeners; nothing else reads these fields.
   */
  private View galleryView;

  private View folderView;

  private View privacyView;

  @UiThread
  public HomeFrag_ViewBinding(final HomeFrag target, View source) {
    this.target = target;

    View view;
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.gallery, "method 'onClick'");
    galleryView = view;
    // Each listener captures target, so the fragment stays reachable from the view until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.folder, "method 'onClick'");
    folderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrag target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;

    // Removing each listener releases its reference to the fragment before the view references are
    // dropped.
    galleryView.setOnClickListener(null);
    galleryView = null;
    folderView.setOnClickListener(null);
    folderView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
