/*
 * Runs the settings screen: it shows the installed version, opens the other account and info
 * screens, checks the server for a newer build, and signs the user out. initView sets the layout
 * and binds views before init fills the title and version text. Every tap arrives through the
 * single onClick switch. The update check and sign-out each post a command map to
 * NetClass.BASE_URL through OkHttpHelper and act only in onSuccess. Sign-out resets the uid and
 * login flags in SPTool session storage and sends the user back to SplashActivity.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.VersionBean;
import com.lx.qunyanjuzuapp.common.NoticeDetailActivity;
import com.lx.qunyanjuzuapp.common.SplashActivity;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.APKVersionCodeUtils;
import com.lx.qunyanjuzuapp.utils.ActivityManager;
import com.lx.qunyanjuzuapp.utils.AppUtils;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.relView3)
    RelativeLayout relView3;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.loginOut)
    TextView loginOut;
    @BindView(R.id.tvXieYi1)
    RelativeLayout tvXieYi1;
    @BindView(R.id.tvXieYi2)
    RelativeLayout tvXieYi2;
    /**
     * Reused by both agreement rows, so it holds whichever detail Intent was built last.
     */
    private Intent intent;
    private static final String TAG = "SettingActivity";
    @BindView(R.id.tvXieYiZhuXiao)
    RelativeLayout tvXieYiZhuXiao;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ButterKnife.bind looks the bound ids up inside the layout that setContainer installs, so
        // the layout must be set first or the required views would not be found.
        setContainer(R.layout.setting_activity);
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
        topTitle.setText("设置");
        // Joins version name and code with a dot, for example name "1.2" and code 5 show as
        // "1.2.5".
        tv1.setText(AppUtils.getVersionName(mContext) + "." + AppUtils.getVersionCode(mContext));
    }


    @OnClick({R.id.loginOut, R.id.relView1, R.id.relView2, R.id.relView3, R.id.tvXieYi1, R.id.tvXieYi2, R.id.tvXieYiZhuXiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relView1:
                startActivity(new Intent(mContext, XiuGaiPhonePre22Activity.class));
                // The settings screen is closed after opening the phone change flow, so returning
                // from it does not land back here.
                finish();
                break;
            case R.id.relView2:
                startActivity(new Intent(mContext, AboutMeActivity.class));
                break;
            case R.id.relView3:
                versionUpdate();
                break;
            case R.id.tvXieYi1:
                // Both agreement rows open the same NoticeDetailActivity and differ only in the
                // title extra and the id query value in titleUrl (1 for the user agreement, 3 for
                // the privacy policy).
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("titleUrl", "http://app.sample-host.example/portal/display/registRule?id=1");
                startActivity(intent);
                break;
            case R.id.tvXieYi2:
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titleUrl", "http://app.sample-host.example/portal/display/registRule?id=3");
                startActivity(intent);
                break;
            case R.id.tvXieYiZhuXiao:
                //注销账户
                startActivity(new Intent(mContext, ZhuXiaoUserIdActivity.class));
                break;
            case R.id.loginOut:
                //退出登录
                StyledDialog.init(mContext);
                StyledDialog.buildIosAlert("", "\r是否退出登录?", new MyDialogListener() {
                    @Override
                    public void onFirst() {
                    }

                    @Override
                    public void onSecond() {
                        //退出账号
                        logoutMe(SPTool.getSessionValue("uid"));

                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                        .setBtnText("取消", "确定").show();
                break;
        }
    }

    /**
     * 检查版本更新
     */
    private void versionUpdate() {
        // The update request carries only the command name, with no uid or current version.
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "checkUpdate");
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<VersionBean>(mContext) {
            @Override
            public void onSuccess(Response response, VersionBean versionBean) {
                String downurl = versionBean.getDataObject().getDownurl();
                String num = versionBean.getDataObject().getNum();
                String versionnum = versionBean.getDataObject().getVersionnum();
                // num is the server's build number and is compared with the installed version
                // code. For example, a server num of "12" against installed 11 starts the
                // download, while 11 or lower shows the "no new version" toast.
                if (Integer.parseInt(num) > APKVersionCodeUtils.getVersionCode(mContext)) {
                    Log.i(TAG, "xuanZe: 执行1111111111");
                    // Only the download step is configured: a prompt dialog with the download URL,
                    // plus a notification for progress. The in-app downloading dialog is switched
                    // off, so progress appears only in the notification.
                    AllenVersionChecker
                            .getInstance()
                            .downloadOnly(UIData.create().setDownloadUrl(downurl).setTitle("发现新版本").setContent("是否立即更新"))
                            .setNotificationBuilder(NotificationBuilder.create()
                                    .setRingtone(true)
                                    .setIcon(R.mipmap.logo)
                                    .setTicker("版本更新")
                                    .setContentTitle("版本更新")
                                    .setContentText("正在下载...."))
                            .setShowDownloadingDialog(false)
                            .executeMission(mContext);
                } else {
                    ToastFactory.getToast(mContext, "没有发现新版本").show();
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 退出账号
     * @param uid
     */
    private void logoutMe(String uid) {
        Map<String, String> map = new HashMap<>();
        // The sign-out command identifies the user only by the uid passed in.
        map.put("cmd", "SignOut");
        map.put("uid", uid);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // SplashActivity is started first. The session keys are then emptied and set to
                // false, so the next screen to read them sees a logged-out user.
                Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                startActivity(intent);
                SPTool.addSessionMap("uid", "");
                SPTool.addSessionMap("ISLOGIN", false);
                SPTool.addSessionMap("isLoginGo", false);
                // ActivityManager.finishActivity() is called before this screen finishes itself.
                ActivityManager.finishActivity();
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
