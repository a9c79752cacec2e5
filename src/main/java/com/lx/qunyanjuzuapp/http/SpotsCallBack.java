package com.lx.qunyanjuzuapp.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lx.qunyanjuzuapp.utils.ToastFactory;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback that shows a loading dialog while the request runs and tells the user when the
 * network fails.
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {
    private final Context mContext;
    private ProgressDialog mDialog;

    public SpotsCallBack(Context context) {
        mContext = context;
    }

    @Override
    public void onBeforeRequest(Request request) {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = ProgressDialog.show(mContext, null, "加载中...", true, false);
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Also hands on to onError, so the screen's error path runs when the server can't be reached. */
    @Override
    public void onFailure(Request request, Exception e) {
        dismissDialog();
        ToastFactory.getToast(mContext, "网络连接失败，请稍后重试").show();
        onError(null, 0, e);
    }

    @Override
    public void onResponse(Response response) {
        dismissDialog();
    }
}
