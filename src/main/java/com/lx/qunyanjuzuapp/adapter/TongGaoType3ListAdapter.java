package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;

import com.lx.qunyanjuzuapp.bean.AllGongGaoTypeBean;

import java.util.List;

/**
 * The rows of the type-3 announcement list (see TongGaoType1ListAdapter).
 */
public class TongGaoType3ListAdapter extends TongGaoType1ListAdapter {
    public TongGaoType3ListAdapter(Context context, List<AllGongGaoTypeBean.DataListBean> mData) {
        super(context, mData);
    }
}
