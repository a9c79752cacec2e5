/*
 * Collects a new phone number and its verification code, then updates the logged-in user's phone
 * on the server. The send button checks the typed number and asks the server whether it is already
 * registered. Only then does it request a code, keeping the returned code and phone in fields and
 * starting a 60-second countdown on the button. The confirm button checks the number again,
 * requires the typed code and number to match those stored values, and posts updateUserPhone with
 * the session uid. On success it saves the new phone to the session, posts a MessageEvent over
 * EventBus, shows the server's note and closes after half a second.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.MyCountDownTimer;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.StringUtil;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class XiuGaiPhoneActivity extends BaseActivity {


    @BindView(R.id.titName)
    TextView titName;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.okID)
    TextView okID;


    @Override
    protected void initView(Bundle savedInstanceState) {

        // The layout is set before ButterKnife.bind so that the annotated ids (edit1, faCode,
        // titName and so on) can be found, and init() runs last because it writes to the bound
        // titName.
        setContainer(R.layout.bindphonepre_activity);
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        topTitle.setText("");
        titName.setText("绑定手机号");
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
                // Send-code path: the trimmed number must be non-empty and pass
                // StringUtil.isMobileNOCui, and each failure shows a toast and returns before any
                // request is made.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtil.isMobileNOCui(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                // Sends the trimmed number to the server's checkPhone command, and a code is
                // requested only if that check succeeds.
                CheckPhone(edit1.getText().toString().trim());
                break;
            // Confirm path: repeats both phone checks, then requires a non-empty code equal to
            // code_fan and a number equal to phone_fan, in that order, before updating anything.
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
                // code_fan / phone_fan stay null until a code has been requested
                if (!edit2.getText().toString().trim().equals(code_fan)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }
                // Rejects a number edited after the code was sent; for example, a code requested
                // for 13800000000 is refused if the field now reads 13900000000, even when the
                // code itself matches.
                if (!edit1.getText().toString().trim().equals(phone_fan)) {
                    ToastFactory.getToast(mContext, "手机号和验证码不一致").show();
                    return;
                }
                updateUserPhoneMe(edit1.getText().toString().trim());
                break;
            default:
                break;
        }
    }



    /**
     * Posts cmd updateUserPhone with the session's uid and the new number, and SpotsCallBack is
     * given mContext for its progress display while the request runs.
     */
    private void updateUserPhoneMe(final String user_phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "updateUserPhone");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("newPhone", user_phone);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // Stores the new number under the same "user_phone" session key that
                // XiuGaiPhonePreActivity and ZhuXiaoUserIdActivity read on start, so they show it
                // next time.
                SPTool.addSessionMap("user_phone", user_phone);
                // Notifies EventBus subscribers with event type 1 and every other argument null.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null,null, null));
                ToastFactory.getToast(mContext, commonBean.getResultNote()).show();
                // The screen closes 500 ms later rather than at once, so the toast above is shown
                // before finish().
                new Handler().postDelayed(new Runnable() {
                    @Override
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

    /**
     * Uses a plain BaseCallback instead of SpotsCallBack, so it must override onFailure and
     * onResponse as well, and none of its overrides except onSuccess does anything.
     */
    private void CheckPhone(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "checkPhone");
        map.put("phone", phone);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<CommonBean>() {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // "0" means the number is not registered yet
                if (commonBean.getExistence().equals("0")) {
                    faPhoneCode(phone);
                } else {
                    // Any existence value other than "0" counts as taken, and no code is sent.
                    ToastFactory.getToast(mContext, "手机号已存在").show();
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
     * Set only by a successful code request, and each new request overwrites them, so only the
     * most recent code and phone are accepted by the confirm button.
     */
    private String code_fan;
    private String phone_fan;
    private void faPhoneCode(final String user_phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "getValidateCode");
        map.put("phone", user_phone);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                code_fan = commonBean.getCode();
                phone_fan = commonBean.getPhone();
                // 60000 ms total with a 1000 ms tick runs the faCode countdown for 60 one-second
                // steps, and each successful request starts a fresh timer.
                MyCountDownTimer timer = new MyCountDownTimer(mContext, faCode, 60000, 1000);
                timer.start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

}
