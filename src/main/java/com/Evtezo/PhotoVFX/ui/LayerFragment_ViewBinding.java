/*
 * Connects a LayerFragment to its layout by looking up seven views in the given root and storing
 * each in a field of the fragment. The constructor does every lookup up front, so the fragment
 * only uses its fields after binding; unbind drops the stored fragment before clearing the fields,
 * so the same binding cannot clear them twice.
 */
package com.Evtezo.PhotoVFX.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.PhotoVFX.R;

/**
 * Fills the editor's views when constructed and nulls them on unbind. A second unbind throws.
 */
public class LayerFragment_ViewBinding implements Unbinder {
  private LayerFragment target;

  @UiThread
  public LayerFragment_ViewBinding(LayerFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the layout
    // or the view has another type, so a layout change is caught at bind time rather than at first
    // use.
    target.mainimage = Utils.findRequiredViewAsType(source, R.id.mainimage, "field 'mainimage'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
    target.layerlayout = Utils.findRequiredViewAsType(source, R.id.layerlayout, "field 'layerlayout'", FrameLayout.class);
    target.opacity = Utils.findRequiredViewAsType(source, R.id.opacity, "field 'opacity'", SeekBar.class);
    target.patternRecycle = Utils.findRequiredViewAsType(source, R.id.patternRecycle, "field 'patternRecycle'", RecyclerView.class);
    target.patternLayer = Utils.findRequiredViewAsType(source, R.id.patternLayer, "field 'patternLayer'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored fragment first is what turns a second call into the exception above
    // rather than a silent repeat.
    this.target = null;

    // After this, any fragment code that still reads one of these fields gets null, so view work
    // must stop before unbind.
    target.mainimage = null;
    target.mainLayout = null;
    target.layerlayout = null;
    target.opacity = null;
    target.patternRecycle = null;
    target.patternLayer = null;
    target.progressBar = null;
  }
}
