package com.lx.qunyanjuzuapp.city;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The letter a city is filed under: the pinyin initial of its first character.
 */
public class PinyinUtil {
    /** "A" to "Z", or "#" for a name that starts with neither a letter nor a Chinese character. */
    public static String getFirstLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
