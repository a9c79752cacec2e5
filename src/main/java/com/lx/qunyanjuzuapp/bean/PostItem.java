package com.lx.qunyanjuzuapp.bean;

/**
 * An on-site photo or video post as the grids show it; type "1" is a video, "2" photos.
 */
public interface PostItem {
    String getId();

    String getType();

    String getTitle();

    String getLogo();

    String getThumbsup();

    String getIs_thumbsup();
}
