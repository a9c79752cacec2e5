/*
 * Walks the internal and external cache directories recursively. One pass adds up file lengths;
 * the other deletes everything inside both directories but keeps the directories themselves.
 */
package com.lx.qunyanjuzuapp.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size, and emptying it.
 */
public class DataCleanManager {
    public static void clearAllCache(Context context) {
        // Either directory may be null, for example with no external storage; delete returns early
        // in that case.
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    /** The cache's size, e.g. "1.25MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Example: 1,310,720 bytes is not below 1,048,576, so it prints 1310720 / 1048576 =
        // 1.25MB.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.ROOT, "%.2fMB", size / 1024.0 / 1024.0);
    }

    private static long size(File file) {
        // A null or missing directory counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += size(child);
        }
        return size;
    }

    private static void delete(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            // Empties a child before deleting it, since File.delete removes only empty
            // directories.
            delete(child);
            child.delete();
        }
    }
}
