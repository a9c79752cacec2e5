/*
 * Handles sign-in for the app, either by phone number and password or by WeChat authorization
 * through the Umeng social SDK. A one-time random token is made in init, stored in the session map
 * under "jupshid", and sent with either kind of login request. A password login goes from onClick
 * through loginMe. A third-party login goes through two listeners: umOauthListener asks for
 * profile data, and umAuthListener passes it to thirdLogin. A successful bound login saves uid,
 * memberType and phone to SPTool, posts a MessageEvent, opens MainActivity and closes this screen.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.common.NoticeDetailActivity;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.MD5Util;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.StringUtil;
import com.lx.qunyanjuzuapp.utils.ToastFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
  private static final String TAG = "LoginActivity";


  @BindView(R.id.sanLogin)
  ImageView sanLogin;
  @BindView(R.id.tvXieYi1)
  TextView tvXieYi1;
  @BindView(R.id.tvXieYi2)
  TextView tvXieYi2;
  @BindView(R.id.tvXieYi3)
  TextView tvXieYi3;
  @BindView(R.id.tvXieYi4)
  TextView tvXieYi4;
  @BindView(R.id.okID)
  TextView okID;
  @BindView(R.id.guanBi)
  ImageView guanBi;
  @BindView(R.id.edit1)
  EditText edit1;
  @BindView(R.id.edit2)
  EditText edit2;
  @BindView(R.id.cb)
  CheckBox cb;
  /**
   * Copy of the agreement checkbox state, kept in step by the listener set in init; both login
   * paths refuse to start while it is false.
   */
  private boolean duihao = false;
  /**
   * Reused for every screen this activity launches, so it only holds the most recent target.
   */
  private Intent intent;
  //友盟第三方登录
  private String type;
  /**
   * Filled from the "uid" entry of the platform profile and sent to the server as openId.
   */
  private String thirdUid;
  private UMShareAPI mShareAPI;
  private String userIcon;

  private String nickName;
  //登录类型：1 QQ，2 微信，3 微博

  private String login_type;
  /**
   * Non-negative random number sent as the "token" field of both login requests.
   */
  private String registrationID;


  @Override
  protected void initData() {

  }


  @Override
  protected void initView(Bundle savedInstanceState) {
    // The layout must be set before ButterKnife.bind, or the bound views would not be found.
    setContainer(R.layout.login_activity);
    ButterKnife.bind(this);
    init();
  }


  @Override
  protected void initEvent() {

  }

  private void init() {
    topTitle.setText("");

    baseback.setImageResource(R.drawable.guanbibai);
    //以随机数作为登录 token
    registrationID = (new SecureRandom().nextLong() & Long.MAX_VALUE) + "";
    // Masking with Long.MAX_VALUE clears the sign bit, so a raw value of -5 becomes 2^63 - 5 and
    // the string never has a minus sign; the third-party path reads the token back from this
    // session key rather than from the field.
    SPTool.addSessionMap("jupshid", registrationID);
    Log.i(TAG, "onCreate:极光信息 " + registrationID);


    mShareAPI = UMShareAPI.get(mContext);
    // Keeps duihao equal to the checkbox, since both the okID and sanLogin branches check the flag
    // rather than the view.
    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          duihao = true;
        } else {
          duihao = false;
        }
      }
    });

  }

  @OnClick({R.id.guanBi, R.id.okID, R.id.sanLogin, R.id.tvXieYi1, R.id.tvXieYi2, R.id.tvXieYi3,
      R.id.tvXieYi4})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.guanBi:
        finish();
        break;
      case R.id.okID:
        // Checks run in order: empty account, then phone format, then empty password, then
        // agreement; the first failure shows a toast and stops the login.
        if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
          ToastFactory.getToast(mContext, "账号不能为空").show();
          return;
        }
        if (!StringUtil.isMobileNOCui(edit1.getText().toString().trim())) {
          ToastFactory.getToast(mContext, "手机号码不正确").show();
          return;
        }
        if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
          ToastFactory.getToast(mContext, "密码不能为空").show();
          return;
        }
        if (!duihao) {
          ToastFactory.getToast(mContext, "请先勾协议").show();
          return;
        }

        // Only the MD5 digest of the trimmed password is sent, never the plain text.
        loginMe(edit1.getText().toString().trim(), MD5Util.encrypt(edit2.getText().toString().trim()),
            registrationID);
        break;
      case R.id.tvXieYi1:
        intent = new Intent(this, NoticeDetailActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("titleUrl", "http://app.sample-host.example/app/display/registRule?id=1");

        startActivity(intent);
        break;
      case R.id.tvXieYi2:
        intent = new Intent(this, NoticeDetailActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("titleUrl", "http://app.sample-host.example/app/display/registRule?id=3");
        startActivity(intent);
        break;
      case R.id.tvXieYi3:

        startActivity(new Intent(mContext, RegActivity.class));
        break;

      case R.id.tvXieYi4:
        startActivity(new Intent(mContext, ResetPawActivity.class));
        break;

      case R.id.sanLogin:
        //第三方登录
        if (!duihao) {
          ToastFactory.getToast(mContext, "请先勾协议").show();
          return;
        }
        // The third-party button only offers WeChat, so type is fixed at "2" here.
        type = "2";
        // Checks that the client is installed before starting authorization, so the user gets a
        // toast instead of a failed call into the SDK.
        if (!isAvilible(mContext)) {
          ToastFactory.getToast(mContext, "请安装微信客户端").show();
          return;
        }
        ToastFactory.getToast(mContext, "正在跳转微信登录,请稍后...").show();
        // Starts the first of two SDK steps; the result arrives in umOauthListener, which then
        // asks for the profile.
        UMShareAPI.get(mContext).doOauthVerify(this, SHARE_MEDIA.WEIXIN, umOauthListener);
        break;
    }
  }

  //判断是否安装微信
  public static boolean isAvilible(Context context) {
    //获取手机安装的应用
    PackageManager packageManager = context.getPackageManager();
    // Scans every installed package in turn and returns true on the first match of the WeChat
    // package name; a null list or no match gives false.
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
    if (pinfo != null) {
      for (int i = 0; i < pinfo.size(); i++) {
        String pn = pinfo.get(i).packageName;
        Log.e("packageName", "packageName---" + pn);
        if (pn.equals("com.tencent.mm")) {
          return true;
        }
      }
    }
    return false;
  }

  //友盟授权回调
  private UMAuthListener umOauthListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
      Log.i(TAG, "onStart: 授权");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
      // Requests profile data for the same platform that was just authorized, with umAuthListener
      // as the receiver; any other platform is ignored.
      if (SHARE_MEDIA.QQ.equals(share_media)) {
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
      } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
      } else if (SHARE_MEDIA.SINA.equals(share_media)) {
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
      }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
      Log.i(TAG, "onError: 授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
      Log.i(TAG, "onCancel: 授权取消");
    }
  };

  //友盟登录回调
  private UMAuthListener umAuthListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
      Log.i(TAG, "onStart: 登录");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
      // Logs each key returned in the profile map, which helps show which fields the platform
      // supplied.
      for (String key : map.keySet()) {
        System.out.println(TAG + "key= " + "返回的昵称" + key);
        Log.i(TAG, "onComplete: 三方登录" + "key= " + "返回的昵称" + key);
      }

      login_type = "1";
      // Name, icon and uid are read under the same keys whatever the platform; a missing key gives
      // null.
      nickName = map.get("name");
      Log.i(TAG, "onComplete: 返回的昵称" + nickName);
      userIcon = map.get("iconurl");
      thirdUid = map.get("uid");

      // Only QQ and WeChat go on to the server login; for Sina only login_type is set.
      if (SHARE_MEDIA.QQ.equals(share_media)) {
        login_type = "1";
        Log.i(TAG, "onComplete: QQ三方ID      " + thirdUid);
        //第三方登陆到自己服务器
        thirdLogin(thirdUid, "qq", nickName, userIcon, SPTool.getSessionValue("jupshid"));

      } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
        login_type = "2";
        thirdLogin(thirdUid, "wx", nickName, userIcon, SPTool.getSessionValue("jupshid"));
        Log.i(TAG, "onComplete: 微信三方ID     " + thirdUid);
      } else if (SHARE_MEDIA.SINA.equals(share_media)) {
        login_type = "3";

      }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
      Log.i(TAG, "onError: 授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
      Log.i(TAG, "onCancel: 授权取消");
    }
  };

  /**
   * 第三方登录
   */

  private void thirdLogin(final String thirdUid, String wx, final String nickName, final String userIcon,
      final String jshid) {
    // Sends the platform uid as openId, together with the session token and Build.BRAND as the
    // device. The server's isBind decides the next screen: "1" completes the login, and "0" opens
    // phone binding with the profile data. Other values do nothing.
    Map<String, String> map = new HashMap<>();
    map.put("cmd", "userAuthorizeLogin");
    map.put("openId", thirdUid);
    map.put("token", jshid);
    map.put("device", Build.BRAND);
    OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {

      @Override
      public void onSuccess(Response response, CommonBean bean) {
        String isBind = bean.getIsBind();
        switch (isBind) {
          // Already bound: the server returns uid, memberType and phone, which are stored exactly
          // as in a password login.
          case "1":
            //已经绑定过了

            String memberType = bean.getMemberType();
            String uid = bean.getUid();
            SPTool.addSessionMap("uid", uid);
            SPTool.addSessionMap("memberType", memberType);
            SPTool.addSessionMap("user_phone", bean.getPhone());
            Log.i(TAG, "onSuccess: uid=" + uid + "---------登录的类型type=" + memberType);

            // Posted before MainActivity starts, so any screen already subscribed can react to the
            // new login state.
            EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
            intent = new Intent(mContext, MainActivity.class);
            SPTool.addSessionMap("ISLOGIN", true);
            startActivity(intent);
            finish();

            break;
          // Not yet bound: nickname, icon, openId and token go to BindPhoneActivity so it can
          // finish the link, and this screen closes.
          case "0":
            //未绑定

            intent = new Intent(mContext, BindPhoneActivity.class);
            intent.putExtra("nickName", nickName);
            intent.putExtra("icon", userIcon);
            intent.putExtra("openId", thirdUid);
            intent.putExtra("token", jshid);
            startActivity(intent);
            finish();

            break;

        }
      }

      // Adds no handling, so a failed request leaves the user on this screen.
      @Override
      public void onError(Response response, int errorCode, Exception e) {

      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the SDK instance held for this activity once the screen is gone.
    UMShareAPI.get(this).release();
    //取消注册
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets the SDK keep its own state across recreation while the user is in the other app for
    // authorization.
    UMShareAPI.get(this).onSaveInstanceState(outState);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the SDK; authorization returns through this path, and without it neither
    // listener would be called.
    mShareAPI.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 登录
   *
   * @param phone
   * @param encrypt
   * @param valueOf
   */
  private void loginMe(final String phone, String encrypt, String valueOf) {
    // Posts cmd "userLogin" with the phone, the hashed password, the token and the device brand.
    // The success branch does the same session setup as a bound third-party login.
    Map<String, String> map = new HashMap<>();
    map.put("cmd", "userLogin");
    map.put("phone", phone);
    map.put("password", encrypt);
    map.put("token", valueOf);
    map.put("device", Build.BRAND);
    OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {


      @Override
      public void onSuccess(Response response, CommonBean bean) {


        String memberType = bean.getMemberType();
        String uid = bean.getUid();
        SPTool.addSessionMap("uid", uid);
        SPTool.addSessionMap("memberType", memberType);
        // Stores the phone the user typed, not a value from the response; the third-party path
        // uses bean.getPhone() instead.
        SPTool.addSessionMap("user_phone", phone);
        Log.i(TAG, "onSuccess: uid=" + uid + "---------登录的类型type=" + memberType);

        // Sets ISLOGIN after this event and before MainActivity starts, the same order as the
        // bound third-party branch.
        EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
        intent = new Intent(mContext, MainActivity.class);
        SPTool.addSessionMap("ISLOGIN", true);
        startActivity(intent);
        finish();
      }

      // An empty override, so on error the input stays in place for another attempt.
      @Override
      public void onError(Response response, int errorCode, Exception e) {

      }
    });


  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Binds the views again after the base class has run its own creation steps.
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }
}
