/*
 * Share screen that shows the user's invite code from the session and a 220-by-220 QR code built
 * from a fixed share address. Tapping tv2 saves the whole llViewAll layout as an image to the
 * gallery. Saving needs read and write storage permission. requiresPermission saves at once if
 * both are held; otherwise it asks through an alert and EasyPermissions. Once the user grants
 * them, EasyPermissions calls requiresPermission again through its annotation.
 */
package com.lx.qunyanjuzuapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.AppSP;
import com.lx.qunyanjuzuapp.dialog.PermissionDialogFra;
import com.lx.qunyanjuzuapp.utils.AppUtils;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.StringUtil_li;
import com.lx.qunyanjuzuapp.utils.ToastFactory;
import com.yzq.zxinglibrary.encode.CodeCreator;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 分享赚钱
 */
public class MyShareActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout llViewAll;
    private TextView tv1, tv2;
    private ImageView showCode;

    /**
     * Explanation dialog shown while the system permission prompt is up; it is dismissed once
     * saving begins.
     */
    PermissionDialogFra permissionDialogFra;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myshare_activity);
        init();

    }


    private void init() {
        topTitle.setText("分享赚钱");
        baseTop.setBackgroundColor(getResources().getColor(R.color.mainColor777));
        statusbar.setBackgroundColor(getResources().getColor(R.color.mainColor777));

        llViewAll = findViewById(R.id.llViewAll);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        showCode = findViewById(R.id.showCode);

        // The session's invite code is shown as is; a missing value is not checked.
        tv1.setText(SPTool.getSessionValue("invitecode"));


        tv2.setOnClickListener(this);


        Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo);

        String url = "http://app.invite.example/share";

        Bitmap codeBitmap = CodeCreator.createQRCode(url, 220, 220, null);


        showCode.setImageBitmap(codeBitmap);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    private static final int RC_CAMERA_AND_LOCATION = 1005;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions must be held; otherwise an explanatory alert comes first.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            savePicture();
            if (permissionDialogFra != null) {
                permissionDialogFra.dismiss();
            }

        } else {
            // Cancelling or dismissing this alert makes no request, so nothing is saved.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("保存海报需要存储权限，是否请求权限？")
                    .setCancelable(true)
                    .setPositiveButton("申请权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A new explanation fragment is created for each request and kept in
                            // the field so a later save can dismiss it.
                            permissionDialogFra = new PermissionDialogFra();
                            permissionDialogFra.setContent("存储权限使用说明", "用于后续的保存图片功能")
                                    .show(getSupportFragmentManager(), "permission");


                            // Do not have permissions, request them now
                            EasyPermissions.requestPermissions(
                                    MyShareActivity.this, "使用此功能需要存储权限，是否请求权限？",
                                    RC_CAMERA_AND_LOCATION, perms);
                        }
                    }).show();


        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv2) {
            requiresPermission();
        }
    }


    private void savePicture() {

        // The dialog is closed before the layout is captured.
        if (permissionDialogFra != null) {
            permissionDialogFra.dismiss();
        }

        Bitmap bmp = createBitmap(llViewAll);

        // The file name is the app name followed by AppSP.getNum(). A return of "1" means saved;
        // any other value shows no message.
        String reString = StringUtil_li.saveBmp2Gallery(mContext, bmp, AppUtils.getAppName(mContext) + AppSP.getNum());

        if (reString.equals("1")) {
            ToastFactory.getToast(mContext, "图片保存成功").show();
        }
    }

    private Bitmap createBitmap(View view) {
        // buildDrawingCache runs before getDrawingCache so the returned bitmap holds the view's
        // current drawing.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
