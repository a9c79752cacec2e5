/*
 * Holds one page of wallet records and the total page count. Each record's money and time are
 * strings exactly as received, so any arithmetic on money needs parsing first.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * walletList's answer: a page of wallet records of one kind.
 */
public class MoneyBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String title;
        private String money;
        private String adtime;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getAdtime() {
            return adtime;
        }
    }
}
