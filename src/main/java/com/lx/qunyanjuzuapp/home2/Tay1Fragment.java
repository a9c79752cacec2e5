/*
 * Shows a two-column staggered grid of items from the "videoList" command with type "1", ten per
 * page, and lets the user like an item or open it. init finds the views, registers on EventBus,
 * builds the list and adapter, asks for page 1 and sets the refresh and load-more listeners that
 * move nowPageIndex. A like tap stores the row in position and calls DianZan. Its success posts an
 * EvenDyname, and getEventmessage, this fragment's subscriber, writes the new like state into that
 * row. getDataList's callback is the only code that fills allList and sets totalPage.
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

public class Tay1Fragment extends BaseFragmentJun {
    private static final String TAG = "Tay1Fragment";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    /**
     * One-based page last requested. Load-more raises it before the reply, and getDataList's
     * onError lowers it again.
     */
    private int nowPageIndex = 1;
    /**
     * Reported page count. It is 1 until the first reply, so load-more fetches nothing before
     * then.
     */
    private int totalPage = 1;

    //        收到消息，更新点赞UI
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname event) {
        // An EvenDyname updates the item at position, the last tapped row, when that row is the
        // event's item.
        VideoActionBean videoActionBean = event.getVideoActionBean();
        // Returns when a refresh has shrunk the list below position or another item now sits
        // there, so only the matching item is changed.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        // Copies both the flag and the count from the event, then redraws the whole grid.
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        xianChangBottom2PhotoAdapter.notifyDataSetChanged();
    }

    private XianChangBottom2PhotoAdapter xianChangBottom2PhotoAdapter;
    private List<XianChangBean.DataListBean> allList;
    /**
     * Adapter index of the last tapped row, set by both the like tap and the detail tap.
     * getEventmessage uses it to find the row to update.
     */
    private int position;

    private Intent intent;

    @Override
    public void init(View view) {
        // The guard keeps init from registering twice. Registration is undone in onDestroy, not
        // when the view goes away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        nowPageIndex = 1;

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        xianChangBottom2PhotoAdapter = new XianChangBottom2PhotoAdapter(getActivity(), allList);
        recyclerView.setAdapter(xianChangBottom2PhotoAdapter);
        xianChangBottom2PhotoAdapter.setOnItemClickListener(new XianChangBottom2PhotoAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View v, int position, String id, String isZan, String thumbsUp, String type) {
                switch (v.getId()) {
                    case R.id.llView1://去点赞
                        Tay1Fragment.this.position = position;
                        // The last argument is the request type for a like, "2", not the item type
                        // passed to this listener.
                        DianZan(id, isZan, thumbsUp, "2");
                        break;
                    case R.id.llViewAll://去看详情
                        Tay1Fragment.this.position = position;
                        // Item type "2" opens KanPhotoActivity and "1" opens KanVideoActivity,
                        // each given the item id. Any other type does nothing.
                        switch (type) {
                            case "2"://图片
                                intent = new Intent(getActivity(), KanPhotoActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                break;
                            case "1"://视频
                                intent = new Intent(getActivity(), KanVideoActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Argument order is page, page size, type. Every load from this class sends type "1".
        getDataList(String.valueOf(nowPageIndex), "10", "1");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The grid empties before the request, so old items are not shown during the
                // reload.
                allList.clear();
                xianChangBottom2PhotoAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10", "1");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 2, a pull at page 1 fetches page 2. The next pull, at
                // page 2, goes to the else branch.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "1");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer closes as soon as the request is sent.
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
     * Sends "releaseZan" for id. On success it works out the new like state from the values the
     * tap carried, not from the reply.
     */
    private void DianZan(String id, final String isZan, final String thumbsUp, final String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "releaseZan");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", id);
        params.put("type", type);
        OkHttpHelper.getInstance()
                .post_json(getActivity(), NetClass.BASE_URL, params,
                        new SpotsCallBack<XianChangBean>(getActivity()) {
                            @Override
                            public void onSuccess(Response response, XianChangBean xianChangBean) {
                                VideoActionBean videoActionBean = new VideoActionBean();
                                videoActionBean.setId(id);
                                // isZan "1" removes the like, so thumbsUp "5" becomes "4" with
                                // flag "0". isZan "0" turns "5" into "6" with flag "1". Any other
                                // isZan posts nothing. Integer.parseInt needs thumbsUp to be a
                                // decimal integer string.
                                switch (isZan) {
                                    case "1":
                                        videoActionBean.setThumbsup("" + (Integer.parseInt(thumbsUp) - 1));
                                        videoActionBean.setIs_thumbsup("0");

                                        // Posting lets every EvenDyname subscriber, this fragment
                                        // included, update its own copy of the item.
                                        EventBus.getDefault().post(new EvenDyname(videoActionBean));

                                        break;
                                    case "0":

                                        videoActionBean.setThumbsup("" + (Integer.parseInt(thumbsUp) + 1));
                                        videoActionBean.setIs_thumbsup("1");

                                        EventBus.getDefault().post(new EvenDyname(videoActionBean));

                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {

                            }
                        });
    }

    /**
     * Requests one page of "videoList". The reply adds to allList, or replaces it when
     * nowPageIndex is 1.
     */
    private void getDataList(String nowPage, String pageCount, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "videoList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("type", type);
        params.put("nowPage", nowPage);
        params.put("pageCount", pageCount);
        OkHttpHelper.getInstance()
                .post_json(getActivity(), NetClass.BASE_URL, params,
                        new SpotsCallBack<XianChangBean>(getActivity()) {
                            @Override
                            public void onSuccess(Response response, XianChangBean xianChangBean) {
                                smartRefreshLayout.finishRefresh();
                                // Any non-null list, even an empty one, shows the grid. Only a
                                // null list shows noDataLinView.
                                if (xianChangBean.getDataList() != null) {
                                    totalPage = xianChangBean.getTotalPage();
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataLinView.setVisibility(View.GONE);
                                    // Page 1 replaces the items, so a refresh reply is not added
                                    // to leftovers.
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
                                // A failed later page steps back so load-more asks for it again.
                                // For example, a failed page 3 leaves nowPageIndex at 2.
                                if (nowPageIndex > 1) {
                                    nowPageIndex--;
                                }
                                smartRefreshLayout.finishRefresh();
                            }
                        });
    }

    @Override
    protected int getLayoutId() {
        // init looks up recyclerView, smartRefreshLayout and noDataLinView by id in the view it
        // receives.
        return R.layout.mymoney1fragment_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister matches the guarded register call in init.
        EventBus.getDefault().unregister(this);
    }
}
