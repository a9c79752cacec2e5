package com.lx.qunyanjuzuapp.bean;

/**
 * An on-site photo or video post as the grids show it; type "1" is a video, "2" photos.
 */
public class PostItem {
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
