/*
 * Shows one message using only intent extras: the title and time go to two text views, and the web
 * view loads the page URL. Unlike NoticeDetailActivity, the header here is fixed text rather than
 * the message title.
 */
package com.lx.qunyanjuzuapp.common;

import android.os.Bundle;
import android.widget.TextView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.view.MyWebView;

/**
 * One message: its title, time and page. Extras "title", "titleUrl" and "time".
 */
public class MessageNoticeDetailActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.messagenoticedetail_activity);
        // Fixed header, so the message title appears only in tv1 below.
        topTitle.setText("消息详情");
        ((TextView) findViewById(R.id.tv1)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv2)).setText(getIntent().getStringExtra("time"));
        ((MyWebView) findViewById(R.id.webView)).getWebView().loadUrl(getIntent().getStringExtra("titleUrl"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
