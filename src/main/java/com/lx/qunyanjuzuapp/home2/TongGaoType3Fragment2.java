/*
 * Shows a server-paged list fetched with the "releaseList" command and type "3", with
 * pull-to-refresh, load-more, a filter that arrives as a MessageEvent, and like toggling.
 * onCreateView registers with EventBus, builds the adapter over allList and requests page 1. The
 * refresh, load-more and filter paths all call getDataList, whose callback clears or appends rows
 * according to nowPageIndex. A like goes through DianZan, which posts an EvenDyname event. The
 * EvenDyname handler then patches the row stored in position. onDestroy unregisters from EventBus.
 */
package com.lx.qunyanjuzuapp.home2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.TongGaoType1DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType2DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType3DetailActivity;
import com.lx.qunyanjuzuapp.adapter.TongGaoType3ListAdapter;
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

public class TongGaoType3Fragment2 extends Fragment {
    private static final String TAG = "TongGaoType3Fragment2";
    /**
     * The adapter is given this same list instance. It is cleared and refilled in place, so the
     * adapter always sees the current rows.
     */
    private List<AllGongGaoTypeBean.DataListBean> allList;
    /**
     * The 1-based page last requested. The request callbacks read this field, not their nowPage
     * argument, to decide between clearing and appending.
     */
    private int nowPageIndex = 1;

    private TongGaoType3ListAdapter tongGaoType3ListAdapter;
    /**
     * Index of the last clicked row; the EvenDyname handler applies the like result to this row.
     */
    private int position;
    private Intent intent;
    /**
     * Taken from the last reply that had data; load-more stops once nowPageIndex reaches it.
     */
    private int totalPage = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;

    /**
     * Sent as the "isFilter" parameter on every list request; it stays "0" until a type-3
     * MessageEvent replaces it.
     */
    private String isFilter = "0";
    public static Fragment newInstance() {
        return new TongGaoType3Fragment2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView. Events can still arrive after the view
        // is destroyed and before this runs.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        // Only type 3 is handled; a new filter reloads from the first page.
        if (messageEvent.getMessageType() == 3) {
            isFilter = messageEvent.getKeyWord1();
            nowPageIndex = 1;
            // The list is not cleared here; the success callback clears it because nowPageIndex is
            // 1.
            getDataList(String.valueOf(nowPageIndex), "10", "1",isFilter,"3");
            Log.i(TAG, "getEventmessage: 收到过滤信息" + isFilter);
        }
    }

    /**
     * POSTING runs this on the thread that posts the event, here the DianZan success callback. It
     * changes the row at position only when that row is the event's item.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname messageEvent) {
        VideoActionBean videoActionBean = messageEvent.getVideoActionBean();
        // A refresh can shrink or reorder the list after the click. For example, position 12 after
        // a reload down to 10 rows returns here, and so does a different item now in that slot.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        tongGaoType3ListAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView runs again
        // whenever the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = View.inflate(container.getContext(), R.layout.tonggaotype1fragment1_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView =view.findViewById(R.id.noDataLinView);

        // A new list is made for each view and handed to the adapter below, so both hold the same
        // instance.
        allList = new ArrayList<>();
        nowPageIndex = 1;

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tongGaoType3ListAdapter = new TongGaoType3ListAdapter(getActivity(), allList);
        recyclerView.setAdapter(tongGaoType3ListAdapter);

        tongGaoType3ListAdapter.setOnItemClickListener(getOnItemClickListener());


        // Requests the first page: 10 rows, allOrNew "1", the current filter, type "3".
        getDataList(String.valueOf(nowPageIndex), "10", "1",isFilter,"3");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The rows are emptied at once, so the list shows blank until the page-1 reply
                // arrives.
                allList.clear();
                tongGaoType3ListAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10", "1",isFilter,"3");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: totalPage 3 and nowPageIndex 3 take the else branch, so no request is
                // made.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "1",isFilter,"3");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer is stopped right after the request is sent, not when its reply
                    // comes back.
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
     * A tap on llViewAll opens a detail screen chosen by the item type. A tap on llView1 toggles
     * the like.
     */
    private TongGaoType3ListAdapter.OnItemClickListener getOnItemClickListener() {
        return new TongGaoType3ListAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position, String id, String isZan, String number, String type) {
                switch (view.getId()) {
                    case R.id.llViewAll:
                        // Stored so an EvenDyname event posted later can find this row.
                        TongGaoType3Fragment2.this.position = position;

                        // Maps "1", "2" and "3" to the three detail activities. Any other type
                        // leaves -1, so nothing opens.
                        int typeIndex = -1;
                        switch (type) {
                            case "1":
                                typeIndex = 0;
                                break;
                            case "2":
                                typeIndex = 1;
                                break;
                            case "3":
                                typeIndex = 2;
                                break;
                        }
                        switch (typeIndex) {
                            case 0:
                                TongGaoType3Fragment2.this.intent = new Intent(getActivity(), TongGaoType1DetailActivity.class);
                                TongGaoType3Fragment2.this.intent.putExtra("id", id);
                                startActivity(TongGaoType3Fragment2.this.intent);
                                break;
                            case 1:
                                TongGaoType3Fragment2.this.intent = new Intent(getActivity(), TongGaoType2DetailActivity.class);
                                TongGaoType3Fragment2.this.intent.putExtra("id", id);
                                startActivity(TongGaoType3Fragment2.this.intent);
                                break;
                            case 2:
                                TongGaoType3Fragment2.this.intent = new Intent(getActivity(), TongGaoType3DetailActivity.class);
                                TongGaoType3Fragment2.this.intent.putExtra("id", id);
                                startActivity(TongGaoType3Fragment2.this.intent);
                                break;
                        }
                        break;

                    case R.id.llView1:
                        TongGaoType3Fragment2.this.position = position;
                        // The like request always uses type "1" here, whatever the item's own
                        // type.
                        DianZan(id, isZan, number, "1");
                        break;
                }
            }
        };
    }

    /**
     * Sends "releaseZan" for the item. On success it computes the new count locally instead of
     * reading it from the reply. Example: isZan "0" with zanNumber "5" posts thumbsup "6" with
     * is_thumbsup "1"; isZan "1" with "5" posts "4" and "0". Any other isZan posts nothing. A
     * non-numeric zanNumber makes Integer.parseInt throw. Every registered subscriber receives the
     * event, including other fragments, and each one checks the id at its own position.
     */
    private void DianZan(String id, String isZan, String zanNumber, String type) {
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


                switch (isZan) {
                    case "0":
                        videoActionBean.setThumbsup(String.valueOf(Integer.parseInt(zanNumber) + 1));
                        videoActionBean.setIs_thumbsup("1");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case "1":
                        videoActionBean.setThumbsup(String.valueOf(Integer.parseInt(zanNumber) - 1));
                        videoActionBean.setIs_thumbsup("0");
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
     * Sends a "releaseList" request built from the given arguments. The reply is applied using the
     * nowPageIndex field as it stands when the callback runs.
     */
    private void getDataList(String nowPage, String pageCount, String allOrNew,String isFilter,String type) {
        Log.e(TAG, "getDataList: http 方法执行");
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseList");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("allOrNew", allOrNew);
        map.put("isFilter", isFilter);
        map.put("nowPage", nowPage);
        map.put("pageCount", pageCount);
        map.put("type", type);

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<AllGongGaoTypeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllGongGaoTypeBean allGongGaoTypeBean) {
                // Stops the pull-to-refresh spinner whether or not the reply carries rows.
                smartRefreshLayout.finishRefresh();

                // A null list switches to the empty view and leaves totalPage and the current rows
                // unchanged.
                if (allGongGaoTypeBean.getDataList() != null) {
                    totalPage = allGongGaoTypeBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // The initial load and the filter path reach page 1 without clearing first, so
                    // old rows are dropped here.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(allGongGaoTypeBean.getDataList());
                    tongGaoType3ListAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                // The spinner is stopped and a failed later page is asked for again next time.
                smartRefreshLayout.finishRefresh();

            }
        });

    }
}
