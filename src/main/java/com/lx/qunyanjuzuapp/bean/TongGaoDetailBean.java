/*
 * Extends ReleaseItem with the detail-only fields: contact details, the effective flag, the body
 * as both content and contentUrl, and an image list. Everything is a string except images, which
 * stays null if the response leaves it out.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * releaseDetail's answer: one announcement; contacts are masked unless effective is "0".
 */
public class TongGaoDetailBean extends ReleaseItem {
    private String contacts;
    private String phone;
    private String WX;
    private String effective;
    private String contentUrl;
    private String content;
    private List<String> images;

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
