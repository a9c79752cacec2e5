package com.umeng.socialize.bean;

/** Stand-in for Umeng's platform names (see UMShareAPI). */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
