package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * searchRelease's answer: a page of matching announcements (types 1 to 3) or on-site posts (type 4).
 */
public class AllSearchBean {
    private int totalPage;
    private List<ReleaseListBean> releaseList;
    private List<VideoListBean> videoList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ReleaseListBean> getReleaseList() {
        return releaseList;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public static class ReleaseListBean implements ReleaseItem {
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

    public static class VideoListBean implements PostItem {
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
