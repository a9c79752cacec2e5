package com.lx.qunyanjuzuapp.utils;

public class StringUtil {
    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    public static boolean isMobileNOCui(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
