/*
 * Binds the three views of a PatternAdapter row to its ViewHolder fields and later clears them.
 * The constructor looks up each view by id in the row view and fails if one is missing or, for the
 * typed two, of another class. unbind nulls the fields and throws if called a second time.
 */
package com.Evtezo.PhotoVFX.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.PhotoVFX.R;

public class PatternAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PatternAdapter.ViewHolder target;

  @UiThread
  public PatternAdapter$ViewHolder_ViewBinding(PatternAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cont = null;
    target.ivIcon = null;
    target.tvName = null;
  }
}
