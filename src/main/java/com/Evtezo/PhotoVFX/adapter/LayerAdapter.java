/*
 * Lists layer names as square tiles of layer_icon_size pixels, with one highlighted selection. The
 * tile at selectedPosition is drawn in colorAccent and the others in white, while every name label
 * is black. A tap stores the tapped index, redraws every row and reports the index to the
 * listener. setSelectedPosition moves the highlight from code without calling the listener.
 */
package com.Evtezo.PhotoVFX.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.WerbleApp;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.image.ResultCallback;

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.tvName)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            cont.getLayoutParams().height = iconSize;
            cont.getLayoutParams().width = iconSize;
        }
    }

    private Context context;
    private ResultCallback listener;
    /**
     * Starts at 0, so the first name is highlighted until a tap or setSelectedPosition changes it.
     */
    public int selectedPosition = 0;
    String[] names;
    int iconSize;
    WerbleApp app;

    public LayerAdapter(Context context, String[] names, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
        this.names = names;

        iconSize = context.getResources().getDimensionPixelSize(R.dimen.layer_icon_size);
        // The cast needs the context to be a BaseActivity; any other context throws
        // ClassCastException.
        app = (WerbleApp) ((BaseActivity) context).getApplication();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layer, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // Both colors are set on every bind so a recycled row does not keep an earlier highlight.
        holder.cont.setBackgroundColor(selectedPosition == position ? ContextCompat.getColor(context, R.color.colorAccent) : ContextCompat.getColor(context, R.color.white));

        holder.tvName.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        holder.tvName.setText(names[position]);
        // The adapter position is stored as the tag at bind time and read back by the click
        // handler.
        holder.cont.setTag(position);
        holder.cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new index is stored before notifyDataSetChanged() and the listener run, so both see the updated
                // selection.
                selectedPosition = (int) v.getTag();
                // A full refresh is used because both the old and the new highlighted rows must be
                // redrawn.
                notifyDataSetChanged();
                listener.onResult(selectedPosition);
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
