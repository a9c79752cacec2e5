/*
 * Delegates to AppUtils, so both return the same package version code.
 */
package com.lx.qunyanjuzuapp.utils;

import android.content.Context;

public class APKVersionCodeUtils {
    /** The installed version code. */
    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
