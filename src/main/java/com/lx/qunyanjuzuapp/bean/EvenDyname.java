package com.lx.qunyanjuzuapp.bean;

/**
 * EventBus event: a like was toggled or loaded.
 */
public class EvenDyname {
    private final VideoActionBean videoActionBean;

    public EvenDyname(VideoActionBean videoActionBean) {
        this.videoActionBean = videoActionBean;
    }

    public VideoActionBean getVideoActionBean() {
        return videoActionBean;
    }
}
