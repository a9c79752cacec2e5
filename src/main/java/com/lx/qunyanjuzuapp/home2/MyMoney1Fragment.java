/*
 * Shows one user's wallet records as a paged list with pull-to-refresh and pull-up loading.
 * onCreateView binds the views, hands an empty list to MyMoneyAdapter and asks for page 1. The
 * refresh and load-more listeners move nowPageIndex and call getDataList, whose callback appends
 * each returned page to allList and switches between the list and the no-data view. nowPageIndex
 * and totalPage are shared state: the listeners advance or reset the page, the callback stores the
 * server's page count, and onError steps the page back after a failed later page.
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

public class MyMoney1Fragment extends Fragment {

    private static final String TAG = "MyMoney1Fragment";
    Unbinder unbinder;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter keeps this same list, so it is changed in place and followed by
     * notifyDataSetChanged; onCreateView is the only place it is replaced, and it builds a new
     * adapter at the same time.
     */
    private List<MoneyBean.DataListBean> allList;
    private MyMoneyAdapter myMoneyAdapter;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private int nowPageIndex=1; //起始页
    /**
     * Starts at 1, so load-more sends no request until a successful reply stores the real page
     * count.
     */
    private int totalPage=1;


    public MyMoney1Fragment() {
    }

    public static Fragment newInstance() {
        MyMoney1Fragment fragment = new MyMoney1Fragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(container.getContext(), R.layout.mymoney1fragment_layout, null);
        unbinder = ButterKnife.bind(this, view);

        // Each new view starts at page 1 with an empty list, because the fragment can outlive its
        // view.
        allList = new ArrayList<>();
        nowPageIndex = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myMoneyAdapter = new MyMoneyAdapter(getActivity(), allList);
        recyclerView.setAdapter(myMoneyAdapter);

        // First load asks for page 1 with 10 records and record type "0".
        getDataList(String.valueOf(nowPageIndex), "10", "0");

        smartRefreshLayout.setEnableNestedScroll(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the rows on screen before page 1 is requested again, so nothing is shown
                // until the reply arrives.
                allList.clear();
                myMoneyAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10", "0");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for another page only while pages remain. With totalPage 3, two pulls load
                // pages 2 and 3, and a third pull finds 3 < 3 false and sends nothing.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10", "0");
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
     * Posts the walletList command with the session uid and the paging values. The reply arrives
     * later in the callback, which reads nowPageIndex as it is then, not the nowPage argument.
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
                    // The page count and the visibility only change when the reply carries a list;
                    // a null list leaves them as they were.
                    totalPage = bean.getTotalPage();
                    if (bean.getDataList().size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);

                        // Page 1 replaces the rows instead of adding to them, so the first load
                        // and a refresh do not show the same records twice.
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
                // Undoes the increment from onLoadMore so the next pull asks for the failed page
                // again. If page 2 fails, nowPageIndex goes back to 1 and the next pull requests
                // page 2 again. Page 1 is never lowered.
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
