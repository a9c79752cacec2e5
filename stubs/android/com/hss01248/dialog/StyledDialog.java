package com.hss01248.dialog;

import android.content.Context;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;

/**
 * Replacement for DialogUtil's StyledDialog (not served): the two-button alert the app calls,
 * on the platform's AlertDialog.
 */
public class StyledDialog {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new ConfigBean(context, title, msg, listener);
    }
}
