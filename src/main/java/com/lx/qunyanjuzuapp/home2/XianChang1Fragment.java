/*
 * Shows server-paged items fetched with the "videoList" command and type "1" in a two-column
 * staggered grid. Tapping an item opens a photo or video viewer, and liking it posts an EvenDyname
 * event that patches the row stored in position. Views are bound with ButterKnife in onCreateView
 * and unbound in onDestroyView. The request callbacks check getView() before touching them.
 * EventBus registration happens in onCreateView and lasts until onDestroy.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.KanPhotoActivity;
import com.lx.qunyanjuzuapp.activity.KanVideoActivity;
import com.lx.qunyanjuzuapp.adapter.XianChangBottom2PhotoAdapter;
import com.lx.qunyanjuzuapp.base.BaseFragment;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.bean.XianChangBean;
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

public class XianChang1Fragment extends BaseFragment {
    /**
     * Bound views stay null until ButterKnife.bind runs in onCreateView, and they are released by
     * unbinder.unbind in onDestroyView.
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    private static final String TAG = "XianChang1Fragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared with the adapter and refilled in place; it is not unbound with the views, so the
     * EvenDyname handler can still use it.
     */
    private List<XianChangBean.DataListBean> allList;
    private int nowPageIndex = 1;
    private int totalPage = 1;
    private XianChangBottom2PhotoAdapter xianChangBottom2PhotoAdapter;
    /**
     * Index of the last clicked row, read by the EvenDyname handler.
     */
    private int position;
    private Intent intent;
    Unbinder unbinder;

    public static Fragment newInstance() {
        return new XianChang1Fragment();
    }


    /**
     * Runs on the posting thread and writes into allList at position when that row is the event's
     * item. Every registered instance receives the same event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname messageEvent) {
        VideoActionBean videoActionBean = messageEvent.getVideoActionBean();
        // Example: position 12 after a refresh leaves 10 rows, so the handler returns. It also
        // returns when another item now sits in that slot.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        xianChangBottom2PhotoAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.mymoney1fragment_layout, null);
        // Binding must come before any bound field is used below; the fields are null until then.
        unbinder = ButterKnife.bind(this, view);
        // Guarded because EventBus throws on a second register when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        allList = new ArrayList<>();
        nowPageIndex = 1;
        // Two spans laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        xianChangBottom2PhotoAdapter = new XianChangBottom2PhotoAdapter(getActivity(), allList);

        recyclerView.setAdapter(xianChangBottom2PhotoAdapter);


        xianChangBottom2PhotoAdapter.setOnItemClickListener(new XianChangBottom2PhotoAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position, String id, String isZan, String number, String type) {
                switch (view.getId()) {
                    case R.id.llViewAll:
                        // Stored so a later EvenDyname event can target this row.
                        XianChang1Fragment.this.position = position;
                        // "2" opens the photo viewer, "1" the video viewer
                        int typeIndex = -1;
                        switch (type) {
                            case "1":
                                typeIndex = 1;
                                break;
                            case "2":
                                typeIndex = 0;
                                break;
                        }
                        // A type other than "1" or "2" leaves -1, so nothing opens.
                        switch (typeIndex) {
                            case 0:
                                intent = new Intent(getActivity(), KanPhotoActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(getActivity(), KanVideoActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                break;
                        }
                        break;

                    case R.id.llView1:
                        XianChang1Fragment.this.position = position;
                        // The like request uses type "2" for this list.
                        DianZan(id, isZan, number, "2");
                        break;
                }
            }
        });

        // The third argument is the request's "type" field, not a page value: page 1, 10 rows,
        // type "1".
        getDataList(String.valueOf(nowPageIndex), "10", "1");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The grid shows empty until the page-1 reply refills it.
                allList.clear();
                xianChangBottom2PhotoAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10", "1");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 2 and nowPageIndex 2, no request is sent and the footer
                // is stopped.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "1");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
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
     * Sends "releaseZan" for the item and, on success, posts an EvenDyname with a count computed
     * from zanNumber. The parsed reply is not read. Example: isZan "1" and zanNumber "5" give
     * thumbsup "4" and is_thumbsup "0". An isZan other than "0" or "1" posts nothing. On error
     * nothing changes.
     */
    private void DianZan(String id, String isZan, String zanNumber, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseZan");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", id);
        map.put("type", type);

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<XianChangBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, XianChangBean xianChangBean) {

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
     * Sends "videoList" without a filter parameter. The reply is applied according to nowPageIndex
     * at callback time.
     */
    private void getDataList(String nowPage, String pageCount, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "videoList");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("type", type);
        map.put("nowPage", nowPage);
        map.put("pageCount", pageCount);

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<XianChangBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, XianChangBean xianChangBean) {
                // The reply can come after the view, and the views bound to it, are gone.
                if (getView() == null) {
                    return;
                }
                // Stops the refresh spinner whether or not rows came back.
                smartRefreshLayout.finishRefresh();

                // A null list shows the empty view and keeps totalPage and the current rows.
                if (xianChangBean.getDataList() != null) {
                    totalPage = xianChangBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // The first load reaches page 1 without clearing first, so stale rows are
                    // dropped here.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(xianChangBean.getDataList());
                    xianChangBottom2PhotoAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // After unbinding, smartRefreshLayout is null, and finishRefresh below would
                // throw.
                if (getView() == null) {
                    return;
                }
                // A failed later page is undone, so the next load-more requests it again.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                smartRefreshLayout.finishRefresh();

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null. EventBus stays registered until onDestroy, so events in
        // between still reach the handler.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
