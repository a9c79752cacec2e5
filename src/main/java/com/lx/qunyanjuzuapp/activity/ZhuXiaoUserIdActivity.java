/*
 * Deletes the user's account after a code check and a confirmation dialog. The send button
 * requests a code for the session phone, stores the returned code and starts a 60-second
 * countdown. The confirm button needs the typed code to equal the stored one and then shows a
 * two-button alert. Only the second button posts zhuXiaoUser with the session uid. On success the
 * login values are reset and the app goes back to SplashActivity.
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

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.SplashActivity;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.ActivityManager;
import com.lx.qunyanjuzuapp.utils.MyCountDownTimer;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ZhuXiaoUserIdActivity extends BaseActivity {


    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.circleImageView)
    CircleImageView circleImageView;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContainer(R.layout.zhuxiaouserid_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("注销用户");
        // Kept in a field for the send button, and read once when the screen is built.
        userPhone = SPTool.getSessionValue("user_phone");
        tv1.setText(userPhone);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }


    /**
     * code_fan is null until sendPhoneCode succeeds, so before that the code comparison in onClick
     * always fails with the incorrect-code toast.
     */
    private String code_fan;
    private String phone_fan;
    private String userPhone;
    @OnClick({R.id.faCode, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faCode:
                // No local validation, because the number comes from the session rather than from
                // an input field.
                sendPhoneCode(userPhone);
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                if (!edit1.getText().toString().trim().equals(code_fan)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }
                // Runs on every confirm tap, just before the alert is built with this activity.
                StyledDialog.init(this);
                // The first label, 我再想想, pairs with onFirst, which does nothing here. The second
                // label, 注销, pairs with onSecond, which is the only path to the deletion request.
                StyledDialog.buildIosAlert("提示", "注销账户后您的所有信息将会被清空\r\n请谨慎操作", new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        // The uid is read from the session when the button is tapped, not when the
                        // screen opens.
                        zhuXiaoUser(SPTool.getSessionValue("uid"));
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("我再想想", "注销").show();

                break;
            default:
                break;
        }
    }

    private void zhuXiaoUser(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "zhuXiaoUser");
        map.put("uid", uid);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // clear the session and restart from the splash screen
                SPTool.addSessionMap("uid", "");
                // ISLOGIN is stored as a boolean false, while uid and user_phone are cleared to
                // empty strings.
                SPTool.addSessionMap("ISLOGIN", false);
                SPTool.addSessionMap("user_phone", "");
                // The session values are reset before SplashActivity is started, so the next
                // screen sees a logged-out state.
                ActivityManager.finishActivity();
                startActivity(new Intent(mContext, SplashActivity.class));
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });


    }

    /**
     * Requests a code for the given phone with cmd getValidateCode and keeps the server's returned
     * code and phone in the fields above.
     */
    private void sendPhoneCode(String userPhone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "getValidateCode");
        map.put("phone", userPhone);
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
