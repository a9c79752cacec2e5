package com.lx.qunyanjuzuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session: uid, phone, login flag and the user's choices, kept in SharedPreferences.
 */
public class SPTool {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static void addSessionMap(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The stored value as text, "" when none. */
    public static String getSessionValue(String key) {
        Object value = sp.getAll().get(key);
        return value == null ? "" : value.toString();
    }
}
