/*
 * Shows a list of CityBean as rows with a letter header, computed on each bind from
 * PinyinUtil.getFirstLetter on the city name. A header appears only where the letter changes, so
 * the list must already be sorted by that letter. getLetterPosition gives the side bar a row to
 * jump to, and taps report the row's current position.
 */
package com.lx.qunyanjuzuapp.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.R;

import java.util.List;

/**
 * The cities, sorted by letter; the first city of each letter shows the letter above it.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    private final List<CityBean> citys;
    private onMyItemClickListener listener;

    public CountryAdapter(List<CityBean> citys) {
        this.citys = citys;
    }

    public interface onMyItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnMyItemClickListener(onMyItemClickListener listener) {
        this.listener = listener;
    }

    /** The first position filed under the letter, or -1 when none is. */
    public int getLetterPosition(String letter) {
        // A linear scan, so each lookup calls getFirstLetter once per city until a match is found.
        for (int i = 0; i < citys.size(); i++) {
            if (PinyinUtil.getFirstLetter(citys.get(i).getCitysName()).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String letter = PinyinUtil.getFirstLetter(citys.get(position).getCitysName());
        // Example: letters A, A, B at positions 0, 1, 2 show headers at 0 (the first row) and 2
        // (the letter changed), while position 1 hides its header.
        boolean first = position == 0 || !letter.equals(PinyinUtil.getFirstLetter(citys.get(position - 1).getCitysName()));
        holder.tvLetter.setText(letter);
        // GONE rather than INVISIBLE, so rows without a header take no space for it. Visibility is
        // set on every bind because rows are recycled.
        holder.tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.tvCity.setText(citys.get(position).getCitysName());
        holder.tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so the callback gets the row's current
                    // index even if items shifted after binding.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return citys.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLetter;
        final TextView tvCity;

        ViewHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tvLetter);
            tvCity = itemView.findViewById(R.id.tvCity);
        }
    }
}
