/*
 * Resets a forgotten password with two buttons and three server requests. Tapping faCode checks
 * the phone locally, asks the server whether it exists and requests an SMS code only for a number
 * already registered. The echoed code and phone are kept in code_fan and phone_fan. Tapping okID
 * compares the input against them, then posts the MD5 of the new password with cmd
 * "forgotPassword". The server's result note is shown as a toast and the screen closes.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.MD5Util;
import com.lx.qunyanjuzuapp.utils.MyCountDownTimer;
import com.lx.qunyanjuzuapp.utils.StringUtil;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Forgotten password: a registered phone, its SMS code and a new password.
 */
public class ResetPawActivity extends BaseActivity {
    ImageView guanBi;
    EditText edit1;
    EditText edit2;
    EditText edit3;
    TextView faCode;
    TextView okID;
    /**
     * Both stay null until getValidateCode succeeds, so okID reports "验证码不正确" until a code has
     * been requested. A second request replaces both values.
     */
    private String code_fan;
    private String phone_fan;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.resetpaw_activity);
        ButterKnife.bind(this);
        topTitle.setText("忘记密码");
        // The close view only finishes the screen and sends no request.
        guanBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * The phone is validated for both buttons before the branch on the view id, so no request ever
     * goes out with a blank or malformed number.
     */
    public void onClick(View view) {
        String phone = edit1.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastFactory.getToast(mContext, "手机号码不能为空").show();
            return;
        }
        if (!StringUtil.isMobileNOCui(phone)) {
            ToastFactory.getToast(mContext, "手机号码不正确").show();
            return;
        }
        switch (view.getId()) {
            case R.id.faCode:
                checkPhone(phone);
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                // The trimmed input must equal the server's code exactly. A null code_fan never
                // matches.
                if (!edit2.getText().toString().trim().equals(code_fan)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }
                // This rejects a number changed after the code was sent: a code sent to A with B
                // now typed gives B not equal to phone_fan.
                if (!phone.equals(phone_fan)) {
                    ToastFactory.getToast(mContext, "手机号和验证码不匹配").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "密码不能为空").show();
                    return;
                }
                // The new password is trimmed and hashed with MD5Util before sending, and only the
                // hash leaves the device.
                resetMe(phone, MD5Util.encrypt(edit3.getText().toString().trim()));
                break;
        }
    }

    private void checkPhone(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "checkPhone");
        map.put("phone", phone);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<CommonBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                //0 表示手机号未注册
                if (commonBean.getExistence().equals("0")) {
                    // Here "0" blocks the reset, the opposite of registration, because only an
                    // existing account can have its password changed.
                    ToastFactory.getToast(mContext, "手机号未注册").show();
                } else {
                    faPhoneCode(phone);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    private void faPhoneCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "getValidateCode");
        map.put("phone", phone);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                code_fan = commonBean.getCode();
                phone_fan = commonBean.getPhone();
                // The countdown on faCode runs 60000 ms in 1000 ms ticks, so 60 ticks.
                new MyCountDownTimer(mContext, faCode, 60000L, 1000L).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void resetMe(String phone, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "forgotPassword");
        map.put("phone", phone);
        map.put("password", password);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // Whatever note the server returns is shown as is, and the screen then closes
                // without checking its content.
                ToastFactory.getToast(mContext, commonBean.getResultNote()).show();
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
