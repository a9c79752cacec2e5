/*
 * Holds the VIP page response with getters only: two prices as strings, the page body as both
 * content and contentUrl, and an image list.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * vipPage's answer: the two plans' prices and the page about them.
 */
public class VipBean {
    private String money1;
    private String money2;
    private String contentUrl;
    private String content;
    private List<String> images;

    public String getMoney1() {
        return money1;
    }

    public String getMoney2() {
        return money2;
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
