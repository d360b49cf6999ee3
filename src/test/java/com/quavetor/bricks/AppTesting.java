/*
 * Shared Robolectric test helpers: polling the main looper until a condition holds, tapping a text
 * label inside a control's parent, and starting a mock HTTP server whose address the app reads
 * from a system property.
 */
package com.quavetor.bricks;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * 测试共用：空转主线程（其他线程投递的回调只在空转时执行），以及把应用的服务器设置指向 MockWebServer
 */
public final class AppTesting {

    private AppTesting() {
    }

    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        return idleUntil(10000, done);
    }

    /** 空转主线程直到条件成立，最多 ms 毫秒；返回条件最后是否成立 */
    public static boolean idleUntil(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Each round advances the paused main looper by 50 ms of fake time and then sleeps 10 ms
        // of real time so background threads can post their results; the deadline is measured in
        // real time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** 点控件旁显示的文字 word（与控件同在一个父布局里）；点击须穿过文字到达控件 */
    public static void tapWord(View control, String word) {
        ViewGroup parent = (ViewGroup) control.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof TextView && v.isShown() && word.contentEquals(((TextView) v).getText())) {
                // The touch lands at the label's centre in the parent's coordinates, since getX
                // and getY are relative to the parent.
                float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
                parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                parent.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                // Runs the click handlers posted by the touch before returning.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("\"" + word + "\" is not shown on its control");
    }

    /** 启动 MockWebServer，并让 RestClient 的请求发往它（系统属性 bricks.server） */
    public static MockWebServer startServer(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start();
        String url = server.url("").toString();
        // url("") ends with a slash, so the last character is dropped; a value ending in ':8765/'
        // becomes ':8765'.
        System.setProperty("bricks.server", url.substring(0, url.length() - 1));
        return server;
    }
}
