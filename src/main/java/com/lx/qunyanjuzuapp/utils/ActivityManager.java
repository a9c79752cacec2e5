/*
 * Keeps a static list that activities join and leave; finishActivity finishes every entry and
 * empties the list.
 */
package com.lx.qunyanjuzuapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that logging out can close them all.
 */
public class ActivityManager {
    /**
     * Static, so each entry lives as long as the process unless removeActivity is called.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishActivity() {
        // Iterates over a copy so that removeActivity calls made during finishing cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
