package com.quavetor.bricks.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 用 Picasso 加载图片
 */
public class ImageUtils {

    public static void showImage(int resId, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(resId).into(imageView);
    }

    public static void showImage(String url, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 清空缓存文件夹中的内容（文件夹本身保留）
     */
    public static void clearCache(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearCache(file);
            }
            file.delete();
        }
    }
}
