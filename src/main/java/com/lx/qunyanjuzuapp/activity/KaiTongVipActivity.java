/*
 * Shows the membership purchase page. On creation it posts the "vipPage" command and fills two
 * price labels, a web view, an info text and an image list from the reply. Tapping either price
 * row posts an "openMember" order with type "1" or "2" and hands the returned order id, that row's
 * price and the type to SelectPayActivity, then closes this screen. The money1 and money2 fields
 * carry the prices from the page load to the order request and are set only in getVip's success
 * callback. The logout button is shown according to the "where" extra; it asks for confirmation,
 * signs out, resets the session values and returns to the splash screen.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.TieZiDetailInImageAdapter;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.VipBean;
import com.lx.qunyanjuzuapp.common.SplashActivity;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.ActivityManager;
import com.lx.qunyanjuzuapp.utils.SPTool;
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

public class KaiTongVipActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv1,tv2;
    private String money1,money2;
    private WebView webView;
    private RecyclerView recyclerView;
    private TextView tvInfo;
    /**
     * Holds the page's image URLs so the full-screen viewer can page through all of them; it is
     * only appended to, never cleared.
     */
    private ArrayList<String> evaluatelist = new ArrayList<>();
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.kaitongvip_activity);
        init();
    }

    private void init() {
        topTitle.setText("开通会员");
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        RelativeLayout relView1 = findViewById(R.id.relView1);
        RelativeLayout relView2 = findViewById(R.id.relView2);
        relView1.setOnClickListener(this);
        relView2.setOnClickListener(this);
        TextView loginOut = findViewById(R.id.loginOut);
        loginOut.setOnClickListener(this);
        MyWebView myWebView = findViewById(R.id.webView);
        // MyWebView is a wrapper, so the page URL is loaded into the WebView it exposes rather
        // than into the wrapper itself.
        webView = myWebView.getWebView();
        tvInfo = findViewById(R.id.tvInfo);
        recyclerView = findViewById(R.id.recyclerView);
        // "0" shows the logout button, "1" hides it
        String where = getIntent().getStringExtra("where");
        switch (where){
            case "0":
                loginOut.setVisibility(View.VISIBLE);
                break;
            case "1":
                loginOut.setVisibility(View.GONE);
                break;
        }
        // Runs last, so every view field is bound before the success callback writes to it.
        getVip();
    }

    /**
     * Posts cmd=vipPage to the base URL and parses the reply as VipBean. The failure and error
     * callbacks are empty, so on a failed request the views keep their layout defaults and both
     * prices stay null.
     */
    private void getVip() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "vipPage");
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<VipBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, VipBean vipBean) {
                // The labels get a "元" suffix, but the stored money fields keep the raw server
                // value that is later passed to the payment screen.
                tv1.setText(vipBean.getMoney1()+"元");
                tv2.setText(vipBean.getMoney2()+"元");
                webView.loadUrl(vipBean.getContentUrl());
                money1 = vipBean.getMoney1();
                money2 = vipBean.getMoney2();
                tvInfo.setText(vipBean.getContent());
                List<String> images = vipBean.getImages();
                // Each URL is appended to evaluatelist, and the adapter below receives the same
                // images list, so list positions match viewer positions.
                for (int i =0;i<images.size();i++){
                    evaluatelist.add(images.get(i));
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                TieZiDetailInImageAdapter adapter = new TieZiDetailInImageAdapter(mContext,images);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new TieZiDetailInImageAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int pos) {
                        // findViewByPosition returns only a view that is currently laid out, and
                        // the cast requires each item's root view to be an ImageView; pos is used
                        // both to find the view and to choose the viewer's starting image.
                        showImage((ImageView) recyclerView.getLayoutManager().findViewByPosition(pos), pos);
                    }
                });
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Copies the URLs into a List<Object> because the viewer takes an Object list. The viewer
     * opens at pos, and on every page change the source view stays the tapped thumbnail.
     */
    private void showImage(ImageView imageView, int pos) {
        List<Object> params = new ArrayList<>();
        params.addAll(evaluatelist);
        new XPopup.Builder(mContext)
                .asImageViewer(imageView, pos, params, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        popupView.updateSrcView(imageView);

                    }
                }, new ImageLoader())
                .show();
    }
    /**
     * Supplies images to the XPopup viewer through Glide and shows the imageerror mipmap as a
     * placeholder while loading.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // Target.SIZE_ORIGINAL makes Glide load the image at full resolution instead of
            // scaling it to the ImageView's size.
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // submit().get() blocks until the download completes; any exception is printed and
                // null is returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loginOut:
                // The dialog library is initialised with this context before the alert is built.
                StyledDialog.init(mContext);
                StyledDialog.buildIosAlert("提示", "\r" + "您确定要退出登录吗?", new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        // Per setBtnText, the second button is "确定" (confirm), so only confirming
                        // signs out; onFirst, the cancel button, does nothing.
                        logoutMe(SPTool.getSessionValue("uid"));
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                break;
            case  R.id.relView1:
                // Each row sends its own type code together with the matching price: row 1 pairs
                // "1" with money1, row 2 pairs "2" with money2.
                getVipOrder(money1,"1");
                break;
            case  R.id.relView2:
                getVipOrder(money2,"2");
                break;
        }
    }

    /**
     * Posts cmd=openMember with the session uid and the type; the money argument is not sent, only
     * forwarded to the next screen.
     */
    private void getVipOrder(String money,String type) {
        Map<String,String> params= new HashMap<>();
        params.put("cmd","openMember");
        params.put("uid",SPTool.getSessionValue("uid"));
        params.put("type",type);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<CommonBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                String orderid = commonBean.getOrderid();
                Intent intent = new Intent(mContext,SelectPayActivity.class);
                intent.putExtra("orderid",orderid);
                intent.putExtra("money",money);
                intent.putExtra("type",type);
                startActivity(intent);
                // Finishing here means going back from the payment screen does not return to this
                // page.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * Posts cmd=SignOut for the given uid; on success the session is reset and the app restarts at
     * the splash screen.
     */
    private void logoutMe(String uid) {
        Map<String,String> params = new HashMap<>();
        params.put("cmd","SignOut");
        params.put("uid",uid);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                // The splash screen is started first. The uid is then blanked, both login flags
                // are set to false, and ActivityManager.finishActivity() runs before this activity
                // finishes itself.
                Intent intent = new Intent(KaiTongVipActivity.this, SplashActivity.class);
                startActivity(intent);
                SPTool.addSessionMap("uid","");
                SPTool.addSessionMap("ISLOGIN",false);
                SPTool.addSessionMap("isLoginGo",false);
                ActivityManager.finishActivity();
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * All setup happens in initView, so this hook and initEvent are left empty.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
