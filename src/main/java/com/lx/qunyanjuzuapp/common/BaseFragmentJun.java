/*
 * Each subclass supplies a layout id and an init hook. onCreateView inflates that layout and
 * passes the new view to init before returning it, so init runs again each time the view is
 * re-created.
 */
package com.lx.qunyanjuzuapp.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment that inflates getLayoutId() and hands the view to init.
 */
public abstract class BaseFragmentJun extends Fragment {
    protected abstract int getLayoutId();

    public abstract void init(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        init(view);
        return view;
    }
}
