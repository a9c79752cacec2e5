/*
 * Lists search results for a keyword, requested with type "2", in a pull-to-refresh list with
 * paging, likes and detail screens. It shares the layout and the Search1ListAdapter row adapter
 * with the type "1" list. The starting keyword is read from the static searchKey0 written by
 * newInstance, and each type 4 MessageEvent supplies a new one. Both reset the page to 1 and call
 * getDataList, whose success callback fills allList. A like click stores the row index in position
 * and calls DianZan, which on success posts an EvenDyname back through EventBus to update that
 * row.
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
 *   这是 搜索展示的话题/任务
 */

public class Search2Fragment extends Fragment {

    private View view;
    private static final String TAG = "Search2Fragment";
    private RecyclerView recyclerView;
    private Search1ListAdapter search1ListAdapter;
    /**
     * The adapter holds this same list, so rows change only after notifyDataSetChanged is called
     * on it.
     */
    private List<AllSearchBean.ReleaseListBean> allList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page last asked for, counted from 1. Load-more raises it, and onError lowers it again when
     * above 1.
     */
    private int nowPageIndex = 1;
    /**
     * Total pages reported by the last response whose list was not null. It begins at 1, so
     * load-more sends nothing until a response has arrived.
     */
    private int totalPage = 1;
    /**
     * Static, so every instance of this class reads and writes one shared value; whichever
     * newInstance ran last sets the key used in onCreateView.
     */
    private static String searchKey0;
    /**
     * Set from searchKey0 when the view is made, then by each type 4 MessageEvent. Refresh and
     * load-more send it.
     */
    private String searchKey;
    private LinearLayout noDataLinView;



    /**
     * Holds whichever detail-screen Intent was built last.
     */
    private Intent intent;
    /**
     * Row index saved on each like or detail click, default 0. EvenDyname events update only the
     * row at this index.
     */
    private int position;



    /**
     * Creates the fragment without a Bundle; the keyword is handed over through the static field,
     * which onCreateView reads.
     */
    public static Fragment newInstance(String searchKey){
        Search2Fragment fragment = new Search2Fragment();
        searchKey0 = searchKey;
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.POSTING,sticky = false)
    public void getEventmessage(MessageEvent messageEvent){//接收新的搜索关键字
        // Messages of any other type are ignored. allList is not emptied here; page 1 of the new
        // key replaces it only if that page has rows.
        if(messageEvent.getMessageType() == 4){
            searchKey = messageEvent.getKeyWord1();
            nowPageIndex = 1;
            getDataList(searchKey,"2",String.valueOf(nowPageIndex),"10");
            Log.i(TAG, "getEventmessage: 收到的信息"+searchKey);
        }



    }

    @Subscribe(threadMode = ThreadMode.POSTING,sticky = false)
    public void getEventmessage(EvenDyname evenDyname){//接收来自子模块的 更新刷新话题列表
        VideoActionBean videoActionBean = evenDyname.getVideoActionBean();
        // The event is skipped when the saved index is past the end of the list or the row there
        // has a different id, e.g. after a refresh emptied the list. It is handled on the thread
        // that posted it.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }

        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());

        search1ListAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view may be created more than once during the fragment's life, so registration
        // happens only if it is not already in place.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        view = View.inflate(container.getContext(),R.layout.search1fragment_layout,null);

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);



        searchKey = searchKey0;
        nowPageIndex = 1;
        // Asks for page 1 of the starting key; allList and the adapter built next are what the
        // success callback updates.
        getDataList(searchKey,"2",String.valueOf(nowPageIndex),"10");
        allList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        search1ListAdapter = new Search1ListAdapter(getActivity(),allList);
        recyclerView.setAdapter(search1ListAdapter);


        search1ListAdapter.setOnItemClickListener(getOnItemClickListener());



        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The rows vanish at once, and page 1 of the current key is fetched again.
                allList.clear();
                search1ListAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(searchKey,"2",String.valueOf(nowPageIndex),"10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 2, the first pull loads page 2 and the next one reaches
                // the else branch. finishLoadMore is called as soon as the request is sent.
                if(nowPageIndex<totalPage){
                    nowPageIndex = nowPageIndex+1;
                    getDataList(searchKey,"2",String.valueOf(nowPageIndex),"10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Nothing more to load, so a pending refresh finishes after a 2000 ms delay,
                    // marked as successful, and load-more closes.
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
                        Search2Fragment.this.position = position;  //赋值一下
                        DianZan(id,is_thumbsup,thumbsup,"1");  //type 默认是 1  代表主视频
                        break;
                    case R.id.llViewAll://点击列表项  按类型打开对应的详情界面
                        Search2Fragment.this.position = position;    //赋值一下

                        // The row's id is passed as extra "id". A type outside "1" to "3" launches
                        // nothing.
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
     * Posts the like toggle. On success, the row's new state is computed from the flag and count
     * captured at click time rather than from the response body.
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
                // Example: flag "1" with count "3" yields count "2" and flag "0"; flag "0" with
                // count "3" yields "4" and "1". Other flags post no event, and a non-numeric count
                // makes parseInt throw NumberFormatException.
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


            // A failed like changes nothing in the list and posts no event.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }








    /**
     * Builds and posts the search request with every value sent as a string. On success, page 1
     * replaces allList and later pages are appended to it.
     */
    private void getDataList(String searchKey, String type1, String page,String pageCount){
        Log.e(TAG, "getDataList: http 搜索2方法执行"+searchKey );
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

                // The refresh indicator is closed before the body is checked, so it closes for
                // every successful response.
                smartRefreshLayout.finishRefresh();

                // When the list is null, totalPage and the shown rows keep their previous values.
                if(allSearchBean.getReleaseList() != null){
                    totalPage = allSearchBean.getTotalPage();
                    if(allSearchBean.getReleaseList().size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        // Only page 1 clears first: 10 rows from page 1 and 4 from page 2 give 14
                        // rows in total.
                        if(nowPageIndex == 1){
                            allList.clear();
                        }
                        allList.addAll(allSearchBean.getReleaseList());
                        search1ListAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page hides the RecyclerView and shows noDataLinView, even on a
                        // later page, while allList keeps its rows.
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
                // The rows already shown stay in place after an error, and a failed later page is
                // asked for again next time.
                smartRefreshLayout.finishRefresh();

            }
        });



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreateView so EventBus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
