package com.lx.qunyanjuzuapp.http;

/**
 * The reply envelope every answer carries: result "0" is success, any other a refusal whose
 * reason is resultNote. An upload's answer also carries the stored file's URL.
 */
public class ResultBean {
    public String result;
    public String resultNote;
    public String filepath;
}
