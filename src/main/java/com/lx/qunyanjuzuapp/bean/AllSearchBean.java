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

    public static class ReleaseListBean extends ReleaseItem {
    }

    public static class VideoListBean extends PostItem {
    }
}
