package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * releaseDetail's answer: one announcement; contacts are masked unless effective is "0".
 */
public class TongGaoDetailBean {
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
    private String contacts;
    private String phone;
    private String WX;
    private String effective;
    private String contentUrl;
    private String content;
    private List<String> images;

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

    public String getIs_thumbsup() {
        return is_thumbsup;
    }

    public String getView() {
        return view;
    }

    public String getAdtime() {
        return adtime;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public String getWX() {
        return WX;
    }

    public String getEffective() {
        return effective;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
