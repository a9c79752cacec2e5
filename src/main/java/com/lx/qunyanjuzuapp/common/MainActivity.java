package com.lx.qunyanjuzuapp.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.FeedBackActivity;
import com.lx.qunyanjuzuapp.activity.MyVipActivity;
import com.lx.qunyanjuzuapp.activity.MyZuJiActivity;
import com.lx.qunyanjuzuapp.activity.SettingActivity;
import com.lx.qunyanjuzuapp.base.BaseActivity;

/**
 * The main screen: the home tab and the "mine" page, switched by the bottom bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private View homeView;
    private View mineView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.main_activity);
        baseback.setVisibility(View.GONE);
        homeView = findViewById(R.id.homeView);
        mineView = findViewById(R.id.mineView);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.homeView, new Home1Fragment()).commit();
        }
        int[] ids = {R.id.tabHome, R.id.tabMine, R.id.myVip, R.id.myZuJi, R.id.feedBack, R.id.setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(true);
    }

    private void showTab(boolean home) {
        topTitle.setText(home ? "首页" : "我的");
        homeView.setVisibility(home ? View.VISIBLE : View.GONE);
        mineView.setVisibility(home ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabHome:
                showTab(true);
                break;
            case R.id.tabMine:
                showTab(false);
                break;
            case R.id.myVip:
                startActivity(new Intent(mContext, MyVipActivity.class));
                break;
            case R.id.myZuJi:
                startActivity(new Intent(mContext, MyZuJiActivity.class));
                break;
            case R.id.feedBack:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
