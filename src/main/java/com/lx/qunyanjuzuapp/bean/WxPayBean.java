/*
 * Wraps the six fields that the WeChat Pay SDK's pay request needs, nested under body as the order
 * response delivers them. They must be passed through unchanged, because sign is computed over the
 * others.
 */
package com.lx.qunyanjuzuapp.bean;

/**
 * orderPay's answer for WeChat Pay: the fields of the pay request.
 */
public class WxPayBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
