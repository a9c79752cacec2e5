/*
 * Handles a withdrawal request. On start it fetches the user's info for the fee rate, then watches
 * the amount field (edit4) to keep the fee shown in tvFei and stored in strFei equal to amount ×
 * rate, rounded to two decimals. faCode asks the server to send a code to the stored phone, keeps
 * the returned code in code_fan and starts a 60-second countdown on that button. okID checks the
 * required fields and that the typed code equals code_fan, then submits the bank details, amount
 * and fee. On success it posts a MessageEvent, opens TiXianSuccessActivity and finishes. The
 * amount watcher exists only after userInfo succeeds, so no fee is computed before then.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.MyBean;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.MyCountDownTimer;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现--申请提现
 */

public class TiXianActivity extends BaseActivity {
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.edit3)
    EditText edit3;
    @BindView(R.id.edit4)
    EditText edit4;
    @BindView(R.id.edit5)
    EditText edit5;
    @BindView(R.id.edit6)
    EditText edit6;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.tvFei)
    TextView tvFei;
    private static final String TAG = "TiXianActivity";
    /**
     * Set only when faCodeMe succeeds; while it is still null, no typed code can match it.
     */
    private String code_fan;
    private String phone_fan;
    /**
     * Fee rate as a decimal string from the userInfo response; it must parse as a BigDecimal.
     */
    private String rate;
    /**
     * Last fee computed by the amount watcher; null until an amount is typed after the rate has
     * loaded.
     */
    private String strFei;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixian_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void init() {
        topTitle.setText("申请提现");
        getData();
    }

    /**
     * 初始化获取手续费
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "userInfo");
        map.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<MyBean>() {
            @Override
            public void onSuccess(Response response, MyBean myBean) {
                rate = myBean.getRate();
                BigDecimal num2 = new BigDecimal(rate);
                // The watcher is attached inside the success callback, because the fee needs num2
                // from the response.
                edit4.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        //删除“.”后面超过2位后的数据
                        if (Pattern.compile("^\\d+.$").matcher(charSequence).matches()) {
                            edit4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(charSequence.length() + 2)});

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Leading "0" or "." clears the field, so amounts below 1 such as "0.5"
                        // cannot be entered. The cleared text re-enters this method as an empty
                        // string and passes through without effect.
                        if (s.toString().startsWith("0")) {
                            showToast("转账金额必须大于1元");
                            edit4.setText("");
                            return;
                        }
                        //第一位是.则清空
                        if (s.toString().startsWith(".")) {
                            showToast("转账金额必须大于1元");
                            edit4.setText("");
                            return;
                        }

                        // Keeps the cursor at the end after any programmatic change to the text.
                        edit4.setSelection(s.toString().length());

                        if (s.toString().length() > 8) {
                            // Truncating to 8 characters calls setText, which runs this watcher
                            // again on the shortened text.
                            edit4.setText(s.toString().substring(0, 8));
                        }

                        if (!TextUtils.isEmpty(s.toString())) {
                            // For example, "12.5" × rate "0.01" gives 0.125, which ROUND_HALF_DOWN
                            // makes "0.12". "100" × "0.006" gives "0.60". The same rounded value
                            // goes to strFei and to tvFei.
                            BigDecimal num1 = new BigDecimal(s.toString());
                            BigDecimal multiply = num1.multiply(num2);
                            Log.i(TAG, "afterTextChanged: 金额" + num1.toString() + "--------手续费" + multiply.toString() + "====费率====" + String.valueOf(num2));
                            strFei = multiply.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
                            tvFei.setText(multiply.setScale(2, BigDecimal.ROUND_HALF_DOWN) + "");
                        }

                    }
                });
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

    @OnClick({R.id.faCode, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faCode:
                //获取验证码
                faCodeMe(SPTool.getSessionValue("user_phone"));
                break;
            case R.id.okID:
                //申请提现--确定
                //判断是否为空
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "开户行不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "持卡人姓名不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "银行卡号不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit4.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "提现金额不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit6.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                // Compares with the code the server returned in faCodeMe.
                if (!edit6.getText().toString().trim().equals(code_fan)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }
                //提现
                tiXianMe(edit4.getText().toString().trim(),strFei,edit2.getText().toString().trim(),edit3.getText().toString().trim(),edit1.getText().toString().trim(),edit5.getText().toString().trim());
                break;
        }
    }

    /**
     * 申请提现
     *
     * @param amount
     */
    private void tiXianMe(String amount,String fee,String bankcardname,String bankcardnum,String bankname,String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "subWithdrawal");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("amount", amount);
        map.put("fee", fee);
        map.put("bankcardname", bankcardname);
        map.put("bankcardnum", bankcardnum);
        map.put("bankname", bankname);
        map.put("remark", remark);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // Posts a type-1 MessageEvent with all other fields null, so EventBus subscribers
                // elsewhere can react to the submitted withdrawal.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                startActivity(new Intent(mContext, TiXianSuccessActivity.class));
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * 发验证码
     *
     * @param user_phone
     */
    private void faCodeMe(String user_phone) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "getValidateCode");
        map.put("phone", user_phone);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // The server's reply carries the code itself, which is kept for the local
                // comparison on submit.
                code_fan = commonBean.getCode();
                phone_fan = commonBean.getPhone();
                //验证码计时器
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(mContext, faCode, 60000L, 1000L);
                myCountDownTimer.start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


}
