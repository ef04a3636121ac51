/*
 * Adds up the bytes under the app's cache folders by walking them recursively, then formats the
 * total with 1024-based units.
 */
package com.fenverio.cardnews.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Size of the app's cache folders.
 */
public class DataCleanManager {

    /**
     * The internal cache folder plus the external one when storage is mounted, as "1.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir may return null; getFolderSize then counts 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // listFiles gives null for a plain file or an unreadable folder, so those count as 0 here.
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or TB is reached. For example, 1,258,291
        // bytes gives 1.2MB. Plain bytes are shown whole, such as 512B.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(java.util.Locale.US, "%.1f%s", size, units[unit]);
    }
}
