/*
 * Single instance that keeps the user id in the private preferences file named user; because apply
 * updates the in-memory copy at once, getUser sees a saved id immediately, while the disk write
 * completes later.
 */
package com.quavetor.bricks.utils;

import android.content.Context;

/**
 * 保存在 SharedPreferences 中的用户id
 */
public class UserUtils {

    private static final String PREFS_NAME = "user";
    private static final String KEY_USER_ID = "userId";
    private static final UserUtils userUtils = new UserUtils();

    private UserUtils() {
    }

    public static UserUtils getUserUtilInstace() {
        return userUtils;
    }

    /**
     * 已保存的用户id，未保存时为null
     */
    public String getUser(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_USER_ID, null);
    }

    public void saveUser(Context context, String userId) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_USER_ID, userId).apply();
    }
}
