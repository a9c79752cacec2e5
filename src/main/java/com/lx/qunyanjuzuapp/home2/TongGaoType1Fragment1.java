/*
 * Shows a paged vertical list of announcements fetched with cmd "releaseList", allOrNew "0", type
 * "1" and a filter value, and lets the user like an entry or open one of three detail screens.
 * onCreateView registers with EventBus, builds the adapter over allList and loads page 1. Refresh,
 * load-more and the filter event all go through getDataList with the current isFilter. A
 * MessageEvent of type 3 replaces the filter and reloads page 1, and an EvenDyname event posted
 * after a successful like updates the row at position. nowPageIndex and totalPage are shared by
 * the listeners and the network callbacks.
 */
package com.lx.qunyanjuzuapp.home2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.TongGaoType1DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType2DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType3DetailActivity;
import com.lx.qunyanjuzuapp.adapter.TongGaoType1ListAdapter;
import com.lx.qunyanjuzuapp.bean.AllGongGaoTypeBean;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TongGaoType1Fragment1 extends Fragment {

    private static final String TAG = "TongGaoType1Fragment1";

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private List<AllGongGaoTypeBean.DataListBean> allList;
    private TongGaoType1ListAdapter tongGaoType1ListAdapter;

    private int nowPageIndex = 1;
    private int totalPage = 1;

    private Intent intent;

    /**
     * Sent as "isFilter" with every list request; it starts as "0" and is replaced by keyWord1
     * from a type-3 MessageEvent.
     */
    private String isFilter = "0";
    /**
     * Index of the row last liked or opened, matched against the EvenDyname event that follows.
     */
    private int position;

    /**
     * Shown in place of the list when a response has no data list.
     */
    private LinearLayout noDataLinView;


    /**
     * Takes no arguments; the fragment reads nothing from a Bundle.
     */
    public static Fragment newInstance() {
        return new TongGaoType1Fragment1();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent user) {
        if (user.getMessageType() == 3) {
            isFilter = user.getKeyWord1();
            // A new filter starts again from the first page
            nowPageIndex = 1;
            // Unlike refresh, this leaves the old rows on screen until page 1 arrives, when
            // onSuccess clears them because nowPageIndex is 1.
            getDataList(String.valueOf(nowPageIndex), "10", "0", isFilter,"1");
            Log.i(TAG, "getEventmessage: 收到过滤信息" + isFilter);
        }
    }


    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(EvenDyname user) {
        VideoActionBean videoActionBean = user.getVideoActionBean() ;
        // Acts only if the row still exists and has the event's id; for example, position 4 in a
        // 4-row list changes nothing.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        tongGaoType1ListAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps EventBus from throwing when onCreateView runs again while this instance
        // is still registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent and with container's context, so container must be non-null
        // here.
        View view = View.inflate(container.getContext(), R.layout.tonggaotype1fragment1_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // Each new view starts with an empty list at page 1.
        allList = new ArrayList<>();
        nowPageIndex = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tongGaoType1ListAdapter = new TongGaoType1ListAdapter(getActivity(), allList);
        recyclerView.setAdapter(tongGaoType1ListAdapter);

        tongGaoType1ListAdapter.setOnItemClickListener(getOnItemClickListener());

        // Arguments are the page number, page size "10", allOrNew "0", the current filter and type
        // "1".
        getDataList(String.valueOf(nowPageIndex), "10", "0",isFilter,"1");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Emptying at once removes stale rows while page 1 loads.
                allList.clear();
                tongGaoType1ListAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10", "0",isFilter,"1");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 4 and page 4 loaded, no request is sent and only the
                // indicators close.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "0",isFilter,"1");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closes the indicator right after sending; the new rows are appended later in
                    // getDataList.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });


        return view;
    }

    /**
     * llView1 sends a like with type "1". llViewAll opens the detail screen for item type "1", "2"
     * or "3" and passes the item id as "id". Any other type or view does nothing.
     */
    private TongGaoType1ListAdapter.OnItemClickListener getOnItemClickListener() {
        return new TongGaoType1ListAdapter.OnItemClickListener() {

            @Override
            public void ClickListener(View view, int position, String resourceId, String is_thumbsup, String thumbsup,String type) {
                switch (view.getId()) {
                    case R.id.llView1:
                        // Saved so that the EvenDyname event posted after the like updates this
                        // row.
                        TongGaoType1Fragment1.this.position = position;
                        DianZan(resourceId, is_thumbsup, thumbsup,"1");
                        break;
                    case R.id.llViewAll:
                        // Also saved when opening a detail screen, so a later EvenDyname event for
                        // this item finds the row.
                        TongGaoType1Fragment1.this.position = position;
                        switch (type) {
                            case "1":
                                intent = new Intent(getActivity(), TongGaoType1DetailActivity.class);
                                intent.putExtra("id", resourceId);
                                startActivity(intent);
                                break;
                            case "2":
                                intent = new Intent(getActivity(), TongGaoType2DetailActivity.class);
                                intent.putExtra("id", resourceId);
                                startActivity(intent);
                                break;
                            case "3":
                                intent = new Intent(getActivity(), TongGaoType3DetailActivity.class);
                                intent.putExtra("id", resourceId);
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Sends cmd "releaseZan", and on success builds the new state from the passed-in values rather
     * than from the response. Flag "1" becomes "0" with the count minus one, and flag "0" becomes
     * "1" with the count plus one. For example, "1" and "12" post "0" and "11". The event reaches
     * every registered EvenDyname subscriber, this fragment included.
     */
    private void DianZan(String id, String is_thumbsup, String thumbsup,String type) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseZan");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", id);
        map.put("type", type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<AllGongGaoTypeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllGongGaoTypeBean allGongGaoTypeBean) {
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                switch (is_thumbsup) {
                    case "1":
                        videoActionBean.setThumbsup((Integer.parseInt(thumbsup) - 1) + "");
                        videoActionBean.setIs_thumbsup("0");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case "0":
                        videoActionBean.setThumbsup((Integer.parseInt(thumbsup) + 1) + "");
                        videoActionBean.setIs_thumbsup("1");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Whether the response replaces or appends rows depends on nowPageIndex when the response
     * arrives.
     */
    private void getDataList(String nowPage, String pageCount, String allOrNew, String filter, String type) {
        Log.e(TAG, "getDataList: http 方法执行");
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseList");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("allOrNew", allOrNew);
        map.put("isFilter", filter);
        map.put("nowPage", nowPage);
        map.put("pageCount", pageCount);
        map.put("type", type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<AllGongGaoTypeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllGongGaoTypeBean allGongGaoTypeBean) {
                // Stops the refresh spinner whether or not data came back.
                smartRefreshLayout.finishRefresh();
                List<AllGongGaoTypeBean.DataListBean> dataList = allGongGaoTypeBean.getDataList();
                if (dataList != null) {
                    // Updated only when a list is present, so an empty response keeps the previous
                    // page limit.
                    totalPage = allGongGaoTypeBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Page 1 replaces the rows, and later pages are appended.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(dataList);
                    tongGaoType1ListAdapter.notifyDataSetChanged();
                } else {
                    // A null list hides the list view but leaves allList unchanged.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Undoes the load-more increment so the failed page is asked for again next time;
                // page 1 is never lowered.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
            }
        });
    }

}
