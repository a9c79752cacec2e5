/*
 * Lists the platform's notices, showing each one's title and time in item_notice_layout. A tap
 * starts NoticeDetailActivity with the fixed title "公告信息" and the notice's URL in the "titleUrl"
 * extra. The activity is started from the context given to the constructor.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.bean.NoticeBean;
import com.lx.qunyanjuzuapp.common.NoticeDetailActivity;

import java.util.List;

/**
 * The platform's notices; a tap opens the notice's page.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private final Context mContext;
    private final List<NoticeBean.NoticeListBean> mData;

    public NoticeAdapter(Context mContext, List<NoticeBean.NoticeListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener captures this notice as it was at bind time. A row recycled for another
        // item is rebound and gets a new listener.
        final NoticeBean.NoticeListBean notice = mData.get(position);
        holder.tvTitle.setText(notice.getTitle());
        holder.tvTime.setText(notice.getAdtime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                // The title is the same for every notice. Only the URL differs per row.
                intent.putExtra("title", "公告信息");
                intent.putExtra("titleUrl", notice.getUrl());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, which is read at bind time and never copied.
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
