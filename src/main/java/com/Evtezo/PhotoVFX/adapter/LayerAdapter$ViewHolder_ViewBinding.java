/*
 * Links a LayerAdapter.ViewHolder's cont and tvName fields to views in the source row and fails if
 * either id is missing. unbind() nulls both fields.
 */
package com.Evtezo.PhotoVFX.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.PhotoVFX.R;

public class LayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LayerAdapter.ViewHolder target;

  @UiThread
  public LayerAdapter$ViewHolder_ViewBinding(LayerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerAdapter.ViewHolder target = this.target;
    // Because target is nulled on the first unbind, a second call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cont = null;
    target.tvName = null;
  }
}
