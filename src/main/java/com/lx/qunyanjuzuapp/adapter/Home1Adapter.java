/*
 * Shows a list of HomeBean.RecommendBean postings in a RecyclerView, one item_home1_layout row
 * each. onCreateViewHolder inflates the row, and ViewHolder binds its views through ButterKnife.
 * onBindViewHolder fills the texts, the like icon and the type label, and hides three sections for
 * type "3". Taps on llView1 or llViewAll go to the listener set with setOnItemClickListener. The
 * listener gets the row's id, like state, like count and type, plus the string last passed to
 * getIsVip.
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
import com.lx.qunyanjuzuapp.bean.HomeBean;

import java.util.List;

/**
 * 群演适配器
 */
public class Home1Adapter extends RecyclerView.Adapter<Home1Adapter.ViewHolder> {

    private Context mContext;
    private List<HomeBean.RecommendBean> mData;
    /**
     * Passed unchanged to every click callback; null until getIsVip is called.
     */
    private String isVipStr;
    /**
     * Despite the name, this stores the given value for later clicks and returns it unchanged.
     * Rows that are already bound also pick it up, since their listeners read the field at click
     * time.
     */
    public String getIsVip(String isVip) {
        this.isVipStr = isVip;
        return isVip;
    }
    /**
     * Leaves the list null, so getItemCount reports zero rows.
     */
    public Home1Adapter() {
    }

    public Home1Adapter(Context mContext, List<HomeBean.RecommendBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home1_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tv1.setText(mData.get(position).getNeednum() + "人");
        viewHolder.tv2.setText(mData.get(position).getSex());
        // Adds the 岁 suffix only when it is missing: "20" becomes "20岁", "20岁" stays as is, and
        // null is passed through.
        if (mData.get(position).getAge() == null || mData.get(position).getAge().endsWith("岁")) {
            viewHolder.tv3.setText(mData.get(position).getAge());
        } else {
            viewHolder.tv3.setText(mData.get(position).getAge() + "岁");
        }
        viewHolder.tv4.setText(mData.get(position).getTime());
        viewHolder.tv5.setText(mData.get(position).getAddress());
        viewHolder.tv6.setText(mData.get(position).getThumbsup());
        viewHolder.tv7.setText(mData.get(position).getView());
        viewHolder.tv8.setText(mData.get(position).getAdtime());
        // A value other than "0" or "1" leaves whatever icon the recycled row last showed; a null
        // value throws NullPointerException, as Java's switch on String does.
        switch (mData.get(position).getIs_thumbsup()) {
            case "0":
                viewHolder.zanImage.setImageResource(R.drawable.dianzan);
                break;
            case "1":
                viewHolder.zanImage.setImageResource(R.drawable.yidianzan);
                break;
        }
        // Restores the three sections first, because a recycled row may have been bound to a type
        // "3" item that hid them.
        viewHolder.llViewCui1.setVisibility(View.VISIBLE);
        viewHolder.llViewCui4.setVisibility(View.VISIBLE);
        viewHolder.llViewCui5.setVisibility(View.VISIBLE);
        // For types other than "1" to "3", the title and label keep the text of the row's previous
        // item.
        switch (mData.get(position).getType()) {
            case "1":
                viewHolder.tv00.setText(mData.get(position).getTitle());
                viewHolder.tv11.setText("群演通告");
                break;
            case "2":
                viewHolder.tv00.setText(mData.get(position).getTitle());
                viewHolder.tv11.setText("童星通告");
                break;
            case "3":
                viewHolder.tv00.setText(mData.get(position).getTitle());
                viewHolder.tv11.setText("摄影录音");
                viewHolder.llViewCui1.setVisibility(View.GONE);
                viewHolder.llViewCui4.setVisibility(View.GONE);
                viewHolder.llViewCui5.setVisibility(View.GONE);
                break;
        }
        // The click reads mData at the position captured when the row was bound, so it reports
        // whatever item is at that index at tap time.
        viewHolder.llView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.ClickListener(viewHolder.llView1, position, mData.get(position).getId(), mData.get(position).getIs_thumbsup(), mData.get(position).getThumbsup(), mData.get(position).getType(),isVipStr);
                }
            }
        });
        viewHolder.llViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.ClickListener(viewHolder.llViewAll, position, mData.get(position).getId(), mData.get(position).getIs_thumbsup(), mData.get(position).getThumbsup(), mData.get(position).getType(),isVipStr);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv00)
        TextView tv00;
        @BindView(R.id.tv11)
        TextView tv11;
        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.tv2)
        TextView tv2;
        @BindView(R.id.tv3)
        TextView tv3;
        @BindView(R.id.tv4)
        TextView tv4;
        @BindView(R.id.tv5)
        TextView tv5;
        @BindView(R.id.zanImage)
        ImageView zanImage;
        @BindView(R.id.tv6)
        TextView tv6;
        @BindView(R.id.llView1)
        LinearLayout llView1;
        @BindView(R.id.tv7)
        TextView tv7;
        @BindView(R.id.llView2)
        LinearLayout llView2;
        @BindView(R.id.tv8)
        TextView tv8;
        @BindView(R.id.llViewAll)
        LinearLayout llViewAll;
        @BindView(R.id.llViewCui1)
        LinearLayout llViewCui1;
        @BindView(R.id.llViewCui2)
        LinearLayout llViewCui2;
        @BindView(R.id.llViewCui3)
        LinearLayout llViewCui3;
        @BindView(R.id.llViewCui4)
        LinearLayout llViewCui4;
        @BindView(R.id.llViewCui5)
        LinearLayout llViewCui5;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped view (llView1 or llViewAll), so one callback can tell the two
         * actions apart.
         */
        void ClickListener(View v, int postion, String id, String is_thumbsup, String thumbsup, String type,String isVip);
    }

    /**
     * Null until it is set, and while null, taps are ignored.
     */
    private Home1Adapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(Home1Adapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
