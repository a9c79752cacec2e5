/*
 * Binds invited users to rows of item_yaoqing_layout, one row per list entry. Each row loads the
 * avatar through PicassoUtil and shows the nickname and the phone after
 * StringUtil.replacePhoneCui. It maps the identify code to a membership label and shows the join
 * time. The row count follows the list's size, so changes to the list need a notify from the
 * caller.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.bean.YaoQingBean;
import com.lx.qunyanjuzuapp.utils.PicassoUtil;
import com.lx.qunyanjuzuapp.utils.StringUtil;

import java.util.List;

/**
 * Invited users: avatar, nickname, masked phone, membership and when they joined.
 */
public class MyYaoQingAdapter extends RecyclerView.Adapter<MyYaoQingAdapter.ViewHolder> {
    private final Context mContext;
    private final List<YaoQingBean.DataListBean> mData;

    public MyYaoQingAdapter(Context mContext, List<YaoQingBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yaoqing_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YaoQingBean.DataListBean item = mData.get(position);
        // The stored context is passed to PicassoUtil along with the icon URL and the target view.
        PicassoUtil.setHeadImag(mContext, item.getIcon(), holder.icon);
        holder.tvName.setText(item.getNickname());
        // The raw phone passes through replacePhoneCui before display, so the row never shows it
        // unchanged.
        holder.tvPhone.setText(StringUtil.replacePhoneCui(item.getPhone()));
        // Only "0" gives "普通用户". Any other value, null included, shows "会员", since the constant is
        // on the left of equals.
        holder.tvLevel.setText("0".equals(item.getIdentify()) ? "普通用户" : "会员");
        holder.tvTime.setText(item.getAdtime());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView tvName;
        final TextView tvPhone;
        final TextView tvLevel;
        final TextView tvTime;

        ViewHolder(View itemView) {
            // The views are found once per holder. The avatar's id in the layout is image, not
            // icon.
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvLevel = itemView.findViewById(R.id.tvLevel);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
