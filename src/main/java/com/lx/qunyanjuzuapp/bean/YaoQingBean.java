/*
 * Holds one page of invitees and the page count. Each invitee has a nickname, phone, icon,
 * identify and adtime, all strings with getters only. totalPage stays 0 if the response omits it,
 * since an int field defaults to 0.
 */
package com.lx.qunyanjuzuapp.bean;

import java.util.List;

/**
 * myFriends's answer: a page of the user's invitees of one grade.
 */
public class YaoQingBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String nickname;
        private String phone;
        private String icon;
        private String identify;
        private String adtime;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getIcon() {
            return icon;
        }

        public String getIdentify() {
            return identify;
        }

        public String getAdtime() {
            return adtime;
        }
    }
}
