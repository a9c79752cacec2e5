package com.lx.qunyanjuzuapp.common;

import com.lx.qunyanjuzuapp.utils.SPTool;

/**
 * A number that grows by one each call and is kept in the session, for unique file names.
 */
public class AppSP {
    public static int getNum() {
        String last = SPTool.getSessionValue("picNum");
        int num = last.isEmpty() ? 1 : Integer.parseInt(last) + 1;
        SPTool.addSessionMap("picNum", String.valueOf(num));
        return num;
    }
}
