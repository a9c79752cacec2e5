/*
 * Builds a bare ImageView in code, without a layout. Glide loads the URL passed in the bean
 * argument into it, scaled to fit while keeping the aspect ratio.
 */
package com.lx.qunyanjuzuapp.home1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.qunyanjuzuapp.R;

/**
 * One full-size image of a post; the argument "bean" is its URL.
 */
public class ServiceFra extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Arguments must be set before the fragment is shown. Binding Glide to this fragment stops
        // the load when the fragment is destroyed. The placeholder shows while loading and again
        // if loading fails.
        Glide.with(this).load(getArguments().getSerializable("bean"))
                .apply(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror))
                .into(imageView);
        return imageView;
    }
}
