/*
 * Holds one page of messages with its page count. Each entry's status is the only field with a
 * setter, so its read state can be changed in place without reloading the page.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * msgList's answer: a page of the user's messages.
 */
public class MessageBean {
    /**
     * Stays 0 when the response omits it, since an int field defaults to 0.
     */
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String type;
        private String title;
        private String adtime;
        private String status;
        private String contentUrl;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAdtime() {
            return adtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
