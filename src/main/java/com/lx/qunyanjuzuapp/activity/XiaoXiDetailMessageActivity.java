/*
 * Shows the message-detail screen: initView places its layout in the base container and sets the
 * title, and initData and initEvent do nothing.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;

public class XiaoXiDetailMessageActivity extends BaseActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.xiaoxidetailmessage_activity);
        init();
    }

    private void init() {
        topTitle.setText("消息详情");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
