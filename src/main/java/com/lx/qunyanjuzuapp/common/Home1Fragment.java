/*
 * Runs the home screen: a flipper of notice titles, an image banner, four category tiles, the
 * chosen city and a message icon, above a paged list of recommended announcements that the user
 * can pull to refresh or scroll to extend. Three server calls drive it: getHomeDataList fills the
 * header (on page 1 only) and the shared list allList that Home1Adapter also holds, getUserInfo
 * sets the membership code identify, and DianZan toggles a like. Most tile and row taps pass
 * through identify, and a blocked tap shows a prompt whose confirm starts a membership order
 * through getVipOrder. EventBus closes the loops: a like result comes back as an EvenDyname for
 * the row at position, a MessageEvent reloads the list or switches city, and a payment string
 * refreshes identify.
 */
package com.lx.qunyanjuzuapp.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.activity.MessageActivity;
import com.lx.qunyanjuzuapp.activity.NoticeListActivity;
import com.lx.qunyanjuzuapp.activity.SearchActivity;
import com.lx.qunyanjuzuapp.activity.SelectCityActivity;
import com.lx.qunyanjuzuapp.activity.SelectPayActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType1DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType1ListActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType2DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType2ListActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType3DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType3ListActivity;
import com.lx.qunyanjuzuapp.activity.XianChangActivity;
import com.lx.qunyanjuzuapp.adapter.Home1Adapter;
import com.lx.qunyanjuzuapp.base.BaseFragment;
import com.lx.qunyanjuzuapp.base.GlideImageLoader;
import com.lx.qunyanjuzuapp.bean.EvenDyname;
import com.lx.qunyanjuzuapp.bean.HomeBean;
import com.lx.qunyanjuzuapp.bean.MyBean;
import com.lx.qunyanjuzuapp.bean.VideoActionBean;
import com.lx.qunyanjuzuapp.city.CityBean;
import com.lx.qunyanjuzuapp.city.PinyinUtil;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home1Fragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "Home1Fragment";
    private ViewFlipper viewFlipper;
    private LinearLayout llView1, llView2, llView3, llView4, addView, llSearchView, llViewNotice;
    private TextView tvCity;
    private ImageView messageView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * pageNoIndex is the page most recently requested and totalPage is taken from the latest
     * successful list response; load-more advances only while pageNoIndex < totalPage, so with the
     * starting value 1 it does nothing until a response reports more pages.
     */
    private int pageNoIndex = 1, totalPage = 1;
    private RecyclerView recyclerView1;
    private Home1Adapter home1Adapter;
    private Banner banner;
    /**
     * Image addresses for the banner, rebuilt from the bannerList of each page-1 response in
     * initData.
     */
    List<String> BanString = new ArrayList<>();
    /**
     * The same list object is handed to Home1Adapter in onCreateView and is never reassigned
     * afterwards, so the list is changed in place and then followed by notifyDataSetChanged;
     * replacing the reference would leave the adapter drawing the old list.
     */
    private List<HomeBean.RecommendBean> allList;
    /**
     * Row index recorded on a row tap before any membership gate runs; the EvenDyname handler
     * writes the like result back to this index.
     */
    private int position;
    /**
     * Shared by every navigation branch below; each branch builds a fresh Intent before using it.
     */
    private Intent intent;
    /**
     * Membership code compared as the strings "0", "1" and "2"; it is set only by a successful
     * getUserInfo, and every gate reads whatever value arrived last.
     */
    private String identify;

    //读取城市信息
    private void initCityData() {
        // getJson returns whatever text it managed to read, so this parses the whole asset as one
        // JSON array of city objects.
        String json = getJson("allcity.json", getContext());
        // citys is static and keeps its contents across instances, so it must be emptied first;
        // otherwise each new view would append another full copy of the cities.
        citys.clear();
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(json).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement bean : array) {
            CityBean cityBean = gson.fromJson(bean, CityBean.class);
            citys.add(cityBean);
        }
        // Ordering uses only the first pinyin letter, so cities with the same letter compare
        // equal, and because Collections.sort is stable they keep their order from the file.
        Collections.sort(citys, new CityComparator());
    }

    /**
     * Reads an asset file into one string. On IOException the stack trace is printed and the text
     * read up to that point is returned, which can be the empty string.
     */
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine removes line terminators, so lines are joined directly; in JSON that is
                // harmless because a line break can only be whitespace between tokens.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Orders cities by the first pinyin letter of the name PinyinUtil returns, e.g. "A…" vs "B…"
     * gives a negative result; nothing else in the name is compared.
     */
    private class CityComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean o1, CityBean o2) {
            String a = PinyinUtil.getFirstLetter(o1.getCitysName());
            String b = PinyinUtil.getFirstLetter(o2.getCitysName());
            return a.compareTo(b);
        }
    }

    /**
     * Static, so one list is shared by every instance of this fragment and outlives any one of
     * them; initCityData fills it anew each time it runs.
     */
    public static List<CityBean> citys = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register call in onCreateView; without it the bus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    //接收到重新拉取数据消息
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent msgEvent) {
        // Message types other than 1 and 11 are ignored.
        switch (msgEvent.getMessageType()) {
            case 1:
                // Reloads from page 1, and reloads the membership level.
                pageNoIndex = 1;
                // The list is not cleared here; the page-1 branch of getHomeDataList's onSuccess
                // clears it before adding, so rows are replaced only once the reply arrives.
                getHomeDataList(String.valueOf(pageNoIndex), "10");
                getUserInfo();
                break;
            case 11:
                //选择城市
                String cityName = msgEvent.getKeyWord1();
                // Stored in the session map because getHomeDataList reads "scity" from there as
                // the city parameter; this line must come before the request below.
                SPTool.addSessionMap("scity", cityName);
                tvCity.setText(cityName);
                pageNoIndex = 1;
                getHomeDataList(String.valueOf(pageNoIndex), "10");
                break;
        }
    }

    /**
     * POSTING mode runs this on the thread that posted, which for DianZan is inside its onSuccess
     * callback, and the adapter is notified from that same thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(EvenDyname evenDyname) {
        //接收点赞数据更新
        VideoActionBean videoActionBean = evenDyname.getVideoActionBean();
        // position is the row last tapped in the click listener; the change lands there only when
        // that row is still the event's item.
        if (position >= allList.size() || !videoActionBean.getId().equals(allList.get(position).getId())) {
            return;
        }
        // Only the like flag and the like count are copied; the rest of the row keeps its values.
        allList.get(position).setIs_thumbsup(videoActionBean.getIs_thumbsup());
        allList.get(position).setThumbsup(videoActionBean.getThumbsup());
        home1Adapter.notifyDataSetChanged();
        Log.e(TAG, "getEventmessage: http " + " 首页收到消息更新");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null here, because its context is used for inflation.
        View rootView = View.inflate(container.getContext(), R.layout.home1fragment_layout, null);
        viewFlipper = rootView.findViewById(R.id.viewFlipper);
        llView1 = rootView.findViewById(R.id.llView1);
        llView2 = rootView.findViewById(R.id.llView2);
        llView3 = rootView.findViewById(R.id.llView3);
        llView4 = rootView.findViewById(R.id.llView4);
        tvCity = rootView.findViewById(R.id.tvCity);
        addView = rootView.findViewById(R.id.addView);
        messageView = rootView.findViewById(R.id.messageView);
        llSearchView = rootView.findViewById(R.id.llSearchView);
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        banner = rootView.findViewById(R.id.banner);
        llViewNotice = rootView.findViewById(R.id.llViewNotice);
        recyclerView1 = rootView.findViewById(R.id.recyclerView1);

        messageView.setOnClickListener(this);
        addView.setOnClickListener(this);
        llView1.setOnClickListener(this);
        llView2.setOnClickListener(this);
        llView3.setOnClickListener(this);
        llView4.setOnClickListener(this);
        llViewNotice.setOnClickListener(this);
        llSearchView.setOnClickListener(this);
        viewFlipper.setOnClickListener(this);

        // EventBus throws if the same subscriber is registered twice, and onCreateView can run
        // again for an instance that is still registered, so registration is skipped when already
        // done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化标题城市信息
        if (SPTool.getSessionValue("scity").length() > 0) {
            tvCity.setText(SPTool.getSessionValue("scity"));
        }
        // Runs each time the view is created and refills the shared static citys.
        initCityData();
        //首页列表
        allList = new ArrayList<>();
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        home1Adapter = new Home1Adapter(getActivity(), allList);
        recyclerView1.setAdapter(home1Adapter);
        home1Adapter.setOnItemClickListener(getOnItemClickListener());
        //获取用户信息
        getUserInfo();
        //获取首页列表
        getHomeDataList(String.valueOf(pageNoIndex), "10");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Emptying the list and notifying the adapter first clears the screen before the
                // reply arrives; the page-1 onSuccess clears it again before adding rows.
                allList.clear();
                home1Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getHomeDataList(String.valueOf(pageNoIndex), "10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with pageNoIndex 2 and totalPage 3 the counter becomes 3 and page 3 is
                // requested; the next load-more then finds 3 < 3 false and takes the else branch.
                if (pageNoIndex < totalPage) {
                    pageNoIndex = pageNoIndex + 1;
                    getHomeDataList(String.valueOf(pageNoIndex), "10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed at once rather than in the response
                    // callback, so it hides before the new rows arrive.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes any running refresh after a 2000 ms delay as successful, and also
                    // closes the load-more indicator so the footer does not spin with no more
                    // pages.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();

                }

            }
        });
        return rootView;
    }

    /**
     * Posts cmd "userInfo" with the session uid; only onSuccess stores a result, and the other
     * three callbacks just stop the refresh indicator.
     */
    private void getUserInfo() {
        Map<String, String> childMap1 = new HashMap<>();
        childMap1.put("cmd", "userInfo");
        childMap1.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, childMap1, new BaseCallback<MyBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, MyBean resultBean) {
                identify = resultBean.getIdentify();//0 普通vip用户   1群演vip用户   2童星永久vip用户
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    //监听点击事件
    private Home1Adapter.OnItemClickListener getOnItemClickListener() {
        // Handles two ids from a list row: llViewAll opens the announcement detail and llView1
        // sends a like. type picks the announcement category "1", "2" or "3", and each branch
        // gates on the fragment's identify field. Unlisted types or codes fall through without any
        // action.
        return new Home1Adapter.OnItemClickListener() {
            @Override
            public void ClickListener(View view, int pos, String id, String is_thumbsup, String thumbsup, String type, String identify) {
                switch (view.getId()) {
                    case R.id.llViewAll:
                        // Recorded before gating, so a later like event can find this row even if
                        // this tap was refused.
                        position = pos;
                        switch (type) {
                            case "1":
                                // Code "0" gets a prompt whose confirm orders membership "1";
                                // codes "1" and "2" open the detail screen; any other value does
                                // nothing.
                                switch (Home1Fragment.this.identify) {
                                    case "0":
                                        StyledDialog.init(getActivity());
                                        StyledDialog.buildIosAlert("提示", "\r此通告需要开通群演VIP用户方可查看", new MyDialogListener() {
                                            @Override
                                            public void onFirst() {
                                            }

                                            @Override
                                            public void onSecond() {
                                                getVipOrder("1");
                                            }
                                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                                .setBtnText("取消", "确定").show();
                                        break;
                                    case "1":
                                    case "2":
                                        intent = new Intent(getActivity(), TongGaoType1DetailActivity.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                        break;
                                }
                                break;
                            case "2":
                                // Category "2" is stricter: only code "2" opens it, and every
                                // other value, "1" included, gets the prompt that orders
                                // membership "2".
                                if (Home1Fragment.this.identify.equals("2")) {
                                    intent = new Intent(getActivity(), TongGaoType2DetailActivity.class);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                } else {
                                    StyledDialog.init(getActivity());
                                    StyledDialog.buildIosAlert("提示", "\r此通告需要开通童星永久VIP用户方可查看", new MyDialogListener() {
                                        @Override
                                        public void onFirst() {

                                        }

                                        @Override
                                        public void onSecond() {
                                            getVipOrder("2");
                                        }
                                    }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                            .setBtnText("取消", "确定").show();
                                }
                                break;
                            case "3":
                                //摄影录音通告
                                switch (Home1Fragment.this.identify) {
                                    case "0":
                                        StyledDialog.init(getActivity());
                                        StyledDialog.buildIosAlert("提示", "\r此通告需要开通群演VIP用户方可查看", new MyDialogListener() {
                                            @Override
                                            public void onFirst() {
                                            }

                                            @Override
                                            public void onSecond() {
                                                getVipOrder("1");
                                            }
                                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                                .setBtnText("取消", "确定").show();
                                        break;
                                    case "1":
                                    case "2":
                                        intent = new Intent(getActivity(), TongGaoType3DetailActivity.class);
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                        break;
                                }
                                break;
                        }
                        break;
                    case R.id.llView1:
                        // The like result comes back through EvenDyname and is applied at this
                        // index.
                        position = pos;
                        switch (type) {
                            case "1":
                                //群演通告
                                switch (Home1Fragment.this.identify) {
                                    case "0":
                                        StyledDialog.init(getActivity());
                                        StyledDialog.buildIosAlert("提示", "\r此通告需要开通群演VIP用户方可查看", new MyDialogListener() {
                                            @Override
                                            public void onFirst() {
                                            }

                                            @Override
                                            public void onSecond() {
                                                getVipOrder("1");
                                            }
                                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                                .setBtnText("取消", "确定").show();
                                        break;
                                    case "1":
                                    case "2":
                                        // All three categories send like type "1" to the server;
                                        // only the gate before it differs by category.
                                        DianZan(id, is_thumbsup, thumbsup, "1");
                                        break;
                                }
                                break;
                            case "2":
                                //童星通告
                                if (Home1Fragment.this.identify.equals("2")) {
                                    DianZan(id, is_thumbsup, thumbsup, "1");
                                } else {
                                    StyledDialog.init(getActivity());
                                    StyledDialog.buildIosAlert("提示", "\r此通告需要开通童星永久VIP用户方可查看", new MyDialogListener() {
                                        @Override
                                        public void onFirst() {

                                        }

                                        @Override
                                        public void onSecond() {
                                            getVipOrder("2");
                                        }
                                    }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                            .setBtnText("取消", "确定").show();
                                }
                                break;
                            case "3":
                                //摄影录音通告
                                switch (Home1Fragment.this.identify) {
                                    case "0":
                                        StyledDialog.init(getActivity());
                                        StyledDialog.buildIosAlert("提示", "\r此通告需要开通群演VIP用户方可查看", new MyDialogListener() {
                                            @Override
                                            public void onFirst() {
                                            }

                                            @Override
                                            public void onSecond() {
                                                getVipOrder("1");
                                            }
                                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                                .setBtnText("取消", "确定").show();
                                        break;
                                    case "1":
                                    case "2":
                                        DianZan(id, is_thumbsup, thumbsup, "1");
                                        break;
                                }
                                break;
                        }
                        break;
                }

            }
        };
    }

    //开通会员下单
    private void getVipOrder(final String type) {
        // Posts cmd "openMember" with the requested membership type. On success it opens
        // SelectPayActivity with the server's orderid and money plus the same type; failures and
        // errors are dropped silently. After payment, onPay's "PaySuccess" event refreshes
        // identify.
        Map<String, String> childMap = new HashMap<>();
        childMap.put("cmd", "openMember");
        childMap.put("uid", SPTool.getSessionValue("uid"));
        childMap.put("type", type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, childMap, new BaseCallback<CommonBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                // The order id and amount come from the server reply, and the type is the one this
                // method was given.
                String orderid = resultBean.getOrderid();
                Intent intent = new Intent(getActivity(), SelectPayActivity.class);
                intent.putExtra("orderid", orderid);
                intent.putExtra("money", resultBean.getMoney());
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    //点赞
    private void DianZan(final String id, final String isZan, final String zanNumber, String type) {
        // Asks the server to toggle the like on announcement id. The reply body is not read; on
        // success the new state is worked out locally from the values the row had at tap time and
        // posted as an EvenDyname that this fragment's own handler applies. isZan values other
        // than "0" and "1" post nothing.
        Map<String, String> childMap = new HashMap<>();
        childMap.put("cmd", "releaseZan");
        childMap.put("uid", SPTool.getSessionValue("uid"));
        childMap.put("id", id);
        childMap.put("type", type);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, childMap, new SpotsCallBack<HomeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, HomeBean resultBean) {
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setId(id);
                switch (isZan) {
                    case "0":
                        //未点赞
                        videoActionBean.setThumbsup("" + (Integer.parseInt(zanNumber) + 1));
                        videoActionBean.setIs_thumbsup("1");
                        // Posted on the bus rather than applied directly, so any other registered
                        // subscriber sees the same change.
                        EventBus.getDefault().post(new EvenDyname(videoActionBean));
                        break;
                    case "1":
                        videoActionBean.setThumbsup("" + (Integer.parseInt(zanNumber) - 1));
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
     * Posts cmd "firstPageinit" with uid, the session city, the page and the page size. The
     * callback decides about the header and clearing from the pageNoIndex field, not from the
     * nowPage argument, so it reads the field as it is when the reply arrives.
     */
    private void getHomeDataList(String nowPage, String pagecount) {
        Map<String, String> childMap = new HashMap<>();
        childMap.put("cmd", "firstPageinit");
        childMap.put("uid", SPTool.getSessionValue("uid"));
        childMap.put("city", SPTool.getSessionValue("scity"));
        childMap.put("nowPage", nowPage);
        childMap.put("pageCount", pagecount);
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, childMap, new SpotsCallBack<HomeBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, HomeBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // The header views (notices, message icon, banner) are rebuilt only for page 1, so
                // loading later pages leaves them alone.
                if (pageNoIndex == 1) {
                    initData(resultBean);
                }
                // When the reply has no recommend list, totalPage and the rows keep their previous
                // values.
                if (resultBean.getRecommend() != null) {
                    totalPage = resultBean.getTotalPage();
                    if (pageNoIndex == 1) {
                        // Clearing here lets a page-1 reload started by an event, which does not
                        // clear the list, replace the rows instead of appending them.
                        allList.clear();
                    }
                    allList.addAll(resultBean.getRecommend());
                    // The adapter receives the membership code from this list reply; the
                    // fragment's gates use identify from getUserInfo.
                    home1Adapter.getIsVip(resultBean.getIdentify());//0 普通vip用户   1群演vip用户   2童星永久vip用户
                    home1Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Winds the counter back so the next load-more asks for the same page again; e.g.
                // a failed page 3 resets pageNoIndex to 2, and the next load-more requests 3
                // again. Page 1 is never decremented below 1.
                if (pageNoIndex > 1) {
                    pageNoIndex--;
                }
                smartRefreshLayout.finishRefresh();

            }
        });
    }

    /**
     * Fills the header from a page-1 reply: one flipper child per notice title, the message icon
     * chosen by newMsg, and the banner images with their tap actions.
     */
    private void initData(final HomeBean resultBean) {
        List<HomeBean.NoticeListBean> noticeList = resultBean.getNoticeList();
        // Each notice title becomes a child of the flipper, in place of the ones of the last load.
        viewFlipper.removeAllViews();
        for (int i = 0; i < noticeList.size(); i++) {
            //创建ViewFlipper中的View对象
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom, null);
            TextView myte1 = view.findViewById(R.id.myte1);
            myte1.setText(noticeList.get(i).getTitle());
            //加入数据到ViewFlipper中
            viewFlipper.addView(view);
        }
        // Only the exact value "0" selects the no-new-message image; any other value shows the
        // new-message one.
        if (resultBean.getNewMsg().equals("0")) {
            messageView.setImageResource(R.drawable.meixiaoxi);
        } else {
            messageView.setImageResource(R.drawable.xiaoxi);
        }
        // Cleared before refilling, so a refresh does not show the previous images a second time.
        BanString.clear();
        //轮播图数据
        if (resultBean.getBannerList().size() != 0) {
            for (int i = 0; i < resultBean.getBannerList().size(); i++) {
                BanString.add(resultBean.getBannerList().get(i).getImage());
            }
            //指示器样式
            banner.setBannerStyle(1);
            //图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //指示器位置
            banner.setIndicatorGravity(6);
            //轮播时间间隔
            banner.setDelayTime(4000);
            //是否让banner自动轮播
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(6);
            //开始配置Banner
            banner.setImages(BanString).setOnBannerListener(new OnBannerListener() {
                //点击事件
                @Override
                public void OnBannerClick(int position) {
                    // This position parameter is the banner index and hides the fragment's row
                    // field; it indexes the bannerList of the reply that built this banner.
                    switch (resultBean.getBannerList().get(position).getType()) {
                        // Banner type "1" opens a notice page by URL, "2" to "4" open the detail
                        // screen of the matching announcement category by id, and "5" opens the
                        // XianChang screen; other types do nothing. Unlike list rows, these paths
                        // do not check identify.
                        case "1":
                            //公告
                            intent = new Intent(getActivity(), NoticeDetailActivity.class);
                            intent.putExtra("title", "公告信息");
                            intent.putExtra("titleUrl", resultBean.getBannerList().get(position).getUrl());
                            startActivity(intent);
                            break;
                        case "2":
                            //群演通告
                            intent = new Intent(getActivity(), TongGaoType1DetailActivity.class);
                            intent.putExtra("id", resultBean.getBannerList().get(position).getId());
                            startActivity(intent);
                            break;
                        case "3":
                            //童星通告
                            intent = new Intent(getActivity(), TongGaoType2DetailActivity.class);
                            intent.putExtra("id", resultBean.getBannerList().get(position).getId());
                            startActivity(intent);
                            break;
                        case "4":
                            //摄影录音通告
                            intent = new Intent(getActivity(), TongGaoType3DetailActivity.class);
                            intent.putExtra("id", resultBean.getBannerList().get(position).getId());
                            startActivity(intent);
                            break;
                        case "5":
                            //现场
                            startActivity(new Intent(getActivity(), XianChangActivity.class));
                            break;
                    }
                }
            }).start();
        } else {
            // Hidden when the reply has no banner entries.
            banner.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View view) {
        // Header taps. The search, llView1 and llView3 tiles refuse code "0", llView2 admits only
        // code "2", and each refusal offers the matching membership order. The XianChang tile, the
        // notice flipper, the city picker and the message icon open their screens without a check.
        switch (view.getId()) {
            case R.id.llSearchView:
                // Reads identify as it is when tapped, so the result depends on getUserInfo having
                // already stored a code.
                if (identify.equals("0")) {
                    StyledDialog.init(getActivity());
                    StyledDialog.buildIosAlert("提示", "\r此功能需要开通群演VIP用户方可查看", new MyDialogListener() {
                        @Override
                        public void onFirst() {

                        }

                        @Override
                        public void onSecond() {
                            // Confirming this prompt orders the "1" membership it names.
                            getVipOrder("1");
                        }
                    }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                            .setBtnText("取消", "去开通").show();
                } else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                break;
            case R.id.llView1:
                if (identify.equals("0")) {
                    StyledDialog.init(getActivity());
                    StyledDialog.buildIosAlert("提示", "\r群演公告需要开通群演VIP用户方可查看", new MyDialogListener() {
                        @Override
                        public void onFirst() {
                        }

                        @Override
                        public void onSecond() {
                            getVipOrder("1");
                        }
                    }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                            .setBtnText("取消", "去开通").show();
                } else {
                    startActivity(new Intent(getActivity(), TongGaoType1ListActivity.class));

                }
                break;
            case R.id.llView2:
                // This tile's test is reversed compared with the others: only code "2" passes, and
                // codes "0" and "1" are prompted to order membership "2".
                if (identify.equals("2")) {
                    startActivity(new Intent(getActivity(), TongGaoType2ListActivity.class));
                } else {
                    StyledDialog.init(getActivity());
                    StyledDialog.buildIosAlert("提示", "\r童星公告需要开通童星永久VIP用户方可查看", new MyDialogListener() {
                        @Override
                        public void onFirst() {

                        }

                        @Override
                        public void onSecond() {
                            getVipOrder("2");
                        }
                    }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                            .setBtnText("取消", "去开通").show();
                }
                break;
            case R.id.llView3:
                if (identify.equals("0")) {
                    StyledDialog.init(getActivity());
                    StyledDialog.buildIosAlert("提示", "\r摄影录音需要开通群演VIP用户方可查看", new MyDialogListener() {
                        @Override
                        public void onFirst() {

                        }

                        @Override
                        public void onSecond() {
                            getVipOrder("1");
                        }
                    }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                            .setBtnText("取消", "去开通").show();
                } else {
                    startActivity(new Intent(getActivity(), TongGaoType3ListActivity.class));
                }
                break;
            case R.id.llView4:
                // The remaining cases open their screens for every user, without a membership
                // check.
                startActivity(new Intent(getActivity(), XianChangActivity.class));
                break;
            case R.id.viewFlipper:
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
                break;
            case R.id.addView:
                startActivity(new Intent(getActivity(), SelectCityActivity.class));
                break;
            case R.id.messageView:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Plain String events are delivered here on the main thread; only the exact text "PaySuccess"
     * re-fetches user info, so the gates see the new membership code without a restart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPay(String pay) {
        if (pay.equals("PaySuccess")) {
            getUserInfo();
        }
    }
}
