/*
 * Initializes SPTool with the application once per process, before any activity is created.
 */
package com.lx.qunyanjuzuapp.base;

import android.app.Application;

import com.lx.qunyanjuzuapp.utils.SPTool;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPTool.init(this);
    }
}
