/*
 * Holds one page of on-site posts and the page count. The entries are PostItem, so the grid
 * adapter can show them directly.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * videoList's answer: a page of on-site posts.
 */
public class XianChangBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean extends PostItem {
    }
}
