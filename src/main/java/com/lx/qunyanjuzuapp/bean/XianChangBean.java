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

    public static class DataListBean implements PostItem {
        private String id;
        private String type;
        private String title;
        private String logo;
        private String thumbsup;
        private String is_thumbsup;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getThumbsup() {
            return thumbsup;
        }

        public void setThumbsup(String thumbsup) {
            this.thumbsup = thumbsup;
        }

        public String getIs_thumbsup() {
            return is_thumbsup;
        }

        public void setIs_thumbsup(String is_thumbsup) {
            this.is_thumbsup = is_thumbsup;
        }
    }
}
