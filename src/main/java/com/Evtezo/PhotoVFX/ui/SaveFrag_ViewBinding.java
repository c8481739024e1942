/*
 * Binds the views of SaveFrag's layout and routes its taps. The constructor fills four fragment
 * fields (flMain, videoView, imageView and ivPlayPause). It also attaches a debouncing click
 * listener to seven views, and each listener forwards the tap to the fragment's single onClick.
 * The binding keeps its own reference to each clickable view so that unbind can detach those
 * listeners. Construction must come before unbind, and unbind works only once.
 */
package com.Evtezo.PhotoVFX.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.PhotoVFX.R;

public class SaveFrag_ViewBinding implements Unbinder {
  private SaveFrag target;

  private View ivPlayPauseView;
  private View parentView;
  private View shareView;
  private View shareInstaView;
  private View shareWhatsappView;
  private View shareFacebookView;
  private View shareTwitterView;

  @UiThread
  public SaveFrag_ViewBinding(final SaveFrag target, View source) {
    this.target = target;

    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    View view;
    // ivPlayPause is both a bound field and a click target, so the view is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    // This reference is kept so that unbind can remove the listener even after the fragment's
    // field has been nulled.
    ivPlayPauseView = view;
    // The debouncing listener drops rapid repeated taps, so onClick is not run twice for a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The parent and share views are only click targets. They get no fragment field, and onClick
    // has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.parent, "method 'onClick'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    shareInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveFrag target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected once the fragment's layout is
    // gone.
    target.flMain = null;
    target.videoView = null;
    target.imageView = null;
    target.ivPlayPause = null;

    // Each listener is detached because it holds a reference to the fragment through the captured
    // target.
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    parentView.setOnClickListener(null);
    parentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareInstaView.setOnClickListener(null);
    shareInstaView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
  }
}
