/*
 * Shows the signed-in user's messages as a paged list, ten per page, fetched by posting cmd
 * msgList with the session uid. Pull-to-refresh resets to page 1, and load-more advances
 * nowPageIndex while it is below totalPage. getDataList's callback then either replaces or appends
 * to allList, which backs the adapter. Tapping an item remembers its position, may open the notice
 * detail screen, and marks an unread item read on the server. That success posts a MessageDyname
 * event back to this activity, which updates the row's status. Deleting asks for confirmation,
 * then reloads from page 1.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.MessageAdapter;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.MessActionBean;
import com.lx.qunyanjuzuapp.bean.MessageBean;
import com.lx.qunyanjuzuapp.bean.MessageDyname;
import com.lx.qunyanjuzuapp.common.MessageNoticeDetailActivity;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.view.SlideRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity {


@Override
protected void initData() {

      }

@Override
protected void initEvent() {

      }

private static final String TAG="MessageActivity";

@BindView(R.id.recyclerView)
SlideRecyclerView recyclerView;
@BindView(R.id.smartRefreshLayout)
SmartRefreshLayout smartRefreshLayout;
private MessageAdapter messageAdapter;
@BindView(R.id.noDataLinView)
LinearLayout noDataLinView;

/**
 * Created once in init and passed to the adapter; every later change clears or appends to this
 * same instance and then calls notifyDataSetChanged.
 */
private List<MessageBean.DataListBean> allList;
/**
 * 1-based page number of the latest request. totalPage starts at 1, so load-more does nothing
 * until the first response sets the real page count.
 */
private int nowPageIndex =1;
private int totalPage =1;


private Intent intent;

/**
 * Row index of the last tapped item, set in onClick and read by getEventmessage when the
 * read-status event arrives.
 */
private  int position;


@Override
protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.message_activity);
        // Binding must happen before init, which uses recyclerView, smartRefreshLayout and
        // noDataLinView.
        ButterKnife.bind(this);

        init();
        }


/**
 * Receives the event that readMesgId posts on success, with status "1", and copies that status
 * onto the row at position, the last tapped index.
 */
@Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
public void getEventmessage(MessageDyname messageEvent) {
    MessActionBean messActionBean = messageEvent.getMessActionBean();
    allList.get(position).setStatus(messActionBean.getStatus());
    messageAdapter.notifyDataSetChanged();
}


private void init() {
        topTitle.setText("消息");
        // The isRegistered guard keeps a repeated init from registering twice, which EventBus
        // rejects with an exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
        }
        allList=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter=new MessageAdapter(mContext,allList);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(getOnItemClickListener());
        // Initial load of page 1 with page size "10"; refresh and load-more use the same size.
        getDataList(String.valueOf(nowPageIndex),"10");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                        // Clearing here empties the screen at once; getDataList also clears on
                        // page 1, but only when a non-empty page arrives.
                        allList.clear();
                        messageAdapter.notifyDataSetChanged();
                      nowPageIndex = 1;
                        getDataList(String.valueOf(nowPageIndex), "10");
                        Log.i(TAG, "onRefresh: 执行下拉刷新方法" );
                }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                  // Example: with totalPage 3, load-more at pages 1 and 2 fetches pages 2 and 3;
                  // at page 3 the else branch only closes the indicators.
                  if (nowPageIndex < totalPage) {
                          nowPageIndex++;
                          getDataList(String.valueOf(nowPageIndex), "10");
                          Log.i(TAG, "onLoadMore: 执行上拉加载" );
                          // The loading footer closes right after the request starts, not when the
                          // response arrives; new rows appear later through getDataList.
                          smartRefreshLayout.finishLoadMore();
                  }else{
                          Log.i(TAG, "onLoadMore: 相等不可刷新" );
                          smartRefreshLayout.finishRefresh(2000, true);
                          smartRefreshLayout.finishLoadMore();
                  }

                }
        });

}

private MessageAdapter.OnItemClickListener getOnItemClickListener() {
        return new MessageAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, String id, String title, String type, String titleUrl, String status, String time) {
                        // Stored first so getEventmessage can find this row when the read event
                        // comes back.
                        MessageActivity.this.position = position;
                        switch (type){
                                // Only types "1" and "2" open MessageNoticeDetailActivity, with
                                // title, titleUrl and time as extras; other types open nothing but
                                // can still be marked read.
                                case "1":
                                case "2":
                                     intent=new Intent(MessageActivity.this,MessageNoticeDetailActivity.class);
                                     intent.putExtra("title",title);
                                     intent.putExtra("titleUrl",titleUrl);
                                     intent.putExtra("time",time);
                                     startActivity(intent);
                                     break;
                        }
                        // Status "0" means unread; items already read send no request.
                        if(status.equals("0")){
                                readMesgId(id);
                        }


                }

                @Override
                public void del(int position, String id, String title, String type, String titleUrl, String status, String time) {

                        // The first button (cancel) does nothing; the second (confirm) deletes
                        // using the session uid.
                        StyledDialog.init(mContext);
                        StyledDialog.buildIosAlert("", "确认删除消息?", new MyDialogListener() {
                                @Override
                                public void onFirst() {

                                }

                                @Override
                                public void onSecond() {
                                        delMsgM(SPTool.getSessionValue("uid"),id);
                                }
                        }).setBtnColor(R.color.mainColor2,R.color.mainColor1,0).setBtnText("取消", "确定").show();

                }
        };
}


private void readMesgId(String id){
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "updateMsgStatus");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("id", id);
        // Only onSuccess acts; errors and failures leave the row's status unchanged.
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<MessageBean>() {
                @Override
                public void onSuccess(Response response, MessageBean messageBean) {
                        MessActionBean messActionBean=new MessActionBean();
                        messActionBean.setStatus("1");
                        EventBus.getDefault().post(new MessageDyname(messActionBean));
                  }

                @Override
                public void onError(Response response, int errorCode, Exception e) {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onResponse(Response response) {

                }
        });
}



/**
 * Deletes one message for the given uid. On success it reloads the list from page 1.
 */
private void delMsgM(String uid,String id){
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "delMsg");
        params.put("uid", uid);
        params.put("id", id );
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<CommonBean>() {
                @Override
                public void onSuccess(Response response, CommonBean commonBean) {
                        // With nowPageIndex back at 1, getDataList's onSuccess clears allList
                        // before adding, so the deleted message drops out. If the server then
                        // returns no messages, the list is hidden and noDataLinView shown.
                        nowPageIndex = 1;
                        getDataList(String.valueOf(nowPageIndex),"10");
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onResponse(Response response) {

                }
        });
}

private void getDataList(String nowPage,String pageCount){
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "msgList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage );
        params.put("pageCount", pageCount );

        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<MessageBean>(mContext) {


              @Override
                public void onSuccess(Response response, MessageBean messageBean) {
                        // The refresh indicator closes on every successful response, including
                        // ones whose dataList is null, which otherwise change nothing.
                        smartRefreshLayout.finishRefresh();
                        if(messageBean.getDataList()!=null){
                                // Refreshed from each response; it bounds the load-more check.
                                totalPage = messageBean.getTotalPage();
                                if (messageBean.getDataList().size()!=0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        noDataLinView.setVisibility(View.GONE);
                                        // Page 1 replaces the list; later pages append. Example:
                                        // pages 1 and 2 of ten rows each leave 20 rows.
                                        if (nowPageIndex == 1) {
                                                allList.clear();
                                        }
                                        allList.addAll(messageBean.getDataList());
                                        messageAdapter.notifyDataSetChanged();
                                } else {
                                        recyclerView.setVisibility(View.GONE);
                                        noDataLinView.setVisibility(View.VISIBLE);
                                }

                        }

                }


                @Override
                public void onError(Response response, int errorCode, Exception e) {
                        if (nowPageIndex > 1) {
                                nowPageIndex--;
                        }
                        // Stops the refresh spinner, and a failed later page is asked for again
                        // next time. The list already shown stays as it is.
                        smartRefreshLayout.finishRefresh();
                }
        });
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }
}
