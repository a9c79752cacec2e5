/*
 * Adapts the banner library's ImageLoader callback to Glide. The path object, whatever type the
 * banner holds, goes straight to Glide's load, with the imageerror picture shown while loading and
 * on failure.
 */
package com.lx.qunyanjuzuapp.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.qunyanjuzuapp.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banners' images with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror))
                .into(imageView);
    }
}
