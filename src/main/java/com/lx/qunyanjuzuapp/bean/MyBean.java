/*
 * Holds the user profile response as plain strings with getters only. It covers names and contact
 * details, the icon, the wallet figures, rate, identify, the invite code, and the myinvite1 and
 * myinvite2 values.
 */
package com.lx.qunyanjuzuapp.bean;

/**
 * userInfo's answer: the user's profile, wallet and membership level.
 */
public class MyBean {
    private String nickname;
    private String address;
    private String realname;
    private String wx;
    private String phone;
    private String icon;
    /**
     * Money figures are strings as received; parse them before comparing or adding them.
     */
    private String balance;
    private String income;
    private String inwithdrawal;
    private String havewithdrawal;
    private String rate;
    /**
     * The same identify field also appears on HomeBean and on each YaoQingBean entry.
     */
    private String identify;
    private String invitecode;
    private String myinvite1;
    private String myinvite2;

    public String getNickname() {
        return nickname;
    }

    public String getAddress() {
        return address;
    }

    public String getRealname() {
        return realname;
    }

    public String getWx() {
        return wx;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public String getBalance() {
        return balance;
    }

    public String getIncome() {
        return income;
    }

    public String getInwithdrawal() {
        return inwithdrawal;
    }

    public String getHavewithdrawal() {
        return havewithdrawal;
    }

    public String getRate() {
        return rate;
    }

    public String getIdentify() {
        return identify;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public String getMyinvite1() {
        return myinvite1;
    }

    public String getMyinvite2() {
        return myinvite2;
    }
}
