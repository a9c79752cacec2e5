/*
 * Shows a web page under a caller-chosen header: the title extra becomes the bar title, and the
 * web view loads titleUrl once during initView. Nothing is reloaded afterwards.
 */
package com.lx.qunyanjuzuapp.common;

import android.os.Bundle;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.view.MyWebView;

/**
 * A titled web page: extras "title" and "titleUrl".
 */
public class NoticeDetailActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.noticedetail_activity);
        topTitle.setText(getIntent().getStringExtra("title"));
        ((MyWebView) findViewById(R.id.webView)).getWebView().loadUrl(getIntent().getStringExtra("titleUrl"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
