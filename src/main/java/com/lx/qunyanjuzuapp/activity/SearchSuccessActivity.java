/*
 * Shows search results for a keyword passed in the launching Intent as four tabbed fragments in a
 * ViewPager, each fragment created with that same keyword. The TabLayout is linked to the pager,
 * so its tabs and their titles come from the inner adapter. A new search, started by tapping the
 * search text or pressing Enter, does not rebuild the fragments. Instead it posts an EventBus
 * MessageEvent with code 4 and the trimmed text, and any refresh is left to subscribers of that
 * event.
 */
package com.lx.qunyanjuzuapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.home1.Search1Fragment;
import com.lx.qunyanjuzuapp.home1.Search2Fragment;
import com.lx.qunyanjuzuapp.home1.Search3Fragment;
import com.lx.qunyanjuzuapp.home1.Search4Fragment;
import com.lx.qunyanjuzuapp.utils.KeyboardUtil;
import com.lx.qunyanjuzuapp.utils.ToastFactory;
import com.lx.qunyanjuzuapp.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class SearchSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tablayout;
    private ViewPager viewPager;
    private ClearEditText clearEditText;
    private TextView searchTv;
    private String keyWord;
    /**
     * Index i of this array pairs with index i of mTabTitles, because the adapter reads both at
     * the same position. The two arrays must therefore keep the same length.
     */
    private Fragment[] mFragmentArrays = new Fragment[4];
    private String[] mTabTitles = new String[4];

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.searchsuccess_activity);
        init();
    }

    private void init() {
        // This is null if the extra is absent, and it is passed unchanged to the edit box and to
        // all four fragments.
        keyWord = getIntent().getStringExtra("keyWord");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tablayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        clearEditText = findViewById(R.id.clearEditText);
        searchTv = findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);
        clearEditText.setText(keyWord);
        mTabTitles[0] = "群演通告";
        mTabTitles[1] = "童星通告";
        mTabTitles[2] = "摄影录音";
        mTabTitles[3] = "现场拍摄";
        // Fixed mode makes the four tabs share the bar width instead of scrolling.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = Search1Fragment.newInstance(keyWord);
        mFragmentArrays[1] = Search2Fragment.newInstance(keyWord);
        mFragmentArrays[2] = Search3Fragment.newInstance(keyWord);
        mFragmentArrays[3] = Search4Fragment.newInstance(keyWord);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // This has to come after setAdapter, so the tabs are built from the adapter's count and
        // getPageTitle.
        tablayout.setupWithViewPager(viewPager);
        // A limit of 4 is more than the three other pages, so every fragment stays alive while the
        // user swipes between tabs.
        viewPager.setOffscreenPageLimit(mTabTitles.length);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Returns the prebuilt fragments from the array, and getItem is only asked for a position when
     * the FragmentManager has no fragment for it yet.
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

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.searchTv){//搜索
            // The text is trimmed first, so input made only of spaces counts as empty and shows
            // the toast instead of searching.
            if (!TextUtils.isEmpty(clearEditText.getText().toString().trim())) {
                KeyboardUtil.hideKeyboard(SearchSuccessActivity.this);
                EventBus.getDefault().post(new MessageEvent(4,clearEditText.getText().toString().trim(),null,null,null,null,null,null,null));
            } else {
                ToastFactory.getToast(mContext, "请输入关键词").show();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Enter is handled, so one key press posts the search once. The
        // matching ACTION_UP falls through to super.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(clearEditText.getText().toString().trim())) {
                KeyboardUtil.hideKeyboard(this);
                EventBus.getDefault().post(new MessageEvent(4,clearEditText.getText().toString().trim(),null,null,null,null,null,null,null));
            } else {
                ToastFactory.getToast(mContext, "请输入关键词").show();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
