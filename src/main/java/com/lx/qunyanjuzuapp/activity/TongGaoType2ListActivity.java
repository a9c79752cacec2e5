/*
 * Shows two tab pages, "全部" and "最新", each backed by its own fragment, plus a toggle that
 * broadcasts its state. The fragments and titles sit in parallel arrays indexed by tab position,
 * which the pager adapter reads. Each tap on llView flips isOpen, swaps the icon and posts a
 * type-3 MessageEvent carrying "1" or "0" for any EventBus subscriber.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.home2.TongGaoType2Fragment1;
import com.lx.qunyanjuzuapp.home2.TongGaoType2Fragment2;

import org.greenrobot.eventbus.EventBus;

public class TongGaoType2ListActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The fragment and title arrays must stay the same length, because getCount uses the fragment
     * array while getPageTitle indexes the title array.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];
    private ImageView imageOpen;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tonggaotype1list_activity);
        init();

    }

    private void init() {
        topTitle.setText("童星通告");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        LinearLayout llView = findViewById(R.id.llView);
        imageOpen = findViewById(R.id.imageOpen);
        llView.setOnClickListener(this);

        mTabTitles[0] = "全部";
        mTabTitles[1] = "最新";
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        mFragmentArrays[0] = TongGaoType2Fragment1.newInstance();
        mFragmentArrays[1] = TongGaoType2Fragment2.newInstance();
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps both pages alive, so neither fragment is destroyed when switching
        // tabs.
        viewPager.setOffscreenPageLimit(mTabTitles.length);//预加载


    }

    /**
     * Starts false, so the first tap shows kaishi and posts "1", and the second tap shows jiesu
     * and posts "0".
     */
    private boolean isOpen = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView:
                if (isOpen) {
                    imageOpen.setImageResource(R.drawable.jiesu);
                    // The posted value is the state being left: "0" when closing from open, "1"
                    // when opening.
                    EventBus.getDefault().post(new MessageEvent(3, "0", null, null, null, null, null, null, null));
                } else {
                    imageOpen.setImageResource(R.drawable.kaishi);
                    EventBus.getDefault().post(new MessageEvent(3, "1", null, null, null, null, null, null, null));
                }
                isOpen = !isOpen;
                break;
        }
    }


    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
