/*
 * Shows a horizontal strip of recommended items above a two-tab pager. initView sets up the
 * RecyclerView with its adapter over `recommend` and a pager over two prebuilt fragments titled
 * from `titles`. initData posts "recommendVideoList" with the session uid. On success it replaces
 * the contents of `recommend` and notifies the adapter. Tapping a strip item opens the video
 * viewer for type "1" and the photo viewer otherwise, passing the item id.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.XianChangBottom1VideoAdapter;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.ToDayTuiBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.home2.XianChang1Fragment;
import com.lx.qunyanjuzuapp.home2.XianChang2Fragment;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * On-site photos and videos: the recommended strip on top, and the two lists in tabs.
 */
public class XianChangActivity extends BaseActivity {
    /**
     * Both fragments are built once, when the activity instance is created, and the pager always
     * serves these two objects.
     */
    private final Fragment[] fragments = {XianChang1Fragment.newInstance(), XianChang2Fragment.newInstance()};
    private final String[] titles = {"现场拍摄", "现场官拍"};
    /**
     * This list is given to the adapter and is changed later only through clear and addAll, never
     * replaced.
     */
    private final List<ToDayTuiBean.DataListBean> recommend = new ArrayList<>();
    private XianChangBottom1VideoAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.xianchang_activity);
        topTitle.setText("现场");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new XianChangBottom1VideoAdapter(mContext, recommend);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new XianChangBottom1VideoAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View v, int pos, String type, String id) {
                // The type check is null-tolerant: any type other than "1", including null, opens
                // KanPhotoActivity.
                Intent intent = new Intent(mContext, "1".equals(type) ? KanVideoActivity.class : KanPhotoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "recommendVideoList");
        map.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<ToDayTuiBean>(mContext) {
            @Override
            public void onSuccess(Response response, ToDayTuiBean bean) {
                // Clearing first means a repeated load replaces the strip instead of appending
                // duplicates.
                recommend.clear();
                recommend.addAll(bean.getDataList());
                // The whole list is rebound, because both clear and addAll may change every
                // position.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void initEvent() {

    }
}
