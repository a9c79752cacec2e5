/*
 * Base type for every announcement row bean, so one adapter can bind rows from the home, list,
 * search and footprint responses alike. All values are strings as received. Only the like count
 * and like flag have setters; a list can update one row after a like toggle without reloading the
 * page, while the other fields stay as the response set them.
 */
package com.lx.qunyanjuzuapp.bean;

/**
 * An announcement as every list shows it (home, lists, search, footprints).
 */
public class ReleaseItem {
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

    /**
     * With these setters a row can take the new count and flag that a VideoActionBean carries.
     */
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
