package com.melriza.gggjj.Common.Util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: its size and its clearing. The cache is the app's own cache directory and, when
 * external storage is mounted, its external cache directory.
 */
public class DataCleanManager {

    /** The size of the cache, e.g. "0KB", "12.5KB", "3.02MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        // The external cache is counted only when storage is mounted, the same check
        // cleanInternalCache makes.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** Deletes everything in the cache directories; the directories themselves stay. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Recursive sum of file lengths. A missing directory, or one whose listing fails, counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Children are emptied before they are deleted, because File.delete fails on a non-empty
     * directory. Failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Bytes go straight to KB with two decimals, then are divided by 1024 while the value is at
     * least 1024, stopping at TB. For example, 12800 bytes gives 12.5KB, and 3166700 bytes gives
     * 3092.48KB, then 3.02MB. Under 6 bytes rounds to 0.
     */
    private static String getFormatSize(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        BigDecimal value = new BigDecimal(size).divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP);
        int unit = 0;
        while (value.compareTo(new BigDecimal(1024)) >= 0 && unit < units.length - 1) {
            value = value.divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP);
            unit++;
        }
        // Zero is written as "0", whatever scale the division left.
        if (value.signum() == 0) {
            return "0" + units[unit];
        }
        return value.stripTrailingZeros().toPlainString() + units[unit];
    }
}
