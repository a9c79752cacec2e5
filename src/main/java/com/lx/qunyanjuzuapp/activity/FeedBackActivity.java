/*
 * Collects feedback text and contact details and sends them with the logged-in user's uid. The
 * submit handler requires both fields to be non-empty and then posts a feedBack request. On
 * success it shows the server's result note and closes the screen after a short delay.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.okID)
    TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.feedback_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        topTitle.setText("我要反馈");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick(R.id.okID)
    public void onClick() {
        // Not trimmed, unlike BindPhoneActivity, so text of only spaces passes this check.
        if (TextUtils.isEmpty(edit1.getText().toString())){
            ToastFactory.getToast(mContext,"多少写点内容吧").show();
            return;
        }

        if (TextUtils.isEmpty(edit2.getText().toString())){
            ToastFactory.getToast(mContext,"联系方式不能为空").show();
            return;
        }

        feedMe(edit1.getText().toString(),edit2.getText().toString());
    }

    //反馈问题

    private void feedMe(String con, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "feedBack");
        // "uid" is the session value that BindPhoneActivity stores after a successful bind.
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("content", con);
        map.put("phone", phone);

        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // Shows the server's resultNote text rather than a fixed message.
                ToastFactory.getToast(mContext,commonBean.getResultNote()).show();
                Handler handler = new Handler();
                // Finishing is delayed 500 ms after the note is shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },500);

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
