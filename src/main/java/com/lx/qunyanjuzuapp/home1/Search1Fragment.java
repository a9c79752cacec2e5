/*
 * Shows paged search results for the current keyword in a pull-to-refresh list, and lets the user
 * like a row or open its detail screen. The first keyword comes through the static searchKey0 that
 * newInstance sets. Later keywords come through type 4 MessageEvents on EventBus. Each of these
 * resets to page 1 and calls getDataList, which posts a "searchRelease" request with type "1" and
 * 10 rows per page. Successful responses fill allList, which the adapter shares. A like goes
 * through DianZan, whose success posts an EvenDyname that the second getEventmessage applies to
 * the row stored in position.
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

/****
 *
 *   这是 搜索展示的 /任务
 */

public class Search1Fragment extends Fragment {

    private View view;
    private static final String TAG = "Search1Fragment";
    private RecyclerView recyclerView;
    private Search1ListAdapter search1ListAdapter;
    /**
     * Backs the adapter directly, so every change to it is followed by notifyDataSetChanged to
     * redraw the rows.
     */
    private List<AllSearchBean.ReleaseListBean> allList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based number of the page last requested. Paging reads and advances it, and onError steps
     * it back.
     */
    private int nowPageIndex = 1;
    /**
     * Page count from the last response with a non-null list. Starting at 1 keeps load-more from
     * asking for anything before that first response arrives.
     */
    private int totalPage = 1;
    /**
     * Static, so every instance of this class shares one value: the last newInstance call decides
     * the key that any instance picks up in onCreateView.
     */
    private static String searchKey0;
    /**
     * Set from searchKey0 when the view is made, then by each type 4 MessageEvent. Refresh and
     * load-more send this key.
     */
    private String searchKey;
    private LinearLayout noDataLinView;



    /**
     * Reused for each detail screen launched from a row click.
     */
    private Intent intent;
    /**
     * Index of the last clicked row, written by the click listener before a like or a detail
     * launch. The EvenDyname handler updates only this row. Defaults to 0.
     */
    private int position;



    /**
     * Returns a new fragment with no arguments; the key reaches it only through the static
     * searchKey0, read later in onCreateView.
     */
    public static Fragment newInstance(String searchKey ){
        Search1Fragment fragment = new Search1Fragment();
        searchKey0 = searchKey;
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.POSTING,sticky = false)
    public void getEventmessage(MessageEvent messageEvent){//接收新的搜索关键字
        // Other message types are ignored. The list is not cleared here: the old rows are replaced
        // only when page 1 of the new search returns rows.
        if(messageEvent.getMessageType() == 4){
            searchKey = messageEvent.getKeyWord1();
            nowPageIndex = 1;
            getDataList(searchKey,"1",String.valueOf(nowPageIndex),"10");
            Log.e(TAG, "getEventmessage: http 收到的信息"+searchKey );
        }



    }

    @Subscribe(threadMode = ThreadMode.POSTING,sticky = false)
    public void getEventmessage(EvenDyname evenDyname){//接收来自子模块的 更新刷新话题列表
        VideoActionBean videoActionBean = evenDyname.getVideoActionBean();
        // The event is applied only when position is still inside the list and the row there has
        // the event's id. Otherwise it is dropped, for example after a refresh shrank the list or
        // when the event concerns another row. It runs on whichever thread posted it.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }

        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());

        search1ListAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment when its view is recreated, so
        // registration is guarded against doing it twice; onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        view = View.inflate(container.getContext(),R.layout.search1fragment_layout,null);

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);



        searchKey = searchKey0;
        nowPageIndex = 1;
        // Sends the request for page 1 of the starting key; its success callback fills allList and
        // the adapter created just below.
        getDataList(searchKey,"1",String.valueOf(nowPageIndex),"10");
        allList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        search1ListAdapter = new Search1ListAdapter(getActivity(),allList);
        recyclerView.setAdapter(search1ListAdapter);


        search1ListAdapter.setOnItemClickListener(getOnItemClickListener());



        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh empties the rows at once, then reloads page 1 of the current
                // key.
                allList.clear();
                search1ListAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(searchKey,"1",String.valueOf(nowPageIndex),"10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3, two pulls request pages 2 and 3, and a third pull
                // goes to the else branch. The load-more indicator closes right after sending, not
                // when the response comes.
                if(nowPageIndex<totalPage){
                    nowPageIndex = nowPageIndex+1;
                    getDataList(searchKey,"1",String.valueOf(nowPageIndex),"10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // No further page, so any refresh ends after a 2000 ms delay, marked as
                    // successful, and load-more closes.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });




        return view;
    }


    private Search1ListAdapter.OnItemClickListener getOnItemClickListener(){
        return new Search1ListAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position, String id, String is_thumbsup,String thumbsup,String type) {
                switch (view.getId()){
                    case R.id.llView1://点赞功能实现  获取id
                        Search1Fragment.this.position = position;  //赋值一下
                        DianZan(id,is_thumbsup,thumbsup,"1");  //type 默认是 1  代表主视频
                        break;
                    case R.id.llViewAll://点击列表项  按类型打开对应的详情界面
                        Search1Fragment.this.position = position;    //赋值一下



                        // Each detail screen gets the row id as extra "id". A type other than "1",
                        // "2" or "3" opens nothing.
                        switch (type){
                            case "1"://1类型的发布详情
                                intent = new Intent(getActivity(), TongGaoType1DetailActivity.class);
                                intent.putExtra("id",id);//具体的发布ID
                                startActivity(intent);
                                break;

                            case "2"://2 类型发布详情
                                intent = new Intent(getActivity(), TongGaoType2DetailActivity.class);
                                intent.putExtra("id",id);//具体的发布ID
                                startActivity(intent);
                                break;
                            case "3":
                                intent = new Intent(getActivity(), TongGaoType3DetailActivity.class);
                                intent.putExtra("id",id);//具体的发布ID
                                startActivity(intent);
                                break;
                        }




                        break;

                }

            }
        };
    }







    /**
     * Sends the like toggle for one row. The new count and flag are then worked out locally from
     * the values the row had when clicked, not read from the response.
     */
    private void DianZan(String videoid, final String is_thumbsup, final String thumbsup, String type){//来自分享界面的点赞
        // type == 1 主动态   2  分享区动态
        Map<String,String> params = new HashMap<>();
        params.put("cmd","releaseZan");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id",videoid);
        params.put("type",type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<AllSearchBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllSearchBean allSearchBean) {
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(videoid);
                // Example: flag "0" with count "5" gives count "6" and flag "1", while flag "1"
                // with count "5" gives "4" and "0". Any other flag posts nothing, and a count that
                // is not a whole number makes parseInt throw NumberFormatException.
                switch (is_thumbsup){
                    case "1"://取消
                        videoActionBean.setThumbsup(String.valueOf(Integer.parseInt(thumbsup)-1));//点赞数 减一
                        videoActionBean.setIs_thumbsup("0");//状态查转
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));//点赞刷新更新
                        break;
                    case "0"://点赞
                        videoActionBean.setThumbsup(String.valueOf(Integer.parseInt(thumbsup)+1));//点赞数 加一
                        videoActionBean.setIs_thumbsup("1");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));//点赞刷新更新
                        break;
                }

            }


            // A failed like leaves the row unchanged and posts no event.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }








    /**
     * Posts the search request, sending type1, page and pageCount as strings. The response updates
     * totalPage and either replaces the list (page 1) or extends it.
     */
    private void getDataList(String searchKey, String type1, String page,String pageCount){
        Log.e(TAG, "getDataList: http 搜索1方法执行"+searchKey );
        Map<String,String> params = new HashMap<>();

        params.put("cmd","searchRelease");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("searchKey",searchKey);
        params.put("type",type1);
        params.put("nowPage",page);
        params.put("pageCount",pageCount);

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<AllSearchBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllSearchBean allSearchBean) {

                // Ends the pull-to-refresh indicator whatever the response holds.
                smartRefreshLayout.finishRefresh();

                // A null list changes nothing, so the old rows and totalPage stay.
                if(allSearchBean.getReleaseList() != null){
                    totalPage = allSearchBean.getTotalPage();
                    if(allSearchBean.getReleaseList().size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        // Page 1 replaces the rows and later pages append: 10 rows from page 1
                        // followed by 10 from page 2 leave 20.
                        if(nowPageIndex == 1){
                            allList.clear();
                        }
                        allList.addAll(allSearchBean.getReleaseList());
                        search1ListAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page of any number hides the list and shows the empty view,
                        // without clearing allList.
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                // On error the current list stays on screen, and a failed later page is asked for
                // again next time.
                smartRefreshLayout.finishRefresh();

            }
        });



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
