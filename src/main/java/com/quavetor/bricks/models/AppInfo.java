/*
 * Immutable holder for the app's version name, built by AppUtils.getAppInfo.
 */
package com.quavetor.bricks.models;

/**
 * 应用信息：发布版本名
 */
public class AppInfo {
    private String appVersionName;

    public AppInfo(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }
}
