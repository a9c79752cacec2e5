package com.lx.qunyanjuzuapp.bean;

/**
 * aboutUs's answer: the text about the platform.
 */
public class AboutBean {
    private String content;

    public String getContent() {
        return content;
    }
}
