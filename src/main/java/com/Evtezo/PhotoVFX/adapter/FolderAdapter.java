/*
 * Shows saved images as a grid of square cells, each a third of the screen width, and supports
 * multi-selection. With nothing selected, a tap reports the tapped SavedImage through
 * listener.onSuccess. Once any item is selected, taps behave like long presses: they toggle
 * item.selected, the overlay view and the item's place in selectedItems, then call
 * listener.onFailure with the item. bindItem stores each cell's SavedImage as the cont view's tag,
 * and that tag is how the click handlers find the item.
 */
package com.Evtezo.PhotoVFX.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.image.MediaHelper;
import com.Evtezo.PhotoVFX.image.OutcomeCallback;
import com.Evtezo.PhotoVFX.model.SavedImage;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView imageView;
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.view_alpha)
        View viewAlpha;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Both sides are set to itemSize; for example, a display 1080 px wide gives 360 px
            // square cells.
            cont.getLayoutParams().height = itemSize;
            cont.getLayoutParams().width = itemSize;
        }

        @OnClick(R.id.cont)
        protected void onClick(View v) {
            // Selection mode is on while selectedItems holds at least one item; null and empty
            // both mean it is off.
            if (selectedItems == null || selectedItems.size() <= 0)
                listener.onSuccess(v.getTag());
            else
                onLongClick(v);
        }

        @OnLongClick(R.id.cont)
        protected boolean onLongClick(View v) {
            SavedImage item = (SavedImage) v.getTag();
            if (item.selected) {
                item.selected = false;
            } else {
                item.selected = true;
            }

            updateAlpha(item, viewAlpha);

            // selectedItems is created on the first long press, so it stays null until then.
            if (selectedItems == null)
                selectedItems = new ArrayList<>();

            if (item.selected)
                selectedItems.add(item);
            else
                selectedItems.remove(item);

            // onFailure serves as the selection-changed callback here and receives the toggled
            // item.
            listener.onFailure(v.getTag());
            return true;
        }
    }

    private int itemSize;
    private ArrayList<SavedImage> items;
    private Context context;
    private OutcomeCallback listener;
    /**
     * Public so the owner can read or reset the current selection.
     */
    public ArrayList<SavedImage> selectedItems;

    public FolderAdapter(Context context, ArrayList<SavedImage> items, OutcomeCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        itemSize = MediaHelper.getInstance().getDisplayMetrics(context).widthPixels / 3;
    }

    @Override
    public void onBindViewHolder(FolderAdapter.ViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FolderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public FolderAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(FolderAdapter.ViewHolder holder, int position) {
        SavedImage item = items.get(position);
        // The item's title is the source handed to Glide for the thumbnail.
        Glide.with(context).load(item.getTitle()).into(holder.imageView);
        holder.cont.setTag(item);
        // The overlay is reset on every bind so a recycled cell shows this item's selection, not
        // the previous item's.
        updateAlpha(item, holder.viewAlpha);
    }

    private void updateAlpha(SavedImage item, View viewAlpha) {
        viewAlpha.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
