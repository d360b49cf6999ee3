/*
 * Chooses the app language from a stored preference, falling back to CN when the device language
 * is Chinese and to US otherwise, and applies it by updating an activity's resource configuration.
 * saveLans only stores the choice; it takes effect for an activity the next time setLanguage runs
 * on it, which BaseActivity does in onCreate.
 */
package com.quavetor.bricks.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quavetor.bricks.JerBrickApplication;

import java.util.Locale;

/**
 * 应用语言："CN"（简体中文）或 "US"（英文）；保存的选择优先，否则跟随设备语言
 */
public class LanguageUtils {

    private static final String CN = "CN";
    private static final String US = "US";
    private static final String PREFS_NAME = "language";
    private static final String KEY_LANGUAGE = "lan";
    private static final LanguageUtils languageUtils = new LanguageUtils();

    private LanguageUtils() {
    }

    public static LanguageUtils getLanguageInstace() {
        return languageUtils;
    }

    /**
     * 当前语言，"CN" 或 "US"
     */
    public String currentLanguage() {
        // Uses the application instance as the context, so it can be called without an activity.
        return currentLanguage(JerBrickApplication.getInstance());
    }

    public void saveLans(Context context, String lan) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, lan).apply();
    }

    /**
     * 把当前语言（zh-CN 或 en-US）设置到Activity的资源配置上
     */
    public void setLanguage(Activity activity) {
        // Any stored value other than CN, including an unknown string, selects English.
        Locale locale = CN.equals(currentLanguage(activity)) ? Locale.SIMPLIFIED_CHINESE : Locale.US;
        Resources resources = activity.getResources();
        // A copy is edited so that the configuration object held by the resources is not changed
        // in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private String currentLanguage(Context context) {
        String lan = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        if (lan != null) {
            return lan;
        }
        return "zh".equals(Locale.getDefault().getLanguage()) ? CN : US;
    }
}
