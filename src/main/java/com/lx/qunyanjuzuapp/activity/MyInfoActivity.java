/*
 * Shows and edits the signed-in user's profile. On start it registers for EventBus messages,
 * fetches the profile with the session uid and fills in the nickname, region, real name, WeChat
 * id, masked phone and avatar. Tapping the avatar runs the permission check and then opens a
 * single-image picker; the picked image is previewed, compressed with Luban and uploaded, and the
 * returned path replaces userSelectIcon. Saving validates the fields and posts them with that icon
 * path; on success it sends an event of type 1 and closes. A region chosen on another screen
 * arrives as a type 11 event that rewrites tv1.
 */
package com.lx.qunyanjuzuapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.MyBean;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.dialog.PermissionDialogFra;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.ResultBean;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.NetUtil;
import com.lx.qunyanjuzuapp.utils.PicassoUtil;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.StringUtil;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * describe: 我的资料
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MyInfoActivity";
    private CircleImageView circleImageView;
    private EditText edit1;
    private EditText edit2;
    private EditText edit3;
    private TextView tv1;
    private TextView tv2;
    /**
     * Holds the server-side avatar path that is sent on save. It is seeded from the fetched
     * profile and replaced only when an upload returns a non-null filepath, so a failed upload
     * leaves the previous path in place.
     */
    private String userSelectIcon;   // 用户选择的头像
    /**
     * Paths returned by the picker; only the first is previewed, but the whole list is passed to
     * Luban.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Request code that ties pickIntent to onActivityResult; results that carry any other code are
     * ignored.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Explanation dialog shown while the system permission prompt is up; it is dismissed once
     * permission is confirmed or an image comes back.
     */
    PermissionDialogFra permissionDialogFra;
    private int requestCodeSer = 123;

    /**
     * Installs a VM policy built from a fresh builder, which replaces any StrictMode VM policy set
     * earlier in the process.
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myinfo_activity);
        init();
    }

    /**
     * Runs on the posting thread, so the event must be posted from the main thread for the tv1
     * update to be legal. Only type 11 events are handled, and their first keyword is shown as the
     * region.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == 11) {
            String keyWord1 = messageEvent.getKeyWord1();
            tv1.setText(keyWord1);
        }
    }

    private void init() {
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPhotoError();

        topTitle.setText("个人资料");
        rightText.setText("保存");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        rightText.setTextColor(this.getResources().getColor(R.color.mainColor));

        circleImageView = findViewById(R.id.circleImageView);
        LinearLayout view1 = findViewById(R.id.View1);
        LinearLayout view2 = findViewById(R.id.View2);
        LinearLayout view3 = findViewById(R.id.View3);
        LinearLayout view4 = findViewById(R.id.View4);
        LinearLayout view5 = findViewById(R.id.View5);
        LinearLayout view6 = findViewById(R.id.View6);

        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        // 设置点击监听
        circleImageView.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view6.setOnClickListener(this);

        // The profile request is sent only after all views are bound, because its callback writes
        // into them.
        getUserInfo();

    }

    // 将信息显示在页面
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "userInfo");
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
        // The error, failure and response callbacks are empty. On failure the form keeps its
        // layout defaults and userSelectIcon stays null, which blocks saving until an avatar is
        // uploaded.
        mOkHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<MyBean>() {
            @Override
            public void onSuccess(Response response, MyBean myBean) {
                edit1.setText(myBean.getNickname());
                tv1.setText(myBean.getAddress());
                edit2.setText(myBean.getRealname());
                edit3.setText(myBean.getWx());
                tv2.setText(StringUtil.replacePhoneCui(myBean.getPhone()));

                // Seeding from the existing icon lets the user save without picking a new avatar.
                userSelectIcon = myBean.getIcon();

                PicassoUtil.setHeadImag(mContext, myBean.getIcon(), circleImageView);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the @AfterPermissionGranted(1005)
        // method again once every requested permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called from the avatar tap and again by EasyPermissions after a grant for request 1005. With
     * camera and storage permission it opens the picker and closes the explanation dialog.
     * Otherwise it asks the user first and then requests all three permissions.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // Already have permission, do the thing
            pickIntent();
            if (permissionDialogFra != null) {
                permissionDialogFra.dismiss();
            }
        } else {
            // 没有权限时提示用户需要权限的原因
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("提示");
            alert.setMessage("上传头像需要相机和存储权限，是否请求权限？")
                    .setCancelable(true)
                    .setPositiveButton("申请权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 显示权限说明并申请权限
                            permissionDialogFra = new PermissionDialogFra();
                            permissionDialogFra.setContent("相机和存储权限使用说明", "用于后续的头像修改功能").show(getSupportFragmentManager(), "permission");
                            EasyPermissions.requestPermissions(MyInfoActivity.this, "使用此功能需要相机和存储权限，是否请求权限？",
                                    1005, perms);
                        }
                    }).show();
        }
    }

    /**
     * Dispatches taps by view id. The save button checks the fields in a fixed order and stops at
     * the first failure with a toast.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rightText:
                // An empty icon means neither the fetched profile nor an upload supplied one.
                if (TextUtils.isEmpty(userSelectIcon)) {
                    ToastFactory.getToast(mContext, "请先上传头像").show();
                    return;
                }
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "昵称不能为空").show();
                    return;
                }
                // The region text is set only by the profile fetch or a type 11 event; text that
                // starts with 请 is treated as no region chosen.
                if (tv1.getText().toString().trim().startsWith("请")) {
                    ToastFactory.getToast(mContext, "所在地区不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "真实姓名不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "微信号不能为空").show();
                    return;
                }

                // Arguments go in the order icon, nickname, real name, region, WeChat id, which
                // matches xiuGaiUserInfo's parameter list.
                xiuGaiUserInfo(userSelectIcon, edit1.getText().toString().trim(),
                        edit2.getText().toString().trim(), tv1.getText().toString().trim(),
                        edit3.getText().toString().trim());


                break;
            case R.id.circleImageView:
                requiresPermission();
                break;
            case R.id.View1:
                Intent intent = new Intent(mContext, XiangCeGuanLiActivity.class);
                startActivity(intent);
                break;
            case R.id.View2:

                break;
            case R.id.View3:
                Intent intent1 = new Intent(mContext, SelectCityActivity.class);
                startActivity(intent1);
                break;
            case R.id.View6:
                Intent intent2 = new Intent(mContext, XiuGaiPhonePreActivity.class);
                startActivity(intent2);
                // Finishing removes this form from the back stack, so when it is reopened it
                // starts fresh and fetches the profile again.
                finish();
                break;
        }
    }

    // 修改用户信息
    private void xiuGaiUserInfo(String icon, String nickname, String realname, String address, String weixin) {
        // Sends the update command with the session uid. onClick has already checked that every
        // value is non-empty, and all values except icon are trimmed.
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "updateUserData");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("icon", icon);
        params.put("nickname", nickname);
        params.put("realname", realname);
        params.put("address", address);
        params.put("wx", weixin);
        OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
        mOkHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // A type 1 event with no payload tells type 1 subscribers that the save succeeded.
                // The 500 ms delay keeps the screen up briefly before it closes.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                // new Handler() binds to the looper of the thread running onSuccess, and the
                // delayed finish runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MyInfoActivity.this.finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    // 进入图册选择照片页面
    private void pickIntent() {
        // Sets the picker to one image, in single mode, with a camera option; the result returns
        // to onActivityResult under REQUEST_IMAGE.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式（单选）
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when no data came back or when the result belongs to another request.
        if ((data == null) || (requestCode != REQUEST_IMAGE)) {
            return;
        }
        try {
            // The explanation dialog is dismissed here as well, in case it is still showing when
            // the picked image arrives.
            if (permissionDialogFra != null) {
                permissionDialogFra.dismiss();
            }
            mSelectPath = data.getStringArrayListExtra("select_result");
            // With max_select_count 1 the list holds at most one path; an empty list leaves the
            // avatar and the icon unchanged.
            if (mSelectPath.size() > 0) {
                String s = mSelectPath.get(0);
                Log.i(TAG, "onActivityResult: 图片地址5" + s);
                // The preview bitmap is decoded from the original file, while Luban's compressed
                // copies are the ones uploaded.
                Bitmap bitmap = StringUtil.decodeFile(new File(s));
                //创建Luban
                List<File> files = Luban.with(mContext)
                        .load(mSelectPath)//传入要压缩的图片列表
                        .get();//启动压缩
                //显示选中的头像
                circleImageView.setImageBitmap(bitmap);
                circleImageView.setVisibility(View.VISIBLE);
                //判断网络是否连接
                if (!NetUtil.isNetWorking(mContext)) {
                    ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                } else {
                    upLoadFile(files);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //上传图片
    private void upLoadFile(List<File> files) {
        // Puts the compressed files under the key file. Only a non-null filepath in the result
        // updates userSelectIcon, and the profile keeps its old avatar until the user taps save.
        Map<String, List<File>> params = new HashMap<>();
        params.put("file", files);
        OkHttpHelper.getInstance().post_file(mContext, "http://app.host.example/app/api/uploadFile", params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                if (resultBean.filepath != null) {
                    userSelectIcon = resultBean.filepath;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
