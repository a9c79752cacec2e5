/*
 * Plays one posted video with its title, date, text and a like toggle. ButterKnife binds the views
 * once the layout is set. init clears the app cache and requests the detail for the "id" extra. On
 * success the player is set up with the video URL and the app name, the logo becomes the
 * thumbnail, and playback starts at once. The like toggle works as on the photo screen, but the
 * loaded state is not broadcast; only toggles post EvenDyname events.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.bean.XianChangDetailBean;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.AppUtils;
import com.lx.qunyanjuzuapp.utils.DataCleanManager;
import com.lx.qunyanjuzuapp.utils.SPTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class KanVideoActivity extends BaseActivity {
    String videoUrl="https://cloud.video.taobao.com/play/u/2455164953/p/2/e/6/t/1/230105640304.mp4?appKey=38829";

    @BindView(R.id.jzvdStd)
    JzvdStd jzvdStd;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.zanTV)
    TextView zanTV;
    @BindView(R.id.zanView)
    LinearLayout zanView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.kanvideo_activity);
        // Must follow setContainer, since the bound views only exist once that layout is in place.
        ButterKnife.bind(this);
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
     * Null until the detail loads, which makes dianZanMe ignore taps made before then.
     */
    private String isThumbsup;
    private String thumbsup;


    private static final String TAG = "KanVideoActivity";
    private void init() {
        id = getIntent().getStringExtra("id");
        topTitle.setText("");
        //清除缓存
        clearAllCachecatch();

        getXianChangDetail(id);
    }

    /**
     * Wipes the app's cache on every open of this screen and logs what remains; getTotalCacheSize
     * may throw, so only that call is wrapped.
     */
    private void clearAllCachecatch() {
        DataCleanManager.clearAllCache(this);
        try {
            Log.i(TAG, "initViews: 剩余缓存"+ DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
               // The app name is passed as the player's title text.
               jzvdStd.setUp(xianChangDetailBean.getVideoUrl(), AppUtils.getAppName(mContext));

                Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.imageerror)//加载失败显示图片
                        .placeholder(R.mipmap.imageerror))
                        //图片加载出来前，显示的图片
                        .load(xianChangDetailBean.getLogo()).into(jzvdStd.thumbImageView);

                // Starts playback as soon as the detail arrives, without waiting for a tap.
                jzvdStd.startVideo();
                tv1.setText(xianChangDetailBean.getTitle());
                tv2.setText("发布于: "+xianChangDetailBean.getAdtime());
                tv3.setText(xianChangDetailBean.getContent());
                isThumbsup = xianChangDetailBean.getIs_thumbsup();
                thumbsup = xianChangDetailBean.getThumbsup();

                // Only "0" and "1" change the label: "0" shows the prompt text and "1" shows the
                // count.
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



    @Override
    public void onBackPressed() {
        // The player handles back first when it can; the screen closes only if it did not.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player whenever the screen leaves the foreground, so playback
        // never continues in the background.
        Jzvd.releaseAllVideos();
    }

    @OnClick(R.id.zanView)
    public void onClick() {
        dianZanMe(id,"2", isThumbsup,thumbsup);

    }
    /**
     * The uid parameter holds the item id and is sent as "id". On success the captured state
     * flips: "0" with count "3" becomes "1" with "4" shown, and "1" with "4" becomes "0" with "3"
     * stored and the prompt text shown.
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
                        // Saves the new count so the following tap computes from it.
                        KanVideoActivity.this.thumbsup = actionBean.getThumbsup();
                        break;
                    case "1":
                        actionBean.setThumbsup(Integer.parseInt(thumbsup) - 1  + "");
                        actionBean.setIs_thumbsup("0");

                        EventBus.getDefault().post(new EvenDyname(actionBean ));

                        zanTV.setText("点赞");
                        isThumbsup = "0";
                        KanVideoActivity.this.thumbsup = actionBean.getThumbsup();
                        break;
                }

            }

            @Override
            public void onError(Response response, int i, Exception e) {

            }
        });
    }
}
