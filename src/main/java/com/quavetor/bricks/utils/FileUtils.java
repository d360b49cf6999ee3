/*
 * Builds the modeling history folder path under the external storage root; it does not create the
 * folder.
 */
package com.quavetor.bricks.utils;

import android.os.Environment;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * 建模历史（.stl文件）所在的外部存储文件夹，末尾不带"/"
     */
    public static String getModelingHisPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/bricks/modeling_his";
    }
}
