/*
 * Shows the detail of one announcement, picked by the "id" intent extra. init sends a
 * "releaseDetail" request, and the success callback fills the text views, hides or shows contact
 * data based on the effective flag, loads the content URL into the web view and lists the images.
 * Tapping the like view sends "releaseZan" and then fetches the detail again, so the counters come
 * from the server rather than being changed locally. The phone icon dials only after a CALL_PHONE
 * permission check, and the second icon copies the WX value to the clipboard. phone and wxID are
 * set only by the detail callback when access is granted.
 */
package com.lx.qunyanjuzuapp.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.TieZiDetailInImageAdapter;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.TongGaoDetailBean;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.dialog.PermissionDialogFra;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.TellUtil;
import com.lx.qunyanjuzuapp.utils.ToastFactory;
import com.lx.qunyanjuzuapp.view.MyWebView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class TongGaoType2DetailActivity extends BaseActivity {

    @BindView(R.id.ZanView)
    LinearLayout ZanView;
    @BindView(R.id.tv00)
    TextView tv00;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;

    private String id;
    PermissionDialogFra permissionDialogFra;//权限申请
    private String phone;
    private String wxID;

    @BindView(R.id.caoView1)
    ImageView caoView1;

    @BindView(R.id.caoView2)
    ImageView caoView2;


    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    private WebView webView1;
    @BindView(R.id.webView)
    MyWebView webView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.llViewAll)
    LinearLayout llViewAll;
    @BindView(R.id.okID)
    TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setContainer must come before ButterKnife.bind, because the bound views only exist once
        // this layout has been inflated into the container.
        setContainer(R.layout.tonggaotype1detail_activity);
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        topTitle.setText("童星通告详情");
        // Kept in a field because the like request and the reload after it reuse this same id; a
        // missing extra is sent to the server as null.
        id = getIntent().getStringExtra("id");
        // The inner WebView of MyWebView is cached here so the detail callback can load the
        // content URL into it.
        webView1 = webView.getWebView();
        getDetail(id);
        okID.setText("童星通告");

    }

    /**
     * Holds the image URLs of the latest load so showImage can give the viewer the whole list; it
     * is cleared on every load, so the reload after a like does not duplicate entries.
     */
    private ArrayList<String> evaluatelist = new ArrayList<>();

    @BindView(R.id.llView1)
    LinearLayout llView1;

    private void getDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseDetail");
        // The uid comes from the session, so the server can tell whether this user may see the
        // contacts and whether they have already liked the item.
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", id);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<TongGaoDetailBean>() {
            // onFailure, onResponse and onError are all empty, so a failed request leaves the
            // screen unchanged and shows no message.
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, TongGaoDetailBean tonggaoDetailBean) {

                tv1.setText(tonggaoDetailBean.getNeednum() + "人");
                tv2.setText(tonggaoDetailBean.getSex());
                // Appends the age suffix only when it is missing: "8" becomes "8岁", while "8岁"
                // stays as is; a null age takes the else branch.
                if (tonggaoDetailBean.getAge() != null && !tonggaoDetailBean.getAge().endsWith("岁")) {
                    tv3.setText(tonggaoDetailBean.getAge() + "岁");
                } else {
                    tv3.setText(tonggaoDetailBean.getAge());
                }
                tv4.setText(tonggaoDetailBean.getTime());
                tv5.setText("集合地点: " + tonggaoDetailBean.getAddress());
                tv6.setText(tonggaoDetailBean.getContacts());
                tv00.setText(tonggaoDetailBean.getTitle());

                // Only "0" and "1" are handled; any other value leaves the contact views and icons
                // as the layout or the previous load left them.
                switch (tonggaoDetailBean.getEffective()) {
                    case "0"://有权限
                        caoView1.setVisibility(View.VISIBLE);
                        caoView2.setVisibility(View.VISIBLE);
                        tv7.setText(tonggaoDetailBean.getPhone());
                        tv8.setText(tonggaoDetailBean.getWX());
                        phone = tonggaoDetailBean.getPhone();
                        wxID = tonggaoDetailBean.getWX();
                        break;
                    case "1"://没有权限
                        // INVISIBLE views keep their space but receive no clicks, so the call and
                        // copy actions cannot be reached without access.
                        caoView1.setVisibility(View.INVISIBLE);
                        caoView2.setVisibility(View.INVISIBLE);
                        tv7.setText("******");
                        tv8.setText("******");
                        break;
                }
                tv9.setText(tonggaoDetailBean.getView());
                tv10.setText(tonggaoDetailBean.getAdtime());
                // "0" shows the plain like label and "1" shows the count; any other value leaves
                // tv11 unchanged.
                switch (tonggaoDetailBean.getIs_thumbsup()) {
                    case "0":
                        tv11.setText("点赞");
                        break;

                    case "1":
                        tv11.setText(tonggaoDetailBean.getThumbsup());
                        break;
                }
                // Posts the current like count and state for this id to any EventBus subscriber;
                // this runs on every load, including the reload after a like.
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                videoActionBean.setThumbsup(tonggaoDetailBean.getThumbsup());
                videoActionBean.setIs_thumbsup(tonggaoDetailBean.getIs_thumbsup());
                EventBus.getDefault().post(new EvenDyname(videoActionBean));

                webView1.loadUrl(tonggaoDetailBean.getContentUrl());
                tvInfo.setText(tonggaoDetailBean.getContent());

                // The loop copies li into evaluatelist, while the adapter below gets li itself.
                List<String> li = tonggaoDetailBean.getImages();
                evaluatelist.clear();
                for (int i = 0; i < li.size(); i++) {
                    evaluatelist.add(li.get(i));
                }

                // A new layout manager and adapter are set on every load, which replaces the
                // previous list completely after a reload.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                TieZiDetailInImageAdapter tieZiDetailInImageAdapter = new TieZiDetailInImageAdapter(mContext, li);
                recyclerView.setAdapter(tieZiDetailInImageAdapter);
                tieZiDetailInImageAdapter.setOnItemClickListener(new TieZiDetailInImageAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position) {
                        // The tapped row is on screen, so findViewByPosition returns its view; the
                        // cast expects each row's root to be an ImageView, which the viewer takes
                        // as its source view.
                        showImage((ImageView) recyclerView.getLayoutManager().findViewByPosition(position), position);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }


    /**
     * 查看大图
     */
    private void showImage(ImageView iv, int current) {
        // Copied into a List<Object> because asImageViewer takes a list of Object sources.
        List<Object> list = new ArrayList<>();
        list.addAll(evaluatelist);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, current, list,
                        new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(final ImageViewerPopupView popupView, int position) {
                                // The source view is always reset to the view that was first
                                // tapped, whatever page the viewer has been swiped to.
                                popupView.updateSrcView(iv);
                            }
                        }, new ImageLoader()).show();
    }

    /**
     * Loads viewer images at their original size with a placeholder. getImageFile blocks on the
     * Glide download through submit().get() and returns null if the download throws.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }


    @OnClick({R.id.ZanView, R.id.caoView1, R.id.caoView2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ZanView:
                // Always sends type "1"; the new like state is shown only after the success
                // callback reloads the detail.
                dianZanMe(id, "1");
                break;
            case R.id.caoView1://电话
                // phone stays empty until a load reports access, so before that the tap does
                // nothing.
                if (!TextUtils.isEmpty(phone)) {
                    requiresPermission();
                }
                break;
            case R.id.caoView2:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(wxID);
                ToastFactory.getToast(mContext, "复制成功").show();
                break;

        }
    }

    private void dianZanMe(String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseZan");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", id);
        map.put("type", type);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // Reloads with the field id, which is the same value that was passed to dianZanMe
                // from onClick.
                getDetail(TongGaoType2DetailActivity.this.id);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    // 申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions lets it call the method annotated with request
        // code 1004 once the permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    //权限检测
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            //有权限去拨打电话
            callPhone();
        } else {
            // An explanation dialog is shown next to the system request; callPhone dismisses it
            // once the permission is held.
            permissionDialogFra = new PermissionDialogFra();
            permissionDialogFra.setContent("电话权限使用说明", "用于后续的打电话功能").show(this.getSupportFragmentManager(), "permission");
            EasyPermissions.requestPermissions(this, "使用此功能需要电话权限，是否请求权限？",
                    1004, perms);
        }

    }

    private void callPhone() {

        // The dialog is null when the permission was already held at the first tap, so nothing
        // needs dismissing.
        if (permissionDialogFra != null) {
            permissionDialogFra.dismiss();
        }
        if (phone != null) {
            TellUtil.tell(mContext, phone);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
