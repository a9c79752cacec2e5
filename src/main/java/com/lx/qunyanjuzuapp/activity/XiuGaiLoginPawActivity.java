/*
 * Lets the user set a new login password. The button handler checks that both fields are non-empty
 * and identical after trimming, then passes the value through MD5Util.encrypt and sends it with
 * the phone number stored in the session. On success it shows the server's result note and closes
 * the screen half a second later.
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
import com.lx.qunyanjuzuapp.utils.MD5Util;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class XiuGaiLoginPawActivity extends BaseActivity {


    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.okID)
    TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.xiugailoginpaw_activity);
        // ButterKnife looks the fields up in the activity's views, so it runs after setContainer
        // has put the layout in place.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("修改密码");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick(R.id.okID)
    public void onClick() {
        if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "新密码不能为空").show();
        } else if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "确认密码不能为空").show();
        } else if (!edit1.getText().toString().trim().equals(edit2.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "两次密码不一致").show();
            edit2.setText("");
        } else {
            String secret = MD5Util.encrypt(edit1.getText().toString().trim());
            xiugaiMe(secret);
        }
    }

    private void xiugaiMe(String secret) {
        Map<String, String> map = new HashMap<String, String>();
        // Uses the forgotPassword command, keyed by the phone number saved in the session, and
        // sends no old password.
        map.put("cmd", "forgotPassword");
        map.put("phone", SPTool.getSessionValue("user_phone"));
        map.put("password", secret);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean baseBean) {
                ToastFactory.getToast(mContext, baseBean.getResultNote()).show();
                // finish runs 500 ms after the result toast is shown. onError is empty, so a
                // failed request leaves the screen open with no message from this class.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable(){
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
