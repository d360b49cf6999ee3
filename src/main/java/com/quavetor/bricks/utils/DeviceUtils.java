/*
 * Reads the language from the context's resource configuration, which LanguageUtils.setLanguage
 * can change, not from the device default.
 */
package com.quavetor.bricks.utils;

import android.content.Context;

/**
 * 设备相关工具
 */
public class DeviceUtils {

    /**
     * context当前的资源语言是否为中文
     */
    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
