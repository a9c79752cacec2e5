/*
 * Holds the recommended posts as one list with no page count. Each entry keeps only id, type and
 * logo, which is enough for a cover tile; unlike PostItem, it has no title or likes.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * recommendVideoList's answer: the recommended on-site posts.
 */
public class ToDayTuiBean {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String type;
        private String logo;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getLogo() {
            return logo;
        }
    }
}
