/*
 * Main-looper Handler that passes messages to a callback only while the activity it was built for
 * is still reachable and not finishing; the weak reference means a queued message does not keep a
 * closed activity in memory.
 */
package com.quavetor.bricks.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，弱引用持有Activity；Activity未结束时把消息交给 OnHandleMessage
 */
public class BaseHandler extends Handler {

    private WeakReference<Activity> activityRef;
    private OnHandleMessage onHandleMessage;

    public BaseHandler(Activity activity, OnHandleMessage onHandleMessage) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        this.onHandleMessage = onHandleMessage;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        // A message that arrives after the activity was collected or began finishing is dropped
        // silently, and so is one that arrives when no callback was given.
        if (activity != null && !activity.isFinishing() && onHandleMessage != null) {
            onHandleMessage.handleResult(msg);
        }
    }

    public interface OnHandleMessage {
        void handleResult(Message msg);
    }
}
