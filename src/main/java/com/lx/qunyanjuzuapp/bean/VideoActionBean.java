/*
 * A mutable carrier filled by setting id, count and flag one by one, then wrapped in EvenDyname.
 * The id lets a receiver find the matching row, and that row's count and flag setters take the two
 * other values.
 */
package com.lx.qunyanjuzuapp.bean;

/**
 * A like changed: the item's id, the new count and flag.
 */
public class VideoActionBean {
    private String id;
    private String thumbsup;
    private String is_thumbsup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
