package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * firstPageinit's answer: a page of recommended announcements and, on page 1, the banners, notices and new-message flag.
 */
public class HomeBean {
    private int totalPage;
    private String identify;
    private String newMsg;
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

    public static class RecommendBean implements ReleaseItem {
        private String id;
        private String type;
        private String title;
        private String neednum;
        private String sex;
        private String age;
        private String time;
        private String address;
        private String thumbsup;
        private String is_thumbsup;
        private String view;
        private String adtime;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getNeednum() {
            return neednum;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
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

        public String getView() {
            return view;
        }

        public String getAdtime() {
            return adtime;
        }
    }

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
