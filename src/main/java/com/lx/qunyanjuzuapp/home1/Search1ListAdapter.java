package com.lx.qunyanjuzuapp.home1;

import android.content.Context;

import com.lx.qunyanjuzuapp.adapter.TongGaoType1ListAdapter;
import com.lx.qunyanjuzuapp.bean.AllSearchBean;

import java.util.List;

/**
 * The rows of the announcement search results (see TongGaoType1ListAdapter).
 */
public class Search1ListAdapter extends TongGaoType1ListAdapter {
    public Search1ListAdapter(Context context, List<AllSearchBean.ReleaseListBean> mData) {
        super(context, mData);
    }
}
