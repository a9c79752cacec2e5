/*
 * Binds wallet records to rows of item_money_layout, one row per list entry, showing the title,
 * amount and time strings unchanged. The context argument is not stored, and rows are inflated
 * from the parent's context. The row count follows the list's size, so whoever changes the list
 * must notify the adapter.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.bean.MoneyBean;

import java.util.List;

/**
 * Wallet records: what, how much, when.
 */
public class MyMoneyAdapter extends RecyclerView.Adapter<MyMoneyAdapter.ViewHolder> {
    /**
     * This is the caller's own list. Rows read it at bind time, so a change becomes visible only
     * after a notify call.
     */
    private final List<MoneyBean.DataListBean> mData;

    public MyMoneyAdapter(Context context, List<MoneyBean.DataListBean> mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MoneyBean.DataListBean item = mData.get(position);
        holder.tvTitle.setText(item.getTitle());
        // The amount is shown exactly as the bean returns it, with no sign or currency formatting
        // added here.
        holder.tvMoney.setText(item.getMoney());
        holder.tvTime.setText(item.getAdtime());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvMoney;
        final TextView tvTime;

        /**
         * Each view is looked up once per holder and reused on every rebind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
