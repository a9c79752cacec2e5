/*
 * Shows two list fragments in a ViewPager with the tabs "全部" and "最新". Tapping the header view
 * flips the isOpen flag, swaps the icon and posts a type-3 MessageEvent on EventBus carrying "1"
 * or "0", which any subscriber, such as the list fragments, can react to. The fragment array and
 * the title array share their indices, so position 0 pairs TongGaoType3Fragment1 with "全部".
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
import com.lx.qunyanjuzuapp.home2.TongGaoType3Fragment1;
import com.lx.qunyanjuzuapp.home2.TongGaoType3Fragment2;

import org.greenrobot.eventbus.EventBus;

public class TongGaoType3ListActivity extends BaseActivity implements View.OnClickListener {

    //Fragment数组
    private Fragment[] mFragmentArrays = new Fragment[2];
    //tab数组，用来显示标题
    private String[] mTabTitles = new String[2];

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts false, so the first tap shows the kaishi icon and posts "1".
     */
    private boolean isOpen = false;
    private ImageView imageOpen;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Uses the tonggaotype1list_activity layout and expects it to contain tabLayout,
        // viewPager, llView and imageOpen.
        setContainer(R.layout.tonggaotype1list_activity);
        init();
    }

    private void init() {
        topTitle.setText("摄影录音通告");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        LinearLayout llView = findViewById(R.id.llView);
        imageOpen = findViewById(R.id.imageOpen);

        llView.setOnClickListener(this);
        //填充数据
        mTabTitles[0] = "全部";
        mTabTitles[1] = "最新";
        //设置TabLayout的模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Each fragment is created once here, and the adapter always returns these same instances.
        mFragmentArrays[0] = TongGaoType3Fragment1.newInstance();
        mFragmentArrays[1] = TongGaoType3Fragment2.newInstance();
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        //给ViewPager设置适配器
        viewPager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        // Setting the limit to the tab count, which is 2, keeps both pages alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(mTabTitles.length);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Maps pager positions 0 and 1 to the fixed arrays; the page count comes from mFragmentArrays,
     * so the titles array must be at least as long.
     */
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

        //重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView:
                // The event value comes from the state before the flip: when open, it posts "0"
                // and shows jiesu; when closed, it posts "1" and shows kaishi.
                if (isOpen) {
                    imageOpen.setImageResource(R.drawable.jiesu);
                    EventBus.getDefault().post(new MessageEvent(3, "0", null, null, null, null, null, null,null));
                } else {
                    imageOpen.setImageResource(R.drawable.kaishi);
                    EventBus.getDefault().post(new MessageEvent(3, "1", null, null, null, null, null, null,null));
                }
                isOpen = !isOpen;
                break;
        }
    }
}
