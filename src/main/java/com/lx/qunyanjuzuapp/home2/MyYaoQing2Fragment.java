/*
 * Lists the user's invitees for grade "2", ten per page, fetched with the "myFriends" command and
 * shown through MyYaoQingAdapter with the same layout resource as MyYaoQing1Fragment. onCreateView
 * wires the views, EventBus and the refresh listeners, then requests page 1. Every later load goes
 * through getDataList, and its reply callback alone fills allList and updates totalPage.
 * nowPageIndex is moved by callers before a request and stepped back by onError, so listeners and
 * replies share these fields.
 */
package com.lx.qunyanjuzuapp.home2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.MyYaoQingAdapter;
import com.lx.qunyanjuzuapp.bean.YaoQingBean;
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

public class MyYaoQing2Fragment extends Fragment {

    private static final String TAG = "MyYaoQing2Fragment";
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * Current one-based page, which callers raise before the reply is known.
     */
    private int nowPageIndex = 1;
    /**
     * Last page count the server reported. It stays 1 until a reply arrives, so load-more does
     * nothing before then.
     */
    private int totalPage = 1;
    /**
     * Filter value sent as "type", replaced only by a type-2 MessageEvent.
     */
    private String type = "0";

    public static Fragment newInstance() {
        MyYaoQing2Fragment fragment = new MyYaoQing2Fragment();
        return fragment;
    }

    /**
     * EventBus runs this on the thread that posted, and any message type other than 2 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {

        switch (messageEvent.getMessageType()) {
            //        更新我的邀请列表数据
            case 2:
                type = messageEvent.getKeyWord1();
                // Resetting to page 1 makes the reply replace the list rather than add to it.
                nowPageIndex = 1;
                getDataList("2", type, String.valueOf(nowPageIndex), "10");
                Log.i(TAG, "getEventmessage: 更新我的邀请");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.myyaoqing1fragment_layout, null);
        unbinder = ButterKnife.bind(this, view);
        // The guard keeps registration to once if the view is built again. onDestroyView undoes
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // allList and the adapter are set up before the first request, since the reply writes into
        // allList and refreshes myYaoQingAdapter.
        allList = new ArrayList<>();
        nowPageIndex = 1;
        myYaoQingAdapter = new MyYaoQingAdapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myYaoQingAdapter);
        getDataList("2", type, String.valueOf(nowPageIndex), "10");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshLayout) {
                // The screen empties right away, and page 1 is then fetched again with the current
                // filter.
                allList.clear();
                myYaoQingAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList("2",type,String.valueOf(nowPageIndex),"10");
                Log.i(TAG,"onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout) {

                // With nowPageIndex 1 and totalPage 4, three pulls fetch pages 2, 3 and 4. The
                // fourth pull finds 4 < 4 false and only closes the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList("2",type,String.valueOf(nowPageIndex),"10");
                    Log.i(TAG,"onLoadMore: 执行上拉加载");
                    // The load-more footer closes right after the request is sent, before any data
                    // is shown.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG,"onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000 , true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        return view;
    }

    private List<YaoQingBean.DataListBean> allList;
    private MyYaoQingAdapter myYaoQingAdapter;
    /**
     * Builds the request map from the arguments and the session uid and posts it. All callers here
     * pass grade "2" and page size "10".
     */
    private void getDataList(String grade, String type, String nowPage, String pageCount) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "myFriends");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("grade", grade);
        params.put("type", type);
        params.put("nowPage", nowPage);
        params.put("pageCount", pageCount);
        OkHttpHelper.getInstance()
                .post_json(getActivity(), NetClass.BASE_URL, params,
                        new SpotsCallBack<YaoQingBean>(getActivity()) {
                            @Override
                            public void onSuccess(Response response, YaoQingBean yaoQingBean) {
                                // The reply can come after the view, and the views bound to it, are gone.
                                if (getView() == null) {
                                    return;
                                }
                                smartRefreshLayout.finishRefresh();
                                // Without a data list the reply changes nothing beyond the closed
                                // header.
                                if (yaoQingBean.getDataList()!=null){
                                    totalPage = yaoQingBean.getTotalPage();
                                    if (yaoQingBean.getDataList().size()!=0){
                                        recyclerView.setVisibility(View.VISIBLE);
                                        noDataLinView.setVisibility(View.GONE);
                                        // Only page 1 clears first, so a filter change or refresh
                                        // replaces the items while later pages add to them.
                                        if (nowPageIndex == 1){
                                            allList.clear();
                                        }
                                        allList.addAll(yaoQingBean.getDataList());
                                        myYaoQingAdapter.notifyDataSetChanged();
                                    }else {
                                        // An empty page swaps the list for the no-data view and
                                        // leaves allList untouched.
                                        recyclerView.setVisibility(View.GONE);
                                        noDataLinView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            @Override
                            public void onError(Response response, int code, Exception e) {
                                if (getView() == null) {
                                    return;
                                }
                                // The page never drops below 1. A failed page 2 goes back to 1, so
                                // the next load-more asks for page 2 again.
                                if (nowPageIndex > 1) {
                                    nowPageIndex--;
                                }
                                // On failure the loaded items stay as they were, and a failed
                                // later page is asked for again next time.
                                smartRefreshLayout.finishRefresh();
                            }
                        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views, so the callbacks' getView check must come before any
        // use of them. The EventBus unregister matches the registration in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
