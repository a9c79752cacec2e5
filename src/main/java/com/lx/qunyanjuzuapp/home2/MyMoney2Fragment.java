/*
 * Lists the user's wallet records of type "1" page by page, with pull-to-refresh and pull-up
 * loading. onCreateView binds the shared layout, connects allList to a MyMoneyAdapter and requests
 * page 1. The two refresh listeners change nowPageIndex and call getDataList. When the reply
 * arrives, the callback stores totalPage, adds the records to allList and shows either the list or
 * the no-data view. On failure it moves nowPageIndex back so that the page can be asked for again.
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
import com.lx.qunyanjuzuapp.adapter.MyMoneyAdapter;
import com.lx.qunyanjuzuapp.bean.MoneyBean;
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

public class MyMoney2Fragment extends Fragment {


    private static final String TAG = "MyMoney2Fragment";
    /**
     * Keeps the ButterKnife binding; it must stay set until onDestroyView unbinds it, because the
     * bound views are used only while the view exists.
     */
    Unbinder unbinder;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * MyMoneyAdapter reads this list directly. Every change is made in place and then announced
     * with notifyDataSetChanged.
     */
    private List<MoneyBean.DataListBean> allList;
    private MyMoneyAdapter myMoneyAdapter;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private int nowPageIndex = 1; //起始页
    /**
     * The server's last reported page count. Its first value of 1 blocks load-more until page 1
     * has succeeded.
     */
    private int totalPage = 1;


    public MyMoney2Fragment() {
    }

    public static Fragment newInstance() {
        MyMoney2Fragment fragment = new MyMoney2Fragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(container.getContext(), R.layout.mymoney1fragment_layout, null);
        unbinder = ButterKnife.bind(this, view);

        // The state is reset on every view creation, since the fragment can be shown again with a
        // new view.
        allList = new ArrayList<>();
        nowPageIndex = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myMoneyAdapter = new MyMoneyAdapter(getActivity(), allList);
        recyclerView.setAdapter(myMoneyAdapter);

        // Requests page 1, 10 records per page, with type "1".
        getDataList(String.valueOf(nowPageIndex), "10", "1");

        smartRefreshLayout.setEnableNestedScroll(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Emptying the list first means the old rows disappear at once; page 1 then
                // refills it.
                allList.clear();
                myMoneyAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10", "1");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only runs while nowPageIndex is below totalPage. With totalPage 2, one
                // pull loads page 2 and the next does nothing.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "1");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        return view;
    }

    /**
     * Builds the walletList request from the session uid, the record type and the paging values,
     * then posts it to NetClass.BASE_URL. The callback runs later and works on the fields, not on
     * these arguments.
     */
    private void getDataList(String nowPage, String pageCount, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "walletList");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("type", type);   //记录类型
        map.put("nowPage", nowPage);
        map.put("pageCount", pageCount);

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, map, new SpotsCallBack<MoneyBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, MoneyBean bean) {
                // The reply can come after the view, and the views bound to it, are gone.
                if (getView() == null) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                if (bean.getDataList() != null) {
                    // totalPage is stored only when the reply holds a list; a null list changes
                    // nothing on screen.
                    totalPage = bean.getTotalPage();
                    if (bean.getDataList().size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);

                        // Page 1 clears the list before adding, so a refresh or the first load
                        // never repeats rows.
                        if (nowPageIndex == 1) {
                            allList.clear();
                        }
                        allList.addAll(bean.getDataList());
                        myMoneyAdapter.notifyDataSetChanged();
                    } else {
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
                // Returns the page that just failed to its earlier value, so the next pull retries
                // it. For example, a failure on page 3 leaves nowPageIndex at 2.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
