package com.lx.qunyanjuzuapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one still showing.
 */
public class ToastFactory {
    private static Toast toast;

    public static Toast getToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        return toast;
    }
}
