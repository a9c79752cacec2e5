package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Replacement for Banner 1.x's image loader (see Banner): pages are ImageViews. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
