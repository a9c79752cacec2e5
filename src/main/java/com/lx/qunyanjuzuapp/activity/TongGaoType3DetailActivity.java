/*
 * Shows one record fetched from the server by the "id" intent extra and fills its text fields,
 * contact fields, web page and image list. The flow starts at initView, which calls init and then
 * getDetail. The like button calls dianZanMe, which reloads the record through getDetail when the
 * server accepts it. The call button goes through requiresPermission, which uses EasyPermissions
 * with request code 1004, before it reaches callPhone. The fields phone and wxID are filled by
 * getDetail only when the record's effective flag is "0", and the click handlers read them later.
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

public class TongGaoType3DetailActivity extends BaseActivity {
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv00)
    TextView tv00;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    private String id;
    /**
     * Holds a copy of the image URLs from the last detail response; showImage builds the viewer's
     * list from it, so it must be refilled on every response.
     */
    private ArrayList<String> evaluatelist = new ArrayList<>();
    @BindView(R.id.caoView1)
    ImageView caoView1;
    @BindView(R.id.caoView2)
    ImageView caoView2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.webView)
    MyWebView webView;
    private WebView webView1;
    @BindView(R.id.llViewAll)
    LinearLayout llViewAll;
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.ZanView)
    LinearLayout ZanView;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Stays null until a response with effective "0" arrives, so the call button does nothing
     * before then.
     */
    private String phone;
    private String wxID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tonggaotype3detail_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("摄影录音详情");
        id = getIntent().getStringExtra("id");
        // Taken before getDetail runs so that onSuccess can load the content URL into the inner
        // WebView.
        webView1 = webView.getWebView();
        getDetail(id);
        okID.setText("摄影录音");
    }

    /**
     * Posts cmd "releaseDetail" with the session uid and the record id, then renders the parsed
     * TongGaoDetailBean in onSuccess; onError and onFailure leave the screen unchanged.
     */
    private void getDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "releaseDetail");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", id);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<TongGaoDetailBean>() {
            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, TongGaoDetailBean tongGaoDetailBean) {
                tv1.setText(tongGaoDetailBean.getSex());
                // Adds the age suffix only when it is missing: "25" shows as "25岁", while "25岁" is
                // shown as it is; a null age falls to the else branch.
                if (tongGaoDetailBean.getAge() != null && !tongGaoDetailBean.getAge().endsWith("岁")) {
                    tv2.setText(tongGaoDetailBean.getAge() + "岁");
                } else {
                    tv2.setText(tongGaoDetailBean.getAge());
                }
                tv3.setText(tongGaoDetailBean.getContacts());
                tv00.setText(tongGaoDetailBean.getTitle());

                tv6.setText(tongGaoDetailBean.getView());//浏览
                tv7.setText(tongGaoDetailBean.getAdtime());

                String effective = tongGaoDetailBean.getEffective();
                // "0" shows both contact buttons and the real phone and wxID values and keeps them
                // for the click handlers; "1" hides the buttons and masks both fields; any other
                // value leaves the views and fields as they were.
                switch (effective) {
                    case "0":
                        caoView1.setVisibility(View.VISIBLE);
                        caoView2.setVisibility(View.VISIBLE);
                        tv4.setText(tongGaoDetailBean.getPhone());
                        tv5.setText(tongGaoDetailBean.getWX());
                        phone = tongGaoDetailBean.getPhone();
                        wxID = tongGaoDetailBean.getWX();
                        break;
                    case "1":
                        caoView1.setVisibility(View.INVISIBLE);
                        caoView2.setVisibility(View.INVISIBLE);
                        tv4.setText("******");
                        tv5.setText("******");
                        break;
                }

                String is_thumbsup = tongGaoDetailBean.getIs_thumbsup();
                // "0" shows the plain like label, and "1" shows the like count from getThumbsup
                // instead.
                switch (is_thumbsup) {
                    case "0":
                        tv8.setText("点赞");
                        break;
                    case "1":
                        tv8.setText(tongGaoDetailBean.getThumbsup());
                        break;
                }

                // Broadcasts the id, like count and like flag on the default EventBus, so any
                // subscriber can update its own copy of this item; because getDetail runs again
                // after a like, the new count is also broadcast.
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                videoActionBean.setThumbsup(tongGaoDetailBean.getThumbsup());
                videoActionBean.setIs_thumbsup(tongGaoDetailBean.getIs_thumbsup());
                EventBus.getDefault().post(new EvenDyname(videoActionBean));

                webView1.loadUrl(tongGaoDetailBean.getContentUrl());
                tvInfo.setText(tongGaoDetailBean.getContent());
                List<String> images = tongGaoDetailBean.getImages();
                // Clearing first stops a reload after a like from adding the same images twice.
                evaluatelist.clear();
                for (int i = 0; i < images.size(); i++) {
                    evaluatelist.add(images.get(i));
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // The adapter receives the response list itself, while the viewer uses the
                // separate copy in evaluatelist.
                TieZiDetailInImageAdapter tieZiDetailInImageAdapter = new TieZiDetailInImageAdapter(mContext, images);
                //显示图片
                recyclerView.setAdapter(tieZiDetailInImageAdapter);
                tieZiDetailInImageAdapter.setOnItemClickListener(new TieZiDetailInImageAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position) {
                        // The tapped item's view, cast to ImageView, becomes the source view for
                        // the full-screen viewer, together with the tapped position.
                        showImage((ImageView) recyclerView.getLayoutManager().findViewByPosition(position), position);
                    }
                });
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * Copies the URLs into a List<Object> for asImageViewer; onSrcViewUpdate always points back to
     * the view that was first tapped, whichever page the viewer has been swiped to.
     */
    private void showImage(ImageView imageView, int position) {
        List<Object> list = new ArrayList<>();
        list.addAll(evaluatelist);
        ImageViewerPopupView asImageViewer = new XPopup.Builder(mContext).asImageViewer(imageView, position, list,
                new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        popupView.updateSrcView(imageView);
                    }
                }, new ImageLoader());
        asImageViewer.show();
    }

    /**
     * Loader for the image viewer: loadImage shows a placeholder and requests the image at its
     * original size, and getImageFile downloads the file through Glide.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() blocks the calling thread until the download finishes; any
                // exception is printed and null is returned.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.ZanView, R.id.caoView1, R.id.caoView2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ZanView:
                // Always sends type "1"; the detail is refreshed only in the success callback.
                dianZanMe(id, "1");
                break;
            case R.id.caoView1:
                // A non-empty phone value exists only after an effective "0" response, so the
                // permission check is skipped before then.
                if (!TextUtils.isEmpty(phone)) {
                    requiresPermission();
                }
                break;
            case R.id.caoView2:
                // Copies wxID without checking it and always shows the success toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(wxID);
                ToastFactory.getToast(mContext, "复制成功").show();
                break;
        }
    }

    /**
     * Posts cmd "releaseZan" with the session uid, the id and the type; on success it reloads the
     * detail for this screen's id, which refreshes the label and rebroadcasts the like state.
     */
    private void dianZanMe(String id, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "releaseZan");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", id);
        params.put("type", type);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                getDetail(TongGaoType3DetailActivity.this.id);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets it run the method annotated with request code
        // 1004 again once the permission is granted, which makes requiresPermission call
        // callPhone.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            callPhone();
        } else {
            // The request code 1004 must match the @AfterPermissionGranted value, or a granted
            // permission will not resume the call.
            EasyPermissions.requestPermissions(this, "使用此功能需要电话权限，是否请求权限？", 1004, perms);
        }
    }

    private void callPhone() {
        // Dials through TellUtil only if a number was stored by an effective "0" response.
        if (phone != null) {
            TellUtil.tell(mContext, phone);
        }
    }
}
