package com.Example.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.Example.gallery.R;
import com.Example.gallery.listener.Callback;
import com.Example.gallery.listener.FormatUtils;
import com.Example.gallery.model.MediaItem;
import com.Example.gallery.ui.GalleryActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Shows media items as square tiles sized for four per screen width. In selection mode it keeps a
 * list of selected items whose size is capped by GalleryActivity.maxSelectImages. Each tile stores
 * its item as its tag at bind time, and its click handler reads the item back. In selection mode
 * the click handler toggles the item's selected flag, redraws the check overlay and updates
 * selectedItems; it refuses the toggle with a snackbar once the cap is reached. Every tap is then
 * reported to the Callback. Rows slide in the way AlbumAdapter's do, unless animationDisabled is
 * set.
 */
public class SelectableImageAdapter extends RecyclerView.Adapter {
  protected Context context;
  protected Callback listener;
  private FormatUtils uiHelper;
  private int padding;
  protected int imageSize;
  public ArrayList<MediaItem> items;
  /**
   * The constructor does not set this list. The click handler creates it on the first toggle when
   * it is still null.
   */
  public ArrayList<MediaItem> selectedItems;
  private boolean selectionMode;
  /**
   * When this is set, bindItem skips the slide-in animation entirely.
   */
  public boolean animationDisabled;
  private int lastAnimatedPosition = -1;

  public SelectableImageAdapter(Context context, ArrayList<MediaItem> items, Callback listener,
      boolean selectionMode) {
    this.context = context;
    this.listener = listener;
    this.selectionMode = selectionMode;
    uiHelper = FormatUtils.getInstance();
    DisplayMetrics displayMetrics = uiHelper.getDisplayMetrics(context);
    this.padding = uiHelper.dpToPx(context, 2.0f);
    // For example, a 1080 px wide screen with dpToPx(2) returning 6 gives 270 - 12 = 258 px tiles.
    this.imageSize = displayMetrics.widthPixels / 4;
    this.imageSize -= this.padding * 2;
    this.items = items;
  }

  private void updateCheckVisibility(MediaItem item, View view) {
    // INVISIBLE hides the overlay but keeps its place in the layout.
    view.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
  }

  // Slides in items that appear for the first time while scrolling down
  private void animateItem(RecyclerView.ViewHolder holder, int position) {
    if (position > lastAnimatedPosition) {
      Animation animation =
          AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
      holder.itemView.startAnimation(animation);
      lastAnimatedPosition = position;
    }
    // Binding position 2 (or 0 when there are at most two items) resets the marker. Positions
    // between it and the earlier maximum then slide in again when reached.
    if (position == (items.size() > 2 ? 2 : 0)) {
      lastAnimatedPosition = position;
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_select, parent, false);
    return new ImageViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ImageViewHolder) holder, position);
  }

  public void clearHolderAnimation(ImageViewHolder holder) {
    holder.clearAnimation();
  }

  public void bindItem(final ImageViewHolder holder, final int position) {
    final MediaItem item = items.get(position);
    if (!animationDisabled) {
      animateItem(holder, position);
    }

    // The black placeholder shows while item.album loads, so a recycled tile does not flash the
    // previous item's image.
    Glide.with(context).load(item.album).apply(new RequestOptions().placeholder(R.color.black)).into(holder.imageView);

    holder.frameView.setTag(item);
    // The overlay is refreshed on each bind because a recycled holder would otherwise show the
    // last item's state.
    updateCheckVisibility(item, holder.alphaView);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    clearHolderAnimation((ImageViewHolder) holder);
  }

  class ImageViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private View frameView;
    private ImageView imageView;
    private View alphaView;

    ImageViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      this.frameView = itemView.findViewById(R.id.frame);
      this.imageView = itemView.findViewById(R.id.image_view_image_select);
      this.alphaView = itemView.findViewById(R.id.view_alpha);

      frameView.getLayoutParams().height = imageSize;
      frameView.getLayoutParams().width = imageSize;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ((FrameLayout.LayoutParams) frameView.getLayoutParams()).setMargins(padding, padding, padding, padding);
      }

      frameView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            MediaItem item = (MediaItem) v.getTag();
            if (selectionMode) {
              // A tap on an unselected item is refused while selectedItems already holds
              // maxSelectImages entries. For example, with a cap of 5 and 5 items chosen, a sixth
              // tap shows the snackbar, while tapping one of the five still deselects it. In
              // selection mode the context must be a GalleryActivity.
              if (selectedItems != null
                  && selectedItems.size() == ((GalleryActivity) context).maxSelectImages
                  && !item.selected) {
                uiHelper.showSnackbar(frameView,
                    String.format(context.getString(R.string.you_cannot_select_more_than_this),
                        ((GalleryActivity) context).maxSelectImages));
              } else {
                if (item.selected) {
                  item.selected = false;
                } else {
                  item.selected = true;
                }
                updateCheckVisibility(item, alphaView);

                // The list is created lazily. The add and remove calls follow the flag's toggle,
                // so an item is added only when it changes from unselected to selected.
                if (selectedItems == null) selectedItems = new ArrayList<MediaItem>();
                if (item.selected) selectedItems.add(item);
                else selectedItems.remove(item);
              }
            }
            // The listener hears every tap, including a refused selection and taps made outside
            // selection mode.
            listener.onResult(item);
          }
        }
      });
    }

    void clearAnimation() {
      this.rootView.clearAnimation();
    }
  }
}
