/*
 * Shows one row per entry of iconIds in a RecyclerView and highlights the row at selectedPosition.
 * Each row gets its icon loaded through Glide as a square of iconSize pixels, and its name from
 * the application's effectNames at the same index. Taps on any row go to the one listener the
 * caller passes in. That listener can read the row index from the container's tag and call
 * setSelectedPosition to move the highlight, which rebinds every row.
 */
package com.Evtezo.PhotoVFX.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.WerbleApp;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    private final Context context;

    private final View.OnClickListener clickListener;
    int[] iconIds;
    int iconSize;

    /**
     * Index of the highlighted row. It starts at the first row, so row 0 is highlighted until the
     * caller picks another.
     */
    public int selectedPosition = 0;

    WerbleApp app;

        public PatternAdapter(Context context,
                              int[] iconIds,
                              View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.iconIds = iconIds;
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.pattern_icon_size);
        // The context must be a BaseActivity whose application is a WerbleApp, or these casts
        // throw ClassCastException during construction.
        this.app = (WerbleApp) ((BaseActivity) this.context).getApplication();
    }

    @Override
    public int getItemCount() {
        return this.iconIds.length;
    }

    @NonNull
    @Override
    public PatternAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pattern, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {

        // Both branches set both backgrounds because a recycled holder still carries the colours
        // of the row it showed before.
        if (this.selectedPosition == position) {
            holder.cont.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorAccent));
            holder.tvName.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorAccent));
        } else {
            holder.cont.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            holder.tvName.setBackgroundColor(ContextCompat.getColor(this.context, R.color.black));
        }

        // The cast boxes the int so Glide loads it as a resource id, and override decodes it at
        // iconSize by iconSize pixels.
        Glide.with(this.context).load((Integer) iconIds[position]).apply(new RequestOptions().override(iconSize, iconSize)).into(holder.ivIcon);

        // effectNames must line up with iconIds by index, so the name shown matches the icon in
        // the same row.
        holder.tvName.setText(app.effectNames.get(position));

        // The tag holds the row index so the single shared listener can tell which row was tapped.
        holder.cont.setTag(position);
        holder.cont.setOnClickListener(clickListener);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * The holder is an inner class, not a static one, so its constructor can read the adapter's
     * iconSize.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.tvName)
        TextView tvName;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This runs after bind because cont is null until ButterKnife fills it, and it makes
            // every row container square at iconSize.
            cont.getLayoutParams().height = iconSize;
            cont.getLayoutParams().width = iconSize;

        }
    }
}
