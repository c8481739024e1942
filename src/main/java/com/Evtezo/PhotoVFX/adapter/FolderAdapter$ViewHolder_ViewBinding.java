/*
 * Connects a FolderAdapter.ViewHolder to its row: it finds img, cont and view_alpha in the source
 * view and stores them in the holder. It wires cont's click and long click to the holder's onClick
 * and onLongClick. unbind() undoes this once and throws IllegalStateException on a second call.
 */
package com.Evtezo.PhotoVFX.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.PhotoVFX.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FolderAdapter.ViewHolder target;

  private View viewCont;

  @UiThread
  public FolderAdapter$ViewHolder_ViewBinding(final FolderAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    // findRequiredView throws if the id is missing, and the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
    target.cont = view;
    viewCont = view;
    // The debouncing listener ignores a second click that arrives before the first has finished
    // dispatching, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    target.viewAlpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'viewAlpha'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.cont = null;
    target.viewAlpha = null;

    // viewCont is kept in its own field so the listeners can still be cleared after the holder's
    // fields have been nulled.
    viewCont.setOnClickListener(null);
    viewCont.setOnLongClickListener(null);
    viewCont = null;
  }
}
