/*
 * Lists the user's footprint items page by page in a RecyclerView, with pull-to-refresh and
 * load-more. getDataList fetches one page and either replaces or appends rows in allList, which
 * the adapter shares. Tapping a row opens one of three detail screens, chosen by its type. Tapping
 * the like area sends a like request; on success, a toggled VideoActionBean is posted over
 * EventBus. This activity's own subscriber then writes that state into the row stored in position.
 * The activity registers itself with EventBus in init and unregisters in onDestroy.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.MyZuJiAdapter;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.bean.ZujiBean;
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

public class MyZuJiActivity extends BaseActivity {
    private static final String TAG="MyZuJiActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noData)
    ImageView noData;
    @BindView(R.id.noDataText)
    TextView noDataText;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    private MyZuJiAdapter myZuJiAdapter;
    private Intent intent;
    /**
     * Shared with MyZuJiAdapter: rows are changed in place and then notifyDataSetChanged is
     * called, so the list object must never be replaced.
     */
    private List<ZujiBean.DataListBean> allList;
    /**
     * Page numbers start at 1. totalPage is updated from each successful non-null response and
     * caps load-more.
     */
    private int nowPageIndex=1;//当前页面
    private int totalPage=1;//总页数
    /**
     * Index of the row tapped last, opened or liked. The event handler updates this row.
     */
    private int position;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myzuji_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this handler on the thread that calls post, so a like posted from DianZan's
     * success callback is applied straight away. The event is ignored unless position is inside
     * the list and the row's id equals the event's id. For example, a refresh that emptied the
     * list leaves position out of range, so nothing is written.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname event) {
        VideoActionBean videoActionBean = event.getVideoActionBean();
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        myZuJiAdapter.notifyDataSetChanged();
    }
    private void init() {
        //为Toolbar设置标题
        topTitle.setText("我的足迹");
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check avoids a second registration, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }
        allList=new ArrayList<>();
        myZuJiAdapter=new MyZuJiAdapter(mContext,allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(myZuJiAdapter);
        // Requests page 1 with 10 rows per page; later pages use the same size.
        getDataList(String.valueOf(nowPageIndex),"10");
//////////////////////////点击事件监听/////////////////////////////
        myZuJiAdapter.setOnItemClickListener(new MyZuJiAdapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int position1, String videoId, String is_thumbsup, String thumbsup, String type) {
                switch (view.getId()) {
                    case R.id.llViewAll:
                        // The tapped row is remembered so that a later EvenDyname for the same id
                        // updates this row. Types other than "1", "2" and "3" record the row but
                        // open nothing.
                        position=position1;
                        switch (type){
                            case "1":
                                intent=new Intent(mContext, TongGaoType1DetailActivity.class);
                                intent.putExtra("id", videoId);
                                startActivity(intent);
                                break;
                            case "2":
                                intent=new Intent(mContext, TongGaoType2DetailActivity.class);
                                intent.putExtra("id", videoId);
                                startActivity(intent);
                                break;
                            case "3":
                                intent=new Intent(mContext, TongGaoType3DetailActivity.class);
                                intent.putExtra("id", videoId);
                                startActivity(intent);
                                break;
                        }
                        break;
                    case R.id.llView1:
                        position=position1;
                        // The fixed "1" is sent to the server as the "type" parameter; the row's
                        // own type is not used here.
                        DianZan(videoId, is_thumbsup, thumbsup,"1");
                        break;
                }
            }

        });
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Empties the list and resets to page 1 before fetching, so the first page
                // replaces everything shown.
                allList.clear();
                myZuJiAdapter.notifyDataSetChanged();
                nowPageIndex=1;
                getDataList(String.valueOf(nowPageIndex),"10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        //上拉加载监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loads the next page only while pages remain. For example, with totalPage 3,
                // nowPageIndex goes 1→2→3, and the next pull takes the else branch.
                if (nowPageIndex<totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more spinner is stopped as soon as the request is sent, not when
                    // the response arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param videoId
     * @param is_thumbsup
     * @param thumbsup
     * @param type
     */
    private void DianZan(String videoId, String is_thumbsup, String thumbsup, String type) {
        // Sends the like request to the server. The new count and state are worked out locally
        // from the values the row held, not read from the response.
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "releaseZan");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", videoId);
        params.put("type", type);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<ZujiBean>(mContext) {
            @Override
            public void onSuccess(Response response, ZujiBean zujiBean) {
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(videoId);
                // Toggles the like locally: "0" with a count of "5" becomes "1" and "6", and "1"
                // with "5" becomes "0" and "4". Integer.parseInt throws NumberFormatException if
                // thumbsup is not a decimal integer string. Any other is_thumbsup value posts
                // nothing.
                switch (is_thumbsup) {
                    case "0":
                        //这里说明没点赞--添加
                        videoActionBean.setThumbsup("" + (Integer.parseInt(thumbsup) + 1));
                        videoActionBean.setIs_thumbsup("1");
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case "1":
                        videoActionBean.setThumbsup("" + (Integer.parseInt(thumbsup) - 1));
                        videoActionBean.setIs_thumbsup("0");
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
     * 获取数据列表
     * @param nowPage
     * @param pageCount
     */
    private void getDataList(String nowPage,String pageCount) {
        // Fetches one page and merges it into allList; nowPageIndex must already hold the page
        // being requested, because the callback reads it to decide whether to clear the list.
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "myFootPrint");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage);
        params.put("pageCount", pageCount);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<ZujiBean>(mContext) {
            @Override
            public void onSuccess(Response response, ZujiBean zujiBean) {
                smartRefreshLayout.finishRefresh();
                // A null list from the server hides the RecyclerView and shows the empty view;
                // totalPage then keeps its previous value.
                if (zujiBean.getDataList()!=null) {
                    // 获取总页数
                    totalPage = zujiBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    //没有数据时适配
                    noDataLinView.setVisibility(View.GONE);
                    // On page 1 the list is cleared again here, so a first page replaces any rows
                    // added since the refresh began.
                    if (nowPageIndex==1) {
                        allList.clear();
                    }
                    allList.addAll(zujiBean.getDataList());
                    myZuJiAdapter.notifyDataSetChanged();
                }else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Undoes the increment from onLoadMore so that the failed page is requested again
                // on the next pull; page 1 is never lowered below 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
