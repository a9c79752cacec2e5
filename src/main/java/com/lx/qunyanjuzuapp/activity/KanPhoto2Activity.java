/*
 * Shows a post's photos and text. It reads the "id" extra, posts "videoDetail" with the uid and
 * that id, and fills a ViewPager with one ServiceFra per image URL, plus title, publish-time and
 * content labels. After the load and after each successful like toggle, it posts an EvenDyname on
 * the default EventBus with the id, count and like state, so listening screens can stay in sync.
 * The isThumbsup and thumbsup fields hold the current state between taps. The like button posts
 * "releaseZan" with type "2", and on success the state is flipped locally, with the count moved by
 * one.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class KanPhoto2Activity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView tv1,tv2,tv3,zanTV;
    /**
     * Image URLs from the detail reply; initViewPager builds one page from each entry.
     */
    private List<String> pointList;
    ArrayList<Fragment> fragments;
    private String id;
    /**
     * isThumbsup is "0" or "1" and thumbsup is the count as a string; both stay null until the
     * detail reply arrives.
     */
    private String isThumbsup,thumbsup;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.kanphoto2_activity);
        init();
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        viewPager = findViewById(R.id.viewPager);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        zanTV = findViewById(R.id.zanTV);
        LinearLayout zanView = findViewById(R.id.zanView);
        zanView.setOnClickListener(this);
        fragments = new ArrayList<>();
        pointList = new ArrayList<>();
        getXianChangDetail(id);
    }

    private void getXianChangDetail(String id) {
        Map<String,String> params = new HashMap<>();
        params.put("cmd","videoDetail");
        params.put("uid",SPTool.getSessionValue("uid"));
        params.put("id",id);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<XianChangDetailBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, XianChangDetailBean xianChangDetailBean) {
                // The URLs must be in pointList before initViewPager runs, because it reads that
                // list.
                List<String> images = xianChangDetailBean.getImages();
                for (int i = 0;i<images.size();i++){
                    pointList.add(images.get(i));
                }
                initViewPager();
                tv1.setText(xianChangDetailBean.getTitle());
                tv2.setText("发布于: "+xianChangDetailBean.getAdtime());
                tv3.setText(xianChangDetailBean.getContent());
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                videoActionBean.setThumbsup(xianChangDetailBean.getThumbsup());
                videoActionBean.setIs_thumbsup(xianChangDetailBean.getIs_thumbsup());
                // Broadcasts the server's count and state as loaded, so listeners match this
                // screen before any tap.
                EventBus.getDefault().post(new EvenDyname(videoActionBean));
                isThumbsup = xianChangDetailBean.getIs_thumbsup();
                thumbsup = xianChangDetailBean.getThumbsup();
                // "0" shows the plain "点赞" label and "1" shows the count; any other value leaves
                // the label unchanged.
                switch (isThumbsup){
                    case "0":
                        zanTV.setText("点赞");
                        break;
                    case "1":
                        zanTV.setText(xianChangDetailBean.getThumbsup());
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void initViewPager() {
        // Clearing first makes a rebuild replace the pages instead of adding to them.
        fragments.clear();
        for (int i=0;i<pointList.size();i++){
            ServiceFra fra = new ServiceFra();
            Bundle bundle = new Bundle();
            // Each URL, a Serializable String, reaches its fragment under the key "bean".
            bundle.putSerializable("bean", pointList.get(i));
            fra.setArguments(bundle);
            fragments.add(fra);
        }
        MyPagerAdapter pagerAdaterTop = new MyPagerAdapter(getSupportFragmentManager());
        pagerAdaterTop.setFragments(fragments);
        viewPager.setAdapter(pagerAdaterTop);
        // Every callback is empty, so changing pages has no side effects.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.zanView:
                // Passes the current field values, which the success callback later reads to
                // decide the direction of the toggle.
                dianZanMe(id,"2",isThumbsup,thumbsup);
                break;
        }
    }

    private void dianZanMe(String id,String type,String is_thumbsup,String thumbsup) {
        // The like state is known only once the detail has loaded.
        if (is_thumbsup == null) {
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("cmd","releaseZan");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id",id);
        params.put("type",type);
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
        okHttpHelper.post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                // The new state comes from the value captured at tap time. For example, "0" with
                // count "12" sends 13, sets "1" and shows 13, while "1" with "12" sends 11, sets
                // "0" and shows "点赞".
                switch (is_thumbsup){
                    case "0":
                        videoActionBean.setThumbsup(Integer.parseInt(thumbsup)+1+"");
                        videoActionBean.setIs_thumbsup("1");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        zanTV.setText(Integer.parseInt(thumbsup)+1+"");
                        isThumbsup = "1";
                        // The qualified name is needed because the thumbsup parameter shadows the
                        // field; updating it keeps the next tap's arithmetic based on the new
                        // count.
                        KanPhoto2Activity.this.thumbsup = videoActionBean.getThumbsup();
                        break;
                    case "1":
                        videoActionBean.setThumbsup(Integer.parseInt(thumbsup)-1+"");
                        videoActionBean.setIs_thumbsup("0");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        zanTV.setText("点赞");
                        isThumbsup = "0";
                        KanPhoto2Activity.this.thumbsup = videoActionBean.getThumbsup();
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Setup happens in initView, so this hook and initEvent are left empty.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
