/*
 * Unlike XPopup's viewer, this one ignores srcView, so there is no opening animation from the
 * tapped image. It shows no page indicator or save button, and it never calls the loader's
 * getImageFile.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * Replacement for XPopup's image viewer (see XPopup): a full-screen dialog that pages through the
 * images; a tap closes it.
 */
public class ImageViewerPopupView {
    private final Dialog dialog;
    private final ViewPager pager;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, final List<Object> urls,
                                final OnSrcViewUpdateListener listener, final XPopupImageLoader loader) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(container.getContext());
                loader.loadImage(i, urls.get(i), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (listener != null) {
                    listener.onSrcViewUpdate(ImageViewerPopupView.this, i);
                }
            }
        });
        dialog.setContentView(pager);
    }

    public ImageViewerPopupView show() {
        dialog.show();
        return this;
    }

    /** The view the viewer would animate back to; this replacement closes without an animation. */
    public void updateSrcView(ImageView srcView) {
    }
}
