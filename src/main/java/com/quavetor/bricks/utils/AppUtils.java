/*
 * Reads the installed version name, and adds up the size of the app cache folder, formatting the
 * total in B, KB, MB or GB with one decimal place.
 */
package com.quavetor.bricks.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quavetor.bricks.models.AppInfo;

import java.io.File;
import java.util.Locale;

/**
 * 应用信息与缓存大小
 */
public class AppUtils {

    public static AppInfo getAppInfo(Context context) {
        // Stays empty if the package lookup fails, so an AppInfo is still returned.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new AppInfo(versionName);
    }

    /**
     * 应用缓存文件夹的大小，如 "0B"、"12.5KB"、"1.2MB"
     */
    public static String calculateCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        // The thresholds are powers of 1024, so 1536 bytes falls below 1048576 and prints as
        // 1536/1024.0 = 1.5KB; Locale.US keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Recursive: a file contributes its length and a folder the sum of its children; when
     * listFiles returns null, for a missing or unreadable folder, that folder counts as 0.
     */
    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
