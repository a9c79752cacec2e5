/*
 * Shows the withdrawal result page, with its title set and a relView row that closes the page.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;

/**
 * 提现结果
 */

public class TiXianSuccessActivity extends BaseActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixiansuccess_activity);

        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void init() {
        topTitle.setText("提现结果");
        // Tapping relView only finishes this screen. TiXianActivity has already finished itself,
        // so back navigation does not return to the form.
        findViewById(R.id.relView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
