/*
 * Wallet screen that shows the current balance and three tabs for income, withdrawals in progress
 * and completed withdrawals, each backed by its own fragment. Tab titles first combine fixed
 * labels with the string1 to string3 intent extras. getData's userInfo response then replaces them
 * and sets the balance. The withdraw button opens TiXianActivity only after that response has set
 * balance and its comparison with 1 is positive.
 */
package com.lx.qunyanjuzuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.MyBean;
import com.lx.qunyanjuzuapp.home2.MyMoney1Fragment;
import com.lx.qunyanjuzuapp.home2.MyMoney2Fragment;
import com.lx.qunyanjuzuapp.home2.MyMoney3Fragment;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {



    @Override
    protected void initEvent() {

    }



    private static final String TAG="MyMoneyActivity";

    /**
     * Balance string from userInfo; null until getData succeeds.
     */
    private String balance;
/**
 * Result of comparing balance with 1: -1, 0 or 1. It stays 0 before the response, which the
 * withdraw check treats as too small.
 */
private int balanceCompareResult;


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.quTiXian){

           // The exact string "0.00" is checked before the numeric comparison. balance is assigned
           // only in getData's onSuccess; until then there is no amount to withdraw either.
           if(balance==null||balance.equals("0.00")){
                   ToastFactory.getToast(mContext, "暂无可提现金额").show();
               }else{
                   // Only a balance strictly above 1 passes. Example: "1.00" compares equal to 1
                   // because compareTo ignores scale, giving 0 and the minimum-amount toast;
                   // "1.50" gives 1, opens withdrawal and finishes this screen.
                   if(balanceCompareResult>0) {
                       Intent intent = new Intent(mContext, TiXianActivity.class);
                       startActivity(intent);
                       finish();
                   }else{
                       ToastFactory.getToast(mContext, "最低可提现金额为1元").show();
                   }
           }

        }

    }


    private TextView tv1;
    /**
     * Index-aligned with mTabTitles: slot i holds the fragment for tab i.
     */
    private  Fragment[] mFragmentArrays = new Fragment[3];
    private   String[] mTabTitles = new String[3];
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void getData(){
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "userInfo");
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<MyBean>() {
            @Override
            public void onSuccess(Response response, MyBean myBean) {
               balance = myBean.getBalance();

                tv1.setText(balance);

                // balance must be a plain decimal string; BigDecimal throws NumberFormatException
                // otherwise, after the text is already shown in tv1.
                BigDecimal bd2 = new BigDecimal(balance);//余额
                BigDecimal bd3 = new BigDecimal(1);//设定的余额

                balanceCompareResult = bd2.compareTo(bd3);
                Log.e(TAG, "onSuccess: http 对比的结果"+balanceCompareResult );
                // These overwrite the titles that init built from the intent extras, and the tabs
                // take them.
                mTabTitles[0] ="总收入"+  myBean.getIncome();
                mTabTitles[1] = "提现中"+ myBean.getInwithdrawal();
                mTabTitles[2] = "已提现"+ myBean.getHavewithdrawal();
                // Needs the adapter, which init sets after starting this request. Notifying it
                // makes the TabLayout linked by setupWithViewPager rebuild its tabs from
                // getPageTitle.
                viewPager.getAdapter().notifyDataSetChanged();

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

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.mymoney_activity);
        init();

    }

    private void init() {
        topTitle.setText("我的钱包");

        String income = getIntent().getStringExtra("string1");
        String InwithDrawal = getIntent().getStringExtra("string2");
        String HaveInwithDrawal = getIntent().getStringExtra("string3");

        tabLayout= findViewById(R.id.tabLayout);
        viewPager= findViewById(R.id.viewPager);

        RelativeLayout quTiXian = findViewById(R.id.quTiXian);
        tv1 = findViewById(R.id.tv1);

        quTiXian.setOnClickListener(this);


        // The request starts before the tabs and adapter are set up below; its onSuccess relies on
        // them being in place by then.
        getData();


        // A missing extra shows as the text "null" after the label until the response replaces the
        // titles.
        mTabTitles[0] = "总收入" + income;
        mTabTitles[1] = "提现中" + InwithDrawal;
        mTabTitles[2] = "已提现" + HaveInwithDrawal;



        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);


        mFragmentArrays[0] =MyMoney1Fragment.newInstance();
        mFragmentArrays[1] =MyMoney2Fragment.newInstance();
        mFragmentArrays[2] = MyMoney3Fragment.newInstance();

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // A limit of 3 keeps all three fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(mTabTitles.length);


    }


    @Override
    protected void initData() {

    }



  /**
   * Serves the fixed fragments and current titles by position; getCount is 3, from
   * mFragmentArrays, matching mTabTitles.
   */
  final   class MyViewPagerAdapter extends FragmentPagerAdapter{
      public MyViewPagerAdapter(@NonNull FragmentManager fm) {
          super(fm);
      }
      @NonNull
      @Override
      public Fragment getItem(int position) {
          return mFragmentArrays[position];
      }
      @Override
      public int getCount() {
          return mFragmentArrays.length;
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
          return mTabTitles[position];
      }
  }

}
