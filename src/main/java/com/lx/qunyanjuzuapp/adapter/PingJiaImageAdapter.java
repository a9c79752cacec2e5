/*
 * Glide loads each URL string into a cell, with imageerror as both placeholder and error image.
 * The editing flag, set through getIsDel, shows or hides the delete mark on every cell and
 * triggers a full rebind. The image and the mark share one listener that passes the tapped view,
 * so the receiver tells delete from open by that view's id.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.qunyanjuzuapp.R;

import java.util.List;

/**
 * The album's images in a row; in edit mode each shows a delete mark. A tap on an image or on its
 * mark reports the tapped view and the position.
 */
public class PingJiaImageAdapter extends RecyclerView.Adapter<PingJiaImageAdapter.ViewHolder> {
    private final Context mContext;
    private final List<String> mData;
    private OnItemClickListener listener;
    /**
     * This is false at first, so the marks stay hidden until getIsDel("0") is called.
     */
    private boolean editing;

    public PingJiaImageAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** "0" shows the delete marks, "1" hides them. */
    public void getIsDel(String isDel) {
        // Every value except "0", including null, hides the marks. Rebinding all cells applies the
        // change to the visible ones.
        editing = "0".equals(isDel);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_img_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(mContext).load(mData.get(position))
                .apply(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror))
                .into(holder.image);
        holder.delImage.setVisibility(editing ? View.VISIBLE : View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the image and on the mark are ignored.
                if (listener != null) {
                    // The position is read at click time, so it stays correct after items shift.
                    // It can be RecyclerView.NO_POSITION (-1) while the adapter is being updated.
                    listener.OnItemClickListener(v, holder.getAdapterPosition());
                }
            }
        };
        holder.image.setOnClickListener(click);
        holder.delImage.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delImage;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delImage = itemView.findViewById(R.id.delImage);
        }
    }
}
