/*
 * Lists MessageBean.DataListBean notices in a RecyclerView, one item_message_layout row each.
 * onBindViewHolder picks the label and icon from the type, shows the title and publish time, and
 * shows or hides the messageState image based on the status. Tapping the row calls the listener's
 * onClick, and tapping tvDelete calls del. Both calls pass the position and that item's id, title,
 * type, content URL, status and time.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.bean.MessageBean;

import java.util.List;

/**
 * 消息通知适配器
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context mContext;
    private List<MessageBean.DataListBean> mData;

    public MessageAdapter() {
    }

    public MessageAdapter(Context mContext, List<MessageBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Other type values keep the label and icon the recycled row last showed; a null type
        // throws NullPointerException from the String switch.
        switch (mData.get(position).getType()) {
            case "1":
                holder.messageTv.setText("系统消息");
                holder.imageType.setImageResource(R.drawable.xitongxiaoxi);
                break;
            case "2":
                holder.messageTv.setText("收益通知");
                holder.imageType.setImageResource(R.drawable.shouyitongzhi);
                break;
        }
        holder.messageContext.setText(mData.get(position).getTitle());
        holder.tvTime.setText("发布于: " + mData.get(position).getAdtime());
        // INVISIBLE rather than GONE keeps the image's space, so rows line up whether or not the
        // indicator is shown; unknown status values leave the recycled row's state.
        switch (mData.get(position).getStatus()) {
            case "0":
                holder.messageState.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.messageState.setVisibility(View.INVISIBLE);
                break;
        }
        // A listener must be set before the first tap, since both handlers call it directly; item
        // data is read at tap time from the position captured during binding.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position, mData.get(position).getId(), mData.get(position).getTitle(), mData.get(position).getType(), mData.get(position).getContentUrl(), mData.get(position).getStatus(), mData.get(position).getAdtime());
            }
        });
        // Sends the same arguments as the row tap, but to del, so the caller can tell a delete
        // apart.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.del(position, mData.get(position).getId(), mData.get(position).getTitle(), mData.get(position).getType(), mData.get(position).getContentUrl(), mData.get(position).getStatus(), mData.get(position).getAdtime());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageType)
        ImageView imageType;
        @BindView(R.id.messageState)
        ImageView messageState;
        @BindView(R.id.messageTv)
        TextView messageTv;
        @BindView(R.id.messageContext)
        TextView messageContext;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.llView)
        LinearLayout llView;
        @BindView(R.id.tvDelete)
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks get identical arguments; which one fires depends on whether the row or its
     * delete text was tapped.
     */
    public interface OnItemClickListener {
        void onClick(int position, String id, String title, String type, String contentUrl, String status, String adTiem);

        void del(int position, String id, String title, String type, String contentUrl, String status, String adTiem);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
