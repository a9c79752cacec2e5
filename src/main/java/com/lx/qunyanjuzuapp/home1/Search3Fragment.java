/*
 * Shows paged search results of type "3" in a vertical list with pull-to-refresh and load-more,
 * and lets the user like an item or open its detail page. Every fetch goes through getDataList.
 * Its callback replaces the list when nowPageIndex is 1 and appends otherwise, and it updates
 * totalPage, which load-more compares against. The keyword arrives through newInstance when the
 * view is created, and later through type-4 MessageEvent posts on the default EventBus. DianZan
 * sends a like to the server; on success an EvenDyname event carries the new count back to the row
 * saved in position.
 */
package com.lx.qunyanjuzuapp.home1;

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
import com.lx.qunyanjuzuapp.bean.AllSearchBean;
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

public class Search3Fragment extends Fragment {
    private static final String TAG = "Search3Fragment";

    private View view;
    //主体布局 下拉布局
    private SmartRefreshLayout smartRefreshLayout;
    // 列表
    private RecyclerView recyclerView;
    // 用于展示无数据的标识
    private LinearLayout noDataLinView;
    // 当前的分页 应该在下拉刷新和上拉加载中发生变化
    private int nowPageIndex = 1;
    // 总页数
    private int totalPage=1;
    // 用于存放适配器所需填充的数据信息
    private List<AllSearchBean.ReleaseListBean> allList;
    // 列表适配器
    private Search1ListAdapter search1ListAdapter;
    // 当前点击的位置
    private int position;
    // 搜索的关键词
    private String searchKey;
    /**
     * Reused by each navigation click; it holds only the last Intent built.
     */
    private Intent intent;
    /**
     * The keyword is stored in the static searchKey0 rather than in the fragment's arguments.
     * onCreateView copies it into searchKey, so the view uses whatever key the latest newInstance
     * call stored before it was created.
     */
    public static Fragment newInstance(String searchKey) {
        Fragment fragment = new Search3Fragment();
        searchKey0 = searchKey;
        return fragment;
    }
    /**
     * Static, so one value is shared by every Search3Fragment instance.
     */
    private static String searchKey0;


    /**
     * 接收搜索关键词的消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event){
        // Only type 4 carries a keyword; a new keyword loads from the first page.
        if (event.getMessageType() == 4){
            // 获取搜索关键词
            searchKey = event.getKeyWord1();
            // Resetting to 1 makes the success callback clear allList, so rows from the old
            // keyword are not kept and the new results are not appended after them.
            nowPageIndex = 1;
            // 收到信息之后，去执行获取列表的动作
            getDataList(searchKey,"3",String.valueOf(nowPageIndex),"10");
            Log.i(TAG, "getEventmessage: 收到的信息"+searchKey);
        }
    }
    /**
     * 收到通过了接口的点赞成功的信息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEventmessage(EvenDyname event){
        // Updates the row at position, the index recorded by the last click, when that row is the
        // event's item. Every registered subscriber on the default bus gets this event.
        VideoActionBean videoActionBean = event.getVideoActionBean();
        // position defaults to 0 before any click. The size check prevents an out-of-range get
        // after a refresh has shortened the list. For example, a click on row 2 followed by a
        // refresh down to one row gives 2 >= 1, so the method returns. The id check skips events
        // for items this row does not hold, such as likes posted by Search4Fragment.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        // 在所有列表处，将点赞信息进行更新
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        // Only the two like fields are copied onto the existing row. notifyDataSetChanged then
        // redraws every visible row, not just this one.
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        search1ListAdapter.notifyDataSetChanged();
    }

    /**
     * Registers for events, inflates the layout, requests page 1 with the stored keyword, binds
     * the adapter to allList, then installs the click, refresh and load-more listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册EventBus,接收消息
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check matters because onCreateView can run again for the same
            // instance while registration lasts until onDestroy. EventBus throws if an object
            // registers twice.
            EventBus.getDefault().register(this);
        }
        // Inflating with a null root means no layout parameters from the container are applied to
        // the root view.
        view = View.inflate(container.getContext(), R.layout.search1fragment_layout,null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        view = View.inflate(container.getContext(), R.layout.search1fragment_layout,null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        // 请求接口,获取搜索数据
        searchKey = searchKey0;
        nowPageIndex = 1;
        // The request sends page "1" and page size "10". "3" is the type this fragment always
        // sends to searchRelease.
        getDataList(searchKey,"3",String.valueOf(nowPageIndex),"10");
        // allList is the list handed to the adapter below. The callbacks change allList and then
        // call notifyDataSetChanged.
        allList = new ArrayList<>();

        // 设置列表的布局方式
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        search1ListAdapter = new Search1ListAdapter(getActivity(), allList);

        //把适配器设置给RecyclerView控件
        recyclerView.setAdapter(search1ListAdapter);

        //设置item的监听
        search1ListAdapter.setOnItemClickListener(getOnItemClickListener());
        // 上拉和下拉的设置
        //增加手机端的下拉刷新 和 加载更多 的监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下来刷新 的监听
                //下来刷新 数据列表应该清空
                allList.clear();
                // The rows are emptied at once, before the request, so old rows do not stay on
                // screen while page 1 loads.
                search1ListAdapter.notifyDataSetChanged();
                // A refresh restarts at page 1 with searchKey, the key shown.
                nowPageIndex = 1;
                getDataList(searchKey,"3",String.valueOf(nowPageIndex),"10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多时，去动态添加数据进行布局
                if (nowPageIndex < totalPage){
                    // totalPage comes from the last successful response. With nowPageIndex 2 and
                    // totalPage 3, page 3 is requested; on the next pull 3 < 3 is false and only
                    // the footer closes.
                    nowPageIndex++;
                    getDataList(searchKey,"3",String.valueOf(nowPageIndex),"10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer is closed right after the request is sent, not when the page
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    // 已加载到最后一页，结束刷新和加载
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // SmartRefreshLayout's finishRefresh(delay, success) closes the header after
                    // 2000 ms and marks the refresh as successful.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        return view;
    }

    /**
     * 条目点击监听：点赞或跳转详情
     */
    private Search1ListAdapter.OnItemClickListener getOnItemClickListener() {
        return new Search1ListAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int vposition,String id,String isZan,String zanNum,String type) {
                // llView1 is the like area and llViewAll the whole item. Clicks on other view ids
                // do nothing.
                switch (view.getId()) {
                    case R.id.llView1:
                        // 请求点赞接口，成功后刷新item的点赞
                        position = vposition;
                        // "1" is the like type this fragment sends to releaseZan; Search4Fragment
                        // sends "2".
                        DianZan(id,isZan,zanNum,"1");
                        break;
                    case R.id.llViewAll:
                        // 记录当前点击位置
                        position=vposition;
                        // 根据类型跳转对应的详情页
                        switch (type){
                            // Each detail activity gets only the "id" extra. A type outside "1" to
                            // "3" opens nothing, but position has already been updated.
                            case "1":
                                // 跳转 type1详情
                                intent = new Intent(getActivity(), TongGaoType1DetailActivity.class);
                                intent.putExtra("id",id);
                                startActivity(intent);
                                break;
                            case "2":
                                // 跳转 type2详情
                                intent = new Intent(getActivity(), TongGaoType2DetailActivity.class);
                                intent.putExtra("id",id);
                                startActivity(intent);
                                break;
                            case "3":
                                // 跳转 type3详情
                                intent = new Intent(getActivity(), TongGaoType3DetailActivity.class);
                                intent.putExtra("id",id);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }

                        break;
                }
            }
        };
    }

    /**
     * 点赞
     */
    private void DianZan(String id, String isZan, String zanNumber, String type) {
        // The response body is not read. On success the new like state is computed from the isZan
        // and zanNumber values the adapter passed in.
        Map<String, String> map = new HashMap<>();
        map.put("cmd","releaseZan");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("id", id);
        map.put("type", type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<AllSearchBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllSearchBean allSearchBean) {
                // 请求成功之后，去更改集合中对应数据并刷新
                VideoActionBean videoActionBean = new VideoActionBean();
                // If isZan is "0" and zanNumber is "5", the event carries "6" and "1". If isZan is
                // "1", it carries "4" and "0". Any other isZan posts nothing. Integer.parseInt
                // throws NumberFormatException when zanNumber is not a decimal integer.
                videoActionBean.setId(id);
                // 分别对点赞和取消进行数据发送
                switch (isZan) {
                    case "0":
                        // 未点赞，变成点赞
                        // 给点赞添加1
                        videoActionBean.setThumbsup(""+(Integer.parseInt(zanNumber)+1));
                        // 是否点赞设为1
                        videoActionBean.setIs_thumbsup("1");
                        // The post reaches getEventmessage(EvenDyname) in this fragment and in
                        // every other subscriber registered on the default bus. With POSTING mode
                        // it runs on the posting thread.
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case "1":
                        // 点赞变成未点赞
                        // 给点赞减1
                        videoActionBean.setThumbsup(""+(Integer.parseInt(zanNumber)-1));
                        // 是否点赞设为0
                        videoActionBean.setIs_thumbsup("0");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                }
            }

            // A failed like posts no event, so the row keeps its old count.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * 请求接口,获取搜索结果列表
     *
     * @param searchKey 搜索词
     * @param type     搜索类型
     */
    private void getDataList(String searchKey,String type,String nowPage,String pageCount) {
        Log.e(TAG, "getDataList: http 搜索3方法执行"+searchKey);

        // Request fields: "cmd" selects searchRelease, "uid" comes from the session, and "type",
        // "nowPage" and "pageCount" come from the caller as strings.
        Map<String, String> map = new HashMap<>();
        map.put("cmd","searchRelease");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("searchKey",searchKey );
        map.put("type",type);
        map.put("nowPage",nowPage);
        map.put("pageCount",pageCount);


        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<AllSearchBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllSearchBean allSearchBean) {

                // The header is closed on every success, before any data checks, so it also closes
                // when releaseList is null.
                smartRefreshLayout.finishRefresh();

                // 数据返回正常后，获取数据
                if (allSearchBean.getReleaseList() != null) {
                    // totalPage changes only when releaseList is non-null. A null list leaves the
                    // rows, the paging and the visibility as they were.
                    totalPage = allSearchBean.getTotalPage();
                    // An empty page hides the list and shows the no-data view for any page number,
                    // and leaves allList untouched.
                    if (allSearchBean.getReleaseList().size()==0){
                        //无数据时 显示 占位视图
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        // 如果是第一页则清空
                        if (nowPageIndex==1){
                            // This branch reads the nowPageIndex field, not the nowPage argument.
                            // A page-1 result replaces the rows, and any later page is appended.
                            allList.clear();
                        }
                        allList.addAll(allSearchBean.getReleaseList());
                        search1ListAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // This undoes the increment made by load-more. If the page-3 request fails,
                // nowPageIndex goes back to 2, so the next pull asks for page 3 again. Page 1
                // stays at 1.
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
        // This pairs with the registration in onCreateView. It happens at onDestroy, so the
        // fragment keeps receiving events while its view is destroyed but the fragment still
        // exists.
        EventBus.getDefault().unregister(this);
    }
}
