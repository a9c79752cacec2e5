package com.lx.qunyanjuzuapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lx.qunyanjuzuapp.R;
import com.squareup.picasso.Picasso;

public class PicassoUtil {
    /** Loads the avatar at the URL; without one, the app's logo stands in. */
    public static void setHeadImag(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.logo);
            return;
        }
        Picasso.with(context).load(url).placeholder(R.mipmap.logo).error(R.mipmap.logo).into(imageView);
    }
}
