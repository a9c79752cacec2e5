/*
 * Stores url, title and content; setters return this.
 */
package com.allenliu.versionchecklib.v2.builder;

/** Replacement for versionchecklib's update texts (see AllenVersionChecker). */
public class UIData {
    String downloadUrl;
    String title;
    String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }
}
