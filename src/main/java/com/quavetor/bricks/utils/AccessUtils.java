/*
 * Two-step runtime permission helper built around one static listener. The first step reports
 * success at once when every permission is already held; otherwise it asks the system, and the
 * activity must pass the system's answer to the second step from onRequestPermissionsResult. Both
 * steps report to the same OnAccessResult, tagged with the request code, so the listener must be
 * set before either step, and setting a new one replaces it for every caller.
 */
package com.quavetor.bricks.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quavetor.bricks.Manifest;

/**
 * 运行时权限申请：第一步检查并申请，第二步处理申请结果，结果通过 OnAccessResult 回调
 */
public class AccessUtils {

    //读取手机状态（IMEI），请求码100
    public static final String[] readPhoneStatePerssions = {Manifest.permission.READ_PHONE_STATE};
    //写外部存储（建模历史），请求码102
    public static final String[] writeExternalStoragePerssions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //粗略定位（蓝牙扫描），请求码104
    public static final String[] coarseLocationPerssions = {android.Manifest.permission.ACCESS_COARSE_LOCATION};
    //相机，请求码106
    public static final String[] cameraPerssions = {android.Manifest.permission.CAMERA};

    private static OnAccessResult onAccessResult;

    public static void setOnAccessResult(OnAccessResult onAccessResult) {
        AccessUtils.onAccessResult = onAccessResult;
    }

    /**
     * 全部已授权则立即回调 onAccessed，否则向系统申请
     */
    public static void handleAccessFirstStep(Activity activity, String[] permissions, int requestCode) {
        // A single missing permission is enough to request the whole array at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        // With no listener set, an all-granted check reports nothing.
        if (onAccessResult != null) {
            onAccessResult.onAccessed(requestCode);
        }
    }

    /**
     * 在 onRequestPermissionsResult 中调用：全部授权回调 onAccessed，否则 onUnAccessed
     */
    public static void handleAccessSecondStep(Activity activity, int[] grantResults, String[] permissions, int requestCode) {
        // An empty grantResults, which Android delivers when the request was interrupted, counts
        // as denied; otherwise any single denial fails the whole request, for example [GRANTED,
        // DENIED] leads to onUnAccessed.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (onAccessResult == null) {
            return;
        }
        if (granted) {
            onAccessResult.onAccessed(requestCode);
        } else {
            onAccessResult.onUnAccessed(requestCode);
        }
    }

    public interface OnAccessResult {
        void onAccessed(int requestCode);

        void onUnAccessed(int requestCode);
    }
}
