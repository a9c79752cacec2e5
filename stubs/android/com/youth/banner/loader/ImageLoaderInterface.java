package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Replacement for Banner 1.x's loader type (see Banner): makes and fills each page's view. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
