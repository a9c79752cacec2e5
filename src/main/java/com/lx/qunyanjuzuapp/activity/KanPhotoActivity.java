/*
 * Shows one posted item as a swipeable image banner with its title, date, text and a like toggle.
 * The screen's "id" extra is sent in a "videoDetail" request. On success, the image URLs are
 * copied into pointList, which feeds the banner, a ViewPager with one ServiceFra per image, and
 * the full-screen viewer opened by tapping the banner. The like state is kept in isThumbsup and
 * thumbsup. A tap on zanView sends "releaseZan", flips that state on success, and broadcasts it as
 * an EvenDyname event so other screens can update.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.base.GlideImageLoader;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.bean.XianChangDetailBean;
import com.lx.qunyanjuzuapp.home1.MyPagerAdapter;
import com.lx.qunyanjuzuapp.home1.ServiceFra;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class KanPhotoActivity extends BaseActivity implements View.OnClickListener  {
    private ViewPager viewPager;
    /**
     * One ServiceFra per entry of pointList, rebuilt by initViewPager.
     */
    ArrayList<Fragment> fragments;
    private TextView tv1,tv2,tv3,zanTV;



    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.kanphoto_activity);
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
    private String id;
    /**
     * "0" or "1" from the server, null until the detail request succeeds; dianZanMe relies on that
     * null to ignore early taps.
     */
    private String isThumbsup;
    /**
     * Like count kept as a decimal string, parsed with Integer.parseInt when toggling.
     */
    private String thumbsup;
    private Banner banner;
    /**
     * Image URLs of the item, shared by the banner viewer and the pager; it must be filled before
     * either uses it.
     */
    private List<String> pointList;
    /**
     * Binds the views, wires the like button and starts the detail request; every view is looked
     * up before the request so the async callback can fill them.
     */
    private void init() {
        id = getIntent().getStringExtra("id");
        viewPager=findViewById(R.id.viewPager);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        tv3=findViewById(R.id.tv3);
        zanTV=findViewById(R.id.zanTV);
        findViewById(R.id.zanView).setOnClickListener(this);
        banner = findViewById(R.id.banner);
        topTitle.setText("");
        fragments=new ArrayList<>();
        pointList = new ArrayList<>();
        getXianChangDetail(id);
    }

    /**
     * Requests the item detail for the session user and fills the whole screen in onSuccess;
     * failure and error callbacks leave the screen empty.
     */
    private void getXianChangDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "videoDetail");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", id);

        //  创建Post请求
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<XianChangDetailBean>() {

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, XianChangDetailBean xianChangDetailBean) {
                // Copied into pointList rather than kept, since showImage and initViewPager read
                // pointList later.
                List<String> images = xianChangDetailBean.getImages();
                for (int i = 0; i < images.size(); i++) {
                    pointList.add(images.get(i));
                }
                banner.setBannerStyle(1);
                banner.setImageLoader(new GlideImageLoader());
                banner.setBannerAnimation(Transformer.DepthPage);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                banner.setDelayTime(10000);
                //关闭自动轮播
                banner.isAutoPlay(false);
                banner.setIndicatorGravity(6);
                banner.setImages(images)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // A fresh ImageView that is never attached to the layout serves as
                                // the viewer's source view, so the popup opens without a matching
                                // on-screen view.
                                ImageView iv;
                                iv = new ImageView(mContext);

                                showImage(iv, position);


                            }
                        }).start();

                // Runs after pointList is filled; called earlier it would build an empty pager.
                initViewPager();
                tv1.setText(xianChangDetailBean.getTitle());
                tv2.setText("发布于: "+xianChangDetailBean.getAdtime());
                tv3.setText(xianChangDetailBean.getContent());
                // Broadcasts the loaded like state once, so listeners match the server value even
                // before any tap.
                VideoActionBean actionBean = new VideoActionBean();
                actionBean.setId(id);
                actionBean.setThumbsup(xianChangDetailBean.getThumbsup());
                actionBean.setIs_thumbsup(xianChangDetailBean.getIs_thumbsup());
                EventBus.getDefault().post(new EvenDyname(actionBean ));
                isThumbsup = xianChangDetailBean.getIs_thumbsup();
                thumbsup = xianChangDetailBean.getThumbsup();
                // Only "0" and "1" change the label: "0" shows the prompt text and "1" shows the
                // count, so an unliked item never shows its count.
                switch (isThumbsup) {
                    case "0":
                        zanTV.setText("点赞");
                        break;
                    case "1":
                        zanTV.setText(xianChangDetailBean.getThumbsup());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onError(Response response, int i, Exception e) {

            }
        });


    }

    /**
     * Opens the XPopup full-screen viewer at the tapped position over a copy of pointList, widened
     * to List<Object> as asImageViewer expects.
     */
    private void showImage(ImageView iv, int position) {

        List<Object> list= new ArrayList<>();
        list.addAll(pointList);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, position,list, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        // Keeps pointing the viewer at the same detached view whichever page is
                        // shown.
                        popupView.updateSrcView(iv);
                    }
                }, new KanPhotoActivity.ImageLoader())
                .show();
    }

    /**
     * Glide-backed loader used by the image viewer, both to display each page and to fetch the
     * file behind it.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            //必须指定Target.SIZE_ORIGINAL，否则无法拿到原图
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Blocks until Glide has downloaded the file; any failure is printed and yields
                // null.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }




    /**
     * Clearing first means a repeat call rebuilds the pages instead of appending duplicates.
     */
    private void initViewPager() {
        fragments.clear();
        for (int i = 0; i < pointList.size(); i++) {
            ServiceFra ser=new ServiceFra();
            Bundle bundle=new Bundle();
            // Each fragment gets its image URL string under "bean"; a String is Serializable, so
            // putSerializable accepts it.
            bundle.putSerializable("bean",pointList.get(i));
            ser.setArguments(bundle);
            fragments.add(ser);
        }
        MyPagerAdapter myPagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setFragments(fragments);
        //绑定适配器
        viewPager.setAdapter(myPagerAdapter);

        //给viewpage设置一个监听事件 当页面发生滑动都会激发此事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zanView:
                // Type "2" is passed on every tap; the current like state and count go along so
                // the reply can be applied without refetching.
                dianZanMe(id,"2", isThumbsup,thumbsup);

                break;

        }
    }


    /**
     * The uid parameter carries the item id and is sent as "id", while the session uid goes under
     * "uid". The switch uses the state captured at tap time: for is_thumbsup "0" and thumbsup "5",
     * it posts count "6" with state "1" and shows "6". For "1" and "6", it posts "5" with state
     * "0" and shows the prompt text.
     */
    private void dianZanMe(String uid, String type, String is_thumbsup, final String thumbsup) {
        // The like state is known only once the detail has loaded.
        if (is_thumbsup == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseZan");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", uid);
        map.put("type", type);

        //  创建Post请求
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                VideoActionBean actionBean = new VideoActionBean();
                actionBean.setId(id);
                switch (is_thumbsup) {
                    case "0":
                        actionBean.setThumbsup(Integer.parseInt(thumbsup) + 1  + "");
                        actionBean.setIs_thumbsup("1");

                        EventBus.getDefault().post(new EvenDyname(actionBean ));
                        zanTV.setText((Integer.parseInt(thumbsup) + 1) + "");
                        isThumbsup = "1";
                        // Stores the new count so the next tap toggles from it rather than from
                        // the loaded value.
                        KanPhotoActivity.this.thumbsup = actionBean.getThumbsup();
                        break;
                    case "1":
                        actionBean.setThumbsup(Integer.parseInt(thumbsup) - 1  + "");
                        actionBean.setIs_thumbsup("0");

                        EventBus.getDefault().post(new EvenDyname(actionBean ));

                        zanTV.setText("点赞");
                        isThumbsup = "0";
                        KanPhotoActivity.this.thumbsup = actionBean.getThumbsup();
                        break;
                }

            }

            @Override
            public void onError(Response response, int i, Exception e) {

            }
        });
    }

}
