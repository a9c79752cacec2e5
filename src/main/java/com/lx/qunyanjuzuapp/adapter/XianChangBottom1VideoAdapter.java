/*
 * Shows ToDayTuiBean.DataListBean records as image tiles in a RecyclerView, using the
 * item_xianchang_top1_layout row. Each bind sets a marker's visibility from the record type, loads
 * the record's logo with Glide and hooks the tile's tap to the listener. The listener receives the
 * position, type and id.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.bean.ToDayTuiBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class XianChangBottom1VideoAdapter extends RecyclerView.Adapter<XianChangBottom1VideoAdapter.ViewHolder> {

    private static final String TAG = "XianChangBottom1VideoAd";
    private Context mContext;

    /**
     * Backing list, used as given; the no-argument constructor leaves it null, which getItemCount
     * reports as zero tiles.
     */
    private List<ToDayTuiBean.DataListBean> mData;

    private OnItemClickListener itemClickListener;

    public XianChangBottom1VideoAdapter() {
    }

    public XianChangBottom1VideoAdapter(Context context, List<ToDayTuiBean.DataListBean> list) {
        this.mContext = context;
        this.mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_xianchang_top1_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int i) {
        // Type "1" shows the isVideo marker, and "2" hides it with INVISIBLE, which keeps its
        // space in the layout. A null type throws NullPointerException, and other values keep the
        // recycled holder's previous visibility.
        switch (mData.get(i).getType()) {
            case "2":
                viewHolder.isVideo.setVisibility(View.INVISIBLE);
                break;
            case "1":
                viewHolder.isVideo.setVisibility(View.VISIBLE);
                break;
        }
        // Placeholder and error both use the imageerror resource, so a slow or failed logo load
        // shows the same image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror);
        // applyDefaultRequestOptions sets these options as defaults on the RequestManager that
        // Glide.with returns for mContext, not only on this one request.
        Glide.with(mContext).applyDefaultRequestOptions(options)
                .load(mData.get(i).getLogo())
                .into(viewHolder.roundedImageView);
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setOnItemClickListener are ignored. The type and id are read from
                // mData at tap time, using the position captured when the row was bound.
                if (itemClickListener != null) {
                    itemClickListener.ClickListener(viewHolder.llView, i, mData.get(i).getType(), mData.get(i).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            // RecyclerView calls getItemCount repeatedly, so this line is logged many times during
            // layout and data changes.
            Log.i(TAG, "getItemCount: " + mData.size());
            return mData.size();
        }
    }

    //设置条目点击监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void ClickListener(View v, int pos, String type, String id);
    }

    /**
     * Fields stay package-private so XianChangBottom1VideoAdapter$ViewHolder_ViewBinding can
     * assign them during ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.roundedImageView)
        RoundedImageView roundedImageView;
        @BindView(R.id.isVideo)
        LinearLayout isVideo;
        @BindView(R.id.llView)
        FrameLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
