/*
 * Binds a phone number to a third-party login and then signs the user in. The openId, token,
 * nickname and icon come from the launching intent. Tapping faCode validates the number and asks
 * the server whether it is registered. Only an unregistered number triggers the code request,
 * which stores the server's code and phone in code_fan and phone_fan and starts a countdown.
 * Tapping okID checks the entered code and phone against those stored values, so a code must have
 * been fetched first. It then posts bindPhone and, on success, saves session values and opens
 * MainActivity.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class BindPhoneActivity extends BaseActivity {
    private static final String TAG = "BindPhoneActivity";
    @BindView(R.id.titName)
    TextView titName;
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
     * Filled from the "nickName" extra, not "username"; any missing extra stays null and is sent
     * as a null map value.
     */
    private String username;
    private String icon;
    private String openId;
    /**
     * Null until getValidateCode succeeds, so the code check at okID fails before a code has been
     * requested.
     */
    private String code_fan;
    /**
     * The phone the server says the code was sent to; if the user edits the number after
     * requesting a code, binding is refused.
     */
    private String phone_fan;
    private String token;
    private Intent intent;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the annotated views can be found.
        setContainer(R.layout.bindphone_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // topTitle is inherited from BaseActivity; the title is cleared on this screen.
        topTitle.setText("");

        // Read once here; later taps reuse these values for the bindPhone request.
        username = getIntent().getStringExtra("nickName");
        icon = getIntent().getStringExtra("icon");
        openId = getIntent().getStringExtra("openId");
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.faCode, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faCode:
                // Trimmed before checking, so a number of only spaces counts as empty.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }

                if (!StringUtil.isMobileNOCui(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }

                // The code is not requested yet; CheckPhone requests it only if the number is
                // unregistered.
                CheckPhone(edit1.getText().toString().trim());
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }

                if (!StringUtil.isMobileNOCui(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }

                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }

                // Compared as plain strings, e.g. a stored "4821" rejects " 4821 " only if
                // trimming still leaves a difference, which it does not.
                if (!edit2.getText().toString().trim().equals(code_fan)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }

                if (!edit1.getText().toString().trim().equals(phone_fan)) {
                    ToastFactory.getToast(mContext, "手机号和验证码不匹配").show();
                    return;
                }

                // The password is only checked for emptiness; the invite code in edit4 is optional
                // and may be sent empty.
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "密码不能为空").show();
                    return;
                }

                // The password is passed through MD5Util.encrypt, so only its digest goes into the
                // request map.
                BindPhoneMe(openId, edit1.getText().toString().trim(), MD5Util.encrypt(edit3.getText().toString().trim()), username, icon, edit4.getText().toString().trim(), token);

                break;
        }
    }

    /**
     * 请求登录
     *
     * @param openId
     * @param phone
     * @param password
     * @param username
     * @param icon
     * @param invitecode 邀请码
     * @param token
     */
    private void BindPhoneMe(String openId, String phone, String password, String username, String icon, String invitecode, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "bindPhone");
        map.put("openId", openId);
        map.put("phone", phone);
        map.put("password", password);
        map.put("username", username);
        map.put("icon", icon);
        map.put("invitecode", invitecode);
        map.put("token", token);
        // Build.BRAND sends the device's brand string as "device".
        map.put("device", Build.BRAND);

        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                String memberType = commonBean.getMemberType();
                String uid = commonBean.getUid();
                // These session keys are read elsewhere, e.g. FeedBackActivity takes "uid" from
                // SPTool.
                SPTool.addSessionMap("uid", uid);
                SPTool.addSessionMap("memberType", memberType);
                SPTool.addSessionMap("user_phone", commonBean.getPhone());
                Log.i(TAG, "onSuccess: uid=" + uid + "---------登录的类型type=" + memberType);
                // Type 1 with all other fields null; subscribers decide what this event means.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                intent = new Intent(mContext, MainActivity.class);
                SPTool.addSessionMap("ISLOGIN", true);
                startActivity(intent);
                // Finishing removes this screen, so Back from MainActivity does not return here.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    //检测手机号

    private void CheckPhone(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "checkPhone");
        map.put("phone", phone);

        // Uses a plain BaseCallback, not SpotsCallBack, so all four callbacks are implemented
        // here.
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
                    // Any existence value other than "0" is treated as already registered.
                    ToastFactory.getToast(mContext, "手机号已存在").show();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    //获取手机验证码
    private void faPhoneCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "getValidateCode");
        map.put("phone", phone);

        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // Each successful request overwrites the stored pair, so only the latest code is
                // accepted.
                code_fan = commonBean.getCode();
                phone_fan = commonBean.getPhone();
                // Runs 60000 ms in 1000 ms ticks on the faCode button; a new timer is created for
                // each successful request.
                MyCountDownTimer countDownTimer1 = new MyCountDownTimer(mContext, faCode, 60000L, 1000L);
                countDownTimer1.start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
