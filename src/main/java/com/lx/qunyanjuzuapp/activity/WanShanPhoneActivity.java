/*
 * Opens the wanshanphone_activity layout with an empty title; initData and initEvent do nothing.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;

public class WanShanPhoneActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.wanshanphone_activity);
        init();
    }

    private void init() {
        topTitle.setText("");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
