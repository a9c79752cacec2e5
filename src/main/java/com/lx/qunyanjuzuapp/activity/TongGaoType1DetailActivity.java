/*
 * Shows one notice record, fetched by the "id" intent extra through a "releaseDetail" request, and
 * lets the user like it, phone its contact or copy its WeChat id. getDetail's success callback is
 * the only place that fills the text views, web view and image list. It also stores the phone
 * number, WeChat id and image URLs in fields that the click handlers and the image viewer read
 * later. A like posts "releaseZan" and then calls getDetail again, so the screen and the posted
 * EventBus event show the server's new like state. Phoning goes through a CALL_PHONE permission
 * check, which EasyPermissions re-runs after the user grants it.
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

public class TongGaoType1DetailActivity extends BaseActivity {
    /**
     * Image URLs from the latest detail response, which showImage reads. The list is cleared
     * before each refill, so the refetch after a like does not add the same images twice.
     */
    private ArrayList<String> evaluatelist = new ArrayList<>();
    @BindView(R.id.ZanView)
    LinearLayout ZanView;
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
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Set only when effective is "0". When effective is "1" the copy icon is INVISIBLE, and
     * Android gives invisible views no clicks, so the masked value cannot be copied.
     */
    private String wxID;
    @BindView(R.id.caoView1)
    ImageView caoView1;
    @BindView(R.id.caoView2)
    ImageView caoView2;
    @BindView(R.id.tv00)
    TextView tv00;
    @BindView(R.id.webView)
    MyWebView webView;
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.llViewAll)
    LinearLayout llViewAll;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Same rule as wxID: set only for effective "0". Read by the call button and by callPhone.
     */
    private String phone;
    /**
     * Read from the intent in init and reused for the like request and every refetch.
     */
    private String id;
    /**
     * The inner WebView of the MyWebView wrapper, which loads the record's content URL.
     */
    private WebView webView1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout is set before binding so that every @BindView id exists when ButterKnife
        // resolves it.
        setContainer(R.layout.tonggaotype1detail_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("群演通告详情");
        id = getIntent().getStringExtra("id");
        webView1 = webView.getWebView();
        getDetail(id);
        okID.setText("群演通告");
    }

    /**
     * Posts a JSON map with the command, the session uid and the record id. Failure, error and
     * raw-response callbacks do nothing, so the views keep their layout defaults or the previous
     * load's values.
     */
    private void getDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseDetail");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", id);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<TongGaoDetailBean>() {

            @Override
            public void onSuccess(Response response, TongGaoDetailBean bean) {
                tv1.setText(bean.getNeednum() + "人");
                tv2.setText(bean.getSex());
                // A null age leaves tv3 untouched. "25" becomes "25岁", and "25岁" is shown as is.
                if (bean.getAge() != null) {
                    if (!bean.getAge().contains("岁")) {
                        tv3.setText(bean.getAge() + "岁");
                    } else {
                        tv3.setText(bean.getAge());
                    }
                }
                tv4.setText(bean.getTime());
                tv5.setText(bean.getAddress());
                tv6.setText(bean.getContacts());
                tv00.setText(bean.getTitle());
                // "0" shows the real phone and WeChat id and makes the call and copy icons
                // visible. "1" masks both with asterisks and hides the icons. Any other value
                // changes none of these.
                switch (bean.getEffective()) {
                    case "0":
                        caoView1.setVisibility(View.VISIBLE);
                        caoView2.setVisibility(View.VISIBLE);
                        tv7.setText(bean.getPhone());
                        tv8.setText(bean.getWX());
                        phone = bean.getPhone();
                        wxID = bean.getWX();
                        break;
                    case "1":
                        caoView1.setVisibility(View.INVISIBLE);
                        caoView2.setVisibility(View.INVISIBLE);
                        tv7.setText("******");
                        tv8.setText("******");
                        break;
                }
                tv9.setText(bean.getView());
                tv10.setText(bean.getAdtime());
                // "0" shows a like label instead of a count, and "1" shows the like count.
                switch (bean.getIs_thumbsup()) {
                    case "0":
                        tv11.setText("点赞");
                        break;
                    case "1":
                        tv11.setText(bean.getThumbsup());
                        break;
                }

                // Broadcasts this record's id and like state so other EventBus subscribers can
                // update their copy. After a like, the refetch posts the server's new count.
                VideoActionBean bean1 = new VideoActionBean();
                bean1.setId(id);
                bean1.setThumbsup(bean.getThumbsup());
                bean1.setIs_thumbsup(bean.getIs_thumbsup());
                EventBus.getDefault().post(new EvenDyname(bean1));
                webView1.loadUrl(bean.getContentUrl());
                tvInfo.setText(bean.getContent());

                List<String> dataList = bean.getImages();
                evaluatelist.clear();
                // Copies the URLs into evaluatelist; the adapter itself is given dataList.
                for (int i = 0; i < dataList.size(); i++) {
                    evaluatelist.add(dataList.get(i));
                }
                // Layout manager and adapter are rebuilt on every successful load, replacing the
                // previous ones.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                TieZiDetailInImageAdapter adapter = new TieZiDetailInImageAdapter(mContext, dataList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new TieZiDetailInImageAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position) {
                        // Takes the laid-out item view at the tapped position as the viewer's
                        // source view. The cast expects each item's root view to be an ImageView.
                        showImage((ImageView) recyclerView.getLayoutManager().findViewByPosition(position), position);
                    }
                });
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    /**
     * The viewer takes a List<Object>, so the URLs are copied into one. onSrcViewUpdate always
     * points back to the tapped view iv, whatever page the user has swiped to.
     */
    private void showImage(ImageView iv, int position) {
        List<Object> list = new ArrayList<>();
        list.addAll(evaluatelist);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, position, list, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        popupView.updateSrcView(iv);
                    }
                }, new ImageLoader())
                .show();
    }

    @OnClick({R.id.ZanView, R.id.caoView1, R.id.caoView2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ZanView:
                // Always sends type "1". Success triggers a full refetch, so the count and label
                // come from the server, not from local arithmetic.
                dianZanMe(id, "1");
                break;
            case R.id.caoView1:
                // Dialing is offered only after a detail load has supplied a non-empty number.
                if (!TextUtils.isEmpty(phone)) {
                    requiresPermission();
                }
                break;

            case R.id.caoView2:
                // Copies whatever wxID holds and always shows the success toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(wxID);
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
            public void onSuccess(Response response, CommonBean bean) {
                // Uses the activity's id field, which is the same value passed in as the
                // parameter.
                getDetail(TongGaoType1DetailActivity.this.id);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Loader that XPopup calls to show images and to get files for them.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @androidx.annotation.NonNull Object uri, @androidx.annotation.NonNull ImageView imageView) {
            // Loads at the original size rather than the view's size, so the viewer can zoom. The
            // error mipmap is shown as a placeholder while loading.
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull Object uri) {
            try {
                // get() blocks until Glide has downloaded the file. Any exception is printed and
                // the method returns null.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    PermissionDialogFra permissionDialogFra;

    /**
     * If the permission is held, dials right away. If not, shows an explanation dialog and
     * requests the permission with code 1004. On grant, EasyPermissions invokes this method again,
     * which then reaches callPhone.
     */
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            callPhone();
        } else {
            permissionDialogFra = new PermissionDialogFra();
            permissionDialogFra.setContent("电话权限使用说明", "用于后续的打电话功能").show(getSupportFragmentManager(),
                    "permission");
            EasyPermissions.requestPermissions(this, "使用此功能需要电话权限，是否请求权限？", 1004, perms);
        }
    }

    private void callPhone() {
        // On the grant path the explanation dialog is still open, so it is closed before dialing.
        if (permissionDialogFra != null) {
            permissionDialogFra.dismiss();
        }
        if (phone != null) {
            TellUtil.tell(mContext, phone);
        }
    }
}
