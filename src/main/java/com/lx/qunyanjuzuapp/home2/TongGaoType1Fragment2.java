/*
 * Shows a server-side list of notices ten rows at a time, using the releaseList command with
 * allOrNew "1" and type "1", with pull-to-refresh, load-more, filter changes and liking a row.
 * onCreateView builds allList, gives that same list to the adapter, registers on the default
 * EventBus and fetches page 1. getDataList's callback then replaces or appends rows and stores
 * totalPage for the load-more check. A like click stores the row index in position and calls
 * DianZan, whose success posts an EvenDyname event that the subscriber here applies to the
 * matching row. Registration happens in onCreateView and ends in onDestroy.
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
import androidx.annotation.Nullable;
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

public class TongGaoType1Fragment2 extends Fragment {

    private static final String TAG = "TongGaoType1Fragment2";
    /**
     * 1-based index of the last page requested; getDataList's success handler treats 1 as "replace
     * the list" and any larger value as "append".
     */
    private int nowPageIndex = 1;
    /**
     * Page count from the last response whose list was non-null; starting at 1 means load-more
     * asks for nothing until a response reports more pages.
     */
    private int totalPage = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private TongGaoType1ListAdapter tongGaoType1ListAdapter;
    /**
     * The same list object is given to the adapter, so changes here followed by
     * notifyDataSetChanged are what the rows show; it is recreated whenever the view is.
     */
    private List<AllGongGaoTypeBean.DataListBean> allList;
    /**
     * Filter value sent with every list request; "0" until a type-3 MessageEvent replaces it, and
     * it survives refreshes.
     */
    private String isFilter = "0";
    /**
     * Row index set by the last like or item click, read later by the EvenDyname handler to find
     * the row to update.
     */
    private int position;
    private LinearLayout noDataLinView;
    //跳转intent
    private Intent intent;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView, so bus events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only to MessageEvent type 3. The list is not cleared here, but because nowPageIndex
     * is 1 the response handler clears it before adding the filtered rows. With POSTING the call
     * runs on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        //过滤
        if (messageEvent.getMessageType() == 3) {
            // A new filter reloads from the first page
            isFilter = messageEvent.getKeyWord1();
            nowPageIndex = 1;
            getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "1");
            Log.i(TAG, "getEventmessage: 收到过滤信息" + isFilter);
        }
    }

    /**
     * Updates the like state of one row from the VideoActionBean built in DianZan's success
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname evenDyname) {
        VideoActionBean videoActionBean = evenDyname.getVideoActionBean();
        // position holds the row stored by the last like or item click. Every fragment registered
        // on the default bus receives this event, so only a row that is the event's item changes.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        // Both the flag and the count are copied, then the whole list is redrawn. Example: a like
        // on row 2 with id "7" stored position 2, so only a row 2 whose id is "7" takes the new
        // values.
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        tongGaoType1ListAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the fragment with no arguments; all state starts from the field defaults.
     */
    public static Fragment newInstance() {
        return new TongGaoType1Fragment2();
    }


    /**
     * Runs each time the view is created. The isRegistered check avoids a second registration
     * because unregistering only happens in onDestroy, and the list, adapter and page index are
     * rebuilt before page 1 is requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Takes its context from container, so a non-null container is required; the null root
        // leaves the view unattached for the framework to add.
        View view = View.inflate(container.getContext(), R.layout.tonggaotype1fragment1_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        //数据
        allList = new ArrayList<>();
        nowPageIndex = 1;
        //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //adapter
        tongGaoType1ListAdapter = new TongGaoType1ListAdapter(getActivity(), allList);
        recyclerView.setAdapter(tongGaoType1ListAdapter);
        // The listener is set before any data arrives, so clicks on rows from the first page
        // already reach getOnItemClickListener's handler.
        tongGaoType1ListAdapter.setOnItemClickListener(getOnItemClickListener());

        //网络获取数据
        getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "1");

//刷新加载监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //清空数据
                allList.clear();
                // Rows disappear at once rather than when the response comes; resetting
                // nowPageIndex to 1 also makes the response handler replace instead of append.
                tongGaoType1ListAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                //访问网络获取数据
                getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "1");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A further page is requested only while pages remain. Example: with totalPage 3,
                // index 2 becomes 3 and page 3 is requested; at index 3 the else branch only stops
                // the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    //访问网络获取数据
                    getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "1");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator stops as soon as the request is sent, not when the
                    // response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {//没有更多数据，刷新2秒之后通知取消
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // finishRefresh(2000, true) stops a refresh indicator after a 2000 ms delay,
                    // marked as successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });
        return view;
    }

    /**
     * Builds the click handler handed to the adapter; it dispatches on the clicked view's id and
     * ignores any other id.
     */
    private TongGaoType1ListAdapter.OnItemClickListener getOnItemClickListener() {
        TongGaoType1ListAdapter.OnItemClickListener listener = new TongGaoType1ListAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position, String id, String zan, String number, String type) {
                switch (view.getId()) {
                    case R.id.llView1: //点赞
                        // Stored before the request so the EvenDyname handler can find this row
                        // when the like succeeds.
                        TongGaoType1Fragment2.this.position = position;
                        DianZan(id, zan, number, "1");
                        break;
                    case R.id.llViewAll://所有
                        TongGaoType1Fragment2.this.position = position;
                        // The row's type picks which detail activity opens, each receiving the row
                        // id under "id"; an unknown type opens nothing, though position was
                        // already updated.
                        switch (type) {
                            case "1" :
                                intent=new Intent(getActivity(),TongGaoType1DetailActivity.class);
                                //id
                                intent.putExtra("id",id);
                                //跳转
                                startActivity(intent);
                                break;
                            case "2" :
                                intent=new Intent(getActivity(),TongGaoType2DetailActivity.class);
                                //id
                                intent.putExtra("id",id);
                                //跳转
                                startActivity(intent);
                                break;
                            case "3" :
                                intent=new Intent(getActivity(),TongGaoType3DetailActivity.class);
                                //id
                                intent.putExtra("id",id);
                                //跳转
                                startActivity(intent);
                                break;
                            default:break;
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        return listener;
    }

//    点赞网络请求
    private void DianZan(String id, String zan, String number, String type) {
        // Sends releaseZan for one item with the session uid; the caller in this class passes type
        // "1". The response body is not read: on success the new state is computed from the
        // pre-click zan and number values.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cmd", "releaseZan");
        //获取UID
        String uid = SPTool.getSessionValue("uid");
        paramsMap.put("uid", uid);
        paramsMap.put("id", id);
        paramsMap.put("type", type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, paramsMap, new SpotsCallBack<AllGongGaoTypeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllGongGaoTypeBean allGongGaoTypeBean) {
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                // zan is the row's state before the click. Example: zan "0" with number "5" gives
                // thumbsup "6" and is_thumbsup "1"; zan "1" with "5" gives "4" and "0". Any other
                // zan posts nothing, and a non-numeric number makes Integer.parseInt throw.
                switch (zan) {
                    case "0":
                        videoActionBean.setThumbsup(Integer.parseInt(number) + 1 + "");
                        videoActionBean.setIs_thumbsup("1");
                        //通知列表修改点赞
                        EvenDyname evenDyname = new EvenDyname(videoActionBean);
                        // The event goes to every subscriber on the default bus, including this
                        // fragment's EvenDyname handler.
                        EventBus.getDefault().post(evenDyname);
                        break;
                    case "1":
                        videoActionBean.setThumbsup(Integer.parseInt(number) - 1 + "");
                        videoActionBean.setIs_thumbsup("0");
                        //通知列表修改点赞
                        EvenDyname evenDyname1 = new EvenDyname(videoActionBean);
                        EventBus.getDefault().post(evenDyname1);
                        break;
                    default:
                        break;
                }

            }

            // On failure nothing happens: no event is posted and the row keeps its old like state.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Requests one page with the session uid read afresh on each call. The isFilter parameter
     * shadows the field, and every caller here passes the field, "10" rows, allOrNew "1" and type
     * "1". The callback decides between replace and append from the nowPageIndex field, not from
     * nowPage.
     */
    private void getDataList(String nowPage, String pageCount, String allOrNew, String isFilter, String type) {
        Log.e(TAG, "getDataList: http 方法执行");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cmd", "releaseList");
        //获取UID
        String uid = SPTool.getSessionValue("uid");
        dataMap.put("uid", uid);
        dataMap.put("allOrNew", allOrNew);
        dataMap.put("isFilter", isFilter);
        dataMap.put("nowPage", nowPage);
        dataMap.put("pageCount", pageCount);
        dataMap.put("type", type);

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, dataMap, new SpotsCallBack<AllGongGaoTypeBean>(getActivity()) {
            // The refresh indicator is stopped on every success, whether the request came from a
            // refresh, a load-more, a filter or the first load.
            @Override
            public void onSuccess(Response response, AllGongGaoTypeBean allGongGaoTypeBean) {
                //刷新加载取消
                smartRefreshLayout.finishRefresh();

                // A null list shows the empty view and keeps the old rows and totalPage; an empty
                // but non-null list keeps the RecyclerView shown.
                if (null != allGongGaoTypeBean.getDataList()) {
                    totalPage = allGongGaoTypeBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);

                    //不管几条数据，第一页一定清空重来
                    if (nowPageIndex == 1) {
                        // This matters after a filter event, which does not clear the rows itself.
                        // Later pages append, so page 2's ten rows follow page 1's ten for 20 in
                        // all.
                        allList.clear();
                    }
                    //添加数据
                    allList.addAll(allGongGaoTypeBean.getDataList());
                    tongGaoType1ListAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            // The spinner stops and a page that load-more asked for is asked for again next time.
            // The list and totalPage stay as they were.
            @Override
            public void onError(Response response, int code, Exception e) {
                // Example: a load-more that moved the index from 2 to 3 fails, so it goes back to
                // 2; an index of 1 stays at 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                //刷新加载取消
                smartRefreshLayout.finishRefresh();
            }
        });

    }
}
