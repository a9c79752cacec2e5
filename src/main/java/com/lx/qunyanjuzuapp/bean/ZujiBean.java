package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * myFootPrint's answer: a page of the announcements the user viewed.
 */
public class ZujiBean {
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
