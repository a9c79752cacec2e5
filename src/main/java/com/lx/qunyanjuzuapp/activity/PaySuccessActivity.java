/*
 * Shows a static payment-success screen whose only set-up is the layout and the title text.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.paysuccess_activity);
        init();
    }
    /**
     * Only sets the toolbar title; the screen loads no data and handles no events.
     */
    private void init() {
        //为Toolbar设置标题
        topTitle.setText("支付成功");
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
