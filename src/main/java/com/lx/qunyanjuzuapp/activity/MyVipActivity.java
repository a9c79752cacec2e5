/*
 * Shows the membership page. It loads a fixed rules page in the embedded web view, fetches the
 * user's profile to show the nickname and a VIP label chosen by the identify code, and offers a
 * button that opens KaiTongVipActivity and closes this screen.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.MyBean;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * describe: VIP 会员
 */
public class MyVipActivity extends BaseActivity implements View.OnClickListener {


    private WebView webView1;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myvip_activity);
        init();
    }

    private void init() {
        topTitle.setText("会员中心");
        // MyWebView wraps the actual WebView, which getWebView returns for loading.
        webView1 = ((MyWebView) findViewById(R.id.webView)).getWebView();
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        getData();

        // 加载网页
        webView1.loadUrl("http://app.host.example/app/display/registRule?id=2");
    }

    /**
     * Reuses the userInfo command. The error, failure and response callbacks are empty, so on
     * failure the labels keep their layout defaults.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "userInfo");
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
        mOkHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<MyBean>() {
            @Override
            public void onSuccess(Response response, MyBean bean) {
                tv1.setText(bean.getNickname());
                // identify picks the label. A value of 0 or any unlisted value leaves tv2 and tv3
                // as laid out. A value of 1 shows one permanent VIP label and the tv3 button. A
                // value of 2 shows another label and makes tv3 INVISIBLE, which still keeps its
                // space.
                switch (bean.getIdentify()) {
                    case "0":
                        break;
                    case "1":
                        tv2.setText("群演永久VIP");
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        tv2.setVisibility(View.VISIBLE);
                        tv2.setText("童星永久VIP");
                        tv3.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Only tv3 is registered here. It passes where=1 to KaiTongVipActivity and finishes, so the
     * page is rebuilt with fresh data when it is opened again.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv3) {
            Intent i = new Intent(mContext, KaiTongVipActivity.class);
            i.putExtra("where", "1");
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
