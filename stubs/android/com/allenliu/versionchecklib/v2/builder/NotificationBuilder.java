/*
 * Only stores icon, ticker, title and text in package fields; setters return this.
 */
package com.allenliu.versionchecklib.v2.builder;

/** Replacement for versionchecklib's download notification (see AllenVersionChecker). */
public class NotificationBuilder {
    int icon;
    String ticker;
    String contentTitle;
    String contentText;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    /** The notification is silent here either way. */
    public NotificationBuilder setRingtone(boolean ringtone) {
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }
}
