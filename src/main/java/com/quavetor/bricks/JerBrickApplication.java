/*
 * Keeps a static reference to the running Application, set in onCreate along with isRunned.
 * getInstance throws IllegalStateException when it is called before onCreate has run, instead of
 * returning null.
 */
package com.quavetor.bricks;

import android.app.Application;

/**
 * 全局唯一的Application继承
 *
 */

public class JerBrickApplication extends Application {

    private static JerBrickApplication JerInstance;
    public static boolean isRunned = false;

    @Override
    public void onCreate() {
        super.onCreate();
        JerInstance = this;
        isRunned = true;
    }

    /**
     * 获取JerApplication单例，不会为null
     */
    public static JerBrickApplication getInstance() {
        if (JerInstance == null) {
            throw new IllegalStateException("Application not created yet!");
        }
        return JerInstance;
    }

}
