/*
 * Loads the notice list once when the screen opens and shows it in a RecyclerView, or shows the
 * empty view when the server returns an empty list. The adapter shares allList, which is only
 * added to and then redrawn.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.NoticeAdapter;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.NoticeBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class NoticeListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noData)
    ImageView noData;
    @BindView(R.id.noDataText)
    TextView noDataText;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;
    private NoticeAdapter wenTiAdapter;
    /**
     * Shared with NoticeAdapter; filled once by getData, since no refresh path clears it.
     */
    private List<NoticeBean.NoticeListBean> allList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.wenti_activity);
        ButterKnife.bind(this);
        initM();
    }

    private void initM() {
        topTitle.setText("公告信息");
        allList = new ArrayList<>();
        wenTiAdapter = new NoticeAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(wenTiAdapter);
        getData();
    }

    /**
     * 获取列表
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "noticeList");
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<NoticeBean>(mContext) {
            @Override
            public void onSuccess(Response response, NoticeBean noticeBean) {
                // A null list leaves both views as they were; only a non-null list switches
                // between the empty view and the RecyclerView.
                if (noticeBean.getNoticeList()!=null){
                    if (noticeBean.getNoticeList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        // Rows are appended, so calling getData again would show the same notices
                        // twice.
                        allList.addAll(noticeBean.getNoticeList());
                        wenTiAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Request failures are ignored, so the screen keeps whatever the layout showed at
            // first.
            @Override
            public void onError(Response response, int code, Exception e) {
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
