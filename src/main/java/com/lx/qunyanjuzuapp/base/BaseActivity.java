/*
 * Sets up the shared window and frame for every screen in onCreate, then hands over to the
 * subclass through three hooks called in a fixed order: initView, initData, initEvent. The status
 * bar is made translucent and a spacer view is grown to the system status-bar height, so content
 * starts below it. Each activity is registered with ActivityManager on create and removed on
 * destroy.
 */
package com.lx.qunyanjuzuapp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.utils.ActivityManager;
import com.lx.qunyanjuzuapp.utils.ToastFactory;

/**
 * Every screen's base: a status-bar spacer, a title bar (back, title, right text) and a container
 * that the subclass fills with setContainer.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected View statusbar;
    protected View baseTop;
    protected ImageView baseback;
    protected TextView topTitle;
    protected TextView rightText;
    private FrameLayout baseContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.base_activity);
        mContext = this;
        statusbar = findViewById(R.id.statusbar);
        baseTop = findViewById(R.id.baseTop);
        baseback = findViewById(R.id.baseback);
        topTitle = findViewById(R.id.topTitle);
        rightText = findViewById(R.id.rightText);
        baseContainer = findViewById(R.id.baseContainer);
        // getIdentifier returns 0 when the platform has no such dimen, and then the spacer keeps
        // its layout height.
        int statusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeight > 0) {
            statusbar.getLayoutParams().height = getResources().getDimensionPixelSize(statusBarHeight);
        }
        baseback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActivityManager.addActivity(this);
        // The base views are already looked up here, so subclasses can use topTitle and the others
        // in initView. A subclass should call setContainer there before it finds its own views.
        initView(savedInstanceState);
        initData();
        initEvent();
    }

    protected void setContainer(int layoutResId) {
        // Attaches to baseContainer directly; each call adds another layout instead of replacing
        // the previous one.
        getLayoutInflater().inflate(layoutResId, baseContainer, true);
    }

    protected void showToast(String msg) {
        ToastFactory.getToast(mContext, msg).show();
    }

    @Override
    protected void onDestroy() {
        // Removed before the superclass tears down, pairing the add in onCreate.
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initEvent();
}
