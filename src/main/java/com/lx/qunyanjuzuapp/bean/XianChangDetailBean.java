/*
 * Holds one on-site post in full: title, date, body, like count and flag, and the media fields
 * videoUrl, logo and images. Unlike PostItem, it carries no id or type, so a screen showing it
 * must keep the id it requested.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * videoDetail's answer: one on-site post.
 */
public class XianChangDetailBean {
    private String title;
    private String adtime;
    private String content;
    private String thumbsup;
    private String is_thumbsup;
    private String videoUrl;
    private String logo;
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getAdtime() {
        return adtime;
    }

    public String getContent() {
        return content;
    }

    public String getThumbsup() {
        return thumbsup;
    }

    public String getIs_thumbsup() {
        return is_thumbsup;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getImages() {
        return images;
    }
}
