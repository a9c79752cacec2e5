/*
 * Shows the user's invitees sent with grade "1", ten per page, from the "myFriends" command, in a
 * RecyclerView inside a SmartRefreshLayout. onCreateView binds the views, registers on EventBus,
 * builds allList and its adapter and asks for page 1. Pull-to-refresh, load-more and a type-2
 * MessageEvent all go through getDataList. The listeners move nowPageIndex before a request, and
 * the reply callback is the only code that fills allList and sets totalPage, so the three fields
 * are shared between callers and replies.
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

public class MyYaoQing1Fragment extends Fragment {

   private static final String TAG = "MyYaoQing1Fragment";
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Filter sent as the "type" parameter. It stays "0" until a type-2 MessageEvent replaces it,
     * and refresh and load-more keep using the last value.
     */
    private String type = "0";
    /**
     * One-based page last asked for. It is raised before the reply is known and stepped back by
     * onError, so a failed page 3 leaves it at 2.
     */
    private int nowPageIndex = 1;
    /**
     * Page count from the last good reply. Starting at 1 means load-more fetches nothing until the
     * first reply sets it.
     */
    private int totalPage = 1;

    public static Fragment newInstance() {
        MyYaoQing1Fragment fragment = new MyYaoQing1Fragment();
        return fragment;
    }

    /**
     * EventBus runs this on the posting thread. Only message type 2 does anything, and getKeyWord1
     * becomes the new filter.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {

        switch (messageEvent.getMessageType()) {
            //        更新我的邀请列表数据
            case 2:
                type = messageEvent.getKeyWord1();
                // A new filter reloads from the first page.
                nowPageIndex = 1;
                // The list is not cleared here. The page-1 reply clears it, so the old filter's
                // items stay on screen until then.
                getDataList("1",type,String.valueOf(nowPageIndex),"10");
                Log.i(TAG,"getEventmessage: 更新我的邀请");
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.myyaoqing1fragment_layout, null);
        unbinder = ButterKnife.bind(this, view);
        // The check keeps a rebuilt view from registering twice. onDestroyView unregisters, so
        // registration follows the view's lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The list and adapter must exist before the first getDataList call, because its callback
        // writes into allList and notifies myYaoQingAdapter.
        allList = new ArrayList<>();
        nowPageIndex = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myYaoQingAdapter = new MyYaoQingAdapter(getActivity(),allList);
        recyclerView.setAdapter(myYaoQingAdapter);

        getDataList("1", type, String.valueOf(nowPageIndex), "10");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshLayout) {
                // Clearing before the request empties the screen at once, and the reply fills page
                // 1 again.
                allList.clear();
                myYaoQingAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList("1",type,String.valueOf(nowPageIndex),"10");
                Log.i(TAG,"onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout) {

                // Example: with totalPage 3, pulls at pages 1 and 2 fetch pages 2 and 3. At page 3
                // the else branch runs and nothing is fetched.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList("1",type,String.valueOf(nowPageIndex),"10");
                    Log.i(TAG,"onLoadMore: 执行上拉加载");
                    // The footer closes as soon as the request is sent, not when its reply
                    // arrives.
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
     * Every value goes as a string, so callers turn page numbers into text. All calls in this
     * class pass grade "1" and page size "10".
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
                                // A null list leaves totalPage, allList and the views as they
                                // were. The header has already been closed.
                                if (yaoQingBean.getDataList()!=null){
                                    totalPage = yaoQingBean.getTotalPage();
                                    if (yaoQingBean.getDataList().size()!=0){
                                        recyclerView.setVisibility(View.VISIBLE);
                                        noDataLinView.setVisibility(View.GONE);
                                        // Page 1 replaces the list, which drops an earlier
                                        // filter's items after a type-2 event. Later pages append.
                                        if (nowPageIndex == 1){
                                            allList.clear();
                                        }
                                        allList.addAll(yaoQingBean.getDataList());
                                        myYaoQingAdapter.notifyDataSetChanged();
                                    }else {
                                        // An empty page hides the RecyclerView and shows
                                        // noDataLinView, and allList is left unchanged.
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
                                if (nowPageIndex > 1) {
                                    nowPageIndex--;
                                }
                                // On failure the spinner stops and a failed later page is asked
                                // for again next time. The list and totalPage stay as they were.
                                smartRefreshLayout.finishRefresh();
                            }
                        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, which is why the callbacks check
        // getView first. The unregister pairs with the registration in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
