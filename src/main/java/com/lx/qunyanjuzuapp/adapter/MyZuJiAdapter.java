/*
 * Shows a list of ZujiBean.DataListBean records as rows of item_home1_layout in a RecyclerView and
 * reports taps back to the host. onCreateViewHolder inflates a row, and its ViewHolder binds the
 * row's views through ButterKnife. onBindViewHolder then fills those views from the record at the
 * given position. A single OnItemClickListener, set through setOnItemClickListener, receives the
 * row position with the record's id, like flag, like count and type when one of two areas of the
 * row is tapped.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.bean.ZujiBean;

import java.util.List;

public class MyZuJiAdapter extends RecyclerView.Adapter<MyZuJiAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Backing list, used as given; the no-argument constructor leaves it null, which getItemCount
     * reports as zero rows.
     */
    private List<ZujiBean.DataListBean> mData;

    private OnItemClickListener itemClickListener;

    public MyZuJiAdapter() {
    }

    public MyZuJiAdapter(Context context, List<ZujiBean.DataListBean> list) {
        this.mContext = context;
        this.mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home1_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int i) {
        viewHolder.tv1.setText(mData.get(i).getNeednum() + "人");
        viewHolder.tv2.setText(mData.get(i).getSex());
        // A null age is passed straight to setText. Otherwise the unit is appended only when it is
        // missing, so "20" becomes "20岁" while "20岁" stays unchanged.
        if (mData.get(i).getAge() == null) {
            viewHolder.tv3.setText(mData.get(i).getAge());
        } else {
            if (mData.get(i).getAge().endsWith("岁")) {
                viewHolder.tv3.setText(mData.get(i).getAge());
            } else {
                viewHolder.tv3.setText(mData.get(i).getAge() + "岁");
            }
        }
        viewHolder.tv4.setText(mData.get(i).getTime());
        viewHolder.tv5.setText("集合地点: " + mData.get(i).getAddress());
        viewHolder.tv6.setText(mData.get(i).getThumbsup());
        viewHolder.tv7.setText(mData.get(i).getView());
        viewHolder.tv8.setText(mData.get(i).getAdtime());

        // These three blocks are made visible on every bind before the type switch, because a
        // recycled holder may still carry the GONE state from an earlier type "3" row.
        viewHolder.llViewCui1.setVisibility(View.VISIBLE);
        viewHolder.llViewCui4.setVisibility(View.VISIBLE);
        viewHolder.llViewCui5.setVisibility(View.VISIBLE);
        // A switch on a String throws NullPointerException when getType returns null. Types other
        // than "1", "2" and "3" leave the title and label texts as they were.
        switch (mData.get(i).getType()) {
            case "1":
                //群演
                viewHolder.tv00.setText(mData.get(i).getTitle());
                viewHolder.tv11.setText("群演通告");
                break;
            case "2":
                //童星
                viewHolder.tv00.setText(mData.get(i).getTitle());
                viewHolder.tv11.setText("童星通告");
                break;
            case "3":
                //摄影录音
                viewHolder.tv00.setText(mData.get(i).getTitle());
                viewHolder.tv11.setText("摄影录音");
                viewHolder.llViewCui1.setVisibility(View.GONE);
                viewHolder.llViewCui4.setVisibility(View.GONE);
                viewHolder.llViewCui5.setVisibility(View.GONE);
                break;
        }

        // A null like flag also throws NullPointerException here. Values other than "1" and "0"
        // keep whatever icon the view already shows.
        switch (mData.get(i).getIs_thumbsup()) {
            case "1":
                viewHolder.zanImage.setImageResource(R.drawable.yidianzan);
                break;
            case "0":
                viewHolder.zanImage.setImageResource(R.drawable.dianzan);
                break;
        }

        // Both listeners capture the position i given at bind time and read the record's fields
        // from mData only when the tap happens; taps do nothing until a listener has been set.
        viewHolder.llView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.ClickListener(viewHolder.llView1, i,mData.get(i).getId(),mData.get(i).getIs_thumbsup(),mData.get(i).getThumbsup(),mData.get(i).getType());
                }
            }
        });

        // The whole-row area reports the same values as llView1 and differs only in the view
        // passed as the first argument, so the host tells the two taps apart by that view.
        viewHolder.llViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.ClickListener(viewHolder.llViewAll, i,mData.get(i).getId(),mData.get(i).getIs_thumbsup(),mData.get(i).getThumbsup(),mData.get(i).getType());
                }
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
        this.itemClickListener = listener;
    }

    /**
     * Callback for row taps; the string arguments are the record's getId, getIs_thumbsup,
     * getThumbsup and getType values, in that order.
     */
    public interface OnItemClickListener {
        void ClickListener(View v, int pos,String id,String is_thumbsup,String thumbsup,String type);
    }

    /**
     * Fields are package-private rather than private so the generated
     * MyZuJiAdapter$ViewHolder_ViewBinding can assign them; each BindView id must exist in
     * item_home1_layout or binding throws.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.tv00)
        TextView tv00;
        @BindView(R.id.tv11)
        TextView tv11;
        @BindView(R.id.zanImage)
        ImageView zanImage;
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The returned Unbinder is discarded, so the bound views stay referenced for the
            // holder's whole lifetime.
            ButterKnife.bind(this, itemView);
        }
    }

}
