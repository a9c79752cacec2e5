package com.lx.qunyanjuzuapp.bean;

/**
 * A message's new read state.
 */
public class MessActionBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
