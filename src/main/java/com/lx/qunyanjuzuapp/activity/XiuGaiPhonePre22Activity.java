/*
 * Checks the current user's identity by sending a verification code to the phone saved in the
 * session, then moves on to XiuGaiLoginPawActivity. init reads that phone once, shows it in tv1
 * and keeps it for the send button. A successful request stores the returned code and starts a
 * 60-second countdown on the button. The confirm button opens the next screen only when the typed
 * code equals the stored one.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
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
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.MyCountDownTimer;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class XiuGaiPhonePre22Activity extends BaseActivity {


    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.okID)
    TextView okID;


    @Override
    protected void initView(Bundle savedInstanceState) {

        setContainer(R.layout.xiugaiphonepre_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("");
        // Read once when the screen is built, so a later change to the session phone is not picked
        // up until the activity is recreated.
        user_phone = SPTool.getSessionValue("user_phone");
        tv1.setText(SPTool.getSessionValue("user_phone"));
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
                // No empty or format check here, because the number comes from the session, not
                // from user input.
                faPhoneCode(user_phone);

                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                // code_fan stays null until a code has been requested
                if (!edit1.getText().toString().trim().equals(code_fan)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }
                // Starts the login-password screen and then finishes this one, so going back does
                // not return to the code step.
                startActivity(new Intent(mContext, XiuGaiLoginPawActivity.class));
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Holds the last code returned by getValidateCode, and a new request replaces it.
     */
    private String code_fan;
    private String phone_fan;
    private String user_phone;
    /**
     * The parameter shadows the user_phone field, and the click handler passes that field.
     */
    private void faPhoneCode(final String user_phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "getValidateCode");
        map.put("phone", user_phone);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                code_fan = commonBean.getCode();
                phone_fan = commonBean.getPhone();
                // Counts down for 60 seconds in one-second ticks on faCode, with a new timer for
                // each successful request.
                MyCountDownTimer timer = new MyCountDownTimer(mContext, faCode, 60000, 1000);
                timer.start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

}
