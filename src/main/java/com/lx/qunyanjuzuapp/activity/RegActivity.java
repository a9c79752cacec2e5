/*
 * Registers a new account through three server requests started by two buttons. Tapping faCode
 * checks the phone locally, then asks the server whether the number exists. Only for an
 * unregistered number does it request an SMS code, keeping the code and phone echoed back in
 * code_fan and phone_fan. Tapping okID compares the entered code and phone with those stored
 * values, then posts the MD5 of the password with the invite code. On success the session store
 * gets the uid, member type, phone and login flag, a type-1 MessageEvent is posted, and
 * MainActivity replaces this screen.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.MD5Util;
import com.lx.qunyanjuzuapp.utils.MyCountDownTimer;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.StringUtil;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Register: phone, SMS code, password and an optional invite code; the new account is logged in.
 */
public class RegActivity extends BaseActivity {
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.edit3)
    EditText edit3;
    @BindView(R.id.edit4)
    EditText edit4;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Both stay null until getValidateCode succeeds, and each later request overwrites them.
     * Before any code is requested, okID therefore stops at "验证码不正确", because a non-empty input
     * never equals null.
     */
    private String code_fan;
    private String phone_fan;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.reg_activity);
        ButterKnife.bind(this);
        topTitle.setText("注册");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.faCode, R.id.okID})
    public void onClick(View view) {
        // Both buttons pass the empty and format checks first, so neither checkPhone nor
        // userRegist is sent with a blank or malformed number.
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
                // The trimmed input must match the code the server returned exactly, for example
                // "1234" against "1234". "1234 " also passes, because trim removes the trailing
                // space first.
                if (!edit2.getText().toString().trim().equals(code_fan)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }
                // This catches a number edited after the code was sent. If the code went to number
                // A and the field now holds B, then B differs from phone_fan and registration
                // stops.
                if (!phone.equals(phone_fan)) {
                    ToastFactory.getToast(mContext, "手机号和验证码不匹配").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "密码不能为空").show();
                    return;
                }
                // Only the password is hashed, after trimming, so leading and trailing spaces
                // never reach MD5Util. The invite code is sent trimmed and may be an empty string.
                regMe(phone, MD5Util.encrypt(edit3.getText().toString().trim()), edit4.getText().toString().trim());
                break;
        }
    }

    private void checkPhone(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "checkPhone");
        map.put("phone", phone);
        // A bare BaseCallback is used here, so all four callbacks must be overridden. Failures and
        // errors do nothing, and the button then shows no reaction.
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
                    faPhoneCode(phone);
                } else {
                    ToastFactory.getToast(mContext, "手机号已存在").show();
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
                // The timer gets the faCode view with a total of 60000 ms and a tick every 1000
                // ms, so it runs for 60 one-second ticks.
                new MyCountDownTimer(mContext, faCode, 60000L, 1000L).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void regMe(final String phone, String password, String invitecode) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "userRegist");
        map.put("phone", phone);
        map.put("password", password);
        map.put("invitecode", invitecode);
        // The token is read from the session key "jupshid". The device field carries the
        // manufacturer brand from Build.BRAND.
        map.put("token", SPTool.getSessionValue("jupshid"));
        map.put("device", Build.BRAND);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // The session is filled before the event is posted, so a subscriber that reads the
                // session on event type 1 already sees the new uid and ISLOGIN set to true.
                SPTool.addSessionMap("uid", commonBean.getUid());
                SPTool.addSessionMap("memberType", commonBean.getMemberType());
                SPTool.addSessionMap("user_phone", phone);
                SPTool.addSessionMap("ISLOGIN", true);
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                startActivity(new Intent(mContext, MainActivity.class));
                // Finishing takes registration off the back stack, so Back from MainActivity does
                // not return to this form.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
