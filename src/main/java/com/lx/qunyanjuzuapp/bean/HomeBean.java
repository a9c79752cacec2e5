/*
 * Holds one home-page response with getters only. The three lists use separate types because
 * banners, notices and recommended announcements carry different fields; recommended rows reuse
 * ReleaseItem.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * firstPageinit's answer: a page of recommended announcements and, on page 1, the banners, notices and new-message flag.
 */
public class HomeBean {
    private int totalPage;
    private String identify;
    private String newMsg;
    /**
     * Any list the response omits stays null, since nothing here sets a default.
     */
    private List<RecommendBean> recommend;
    private List<NoticeListBean> noticeList;
    private List<BannerListBean> bannerList;

    public int getTotalPage() {
        return totalPage;
    }

    public String getIdentify() {
        return identify;
    }

    public String getNewMsg() {
        return newMsg;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    /**
     * An empty subclass, so a recommended row can be used anywhere a ReleaseItem is expected.
     */
    public static class RecommendBean extends ReleaseItem {
    }

    /**
     * These notices carry only a title, unlike NoticeBean's entries, which also have a date and
     * url.
     */
    public static class NoticeListBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class BannerListBean {
        private String id;
        private String type;
        private String image;
        private String url;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
