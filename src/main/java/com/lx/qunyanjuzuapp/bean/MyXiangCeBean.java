package com.lx.qunyanjuzuapp.bean;

/**
 * userAlbum's answer: the album's image URLs, comma-separated.
 */
public class MyXiangCeBean {
    private String images;

    public String getImages() {
        return images;
    }
}
