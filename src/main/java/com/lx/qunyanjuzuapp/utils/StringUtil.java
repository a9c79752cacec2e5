package com.lx.qunyanjuzuapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class StringUtil {
    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    public static boolean isMobileNOCui(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** The phone with its middle four digits hidden, e.g. 138****5678. */
    public static String replacePhoneCui(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The image, scaled down by powers of two to at most 480 pixels a side. */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 480) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
