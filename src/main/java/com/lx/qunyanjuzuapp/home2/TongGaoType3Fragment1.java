/*
 * Shows a paged, pull-to-refresh list of announcements fetched by getDataList with a releaseList
 * request using type "3" and allOrNew "0", ten rows per page. onCreateView, pull-to-refresh,
 * load-more and a type-3 MessageEvent all go through getDataList, which shares nowPageIndex,
 * totalPage and isFilter with them. On success the list is replaced when nowPageIndex is 1 and
 * extended otherwise. Tapping the like button stores the row in position and calls DianZan, whose
 * success posts an EvenDyname that getEventmessage(EvenDyname) applies to that row. Tapping a row
 * opens one of three detail activities with the item id.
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

public class TongGaoType3Fragment1 extends Fragment {
    private static final String TAG = "TongGaoType3Fragment1";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Made visible in place of recyclerView when a response has a null data list.
     */
    private LinearLayout noDataLinView;//组无数据 linearlayout

    /**
     * Backing rows for the adapter; emptied on refresh and when page 1 arrives, extended for later
     * pages.
     */
    private List<AllGongGaoTypeBean.DataListBean> allList;//所有数据列表
    private TongGaoType3ListAdapter tongGaoType3ListAdapter;//列表适配器
    private Intent intent;//转跳意图

    /**
     * Row index of the last tap; read by the EvenDyname handler, so the click listener sets it
     * before calling DianZan.
     */
    private int position;//当前点击条目索引
    /**
     * 1-based page last requested; incremented by load-more before sending, decremented by
     * onError, reset to 1 by refresh and filter events.
     */
    private int nowPageIndex = 1;//当前页面索引
    /**
     * Updated from each successful non-null response; the initial 1 blocks load-more until the
     * server reports more pages.
     */
    private int totalPage = 1;//总页数
    /**
     * Passed as the isFilter parameter; "0" until a type-3 MessageEvent sets it, after which every
     * request uses the new value.
     */
    private String isFilter = "0";//接收过滤搜索关键字

    public static Fragment newInstance() {
        Fragment fragment = new TongGaoType3Fragment1();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView so a destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    //获取event
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent mEvent) {
        // MessageEvents of any other type are ignored.
        if (mEvent.getMessageType() == 3) {//处理过滤信息
            isFilter = mEvent.getKeyWord1();
            // A new filter reloads from the first page
            nowPageIndex = 1;
            // Rows are not cleared here; because nowPageIndex is 1 the success callback clears
            // them, so the old list stays on screen until the filtered page arrives.
            getDataList(String.valueOf(nowPageIndex), "10", "0", isFilter, "3");
            Log.i(TAG, "getEventmessage: 收到过滤信息" + isFilter);
        }
    }

    //接收点赞事件
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname mEventdyName) {
        VideoActionBean videoActionBean = mEventdyName.getVideoActionBean();
        // Each EvenDyname reaches every registered subscriber, including posts from other lists,
        // so only a matching id at the tapped row is applied; the size check covers a list that
        // shrank after the tap, such as by a refresh.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        // Redraws every row, not only the changed one.
        tongGaoType3ListAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view can be created again before onDestroy, and EventBus throws on a second
        // registration of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View inflateView = View.inflate(container.getContext(), R.layout.tonggaotype3fragment1_layout, null);
        smartRefreshLayout = inflateView.findViewById(R.id.smartRefreshLayout);
        recyclerView = inflateView.findViewById(R.id.recyclerView);
        noDataLinView = inflateView.findViewById(R.id.noDataLinView);//无数据线性布局

        // New list and page 1 each time the view is built, so a recreated view starts from the
        // first page.
        allList = new ArrayList<>();
        nowPageIndex = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tongGaoType3ListAdapter = new TongGaoType3ListAdapter(getActivity(), allList);
        recyclerView.setAdapter(tongGaoType3ListAdapter);
        tongGaoType3ListAdapter.setOnItemClickListener(getOnItemClickListener());
        // Initial load: page 1, 10 rows, allOrNew "0", current filter, type "3".
        getDataList(String.valueOf(nowPageIndex), "10", "0", isFilter, "3");//获取数据列表

        //创建RecyclerView的下拉刷新 以及上滑加载
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears at once so the screen is empty while page 1 loads; the page-1 success
                // path clears again.
                allList.clear();
                tongGaoType3ListAdapter.notifyDataSetChanged();
                nowPageIndex = 1;

                getDataList(String.valueOf(nowPageIndex), "10", "0", isFilter, "3");//获取最新的列表数据
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 4, nowPageIndex 1 advances to 2; once it reaches 4 only
                // the spinners are stopped.
                if (nowPageIndex < totalPage) {//相比对 = 不可刷新 相不对可刷新
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "0", isFilter, "3");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");

                    // Called as soon as the request is sent, before the next page is appended.
                    smartRefreshLayout.finishLoadMore();
                } else {//不在刷新 已加载完成
                    Log.i(TAG, "onLoadMore: 相等不可刷新");

                    // Finishes any active refresh after 2000 ms, marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);//如果刷新无数据 结束刷新
                    smartRefreshLayout.finishLoadMore();//无法上拉刷新则立即结束上拉刷新状态
                }
            }
        });
        return inflateView;
    }

    //适配器的点击事件
    private TongGaoType3ListAdapter.OnItemClickListener getOnItemClickListener() {

        return new TongGaoType3ListAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position1, String id, String isdianzan, String int_dianzan, String int_shoucanCount) {
                // llView1 is the like button, llViewAll the whole row; other view ids are ignored.
                switch (view.getId()) {
                    case R.id.llView1:
                        position = position1;
                        // The row is recorded before the request so the EvenDyname handler can
                        // locate it; "1" is the like request's type.
                        DianZan(id, isdianzan, int_dianzan, "1");
                        break;
                    case R.id.llViewAll://点击整个条目进入具体门的Activity
                        position = position1;
                        int i = -1;
                        // The adapter's last string selects the detail screen: "1", "2", "3" give
                        // i = 0, 1, 2; anything else leaves -1 and opens nothing.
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
                                // The item id travels to each detail activity as the "id" extra.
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
        // Sends releaseZan with the session uid, item id and type; only success matters, the
        // parsed response is unused.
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
                // Inverts the state the adapter reported: "0" (not liked) gives i = 1, "1" gives i
                // = 0, any other value posts nothing.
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
                        // Example: unliking with int_dianzan "3" posts thumbsup "2" and
                        // is_thumbsup "0"; a non-numeric count makes parseInt throw.
                        videoActionBean.setThumbsup(Integer.parseInt(int_dianzan) - 1 + "");
                        videoActionBean.setIs_thumbsup("0");
                        // Comes back to this fragment through getEventmessage(EvenDyname), which
                        // updates the row at position.
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case 1:
                        // Example: liking with int_dianzan "3" posts thumbsup "4" and is_thumbsup
                        // "1".
                        videoActionBean.setThumbsup(Integer.parseInt(int_dianzan) + 1 + "");
                        videoActionBean.setIs_thumbsup("1");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                }
            }

            // On failure nothing changes and the row keeps its previous like state.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }


    //获取通告内容列表
    private void getDataList(String nowPage, String pageCount, String allOrNew, String isFlter, String type) {
        Log.e(TAG, "getDataList: http 方法执行");
        // pageCount is the page size; allOrNew and type are fixed by all callers in this class.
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
                // Only null reaches the empty branch, which leaves totalPage and allList as they
                // were; an empty non-null list shows an empty RecyclerView.
                if (allGongGaoTypeBean.getDataList() != null) {//数据不为空时
                    totalPage = allGongGaoTypeBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);//recyclerview显示
                    noDataLinView.setVisibility(View.GONE);//无数据界面隐藏
                    // Uses the field rather than the nowPage argument: page 1 replaces the rows,
                    // later pages append. Example: 10 rows plus a 4-row page 2 gives 14.
                    if (nowPageIndex == 1) {//当当前页面索引是第一页时
                        allList.clear();
                    }

                    allList.addAll(allGongGaoTypeBean.getDataList());
                    tongGaoType3ListAdapter.notifyDataSetChanged();//刷新列表
                } else {//数据为空时
                    recyclerView.setVisibility(View.GONE);//recyclerview隐藏
                    noDataLinView.setVisibility(View.VISIBLE);//无数据界面显示
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Rolls back load-more's increment so the next load-more retries the same page;
                // the index stays at least 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                //结束刷新动画
                smartRefreshLayout.finishRefresh();
            }
        });

    }



}
