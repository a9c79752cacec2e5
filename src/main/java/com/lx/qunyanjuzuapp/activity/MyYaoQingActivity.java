/*
 * Shows the user's invitations as two swipeable tabs and keeps a number label in step with the
 * selected tab. The number strings come from the starting Intent, and the ViewPager's page-change
 * listener picks which one tvNumBer shows. The "shai" button opens a bottom popup with three
 * choices, and each choice is broadcast over EventBus as a MessageEvent. While the popup is open,
 * the window is dimmed. Every path that closes the popup restores full brightness.
 */
package com.lx.qunyanjuzuapp.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.common.MessageEvent;
import com.lx.qunyanjuzuapp.home2.MyYaoQing1Fragment;
import com.lx.qunyanjuzuapp.home2.MyYaoQing2Fragment;

import org.greenrobot.eventbus.EventBus;

public class MyYaoQingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the page fragments, indexed by tab position; MyViewPagerAdapter reads this array
     * directly, so both slots must be filled before the adapter is set.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Label values taken from the Intent extras "myinvite1" and "myinvite2"; getStringExtra gives
     * null when an extra is absent, and the label then shows no text.
     */
    private String myinvite1;
    private String myinvite2;
    private TextView tvNumBer;
    /**
     * Built on the first fabuMethod call and reused afterwards, so the listeners and the animation
     * are set up only once.
     */
    private PopupWindow popupWindow1;
    private View popupView1;
    private TranslateAnimation animation1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myyaoqing_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        //为Toolbar设置标题
        topTitle.setText("我的邀请");
        // 获取控件
        myinvite1 = getIntent().getStringExtra("myinvite1");
        myinvite2 = getIntent().getStringExtra("myinvite2");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        LinearLayout shai = findViewById(R.id.shai);

        tvNumBer= findViewById(R.id.tvNumBer);

        shai.setOnClickListener(this);

        // Page 0 is selected when the pager starts, and onPageSelected is not called for that
        // first page, so its value is set here by hand.
        tvNumBer.setText(myinvite1);
        // 按照需求来设置tabLayout的文字的显示
        mTabTitles[0] = "一级用户";
        mTabTitles[1] = "二级用户";
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mFragmentArrays[0] = MyYaoQing1Fragment.newInstance();
        mFragmentArrays[1] = MyYaoQing2Fragment.newInstance();

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each page change rewrites the label: swiping to the second tab (position 1) shows
        // myinvite2, and going back to position 0 shows myinvite1 again.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position==0){
                    tvNumBer.setText(myinvite1);
                }else if (position==1){
                    tvNumBer.setText(myinvite2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 2 keeps both pages in memory on either side of the current one, so neither
        // fragment is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(mTabTitles.length);
    }

    /**
     * Sets the whole activity window to 30% opacity as a backdrop for the popup; lighton puts it
     * back to 1.0.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }
    //筛选弹窗
    private void fabuMethod() {
        {
            // Inflates the popup only when none exists yet; later calls skip straight to showing
            // it.
            if (popupWindow1 == null) {
                popupView1 = View.inflate(MyYaoQingActivity.this, R.layout.pop_layout_shai, null);
                RelativeLayout relView1 = popupView1.findViewById(R.id.relView1);
                RelativeLayout relView2 = popupView1.findViewById(R.id.relView2);
                RelativeLayout relView3 = popupView1.findViewById(R.id.relView3);
                ImageView imageSelect1 = popupView1.findViewById(R.id.imageSelect1);
                ImageView imageSelect2 = popupView1.findViewById(R.id.imageSelect2);
                ImageView imageSelect3 = popupView1.findViewById(R.id.imageSelect3);

                // Each of the three rows posts a MessageEvent with code 2 and its own choice
                // string ("0", "1" or "2" for rows 1 to 3) to every EventBus subscriber, then
                // closes the popup and restores brightness.
                relView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MessageEvent(2, "0", null, null, null, null, null, null, null));
                        popupWindow1.dismiss();
                        lighton();
                    }
                });
                relView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MessageEvent(2, "1", null, null, null, null, null, null, null));
                        popupWindow1.dismiss();
                        lighton();
                    }
                });
                relView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MessageEvent(2, "2", null, null, null, null, null, null, null));
                        popupWindow1.dismiss();
                        lighton();
                    }
                });

                // Spans the full screen width; the height follows the inflated layout.
                popupWindow1 = new PopupWindow(popupView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lighton();
                    }
                });
                // A background drawable is set so that the Back key and outside taps can close the
                // popup.
                popupWindow1.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
                // Focus and outside-touch let Back or a tap outside dismiss the popup, and the
                // dismiss listener above then restores brightness on that path too.
                popupWindow1.setFocusable(true);
                popupWindow1.setOutsideTouchable(true);
                //设置弹出窗体动画效果
                animation1 = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 1f,
                        Animation.RELATIVE_TO_PARENT, 0f);
                // The translation moves the content on Y from a full parent height below (1f) to
                // its resting place (0f) over 200 ms, speeding up as it goes.
                animation1.setInterpolator(new AccelerateInterpolator());
                animation1.setDuration(200);

                //监听事件
                popupView1.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow1.dismiss();
                        lighton();
                    }
                });
            }
            //判断PopupWindow窗体是否可视状态
            if (popupWindow1.isShowing()) {
                // If the popup is already visible, it is closed first and then shown again below,
                // rather than being shown twice. Closing it also fires the dismiss listener, which
                // restores brightness.
                popupWindow1.dismiss();
                lighton();
            }
            //设置PopupWindow窗体底部弹出位置
            popupWindow1.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            //设置PopupWindow窗体的弹出动画效果
            popupView1.startAnimation(animation1);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Supplies the fixed fragment and title arrays to the pager; positions 0 and 1 map to the same
     * indexes in mFragmentArrays and mTabTitles.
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
    /**
     * 点击事件的集合
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shai:
                fabuMethod();
                // Runs after fabuMethod because a re-open inside it can call dismiss, which
                // brightens the window. Dimming last leaves the window dim while the popup is
                // showing.
                lightoff();
                break;
        }
    }
}
