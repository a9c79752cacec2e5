/*
 * Shows a paged, two-column staggered grid of items fetched from the server, and lets the user
 * open an item or toggle its thumbs-up. onCreateView binds the views, registers with EventBus,
 * builds the adapter over allList and loads page 1, and pull-to-refresh and load-more go back
 * through getDataList. A thumbs-up call posts an EvenDyname event, and getEventmessage applies it
 * to the item at the last clicked position. nowPageIndex, totalPage, allList and position are
 * shared by the click, network and event callbacks.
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
import com.lx.qunyanjuzuapp.net.NetCuiMethod;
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

public class XianChang2Fragment extends BaseFragment {


    private static final String TAG = "XianChang2Fragment";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    Unbinder unbinder;
    /**
     * One-based page last requested; getDataList callbacks read it to choose between replacing and
     * appending the list.
     */
    private int nowPageIndex =1;
    /**
     * Last page number reported by the server, which bounds load-more; it stays 1 until a reply
     * with data arrives.
     */
    private int totalPage =1;
    /**
     * Backing list handed to the adapter at creation; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<XianChangBean.DataListBean> allList;

    private XianChangBottom2PhotoAdapter xianChangBottom2PhotoAdapter;
    private Intent intent;
    /**
     * Index of the item last clicked, used later to match incoming thumbs-up events to a list
     * entry.
     */
    private int position;

    public XianChang2Fragment() {
    }

    public static Fragment newInstance() {
        XianChang2Fragment fragment = new XianChang2Fragment();
        return fragment;
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING) // 订阅事件
    public void getEventmessage(EvenDyname evenDyname){
        VideoActionBean videoActionBean = evenDyname.getVideoActionBean();
        // Ignores events for another item or a stale index, for example position 3 after a refresh
        // left the list empty (3 >= 0).
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        // Copies the new flag and count into the list entry, so the grid shows the change when
        // this screen is next seen.
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        xianChangBottom2PhotoAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses container's context, so container must not be null; the root is inflated without a
        // parent.
        View rootView = View.inflate(container.getContext(), R.layout.mymoney1fragment_layout, null);
        unbinder = ButterKnife.bind(this, rootView);

        // EventBus refuses a second registration of the same subscriber, and unregistering only
        // happens in onDestroy, so a recreated view must not register again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this); //注册事件总线
        }
        allList = new ArrayList<>();
        nowPageIndex = 1;
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        xianChangBottom2PhotoAdapter = new XianChangBottom2PhotoAdapter(getActivity(), allList);
        recyclerView.setAdapter(xianChangBottom2PhotoAdapter);
        xianChangBottom2PhotoAdapter.setOnItemClickListener(new XianChangBottom2PhotoAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int myPosition, String itemId, String isZan, String zanNum, String type) {
                switch (view.getId()) {
                    // Records the position before opening a detail screen, so an event sent back
                    // from it updates this item; type "2" opens the photo screen, "1" the video
                    // screen, and any other type does nothing.
                    case R.id.llViewAll:
                        position = myPosition;
                        switch (type) {
                            case "2":
                                intent = new Intent(getActivity(), KanPhotoActivity.class);
                                intent.putExtra("id", itemId);
                                startActivity(intent);
                                break;
                            case "1":
                                intent = new Intent(getActivity(), KanVideoActivity.class);
                                intent.putExtra("id", itemId);
                                startActivity(intent);
                                break;
                        }
                        break;
                    case R.id.llView1:
                        position = myPosition;
                        // isZan is the item's current state, which DianZan uses to decide whether
                        // the count goes up or down.
                        DianZan(itemId, isZan, zanNum, "2");
                        break;
                }
            }
        });
        getDataList(String.valueOf(nowPageIndex), "10", "2");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Empties the grid at once; the page-1 reply clears the list again before filling
                // it.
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
                // Requests the next page only while pages remain, for example page 2 of 3 loads
                // page 3, but page 3 of 3 loads nothing.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "2");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed right away rather than when the reply
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes the header after a 2000 ms delay, marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        return rootView;
    }

    /**
     * 点赞
     *
     * @param zan_type // 0:点赞，  1：取消点赞
     */
    private void DianZan(String zan_id, String zan_type, String zanNum, String type) {
        Map<String, String> params = new HashMap<>();
        // cmd names the server operation; all requests go to the same base URL.
        params.put("cmd", NetCuiMethod.releaseZan);
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", zan_id);
        params.put("type", type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<XianChangBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, XianChangBean zanBean) {

                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(zan_id);
                // Builds the post-toggle state from the pre-toggle one: with zanNum "5", state "0"
                // gives count "6" and state "1", while state "1" gives "4" and "0"; any other
                // state posts nothing. parseInt throws if zanNum is not a decimal integer.
                switch (zan_type) {
                    case "1":
                        videoActionBean.setThumbsup("" + (Integer.parseInt(zanNum) - 1));
                        videoActionBean.setIs_thumbsup("0");
                        // Posting the event goes through getEventmessage, which updates the item
                        // at position.
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case "0":
                        videoActionBean.setThumbsup("" + (Integer.parseInt(zanNum) + 1));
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
     * 现场官拍列表
     */
    private void getDataList(String nowPage, String pageCount, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", NetCuiMethod.videoList);
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("type", type);
        params.put("nowPage", nowPage);
        params.put("pageCount", pageCount);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<XianChangBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, XianChangBean xianChangBean) {
                // The reply can come after the view, and the views bound to it, are gone.
                if (getView() == null) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                if (xianChangBean.getDataList() != null) {
                    // Only a reply with a non-null list updates totalPage and the grid.
                    totalPage = xianChangBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Page 1 replaces the list and later pages append, so a refresh never mixes
                    // old and new rows.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(xianChangBean.getDataList());
                    xianChangBottom2PhotoAdapter.notifyDataSetChanged();
                } else {
                    // A null list shows the empty view but leaves allList and totalPage as they
                    // were.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (getView() == null) {
                    return;
                }
                // Rolls back the page advanced by load-more, so the next load-more asks for the
                // same page again; page 1 is never decremented.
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
        // After unbinding, the bound view fields can no longer be used, which is why both network
        // callbacks check getView first.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
