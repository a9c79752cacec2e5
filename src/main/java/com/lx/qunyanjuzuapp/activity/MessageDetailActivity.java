/*
 * Message detail screen that only inflates its layout and sets the title bar text; it loads no
 * data and handles no events.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity {


@Override
protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.messagedetail_activity);
        init();
        }

@Override
protected void initData() {

        }

@Override
protected void initEvent() {

        }


private void init(){
        topTitle.setText("消息详情");
}

}
