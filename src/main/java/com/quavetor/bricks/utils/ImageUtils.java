/*
 * Thin static wrappers around Picasso for loading images into an ImageView, plus a recursive
 * delete that empties a cache folder.
 */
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
     * 取消控件上未完成的加载，换回资源 resId 的图；resId 为 0 时不显示图
     */
    public static void resetImage(int resId, ImageView imageView) {
        // Cancelling first stops a pending load from overwriting the image set below when it
        // completes later, which matters when the view is reused.
        Picasso.with(imageView.getContext()).cancelRequest(imageView);
        imageView.setImageResource(resId);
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
            // Subfolders are emptied before they are deleted, because File.delete fails on a
            // non-empty directory; failed deletes are ignored.
            file.delete();
        }
    }
}
