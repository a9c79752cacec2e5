/*
 * Binds announcements from a list of any ReleaseItem subtype to item_home1_layout rows. Each row
 * shows the type label, the needed count, the details and the like icon. Three detail lines are
 * hidden for type "3". Taps on the like area and on the whole row go to one listener, which
 * re-reads the item at its current position and passes its id, like state, like count and type.
 * The receiver tells the two areas apart by the view's id.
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
import com.lx.qunyanjuzuapp.bean.ReleaseItem;

import java.util.List;

/**
 * Rows of announcements, as on the home list: a tap on the like area (llView1) or on the row
 * (llViewAll) reports the row to the listener.
 */
public class TongGaoType1ListAdapter extends RecyclerView.Adapter<TongGaoType1ListAdapter.ViewHolder> {
    /**
     * The wildcard lets lists of any ReleaseItem subclass be shown. Through this type the adapter
     * can only read elements, not add them.
     */
    private final List<? extends ReleaseItem> mData;
    private OnItemClickListener listener;

    public TongGaoType1ListAdapter(Context context, List<? extends ReleaseItem> mData) {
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home1_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ReleaseItem item = mData.get(position);
        holder.text(R.id.tv00, item.getTitle());
        // Type "1" maps to 群演通告, "2" to 童星通告, and any other value, null included, to 摄影录音.
        holder.text(R.id.tv11, "1".equals(item.getType()) ? "群演通告" : "2".equals(item.getType()) ? "童星通告" : "摄影录音");
        // The count is string-joined, so neednum "5" shows "5人".
        holder.text(R.id.tv1, item.getNeednum() + "人");
        holder.text(R.id.tv2, item.getSex());
        holder.text(R.id.tv3, item.getAge());
        holder.text(R.id.tv4, item.getTime());
        holder.text(R.id.tv5, item.getAddress());
        holder.text(R.id.tv6, item.getThumbsup());
        holder.text(R.id.tv7, item.getView());
        holder.text(R.id.tv8, item.getAdtime());
        ((ImageView) holder.itemView.findViewById(R.id.zanImage))
                .setImageResource("1".equals(item.getIs_thumbsup()) ? R.drawable.yidianzan : R.drawable.dianzan);
        // Visibility is set both ways on every bind, because a recycled row from a type-3 item
        // would otherwise keep the lines hidden.
        int lines = "3".equals(item.getType()) ? View.GONE : View.VISIBLE;
        for (int id : new int[]{R.id.llViewCui1, R.id.llViewCui4, R.id.llViewCui5}) {
            holder.itemView.findViewById(id).setVisibility(lines);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time, so after a like updates the list the listener
                // receives the current id and counts rather than bind-time values.
                int pos = holder.getAdapterPosition();
                ReleaseItem tapped = mData.get(pos);
                if (listener != null) {
                    listener.ClickListener(v, pos, tapped.getId(), tapped.getIs_thumbsup(), tapped.getThumbsup(), tapped.getType());
                }
            }
        };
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

        /**
         * Each call searches the view tree with findViewById, since this holder caches no views.
         */
        void text(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }
    }
}
