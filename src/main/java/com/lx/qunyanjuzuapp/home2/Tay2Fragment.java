/*
 * Shows a paged two-column grid of items fetched from the server with cmd "videoList" and type
 * "2", and lets the user like an item or open it in a video or photo viewer. init finds the views,
 * registers with EventBus, builds the adapter over allList and requests page 1. Pull-to-refresh
 * restarts at page 1, and load-more advances nowPageIndex until it reaches totalPage. A successful
 * like posts an EvenDyname event, and getEventmessage applies it to the row remembered in
 * position. allList is handed to the adapter once, and each change to it is followed by
 * notifyDataSetChanged.
 */
package com.lx.qunyanjuzuapp.home2;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.KanPhotoActivity;
import com.lx.qunyanjuzuapp.activity.KanVideoActivity;
import com.lx.qunyanjuzuapp.adapter.XianChangBottom2PhotoAdapter;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.bean.XianChangBean;
import com.lx.qunyanjuzuapp.common.BaseFragmentJun;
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

public class Tay2Fragment extends BaseFragmentJun {

    private static final String TAG = "Tay2Fragment";

    /**
     * Shown in place of the grid when a response carries no data list.
     */
    private LinearLayout noDataLinView;

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Created in init and given to the adapter; afterwards it is only cleared and refilled, never
     * replaced.
     */
    private List<XianChangBean.DataListBean> allList;
    private XianChangBottom2PhotoAdapter xianChangBottom2PhotoAdapter ;

    /**
     * 1-based page last requested; load-more raises it, and a failed request lowers it again.
     */
    private int nowPageIndex = 1;
    /**
     * Page count last reported by the server; starting at 1 keeps load-more from sending anything
     * before the first successful response.
     */
    private int totalPage = 1;

    private Intent intent;

    /**
     * Index of the row last liked or opened; getEventmessage touches only this row, and only if
     * its id matches the event.
     */
    private int position;


    /**
     * EventBus picks this method by its EvenDyname parameter. POSTING runs it on whichever thread
     * posts the event. It updates the row at position when that row is the event's item.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(EvenDyname user) {
        VideoActionBean videoActionBean = user.getVideoActionBean() ;
        // Skips events for other items and rows that no longer exist; for example, position 5 with
        // a 3-row list after a refresh changes nothing.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        xianChangBottom2PhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mymoney1fragment_layout;
    }

    @Override
    public void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // EventBus throws if the same subscriber registers twice, so the check covers init running
        // again for a new view.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        allList = new ArrayList<>();
        nowPageIndex = 1;

        // Two columns stacked vertically, so items of different heights pack into whichever column
        // is shorter.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        xianChangBottom2PhotoAdapter = new XianChangBottom2PhotoAdapter(getActivity(), allList);
        recyclerView.setAdapter(xianChangBottom2PhotoAdapter);
        xianChangBottom2PhotoAdapter.setOnItemClickListener(new XianChangBottom2PhotoAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position, String resourceId, String is_thumbsup, String thumbsup,String type) {
                switch (view.getId()) {
                    case R.id.llView1:
                        // Saved so that the EvenDyname event posted after the like can find this
                        // row.
                        Tay2Fragment.this.position = position;
                        DianZan(resourceId, is_thumbsup, thumbsup,"2");
                        break;
                    case R.id.llViewAll:
                        // Also saved when opening a viewer, so a later EvenDyname event for this
                        // item updates this row.
                        Tay2Fragment.this.position = position;
                        switch (type) {
                            case "1":
                                intent = new Intent(getActivity(), KanVideoActivity.class);
                                intent.putExtra("id", resourceId);
                                startActivity(intent);
                                break;
                            case "2":
                                intent = new Intent(getActivity(), KanPhotoActivity.class);
                                intent.putExtra("id", resourceId);
                                startActivity(intent);
                                break;

                        }
                        break;
                }
            }
        });

        // Arguments are the page number, a fixed page size of "10", and type "2".
        getDataList(String.valueOf(nowPageIndex), "10", "2");


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first empties the grid at once; getDataList clears it again when page 1
                // arrives.
                allList.clear();
                xianChangBottom2PhotoAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10", "2");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 2 loaded, the index becomes 3 and page 3 is
                // requested; once page 3 is loaded, the else branch only closes the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "2");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The indicator closes as soon as the request is sent; the rows arrive later
                    // through getDataList.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

    }


    /**
     * Sends cmd "releaseZan" with the session uid, then on success computes the new like state
     * from the values passed in rather than from the response, and posts it as EvenDyname. Flag
     * "1" turns into "0" and the count drops by one; flag "0" turns into "1" and the count rises
     * by one. For example, flag "0" with count "7" posts "1" and "8". Any other flag posts
     * nothing.
     */
    private void DianZan(String id, String is_thumbsup, String thumbsup,String type) {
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
     * arrives, not on the nowPage argument.
     */
    private void getDataList(String nowPage, String pageCount,String type) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "videoList");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("type", type);
        map.put("nowPage", nowPage);
        map.put("pageCount", pageCount);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<XianChangBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, XianChangBean xianChangBean) {
                // Stops the refresh spinner whatever the response holds.
                smartRefreshLayout.finishRefresh();
                List<XianChangBean.DataListBean> dataList = xianChangBean.getDataList();
                if (dataList != null) {
                    // totalPage changes only when a list is present, so an empty response keeps
                    // the previous limit.
                    totalPage = xianChangBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Page 1 replaces the rows, and later pages are appended after them.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(dataList);
                    xianChangBottom2PhotoAdapter.notifyDataSetChanged();
                } else {
                    // A null list hides the grid but leaves allList as it was.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
