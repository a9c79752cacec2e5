/*
 * Holds the server addresses: the upload address, the base address that JSON requests are posted
 * to, and addresses of web pages.
 */
package com.lx.qunyanjuzuapp.net;

public class NetClass {


    public static final String Base_FileCui = "http://app.sample-host.example/portal/api/uploadFile";
    /**
     * Requests post to this one address, and the cmd parameter chooses the operation.
     */
    public static final String BASE_URL = "http://app.sample-host.example/portal/api/service/";  //正式环境


    /**
     * A compile-time flag set to true.
     */
    public static final boolean isDeg = true;
    public static final String Web_XieYi1 = "http://app.sample-host.example/portal/display/registRule?id=1";
    public static final String Web_XieYi2 = "http://app.sample-host.example/portal/display/registRule?id=3"; //  隐私协议
    public static final String Web_XieYi3 = "http://app.sample-host.example/portal/display/registRule?id=2"; //  注册协议

    public static final String Web_myShare = "http://app.sample-host.example/share";

}
