package com.lx.qunyanjuzuapp.common;

/**
 * An EventBus message: a type code and up to eight words; the receivers read the first word only.
 */
public class MessageEvent {
    private final int messageType;
    private final String keyWord1;

    public MessageEvent(int messageType, String keyWord1, String keyWord2, String keyWord3, String keyWord4,
                        String keyWord5, String keyWord6, String keyWord7, String keyWord8) {
        this.messageType = messageType;
        this.keyWord1 = keyWord1;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getKeyWord1() {
        return keyWord1;
    }
}
