/*
 * Displays a list of image URL strings as rounded thumbnails in a RecyclerView, loading each one
 * with Picasso, and passes the tapped position to an OnItemClickListener. Rows come from
 * item_faxian_in_image, whose roundedImageView is looked up directly with findViewById rather than
 * through ButterKnife.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TieZiDetailInImageAdapter extends RecyclerView.Adapter<TieZiDetailInImageAdapter.ViewHolder> {

    private Context mContext;

    /**
     * URL list used as given; a null list, which the no-argument constructor leaves, gives zero
     * rows.
     */
    private List<String> mData;

    private OnItemClickListener onItemClickListener;

    public TieZiDetailInImageAdapter() {
    }

    public TieZiDetailInImageAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_faxian_in_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        String url = mData.get(position);
        // TextUtils.isEmpty treats null and "" alike, so such entries load the imageerror resource
        // instead of a network URL. Real URLs use the same resource while loading and on failure.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(R.mipmap.imageerror)
                    .placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror).into(holder.roundedImageView);
        } else {
            Picasso.with(mContext).load(url).
                    placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror).into(holder.roundedImageView);
        }
        // The listener is called without a null check, so setOnItemClickListener must be called
        // before any item can be tapped; the position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.OnItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    //设置条目点击监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView roundedImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
        }
    }

}
