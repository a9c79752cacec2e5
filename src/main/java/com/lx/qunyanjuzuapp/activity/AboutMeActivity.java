/*
 * Loads the about screen in two steps: initView installs the layout, sets the title and writes the
 * app name and version name into tv1, separated by one space. initData then posts a JSON request
 * with cmd "aboutUs" to the shared base URL. On success, the returned content goes into tvInfo,
 * which the success callback finds in the layout that initView installed.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.AboutBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * "About us": the platform's text from the server and the app's version.
 */
public class AboutMeActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.aboutme_activity);
        topTitle.setText("关于我们");
        ((TextView) findViewById(R.id.tv1)).setText(AppUtils.getAppName(mContext) + " " + AppUtils.getVersionName(mContext));
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "aboutUs");
        // SpotsCallBack is given the context, so only onSuccess and onError are overridden here.
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<AboutBean>(mContext) {
            @Override
            public void onSuccess(Response response, AboutBean aboutBean) {
                ((TextView) findViewById(R.id.tvInfo)).setText(aboutBean.getContent());
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
