package com.lx.qunyanjuzuapp.adapter;

import android.content.Context;

import com.lx.qunyanjuzuapp.bean.AllGongGaoTypeBean;

import java.util.List;

/**
 * The rows of the type-2 announcement list (see TongGaoType1ListAdapter).
 */
public class TongGaoType2ListAdapter extends TongGaoType1ListAdapter {
    public TongGaoType2ListAdapter(Context context, List<AllGongGaoTypeBean.DataListBean> mData) {
        super(context, mData);
    }
}
