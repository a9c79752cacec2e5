/*
 * Gson fills these fields from the JSON reply by matching field names to keys, so renaming a field
 * breaks its mapping. Keys a reply leaves out stay null, and the getters only read.
 */
package com.lx.qunyanjuzuapp.http;

/**
 * The reply bean of the commands that answer a few plain fields.
 */
public class CommonBean {
    private String resultNote;
    private String code;
    private String phone;
    private String existence;
    private String isBind;
    private String memberType;
    private String uid;
    private String orderid;
    private String money;
    /**
     * Has no getter and is read directly; it is filled from a key named body.
     */
    public String body;

    public String getResultNote() {
        return resultNote;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getExistence() {
        return existence;
    }

    public String getIsBind() {
        return isBind;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getMoney() {
        return money;
    }
}
