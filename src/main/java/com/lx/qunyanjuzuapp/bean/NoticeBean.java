/*
 * Holds the full notice list with no page count, so it all arrives in one response. Each notice
 * adds a date and a url to the title that HomeBean's notices carry.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * noticeList's answer: the platform's notices.
 */
public class NoticeBean {
    private List<NoticeListBean> noticeList;

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }

    public static class NoticeListBean {
        private String title;
        private String adtime;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getAdtime() {
            return adtime;
        }

        public String getUrl() {
            return url;
        }
    }
}
