package com.lx.qunyanjuzuapp.duotu;

/**
 * A picked image: its file path.
 */
public class ImageItem {
    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
