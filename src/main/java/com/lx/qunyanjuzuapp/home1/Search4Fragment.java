/*
 * Shows paged search results of type "4" in a two-column staggered grid with pull-to-refresh and
 * load-more, and lets the user like an item or open it in the photo or video viewer. getDataList
 * is the only fetch path. On success it replaces allList when nowPageIndex is 1 and appends
 * otherwise, and it stores totalPage for the load-more check. The keyword comes from the static
 * value set by newInstance, and later from type-4 MessageEvent posts on the default EventBus.
 * DianZan sends a like and, on success, posts an EvenDyname event that updates the row saved in
 * position.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.KanPhotoActivity;
import com.lx.qunyanjuzuapp.activity.KanVideoActivity;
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

public class Search4Fragment extends Fragment {
    private static final String TAG = "Search4Fragment";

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
    private List<AllSearchBean.VideoListBean> allList;
    // 列表适配器
    private Search2ListAdapter search2ListAdapter;
    // 当前点击的位置
    private int position;
    // 搜索的关键词
    private String searchKey;
    /**
     * Holds only the most recently built viewer Intent; each click overwrites it.
     */
    private Intent intent;
    /**
     * The key goes into the static searchKey0 instead of the fragment's arguments. onCreateView
     * reads it, so the value used is the one from the latest newInstance call on this class before
     * the view was created.
     */
    public static Fragment newInstance(String searchKey) {
        Fragment fragment = new Search4Fragment();
        searchKey0 = searchKey;
        return fragment;
    }
    /**
     * Static, so a single value is shared by all Search4Fragment instances.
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
            // Going back to page 1 makes the success callback clear allList before adding, so
            // results for the new keyword replace the old ones instead of following them.
            nowPageIndex = 1;
            // 收到信息之后，去执行获取列表的动作
            getDataList(searchKey,"4",String.valueOf(nowPageIndex),"10");
            Log.i(TAG, "getEventmessage: 收到的信息"+searchKey);
        }
    }

    /**
     * 收到通过了接口的点赞成功的信息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEventmessage(EvenDyname event){
        // Applies the like result at position from the last click, when that row is the event's
        // item. Every subscriber registered on the default bus receives this event.
        VideoActionBean videoActionBean = event.getVideoActionBean();
        // position is 0 until a click sets it. The size check stops an out-of-range get when a
        // refresh has left fewer rows than the saved index. For example, with position 4 and three
        // rows, 4 >= 3 and the method returns. The id comparison ignores events about other items,
        // such as those posted by Search3Fragment.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        // 在所有列表处，将点赞信息进行更新
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        // Only the like flag and the count are written onto the existing row. notifyDataSetChanged
        // redraws all visible rows.
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        search2ListAdapter.notifyDataSetChanged();
    }

    /**
     * Registers for events, inflates the layout, requests page 1, builds a two-column grid over
     * allList, and installs the click, refresh and load-more listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 注册EventBus,接收消息
        if (!EventBus.getDefault().isRegistered(this)) {
            // onCreateView can run more than once before onDestroy unregisters, and EventBus
            // throws when the same object registers twice, so registration is checked first.
            EventBus.getDefault().register(this);
        }
        // View.inflate with a null root does not apply layout parameters from the container to the
        // root view.
        view = View.inflate(container.getContext(), R.layout.search1fragment_layout,null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // 请求接口,获取搜索数据
        searchKey = searchKey0;
        nowPageIndex = 1;
        // The first request sends page "1" with page size "10". "4" is the type this fragment
        // always sends to searchRelease.
        getDataList(searchKey,"4",String.valueOf(nowPageIndex),"10");

        view = View.inflate(container.getContext(), R.layout.search1fragment_layout,null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        view = View.inflate(container.getContext(), R.layout.search1fragment_layout,null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        // allList is passed to the adapter below. Every later change goes through allList followed
        // by notifyDataSetChanged.
        allList = new ArrayList<>();

        // 两列瀑布流布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns in which items keep their own heights.
        recyclerView.setLayoutManager(layoutManager);
        search2ListAdapter = new Search2ListAdapter(getActivity(), allList);

        //把适配器设置给RecyclerView控件
        recyclerView.setAdapter(search2ListAdapter);

        // 设置item的点击监听
        search2ListAdapter.setOnItemClickListener(new Search2ListAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int vposition,String id,String isZan,String zanNum,String type) {
                switch (view.getId()) {
                    case R.id.llView1:
                        // 请求点赞接口，成功后刷新item的点赞
                        position = vposition;
                        // "2" is the like type this fragment sends to releaseZan, where
                        // Search3Fragment sends "1".
                        DianZan(id,isZan,zanNum,"2");
                        break;
                    case R.id.llViewAll:
                        // The index is saved even when the type matches neither viewer.
                        position=vposition;

                        // Type "2" opens the photo viewer and "1" the video viewer, as in the
                        // on-site lists, each given only the id. Other values open nothing.
                        switch (type){
                            case "2":
                                // 跳转图片详情
                                intent = new Intent(getActivity(), KanPhotoActivity.class);
                                // The viewer gets only the "id" extra.
                                intent.putExtra("id",id);
                                startActivity(intent);
                                break;
                            case "1":
                                // 跳转视频详情
                                intent = new Intent(getActivity(), KanVideoActivity.class);
                                intent.putExtra("id",id);
                                startActivity(intent);

                                break;
                            default:
                                break;
                        }

                        break;
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下来刷新 的监听
                //下来刷新 数据列表应该清空
                allList.clear();
                // The grid is emptied at once, so old rows disappear while page 1 is being
                // fetched.
                search2ListAdapter.notifyDataSetChanged();
                // A refresh starts again at page 1 with searchKey, the key shown.
                nowPageIndex = 1;
                getDataList(searchKey,"4",String.valueOf(nowPageIndex),"10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多时，去动态添加数据进行布局
                if (nowPageIndex < totalPage){
                    // totalPage comes from the last successful response. With nowPageIndex 1 and
                    // totalPage 2, page 2 is requested; the next pull finds 2 < 2 false and just
                    // closes the footer.
                    nowPageIndex++;
                    getDataList(searchKey,"4",String.valueOf(nowPageIndex),"10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer closes as soon as the request is sent, not when the page arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    // 已加载到最后一页，结束刷新和加载
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // finishRefresh(delay, success) closes the header after 2000 ms and reports
                    // success.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        return view;
    }



    /**
     * 点赞
     */
    private void DianZan(String id, String isZan, String zanNumber, String type) {
        // The server reply is not read. On success the new state is computed from the isZan and
        // zanNumber values supplied by the adapter.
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
                // With isZan "0" and zanNumber "12", the event carries count "13" and flag "1".
                // With isZan "1", it carries "11" and "0". Any other isZan sends nothing.
                // Integer.parseInt throws NumberFormatException for a count that is not a decimal
                // integer.
                videoActionBean.setId(id);
                // 分别对点赞和取消进行数据发送
                switch (isZan) {
                    case "0":
                        // 未点赞，变成点赞
                        // 给点赞添加1
                        videoActionBean.setThumbsup(""+(Integer.parseInt(zanNumber)+1));
                        // 是否点赞设为1
                        videoActionBean.setIs_thumbsup("1");
                        // Every subscriber registered on the default bus gets this event,
                        // including this fragment's own getEventmessage(EvenDyname). With POSTING
                        // mode it runs on the posting thread.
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

            // On failure nothing is posted, so the row keeps its old like state.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * 请求接口,获取搜索结果的视频列表
     *
     * @param type     搜索类型
     */
    private void getDataList(String searchKey,String type,String nowPage,String pageCount) {
        Log.e(TAG, "getDataList: http 搜索4方法执行"+searchKey);

        // Request fields: "cmd" names searchRelease, "uid" is read from the session, and "type",
        // "nowPage" and "pageCount" come in as strings from the caller.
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

                // The header is closed first on every success, even when videoList is null and
                // nothing else changes.
                smartRefreshLayout.finishRefresh();

                // 数据返回正常后，获取数据
                if (allSearchBean.getVideoList() != null) {
                    // totalPage is updated only when videoList is non-null.
                    totalPage = allSearchBean.getTotalPage();
                    // An empty page hides the grid and shows the no-data view whatever page was
                    // asked for. allList is left as it was.
                    if (allSearchBean.getVideoList().size()==0){
                        //无数据时 显示 占位视图
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        // 如果是第一页则清空
                        if (nowPageIndex==1){
                            // The test reads the nowPageIndex field, not the nowPage argument.
                            // Page 1 replaces the rows and later pages are added after them.
                            allList.clear();
                        }
                        allList.addAll(allSearchBean.getVideoList());
                        search2ListAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // This rolls back the load-more increment. If page 2 fails, nowPageIndex returns
                // to 1, so the next pull asks for page 2 again. It never goes below 1.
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
        // This matches the registration in onCreateView. Events keep arriving until the fragment
        // itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }
}
