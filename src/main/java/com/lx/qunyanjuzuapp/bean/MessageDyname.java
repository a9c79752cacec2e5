/*
 * Wraps one MessActionBean so it can be posted and received as a single event object. The
 * reference is final, but the bean's status can still change.
 */
package com.lx.qunyanjuzuapp.bean;

/**
 * EventBus event: a message was read.
 */
public class MessageDyname {
    private final MessActionBean messActionBean;

    public MessageDyname(MessActionBean messActionBean) {
        this.messActionBean = messActionBean;
    }

    public MessActionBean getMessActionBean() {
        return messActionBean;
    }
}
