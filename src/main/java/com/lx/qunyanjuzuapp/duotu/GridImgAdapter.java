/*
 * Backs an image grid from a list the caller owns. Cells before list.size() show a decoded file
 * with a delete mark, and one trailing cell shows a placeholder that asks for more images. The
 * adapter never edits the list itself. Both listeners receive the adapter, so the caller can
 * change its list and call notifyDataSetChanged.
 */
package com.lx.qunyanjuzuapp.duotu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lx.qunyanjuzuapp.R;

import java.util.ArrayList;

/**
 * The picked images as a grid, each with a delete mark, and an "add" cell after them while fewer
 * than the maximum are picked.
 */
public class GridImgAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ImageItem> list;
    /**
     * Returned unchanged by getNumber, so a listener shared by several grids can tell which grid
     * called it.
     */
    private final int number;
    /**
     * Cap on shown images; once the list reaches it, the add cell disappears.
     */
    private int maxSize = 9;
    private AddImageListencer addImageListencer;
    private DelImageListencer delImageListencer;

    public interface AddImageListencer {
        void addImageClicked(GridImgAdapter adapter);
    }

    public interface DelImageListencer {
        void delImageAtPostion(int pos, GridImgAdapter adapter);
    }

    public GridImgAdapter(Context context, ArrayList<ImageItem> list, int number) {
        this.context = context;
        this.list = list;
        this.number = number;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setAddImageListencer(AddImageListencer addImageListencer) {
        this.addImageListencer = addImageListencer;
    }

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    /** The number given when the adapter was made. */
    public int getNumber() {
        return number;
    }

    @Override
    public int getCount() {
        // Example: with maxSize 9 and 3 items, there are 4 cells (3 images plus add); with 9
        // items, there are 9 cells and no add cell.
        return list.size() < maxSize ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing item, so it yields null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled between image cells and the add cell, so each branch below resets the
        // image, the delete mark's visibility and the click listener.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_grid_img_layout, parent, false);
        ImageView image = view.findViewById(R.id.image);
        View delete = view.findViewById(R.id.delImage);
        if (position < list.size()) {
            // Decodes the whole file on the main thread at every bind, with no scaling.
            image.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getThumbnailPath()));
            // Clears an add listener left over from a recycled add cell, so tapping an image does
            // nothing.
            image.setOnClickListener(null);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delImageListencer != null) {
                        // Passes the position captured at bind time, so after a deletion the
                        // caller has to refresh the grid before the marks match the items again.
                        delImageListencer.delImageAtPostion(position, GridImgAdapter.this);
                    }
                }
            });
        } else {
            image.setImageResource(R.mipmap.imageerror);
            delete.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListencer != null) {
                        addImageListencer.addImageClicked(GridImgAdapter.this);
                    }
                }
            });
        }
        return view;
    }
}
