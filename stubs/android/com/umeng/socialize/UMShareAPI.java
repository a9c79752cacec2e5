package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's share SDK, a sign-in service that can't be had here. Authorization and
 * user info complete with the stand-in account that the system properties umeng.uid, umeng.name
 * and umeng.iconurl name; without umeng.uid they fail.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    /**
     * Both calls report action 0 and the same account for every platform. Umeng reports
     * getPlatformInfo with action 2 (ACTION_GET_PROFILE).
     */
    private void answer(final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                String uid = System.getProperty("umeng.uid");
                if (uid == null) {
                    listener.onError(platform, 0, new IllegalStateException("no stand-in account is set"));
                    return;
                }
                Map<String, String> account = new HashMap<>();
                account.put("uid", uid);
                account.put("name", System.getProperty("umeng.name", ""));
                account.put("iconurl", System.getProperty("umeng.iconurl", ""));
                listener.onComplete(platform, 0, account);
            }
        });
    }

    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
