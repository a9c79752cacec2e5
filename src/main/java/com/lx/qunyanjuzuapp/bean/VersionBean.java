/*
 * Wraps the update check's single result object. num and versionnum are strings, so comparing them
 * with the installed version needs a parse first; dataObject is null if the response lacks it.
 */
package com.lx.qunyanjuzuapp.bean;

/**
 * checkUpdate's answer: the newest version's code, name and download URL.
 */
public class VersionBean {
    private DataObjectBean dataObject;

    public DataObjectBean getDataObject() {
        return dataObject;
    }

    public static class DataObjectBean {
        private String downurl;
        private String num;
        private String versionnum;

        public String getDownurl() {
            return downurl;
        }

        public String getNum() {
            return num;
        }

        public String getVersionnum() {
            return versionnum;
        }
    }
}
