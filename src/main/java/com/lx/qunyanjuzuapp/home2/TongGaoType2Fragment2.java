/*
 * Shows a paged, pull-to-refresh list of announcements that getDataList fetches with a releaseList
 * request using type "2" and allOrNew "1", ten rows per page. onCreateView, pull-to-refresh,
 * load-more and a type-3 MessageEvent all call getDataList and share nowPageIndex, totalPage and
 * isFilter. The success callback replaces allList when nowPageIndex is 1 and extends it otherwise.
 * A like tap stores the row in position and calls DianZan, whose success posts an EvenDyname that
 * getEventmessage(EvenDyname) receives to update that row. A row tap opens one of three detail
 * activities with the item id.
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
import com.lx.qunyanjuzuapp.adapter.TongGaoType2ListAdapter;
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

public class TongGaoType2Fragment2 extends Fragment {
    private static final String TAG = "TongGaoType2Fragment2";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shown instead of recyclerView when a response carries a null data list.
     */
    private LinearLayout noDataLinView;//组无数据 linearlayout

    /**
     * Rows shown by the adapter; emptied on refresh and when page 1 arrives, appended to for later
     * pages.
     */
    private List<AllGongGaoTypeBean.DataListBean> allList;//所有数据列表
    private TongGaoType2ListAdapter tongGaoType2ListAdapter;//列表适配器
    private Intent intent;//转跳意图

    /**
     * Index of the row last tapped; the EvenDyname handler uses it to find the row to update, so
     * it must be set before DianZan runs.
     */
    private int position;//当前点击条目索引
    /**
     * 1-based page last requested; load-more increments it before sending, onError rolls it back,
     * and refresh and filter events reset it to 1.
     */
    private int nowPageIndex = 1;//当前页面索引
    /**
     * Taken from the last successful response; starting at 1 means load-more does nothing until
     * the server reports more pages.
     */
    private int totalPage = 1;//总页数
    /**
     * Sent as the isFilter request parameter; stays "0" until a type-3 MessageEvent replaces it,
     * and later refreshes and page loads keep the new value.
     */
    private String isFilter = "0";//接收过滤搜索关键字

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    //获取event
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent mEvent) {
        // Only message type 3 is handled; other MessageEvents are ignored.
        if (mEvent.getMessageType() == 3) {//处理过滤信息
            isFilter = mEvent.getKeyWord1();
            // A new filter reloads from the first page
            nowPageIndex = 1;
            // allList is not cleared here; the success callback clears it because nowPageIndex is
            // 1, so old rows stay visible until the filtered page arrives.
            getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "2");
            Log.i(TAG, "getEventmessage: 收到过滤信息" + isFilter);
        }
    }

    //接收点赞事件
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname mEventdyName) {
        VideoActionBean videoActionBean = mEventdyName.getVideoActionBean();
        // Every registered subscriber receives each EvenDyname, including ones posted by other
        // lists, so the id check leaves this list alone unless the event matches the row tapped
        // here; the size check covers a list that has shrunk since the tap, for example after a
        // refresh.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        // Redraws the whole list, not just the changed row.
        tongGaoType2ListAdapter.notifyDataSetChanged();
    }


    public static Fragment newInstance() {
        Fragment fragment = new TongGaoType2Fragment2();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment before onDestroy, and EventBus throws
        // if an object registers twice, so the check guards that case.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View inflateView = View.inflate(container.getContext(), R.layout.tonggaotype1fragment1_layout, null);
        smartRefreshLayout = inflateView.findViewById(R.id.smartRefreshLayout);
        recyclerView = inflateView.findViewById(R.id.recyclerView);
        noDataLinView = inflateView.findViewById(R.id.noDataLinView);//无数据线性布局

        // A fresh list and page 1 on every view creation, so a recreated view reloads from the
        // first page.
        allList = new ArrayList<>();
        nowPageIndex = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tongGaoType2ListAdapter = new TongGaoType2ListAdapter(getActivity(), allList);
        recyclerView.setAdapter(tongGaoType2ListAdapter);
        tongGaoType2ListAdapter.setOnItemClickListener(getOnItemClickListener());
        // First load: page 1, 10 rows, allOrNew "1", the current filter and type "2".
        getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "2");//获取数据列表

        //创建RecyclerView的下拉刷新 以及上滑加载
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request empties the screen while page 1 loads; the success
                // callback clears again for page 1.
                allList.clear();
                tongGaoType2ListAdapter.notifyDataSetChanged();
                nowPageIndex = 1;

                getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "2");//获取最新的列表数据
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, nowPageIndex 2 advances to page 3; at 3 the else
                // branch only stops the spinners.
                if (nowPageIndex < totalPage) {//相比对 = 不可刷新 相不对可刷新
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "1", isFilter, "2");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");

                    // Runs right after the request is sent, so the spinner stops before the new
                    // page is appended.
                    smartRefreshLayout.finishLoadMore();
                } else {//不在刷新 已加载完成
                    Log.i(TAG, "onLoadMore: 相等不可刷新");

                    // Ends any running refresh after a 2000 ms delay, marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);//如果刷新无数据 结束刷新
                    smartRefreshLayout.finishLoadMore();//无法上拉刷新则立即结束上拉刷新状态
                }
            }
        });
        return inflateView;
    }

    //适配器的点击事件
    private TongGaoType2ListAdapter.OnItemClickListener getOnItemClickListener() {
        return new TongGaoType2ListAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position1, String id, String isdianzan, String int_dianzan, String int_shoucanCount) {
                // llView1 is the like button and llViewAll the whole row; any other view id does
                // nothing.
                switch (view.getId()) {
                    case R.id.llView1:
                        position = position1;
                        // The row is stored first so the EvenDyname handler can find it; "1" is
                        // sent as the like request's type.
                        DianZan(id, isdianzan, int_dianzan, "1");
                        break;
                    case R.id.llViewAll://点击整个条目进入具体门的Activity
                        position = position1;
                        int i = -1;
                        // The adapter's last string picks the detail screen: "1", "2", "3" map to
                        // i = 0, 1, 2; any other value leaves i at -1 and nothing opens.
                        switch (int_shoucanCount) {
                            case "1":
                                i = 0;//门类型一
                                break;
                            case "2":
                                i = 1;//门类型二
                                break;
                            case "3":
                                i = 2;//门类型三
                                break;
                        }
                        switch (i) {
                            case 0:
                                // Each detail activity receives the item id under the "id" extra.
                                intent = new Intent(getActivity(), TongGaoType1DetailActivity.class);//启动通告详情页面
                                intent.putExtra("id", id);
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(getActivity(), TongGaoType2DetailActivity.class);//启动通告详情页面
                                intent.putExtra("id", id);
                                startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent(getActivity(), TongGaoType3DetailActivity.class);//启动通告详情页面
                                intent.putExtra("id", id);
                                startActivity(intent);
                                break;
                        }
                        break;
                }

            }
        };
    }


    //点赞 取消点赞接口
    private void DianZan(String id, String isdianzan, String int_dianzan, String type) {
        // Posts releaseZan with the session uid, item id and type; the response body is never
        // read, only success triggers the local update.
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseZan");
        map.put("uid", SPTool.getSessionValue("uid"));//注册用户编号
        map.put("id", id);
        map.put("type", type);

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<AllGongGaoTypeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllGongGaoTypeBean allGongGaoTypeBean) {
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                int i = -1;
                // Flips the like state the adapter reported: isdianzan "0" gives i = 1, "1" gives
                // i = 0, and any other value posts no event.
                switch (isdianzan) {
                    case "0":
                        i = 1;
                        break;
                    case "1":
                        i = 0;
                        break;
                }
                switch (i) {
                    case 0:
                        // Example: unliking with int_dianzan "5" posts thumbsup "4" and
                        // is_thumbsup "0"; parseInt throws if the count is not numeric.
                        videoActionBean.setThumbsup(Integer.parseInt(int_dianzan) - 1 + "");
                        videoActionBean.setIs_thumbsup("0");
                        // This fragment receives the event itself through
                        // getEventmessage(EvenDyname), which applies it to the row at position.
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case 1:
                        // Example: liking with int_dianzan "5" posts thumbsup "6" and is_thumbsup
                        // "1".
                        videoActionBean.setThumbsup(Integer.parseInt(int_dianzan) + 1 + "");
                        videoActionBean.setIs_thumbsup("1");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                }
            }

            // A failure changes nothing, so the row keeps its old like state.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }


    //获取通告内容列表
    private void getDataList(String nowPage, String pageCount, String allOrNew, String isFlter, String type) {
        Log.e(TAG, "getDataList: http 方法执行");
        // pageCount is rows per page; allOrNew and type are fixed by every caller in this class.
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "releaseList");//方法标识符
        map.put("uid", SPTool.getSessionValue("uid"));//用户编号
        map.put("allOrNew", allOrNew);
        map.put("isFilter", isFlter);//关键词
        map.put("nowPage", nowPage);//当前页
        map.put("pageCount", pageCount);//显示数量
        map.put("type", type);//	所属门的编号
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<AllGongGaoTypeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllGongGaoTypeBean allGongGaoTypeBean) {
                //刷新列表数据
                smartRefreshLayout.finishRefresh();//结束刷新
                // Only a null list takes the empty branch, leaving totalPage and allList
                // unchanged; an empty non-null list still shows the RecyclerView with no rows.
                if (allGongGaoTypeBean.getDataList() != null) {//数据不为空时
                    totalPage = allGongGaoTypeBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);//recyclerview显示
                    noDataLinView.setVisibility(View.GONE);//无数据界面隐藏
                    // Reads the field, not the nowPage argument: page 1 replaces the rows and
                    // later pages append. Example: 10 rows shown, page 2 brings 10 more, giving
                    // 20.
                    if (nowPageIndex == 1) {//当当前页面索引是第一页时
                        allList.clear();
                    }

                    allList.addAll(allGongGaoTypeBean.getDataList());
                    tongGaoType2ListAdapter.notifyDataSetChanged();//刷新列表
                } else {//数据为空时
                    recyclerView.setVisibility(View.GONE);//recyclerview隐藏
                    noDataLinView.setVisibility(View.VISIBLE);//无数据界面显示
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Undoes load-more's increment so the next load-more asks for the same page again;
                // the index never drops below 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                //结束刷新动画
                smartRefreshLayout.finishRefresh();
            }
        });

    }

}
