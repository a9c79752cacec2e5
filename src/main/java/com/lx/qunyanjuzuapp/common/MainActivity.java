/*
 * Runs the main screen as two sibling views swapped by the tab buttons: the home view hosts a
 * fragment, and the mine view is filled from a userInfo request. The latest successful reply is
 * kept in myBean, which the money and invitation buttons read to pass figures to their screens.
 * Until a reply has arrived, those two buttons do nothing. An EventBus subscription is registered
 * at the end of initView and dropped in onDestroy; a type 1 event triggers a new userInfo request.
 */
package com.lx.qunyanjuzuapp.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.FeedBackActivity;
import com.lx.qunyanjuzuapp.activity.MyInfoActivity;
import com.lx.qunyanjuzuapp.activity.MyMoneyActivity;
import com.lx.qunyanjuzuapp.activity.MyShareActivity;
import com.lx.qunyanjuzuapp.activity.MyVipActivity;
import com.lx.qunyanjuzuapp.activity.MyYaoQingActivity;
import com.lx.qunyanjuzuapp.activity.MyZuJiActivity;
import com.lx.qunyanjuzuapp.activity.SettingActivity;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.MyBean;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The main screen: the home tab and the "mine" page, switched by the bottom bar. The mine page
 * shows the user's info and opens the user's own screens, handing them what they read from it.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private View homeView;
    private View mineView;
    /**
     * Last successful userInfo reply. It is null until the first success, and a failed later
     * request leaves the previous value in place.
     */
    private MyBean myBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.main_activity);
        baseback.setVisibility(View.GONE);
        homeView = findViewById(R.id.homeView);
        mineView = findViewById(R.id.mineView);
        // Only on a fresh start: after a restore the fragment manager re-creates the fragment
        // itself, and replacing it here would add a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.homeView, new Home1Fragment()).commit();
        }
        // Every view listed here is routed to onClick. Each id must exist in main_activity, or
        // findViewById returns null and the listener call throws.
        int[] ids = {R.id.tabHome, R.id.tabMine, R.id.myInfo, R.id.myVip, R.id.myMoney, R.id.myShare, R.id.myYaoQing,
                R.id.myZuJi, R.id.feedBack, R.id.setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // The screen opens on the home tab, so no userInfo request is sent until the mine tab is
        // first shown.
        showTab(true);
        // Registered after the views are ready, and paired with the unregister in onDestroy so the
        // bus stops delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Type 1 tells that the user's data changed: the mine page reloads it, as the home does. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent msgEvent) {
        // With ThreadMode.POSTING this runs on the thread that posted the event. getUserInfo only
        // enqueues the request, and its reply is handled on the main thread.
        if (msgEvent.getMessageType() == 1) {
            getUserInfo();
        }
    }

    /**
     * Switches the title and which view shows. Each switch to the mine tab refetches the user, so
     * the page picks up changes made on other screens.
     */
    private void showTab(boolean home) {
        topTitle.setText(home ? "首页" : "我的");
        homeView.setVisibility(home ? View.VISIBLE : View.GONE);
        mineView.setVisibility(home ? View.GONE : View.VISIBLE);
        if (!home) {
            getUserInfo();
        }
    }

    /**
     * Only onSuccess acts. The other callbacks are empty, so after a failure the page keeps what
     * it showed before; a refusal still gets the helper's toast.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "userInfo");
        map.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<MyBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MyBean bean) {
                myBean = bean;
                // The invite code is stored in the session so other screens can read it without a
                // request of their own.
                SPTool.addSessionMap("invitecode", bean.getInvitecode());
                ((TextView) findViewById(R.id.tvName)).setText(bean.getNickname());
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tabHome:
                showTab(true);
                break;
            case R.id.tabMine:
                showTab(false);
                break;
            case R.id.myInfo:
                startActivity(new Intent(mContext, MyInfoActivity.class));
                break;
            case R.id.myVip:
                startActivity(new Intent(mContext, MyVipActivity.class));
                break;
            case R.id.myMoney:
                // Skipped until a reply has arrived. The three money figures from the bean travel
                // as extras string1 to string3.
                if (myBean != null) {
                    intent = new Intent(mContext, MyMoneyActivity.class);
                    intent.putExtra("string1", myBean.getIncome());
                    intent.putExtra("string2", myBean.getInwithdrawal());
                    intent.putExtra("string3", myBean.getHavewithdrawal());
                    startActivity(intent);
                }
                break;
            case R.id.myShare:
                startActivity(new Intent(mContext, MyShareActivity.class));
                break;
            case R.id.myYaoQing:
                // Same guard: the two invitation values come from the last reply.
                if (myBean != null) {
                    intent = new Intent(mContext, MyYaoQingActivity.class);
                    intent.putExtra("myinvite1", myBean.getMyinvite1());
                    intent.putExtra("myinvite2", myBean.getMyinvite2());
                    startActivity(intent);
                }
                break;
            case R.id.myZuJi:
                startActivity(new Intent(mContext, MyZuJiActivity.class));
                break;
            case R.id.feedBack:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
