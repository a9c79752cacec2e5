/*
 * Pays for an order by WeChat or Alipay; the order id, amount and VIP type arrive as Intent
 * extras. Tapping a payment row records the choice in payMode and swaps the radio images. The
 * confirm button then asks the backend for payment parameters with cmd orderPay and the matching
 * payType. The WeChat result comes back as an EventBus String handled by onPay. The Alipay result
 * is produced on a worker thread and handed to mHandler on the main thread. On success, both paths
 * either set result code 168 or post "PaySuccess" and finish, depending on isDetail.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.PayResult;
import com.lx.qunyanjuzuapp.bean.WxPayBean;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPayActivity extends BaseActivity {
    /**
     * The message code that tags Alipay results, so handleMessage can tell them apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.payImage1)
    ImageView payImage1;
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.payImage2)
    ImageView payImage2;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.tv1)
    TextView tv1;
    private String orderid;//订单id
    /**
     * Starts at "1", so confirming without tapping either row pays with WeChat.
     */
    private String payMode = "1";//1.微信，2支付宝

    private static final String TAG = "SelectPayActivity";
    private String money;
    private String toastMsg;
    //  type 1 群演vip 2 童星vip
    private boolean isDetail;//是从会员详情跳进来的 传168 即可。 为了返回168

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.selectpay_activity);
        ButterKnife.bind(this);
        // Registered before the user can confirm, so onPay is subscribed by the time WeChat
        // reports back. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    private void wxPay() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "orderPay");
        map.put("orderid", orderid);
        map.put("payType", "1");
        // The backend returns signed prepay fields, which are copied one-to-one into PayReq. Only
        // packageValue is fixed, to the "Sign=WXPay" value the WeChat SDK expects. onError is
        // empty, so a failed request adds nothing beyond what SpotsCallBack does.
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<WxPayBean>(mContext) {
            @Override
            public void onSuccess(Response response, WxPayBean result) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                PayReq request = new PayReq();
                request.appId = result.getBody().getAppid();
                request.partnerId = result.getBody().getPartnerid();
                request.prepayId = result.getBody().getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = result.getBody().getNoncestr();
                request.timeStamp = result.getBody().getTimestamp();
                request.sign = result.getBody().getSign();
                // This only hands the request to WeChat. The outcome arrives later as the
                // "WxPaySuccess" string in onPay, not in this callback.
                msgApi.sendReq(request);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void aliPay() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "orderPay");
        map.put("orderid", orderid);
        map.put("payType", "2");
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, final CommonBean resultBean) {
                //orderString是后台调用支付宝统一下单接口提交订单，获取得到的参数
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the user finishes in the Alipay flow, so it runs on a
                        // new Thread instead of the main thread. The true argument lets the SDK
                        // show its loading view.
                        PayTask alipay = new PayTask(SelectPayActivity.this);
                        Map<String, String> result = alipay.payV2(resultBean.body, true);
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = SDK_PAY_FLAG;
                        // The result map travels in msg.obj under SDK_PAY_FLAG, because the toast
                        // and finish must run on the main thread.
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }

    private void init() {
        topTitle.setText("支付");

        orderid = getIntent().getStringExtra("orderid");
        money = getIntent().getStringExtra("money");
        String type = getIntent().getStringExtra("type");
        // The "type" extra must be present, because a switch on a null String throws
        // NullPointerException. Any value other than "1" or "2" leaves tv1 unchanged.
        switch (type) {
            //  type 1 群演vip 2 童星vip
            case "1":
                //群演永久VIP
                tv1.setText("群演永久VIP");
                break;
            case "2":
                //童星永久VIP
                tv1.setText("童星永久VIP");
                break;
        }
        // The amount is shown exactly as received in the extra, with no formatting.
        tv2.setText(money);

    }

    @OnClick({R.id.okID, R.id.relView1, R.id.relView2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relView1://微信
                payMode = "1";
                payImage1.setImageResource(R.drawable.xaunzhong);
                payImage2.setImageResource(R.drawable.danxuan);
                break;
            case R.id.relView2://支付宝

                payMode = "2";
                payImage2.setImageResource(R.drawable.xaunzhong);
                payImage1.setImageResource(R.drawable.danxuan);
                break;
            case R.id.okID:
                Log.i(TAG, "onClick: 支付类型 http" + payMode);
                if (payMode.equals("2")) {//如果选中的是支付宝付款
                    aliPay();
                } else if (payMode.equals("1")) {
                    wxPay();//如果选中的是微信付款
                }
                break;
        }
    }

    //微信支付结果 根据返回来的 跳转
    @Subscribe(threadMode = ThreadMode.MAIN)//事件响应的方法，必须在此之前先register
    public void onPay(String code) {
        // Every posted String reaches this method. The "PaySuccess" this activity posts itself
        // also arrives here, but it is ignored because only "WxPaySuccess" is matched.
        if (code.equals("WxPaySuccess")) {
            if (isDetail) {
                setResult(168);
            } else {
                EventBus.getDefault().post("PaySuccess");
                finish();
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the constructing thread. This field is initialised
     * while the activity is created on the main thread, so handleMessage runs where toasts and
     * finish are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.e("handleMessage", msg.what + "");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功！");
                        if (isDetail) {
                            setResult(168);
                        } else {
                            EventBus.getDefault().post("PaySuccess");
                            finish();
                        }
                    } else {
                        showToast("支付失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
