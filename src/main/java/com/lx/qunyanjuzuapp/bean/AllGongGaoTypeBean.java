package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * releaseList's answer: a page of announcements of one type.
 */
public class AllGongGaoTypeBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean extends ReleaseItem {
    }
}
