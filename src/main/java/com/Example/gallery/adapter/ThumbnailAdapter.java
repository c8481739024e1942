/*
 * Shows media items as square thumbnails, each about 4.5 per screen width, with the close button
 * shown on every row. onCreateViewHolder inflates a row into a ThumbnailViewHolder that fixes
 * sizes, margins and the click handler once. onBindViewHolder loads the item's image and stores
 * the item as the frame's tag, and the click handler reads it back for the Callback. There is no
 * animation or selection state.
 */
package com.Example.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Example.gallery.R;
import com.Example.gallery.listener.Callback;
import com.Example.gallery.listener.FormatUtils;
import com.Example.gallery.model.MediaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter {
  protected Context context;
  protected Callback listener;
  private FormatUtils uiHelper;
  private int padding;
  protected int imageSize;
  public ArrayList<MediaItem> items;

  public ThumbnailAdapter(Context context, ArrayList<MediaItem> items, Callback listener) {
    this.context = context;
    this.listener = listener;
    uiHelper = FormatUtils.getInstance();
    DisplayMetrics displayMetrics = uiHelper.getDisplayMetrics(context);
    this.padding = uiHelper.dpToPx(context, 5.0f);
    // The float division is truncated to an int. For example, 1080 / 4.5 = 240, and with dpToPx(5)
    // returning 15 the thumbnail is 240 - 30 = 210 px.
    this.imageSize = (int) (displayMetrics.widthPixels / 4.5f);
    this.imageSize -= this.padding * 2;
    this.items = items;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public ThumbnailViewHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
    return new ThumbnailViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ThumbnailViewHolder) holder, position);
  }

  public void bindItem(final ThumbnailViewHolder holder, final int position) {
    final MediaItem item = items.get(position);

    Glide.with(context)
        .load(item.album)
        .apply(new RequestOptions().placeholder(R.color.black))
        .into(holder.imageView);
    // The tag is refreshed on every bind because holders are recycled and the click handler reads
    // the item from it.
    holder.frameView.setTag(item);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private FrameLayout frameView;
    private ImageView imageView;
    private View closeButtonView;

    ThumbnailViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      this.frameView = itemView.findViewById(R.id.frame);
      this.imageView = itemView.findViewById(R.id.image_view_image_select);
      this.closeButtonView = itemView.findViewById(R.id.btnClose);

      // The frame and image are both forced to the same square, and center crop fills it without
      // distortion. The margins that follow leave out the right side, so neighbouring thumbnails
      // are one padding apart. Their cast requires the frame to be the row's root inside the
      // RecyclerView.
      frameView.getLayoutParams().height = imageSize;
      frameView.getLayoutParams().width = imageSize;
      imageView.getLayoutParams().height = imageSize;
      imageView.getLayoutParams().width = imageSize;
      closeButtonView.setVisibility(View.VISIBLE);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

      ((RecyclerView.LayoutParams) frameView.getLayoutParams()).setMargins(padding, padding, 0, padding);
      frameView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A null listener makes taps do nothing.
          if (listener != null) {
            MediaItem item = (MediaItem) v.getTag();

            listener.onResult(item);
          }
        }
      });
    }
  }
}
