/*
 * Binds a list of PostItem to grid cards inflated from item_xianchang_bottom2_layout. Each cover
 * loads through Glide, and the video mark and like icon are chosen from the item's "1" flags. The
 * adapter keeps the caller's list reference, not a copy, so the caller changes that list and then
 * notifies the adapter. A tap becomes one listener call carrying the post's id, like flag, like
 * count and type, all read from the list at the moment of the tap.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.bean.PostItem;

import java.util.List;

/**
 * Cards of on-site posts in a two-column grid: cover, video mark, title and likes. A tap on the
 * like area (llView1) or on the card (llViewAll) reports the card to the listener.
 */
public class XianChangBottom2PhotoAdapter extends RecyclerView.Adapter<XianChangBottom2PhotoAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The wildcard type lets a list of any PostItem subclass be shown, such as the on-site or
     * search page entries; the adapter only reads from it.
     */
    private final List<? extends PostItem> mData;
    /**
     * Null until setOnItemClickListener is called; taps made before then do nothing.
     */
    private OnItemClickListener listener;

    public XianChangBottom2PhotoAdapter(Context mContext, List<? extends PostItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public interface OnItemClickListener {
        void ClickListener(View v, int position, String id, String is_thumbsup, String thumbsup, String type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xianchang_bottom2_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PostItem item = mData.get(position);
        // The imageerror picture stands in while the logo loads and stays if the load fails.
        Glide.with(mContext).load(item.getLogo())
                .apply(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror))
                .into((ImageView) holder.itemView.findViewById(R.id.roundedImageView));
        // INVISIBLE rather than GONE keeps the mark's space, so cards with and without it keep the
        // same layout.
        holder.itemView.findViewById(R.id.isVideo).setVisibility("1".equals(item.getType()) ? View.VISIBLE : View.INVISIBLE);
        ((TextView) holder.itemView.findViewById(R.id.tv1)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv2)).setText(item.getThumbsup());
        ((ImageView) holder.itemView.findViewById(R.id.zanImage))
                .setImageResource("1".equals(item.getIs_thumbsup()) ? R.drawable.yidianzan : R.drawable.dianzan);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so a card
                // that has moved since binding still reports its current row.
                int pos = holder.getAdapterPosition();
                PostItem tapped = mData.get(pos);
                if (listener != null) {
                    listener.ClickListener(v, pos, tapped.getId(), tapped.getIs_thumbsup(), tapped.getThumbsup(), tapped.getType());
                }
            }
        };
        // Both areas share one listener, so the callback can tell them apart only by the view v it
        // receives.
        holder.itemView.findViewById(R.id.llView1).setOnClickListener(click);
        holder.itemView.findViewById(R.id.llViewAll).setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
