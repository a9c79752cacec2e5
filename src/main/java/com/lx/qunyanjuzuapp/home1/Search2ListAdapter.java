package com.lx.qunyanjuzuapp.home1;

import android.content.Context;

import com.lx.qunyanjuzuapp.adapter.XianChangBottom2PhotoAdapter;
import com.lx.qunyanjuzuapp.bean.AllSearchBean;

import java.util.List;

/**
 * The cards of the on-site post search results (see XianChangBottom2PhotoAdapter).
 */
public class Search2ListAdapter extends XianChangBottom2PhotoAdapter {
    public Search2ListAdapter(Context context, List<AllSearchBean.VideoListBean> mData) {
        super(context, mData);
    }
}
