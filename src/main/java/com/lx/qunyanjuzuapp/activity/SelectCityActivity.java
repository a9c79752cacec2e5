/*
 * Lets the user pick a city from an alphabetical list or use the device's current city, and
 * reports the choice through EventBus as a MessageEvent with code 11 before closing. The list is a
 * copy of Home1Fragment.citys shown through CountryAdapter, and a LetterBarView scrolls it to the
 * position of a tapped letter. On start it sets up a one-shot AMap location request and checks
 * fine-location permission through EasyPermissions. When a fix arrives, it stores the city and
 * coordinates as SPTool session values and shows the city in the location label.
 */
package com.lx.qunyanjuzuapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.city.CityBean;
import com.lx.qunyanjuzuapp.city.CountryAdapter;
import com.lx.qunyanjuzuapp.city.LetterBarView;
import com.lx.qunyanjuzuapp.common.Home1Fragment;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.dialog.PermissionDialogFra;
import com.lx.qunyanjuzuapp.utils.SPTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

//选择城市
public class SelectCityActivity extends BaseActivity implements AMapLocationListener {
    private LetterBarView letterBar;
    private TextView tvCityLocation;

    public CountryAdapter adapter;
    /**
     * Filled once in init. The positions given to the item click listener index into this list, so
     * it must stay in step with the data the adapter was built from.
     */
    public List<CityBean> citys = new ArrayList<CityBean>();  //要匹配的城市列表

    private AMapLocationClient mlocationClient;
    private RecyclerView recyclerView;
    PermissionDialogFra permissionDialogFra;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.selectcity_activity);
        init();
    }

    private void init() {
        topTitle.setText("选择地址");
        tvCityLocation = findViewById(R.id.tv_city_location);
        letterBar = findViewById(R.id.letter_bar);
        recyclerView = findViewById(R.id.recyclerView);

        // Shows the last saved session city at first, but initLocation replaces it with the
        // in-progress text before init returns.
        tvCityLocation.setText(SPTool.getSessionValue("scity"));

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // addAll copies the element references into this activity's own list, so adding to or
        // removing from it leaves the shared static list unchanged.
        citys.addAll(Home1Fragment.citys);

        adapter = new CountryAdapter(citys);
        recyclerView.setAdapter(adapter);

        letterBar.setOnLetterSelectListener(new LetterBarView.OnLetterSelectListener() {
            @Override
            public void onLetterSelect(String letter) {
                recyclerView.scrollToPosition(adapter.getLetterPosition(letter));
            }
        });

        //改变搜索数据
        adapter.setOnMyItemClickListener(new CountryAdapter.onMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String citysName = citys.get(position).getCitysName();
                EventBus.getDefault().post(new MessageEvent(11,citysName,null,null,null,null,null,null,null));
                finish();
            }
        });
        tvCityLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever the label shows at that moment: the in-progress text, or the
                // located city.
                String text = tvCityLocation.getText().toString();
                EventBus.getDefault().post(new MessageEvent(11,text,null,null,null,null,null,null,null));
                finish();
            }
        });
        initLocation(); //请求定位
    }

    private void initLocation() {
        // The client is created and configured before the permission check, because the granted
        // branch of requiresPermission calls startLocation on it. onDestroy also calls it without
        // a null check.
        mlocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否使用缓存定位
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // This runs after setLocationOption, so an already granted permission starts location with
        // the one-shot, high-accuracy options.
        requiresPermission();
        // Location is delivered asynchronously, so this text shows until onLocationChanged
        // replaces it. On an error result it stays.
        tvCityLocation.setText("定位中");
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //回调判断的方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The 1003 here must equal the request code passed to requestPermissions. That match is what
     * re-runs this method after a grant, so the else branch can start location.
     */
    @AfterPermissionGranted(1003)
    private void requiresPermission(){
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Without the permission, a rationale dialog comes first. Only its positive button shows
        // the explanation fragment and fires the system request. Cancelling the dialog leaves
        // location unstarted.
        if (!EasyPermissions.hasPermissions(mContext, perms)) {
            //给出理由
            AlertDialog.Builder builder = new AlertDialog.Builder(SelectCityActivity.this);
            builder.setTitle("提示");
            builder.setMessage("该功能需要定位权限，是否请求权限？").setCancelable(true)
                    .setPositiveButton("申请权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialogFra =  new PermissionDialogFra();
                            permissionDialogFra.setContent("定位权限使用说明","用于后续的城市选择功能")
                                    .show(getSupportFragmentManager(),"permission");
                            EasyPermissions.requestPermissions(SelectCityActivity.this, "该功能需要权限，是否请求权限？", 1003, perms);
                        }
                    }).show();
        }else {
            //已经授权(开始定位)
            mlocationClient.startLocation();
            // The explanation fragment may still be showing from the request path, so it is closed
            // once permission is confirmed.
            if (permissionDialogFra!=null)permissionDialogFra.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mlocationClient.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //关掉动态权限弹框
        if (permissionDialogFra!=null)permissionDialogFra.dismiss();

        if (aMapLocation != null) {
            // AMap reports success as error code 0. Any other code is only logged, and the label
            // keeps its in-progress text.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表

                // The city goes under "scity". Longitude and latitude are stored as strings under
                // "sstringj" and "sstringw", for example 116.397 becomes "116.397".
                SPTool.addSessionMap("scity",aMapLocation.getCity());
                SPTool.addSessionMap("sstringj",Double.toString(aMapLocation.getLongitude()));
                SPTool.addSessionMap("sstringw",Double.toString(aMapLocation.getLatitude()));
                SPTool.addSessionMap("scity",aMapLocation.getCity());
                tvCityLocation.setText(aMapLocation.getCity());
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
