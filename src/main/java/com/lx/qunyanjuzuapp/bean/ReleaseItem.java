package com.lx.qunyanjuzuapp.bean;

/**
 * An announcement as every list shows it (home, lists, search, footprints).
 */
public interface ReleaseItem {
    String getId();

    String getType();

    String getTitle();

    String getNeednum();

    String getSex();

    String getAge();

    String getTime();

    String getAddress();

    String getThumbsup();

    String getIs_thumbsup();

    String getView();

    String getAdtime();
}
