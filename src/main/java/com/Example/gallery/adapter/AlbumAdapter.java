/*
 * Shows media folders in a RecyclerView as square tiles sized for two per screen width, each with
 * the folder's name and its count in parentheses. onCreateViewHolder inflates a row into an
 * AlbumViewHolder, which fixes the tile size and installs the click handler once. onBindViewHolder
 * then fills the tile from items and stores the folder as the tile's tag, and the click handler
 * reads that tag to pass the folder to the Callback. Rows slide in the first time a position
 * beyond the last animated one is bound, and a detached row has its animation cleared.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Example.gallery.R;
import com.Example.gallery.listener.Callback;
import com.Example.gallery.listener.FormatUtils;
import com.Example.gallery.model.MediaFolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
  protected Context context;
  protected Callback listener;
  private FormatUtils uiHelper;
  private int padding;
  protected int imageSize;
  public ArrayList<MediaFolder> items;
  /**
   * This starts at -1 so that position 0 animates on its first bind.
   */
  private int lastAnimatedPosition = -1;

  public AlbumAdapter(Context context, ArrayList<MediaFolder> items, Callback listener) {
    this.context = context;
    this.listener = listener;
    uiHelper = FormatUtils.getInstance();
    DisplayMetrics displayMetrics = uiHelper.getDisplayMetrics(context);
    this.padding = uiHelper.dpToPx(context, 5.0f);
    // For example, if the screen is 1080 px wide and dpToPx(5) returns 15, the tile is 540 - 30 =
    // 510 px. The padding is added back as margins, so two tiles fill the width.
    this.imageSize = displayMetrics.widthPixels / 2;
    this.imageSize -= this.padding * 2;
    this.items = items;
  }

  // Slides in items that appear for the first time while scrolling down
  private void animateItem(RecyclerView.ViewHolder holder, int position) {
    // Only positions past the highest one animated so far slide in, so scrolling back up does not
    // replay the animation.
    if (position > lastAnimatedPosition) {
      Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
      holder.itemView.startAnimation(animation);
      lastAnimatedPosition = position;
    }
    // Binding position 1 (or 0 when there is at most one item) resets the marker to that position.
    // For example, after animating up to 20, binding position 1 sets the marker to 1, so positions
    // 2 to 20 slide in again when they are reached.
    if (position == (items.size() > 1 ? 1 : 0)) {
      lastAnimatedPosition = position;
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public AlbumAdapter.AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_select, parent, false);
    return new AlbumAdapter.AlbumViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createHolder only ever makes AlbumViewHolders.
    bindItem((AlbumViewHolder) holder, position);
  }

  public void clearHolderAnimation(AlbumAdapter.AlbumViewHolder holder) {
    // The instanceof test skips a null holder.
    if (holder instanceof AlbumViewHolder) holder.clearAnimation();
  }

  public void bindItem(final AlbumAdapter.AlbumViewHolder holder, final int position) {
    final MediaFolder item = items.get(position);
    animateItem(holder, position);

    // Glide loads the folder's path into the tile asynchronously. Loading into a recycled holder's
    // image view replaces any earlier request for that view.
    Glide.with(context).load(item.path).into(holder.imageView);

    holder.nameText.setText(item.name);
    holder.countText.setText(" (" + item.count + ")");

    // The tag must be set on every bind because holders are recycled, and the click handler reads
    // the folder back from it.
    holder.frameView.setTag(item);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    clearHolderAnimation((AlbumViewHolder) holder);
  }

  class AlbumViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private View frameView;
    private ImageView imageView;
    private View alphaView;
    private View rippleView;
    private LinearLayout nameContainer;
    private TextView nameText, countText;

    AlbumViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      this.frameView = itemView.findViewById(R.id.frame);
      this.imageView = itemView.findViewById(R.id.image_view_image_select);
      this.alphaView = itemView.findViewById(R.id.view_alpha);
      this.rippleView = itemView.findViewById(R.id.rippleView);
      this.nameContainer = itemView.findViewById(R.id.nameCont);
      this.nameText = itemView.findViewById(R.id.text);
      this.countText = itemView.findViewById(R.id.textCount);

      // The size is set once per holder because every tile has the same size. The ripple view
      // spans the tile plus padding on both sides.
      frameView.getLayoutParams().height = imageSize;
      frameView.getLayoutParams().width = imageSize;
      rippleView.getLayoutParams().height = imageSize + (padding * 2);
      rippleView.getLayoutParams().width = imageSize + (padding * 2);
      nameContainer.setVisibility(View.VISIBLE);

      // Margins are applied only from Lollipop on. The cast requires the frame's parent to be a
      // FrameLayout.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ((FrameLayout.LayoutParams) frameView.getLayoutParams()).setMargins(padding, padding,
            padding, padding);
      }
      frameView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A null listener makes tiles inert.
          if (listener != null) {
            MediaFolder folder = (MediaFolder) v.getTag();

            listener.onResult(folder);
          }
        }
      });
    }

    void clearAnimation() {
      this.rootView.clearAnimation();
    }
  }
}
